/*
 * Shows one flight's details, passed in as a serialized FlightInfo extra, and loads weather for
 * both ends of the route in the background. onCreate deserializes the flight, fills the fixed
 * route fields and starts the weather query. onResume either draws the stored times and status,
 * or, when the screen was opened from the followed list, queries the flight and its delays again
 * and redraws on success. The shared fields flightInfo, userConstant and attentionOperation link
 * the lifecycle methods, the background tasks and the click handlers. Clicks toggle following
 * through FlightUtil, open the SMS reminder screen, or download and install an APK behind a
 * progress dialog.
 */
package com.gd.ctvip.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.DelayInfo;
import com.gd.ctvip.model.FlightInfo;
import com.gd.ctvip.model.WeatherInfo;
import com.gd.ctvip.service.FlightService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.Constant;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.FlightUtil;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FlightActivity extends CommonBaseActivity implements
		View.OnClickListener {

	TextView flightAttentionTv;
	TextView flightSMSRemindTv;

	ImageView flightCompanyIv;

	TextView flightNoTv;
	TextView flightCompanyNameTv;
	TextView flightDepTv;
	TextView flightWeatherDepTv;
	TextView flightArr;
	TextView flightWeatherArr;
	TextView flightDelay;
	TextView flightDeptimeTv;
	TextView flightArrtimeTv;
	TextView flightDeptimeReadyTv;
	TextView flightArrtimeReadyTv;
	TextView flightHTerminalTv;
	TextView flightTerminalTv;
	ImageView flightStatusIv;

	ImageView fczLogoIv;

	TextView currentFlightStatusTv;

	FlightInfo flightInfo;
	ArrayList<WeatherInfo> weathers;

	/**
	 * True means the next tap on the follow view adds this flight to the user's followed list;
	 * false means it removes it. onResume and attentionFlight always change it together with the
	 * view's text.
	 */
	boolean attentionOperation = true;
	boolean isFromAttention = false;// 是否是从我的关注页面跳转过来的
	/**
	 * The Application cast to UserConstant. It is assigned only in onResume, so attentionFlight,
	 * onClick and FlightQueryService rely on onResume having run first.
	 */
	UserConstant userConstant;

	ActionBar actionBar;

	/**
	 * Created in DownVeryZhunTask.onPreExecute, updated in onProgressUpdate and cancelled in
	 * onPostExecute, so all three callbacks use the same instance.
	 */
	public ProgressDialog pBar;

	/**
	 * Binds every view but fills only the static route fields. Weather text starts empty and is
	 * filled by WeatherService; times and status are filled by refreshFlightInfo. It must run
	 * after flightInfo is deserialized.
	 */
	private void initView() {
		this.flightCompanyIv = (ImageView) findViewById(R.id.flight_flightCompanyPic);
		this.flightNoTv = (TextView) findViewById(R.id.flight_flightNo);
		this.flightCompanyNameTv = (TextView) findViewById(R.id.flight_flightCompanyName);
		this.flightDepTv = (TextView) findViewById(R.id.flight_flight_dep);
		this.flightWeatherDepTv = (TextView) findViewById(R.id.flight_weather_dep);
		this.flightArr = (TextView) findViewById(R.id.flight_flight_arr);
		this.flightWeatherArr = (TextView) findViewById(R.id.flight_weather_arr);

		this.flightDelay = (TextView) findViewById(R.id.flight_delay);
		this.flightDeptimeTv = (TextView) findViewById(R.id.flight_flightDeptime);
		this.flightArrtimeTv = (TextView) findViewById(R.id.flight_flightArrtime);
		this.flightDeptimeReadyTv = (TextView) findViewById(R.id.flight_flightDeptimeReady);
		this.flightArrtimeReadyTv = (TextView) findViewById(R.id.flight_flightArrtimeReady);
		this.flightHTerminalTv = (TextView) findViewById(R.id.flight_flightHTerminal);
		this.flightTerminalTv = (TextView) findViewById(R.id.flight_flightTerminal);
		this.flightStatusIv = (ImageView) findViewById(R.id.flight_flightStatus);
		this.flightAttentionTv = (TextView) findViewById(R.id.airport_flight_attention);
		flightAttentionTv.setOnClickListener(this);
		this.flightSMSRemindTv = (TextView) findViewById(R.id.airport_flight_sms_remind);
		flightSMSRemindTv.setOnClickListener(this);

		if (flightInfo != null) {
			this.flightNoTv.setText(flightInfo.getFlightNo());
			this.flightCompanyNameTv.setText(flightInfo.getFlightCompany());
			// City name followed by its code, e.g. name "Beijing" and code "PEK" give
			// "Beijing(PEK)".
			this.flightDepTv.setText(flightInfo.getFlightDep() + "("
					+ flightInfo.getFlightDepcode() + ")");
			this.flightWeatherDepTv.setText("");
			this.flightArr.setText(flightInfo.getFlightArr() + "("
					+ flightInfo.getFlightArrcode() + ")");
			this.flightWeatherArr.setText("");
		}
	}

	/**
	 * Picks the airline logo from assets using the first two characters of the flight number,
	 * lower-cased, so "CZ3101" loads "flightIcon/t_cz.png". A missing asset only prints the
	 * IOException and leaves the image unchanged. A number shorter than two characters makes
	 * substring throw.
	 */
	private void getFlightCompanyIcon(String flightNo) {
		String pic = "flightIcon/" + "t_"
				+ flightNo.substring(0, 2).toLowerCase() + ".png";
		InputStream ims = null;
		try {
			ims = getAssets().open(pic);
			Drawable d = Drawable.createFromStream(ims, null);
			flightCompanyIv.setImageDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airport_flight_detail);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("航班详情");
		actionBar.addAction(new CallDingPiaoAction());

		// The "data" extra holds the FlightInfo as a string in the ObjectSerializer format, the
		// same format onClick sends on to FlightSMSRemindActivity.
		String objStr = getIntent().getStringExtra("data");
		flightInfo = (FlightInfo) ObjectSerializer.deserialize(objStr);
		isFromAttention = getIntent()
				.getBooleanExtra("isAttention", false);

		initView();

		fczLogoIv = (ImageView) findViewById(R.id.airport_flight_detail_fczImageView);
		fczLogoIv.setOnClickListener(this);

		// The weather query runs once per creation, not on each resume, and reads the two city
		// names from flightInfo on the background thread.
		WeatherService weatherService = new WeatherService(this);
		weatherService.execute(OperationCode.QUERY_WEATHER);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshed on every resume, so a login made on another screen is seen when the user comes
		// back.
		userConstant = (UserConstant) this.getApplication();
		if (flightInfo != null) {
			if(!isFromAttention){
				refreshFlightInfo();
			}else{
				//从我的关注跳转过来，要实时查询一下
				FlightQueryService flightQueryService = new FlightQueryService(this);
				// The argument is not read by doInBackground; the view is redrawn only when the
				// task returns true.
				flightQueryService.execute(0);
			}

			// Looks up the followed list stored under the current user's name, or under "" when
			// logged out, and matches flight numbers ignoring case. A match switches the view to
			// cancel mode and returns early.
			FlightUtil flightUtil = new FlightUtil();
			String mdn = "";
			if (userConstant.isLogin()) {
				mdn = userConstant.getCurrentUser().getUsername();
			}
			List<FlightInfo> flightList = flightUtil
					.getFlightListAttention(this, mdn);
			if (flightList != null) {
				for (FlightInfo info : flightList) {
					if (info.getFlightNo().equalsIgnoreCase(
							flightInfo.getFlightNo())) {
						flightAttentionTv.setText("取消关注");
						attentionOperation = false;
						return;
					}
				}
			} else {
				// A null stored list resets the view to follow mode.
				flightAttentionTv.setText("关注此航班");
				attentionOperation = true;
			}
		}
	}
	
	/**
	 * Any field equal to "false" (any case) is shown as the unknown text for times or "--" for
	 * terminals. The delay view shows getDelayNone of the DelayInfo with a percent sign, e.g. 85
	 * gives "85%".
	 */
	private void refreshFlightInfo(){
		if (flightInfo.getDelayInfo() != null) {
			flightDelay.setText(flightInfo.getDelayInfo().getDelayNone() + "%");
		} else {
			flightDelay.setText("未知");
		}
		
		flightDeptimeTv
				.setText(flightInfo.getFlightDeptime().equalsIgnoreCase(
						"false") ? "未知" : flightInfo.getFlightDeptime());
		flightArrtimeTv
				.setText(flightInfo.getFlightArrtime().equalsIgnoreCase(
						"false") ? "未知" : flightInfo.getFlightArrtime());
		flightDeptimeReadyTv.setText(flightInfo.getFlightDeptimeReady()
				.equalsIgnoreCase("false") ? "未知" : flightInfo
				.getFlightDeptimeReady());
		flightArrtimeReadyTv.setText(flightInfo.getFlightArrtimeReady()
				.equalsIgnoreCase("false") ? "未知" : flightInfo
				.getFlightArrtimeReady());
		flightHTerminalTv.setText(flightInfo.getFlightHTerminal()
				.equalsIgnoreCase("false") ? "--" : flightInfo
				.getFlightHTerminal());
		flightTerminalTv.setText(flightInfo.getFlightTerminal()
				.equalsIgnoreCase("false") ? "--" : flightInfo
				.getFlightTerminal());

		// The logo is loaded here because FlightQueryService may have replaced flightInfo with a
		// freshly queried one.
		getFlightCompanyIcon(flightInfo.getFlightNo());

		// The state is compared with six fixed labels: departed, planned, arrived, delayed,
		// cancelled and diverted. Any other value leaves the status image as it was.
		if (flightInfo.getFlightState().equalsIgnoreCase("起飞")) {
			flightStatusIv
					.setImageResource(R.drawable.icon_flight_status_departure);
		} else if (flightInfo.getFlightState().equalsIgnoreCase("计划")) {
			flightStatusIv
					.setImageResource(R.drawable.icon_flight_status_plans);
		} else if (flightInfo.getFlightState().equalsIgnoreCase("到达")) {
			flightStatusIv
					.setImageResource(R.drawable.icon_flight_status_arrival);
		} else if (flightInfo.getFlightState().equalsIgnoreCase("延误")) {
			flightStatusIv
					.setImageResource(R.drawable.icon_flight_status_delays);
		} else if (flightInfo.getFlightState().equalsIgnoreCase("取消")) {
			flightStatusIv
					.setImageResource(R.drawable.icon_flight_status_close);
		} else if (flightInfo.getFlightState().equalsIgnoreCase("备降")) {
			flightStatusIv
					.setImageResource(R.drawable.icon_flight_status_landing);
		}
		
	}

	/**
	 * Following needs a login and appends the flight, through saveFlightAttention, to the list
	 * read under the user's name. Cancelling does not check the login and uses "" as the name when
	 * logged out. Both branches flip the view text and attentionOperation so the next tap does the
	 * opposite.
	 */
	private void attentionFlight() {
		if (attentionOperation) {
			if (flightInfo != null && userConstant.isLogin()) {
				FlightUtil flightUtil = new FlightUtil();
				String mdn = "";
				if (userConstant.isLogin()) {
					mdn = userConstant.getCurrentUser().getUsername();
				}
				LinkedList<FlightInfo> attentionFlightList = flightUtil
						.getFlightListAttention(this, mdn);
				flightUtil.saveFlightAttention(this, attentionFlightList,
						flightInfo, mdn);
				flightAttentionTv.setText("取消关注");
				attentionOperation = false;
				Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
			}else {
				// Only the logged-out case gets a message; a null flightInfo with a logged-in user
				// does nothing.
				if(!userConstant.isLogin()){
					Toast.makeText(this, "请先登录，谢谢！", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// 已经关注 进行取消关注操作
			if (flightInfo != null) {
				FlightUtil flightUtil = new FlightUtil();
				String mdn = "";
				if (userConstant.isLogin()) {
					mdn = userConstant.getCurrentUser().getUsername();
				}
				LinkedList<FlightInfo> attentionFlightList = flightUtil
						.getFlightListAttention(this, mdn);
				flightUtil.cancelFlightAttention(this, attentionFlightList,
						flightInfo, mdn);
				flightAttentionTv.setText("关注此航班");
				attentionOperation = true;
			}
			Toast.makeText(this, "取消关注成功", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the three views whose listeners are set in initView and onCreate.
		switch (v.getId()) {
		case R.id.airport_flight_attention:
			attentionFlight();
			break;
		case R.id.airport_flight_sms_remind:
			// The reminder screen needs a login and receives the flight re-serialized under the
			// same "data" key this activity reads.
			if (!userConstant.isLogin()) {
				Toast.makeText(this, "请先登录，谢谢！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, FlightSMSRemindActivity.class);
				Bundle bl = new Bundle();
				bl.putString("data", ObjectSerializer.serialize(flightInfo));
				intent.putExtras(bl);
				startActivity(intent);
			}

			break;
		case R.id.airport_flight_detail_fczImageView:
			// Only the positive button starts the download; the negative button just closes the
			// dialog.
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("下载提示");
			ad.setIcon(R.drawable.mymanager_photobut_vip);
			ad.setMessage("您将下载飞常准客户？");
			ad.setPositiveButton("确定", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DownVeryZhunTask downTask = new DownVeryZhunTask();
					// The address is passed through Constant.url in doInBackground before the
					// request is made.
					downTask.execute("http://sha1.feeyo.com/Android-VeryZhun.apk");
				}
			});
			ad.setNegativeButton("取消", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			// setCanceledOnTouchOutside is applied to the dialog that show returns.
			ad.show().setCanceledOnTouchOutside(true);
			break;
		}
	}

	/**
	 * Shown when the installer cannot be started. The message includes the full path of the
	 * downloaded file on external storage, and confirming closes this activity.
	 */
	void updateErrTips() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("提示");
		ad.setIcon(R.drawable.icon);
		ad.setMessage("自动安装升级文件失败，请手动安装，升级文件位于"
				+ new File(Environment.getExternalStorageDirectory(), "Android-VeryZhun.apk"));
		ad.setPositiveButton("知道了", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		ad.show().setCanceledOnTouchOutside(true);
	}

	/**
	 * Opens the downloaded file with the package-archive MIME type so the system installer handles
	 * it, then closes this activity. The file name must match the one written by DownVeryZhunTask.
	 * Any exception, including no matching activity, shows the manual-install dialog instead.
	 */
	void update() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "Android-VeryZhun.apk")),
					"application/vnd.android.package-archive");
			startActivity(intent);
			finish();
		} catch (ActivityNotFoundException e) {
			updateErrTips();
		} catch (Exception e) {
			updateErrTips();
		}
	}

	/**
	 * Downloads to a fixed file on external storage on a background thread and reports progress in
	 * bytes. The result is the saved path, or null on any failure.
	 */
	private class DownVeryZhunTask extends AsyncTask<String, Integer, String> {
		/**
		 * Written by doInBackground before publishProgress(0), so onProgressUpdate sees it when
		 * setting the maximum. HttpEntity reports a negative length when the server sends none.
		 */
		long length;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cancelling a dialog whose window is no longer attached can throw, so the reference
			// is dropped instead.
			try {
				pBar.cancel();
			} catch (IllegalArgumentException e) {
				e.getCause();
				pBar = null;
			}
			// A non-null result means the file was written completely, so installation starts.
			if (result != null) {
				update();
			} else {
				Toast.makeText(FlightActivity.this, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pBar = new ProgressDialog(FlightActivity.this);
			pBar.setTitle("正在下载");
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pBar.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The first update, 0, arrives right after the length is known and sets the bar
			// maximum. Later values are cumulative byte counts, e.g. a 3 MB file ends at 3145728.
			if (values[0] == 0)
				pBar.setMax((int) length);
			pBar.setProgress(values[0]);
		}

		@Override
		protected String doInBackground(String... params) {
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(Constant.url(params[0]));
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				length = entity.getContentLength();
				publishProgress(0);
				is = entity.getContent();
				// Only a 200 response with a body is saved; any other status falls through to
				// return null.
				if (is != null && response.getStatusLine().getStatusCode() == 200) {

					File file = new File(Environment
							.getExternalStorageDirectory(),
							"Android-VeryZhun.apk");
					// An older copy is removed first so the new file is not mixed with stale
					// content.
					if (file.exists()) {
						file.delete();
					}
					/* 保存文件 */
					fileOutputStream = new FileOutputStream(file);

					// Copies in 1024-byte chunks while count totals the bytes written. Progress is
					// published only when the length is known, so with an unknown length the bar
					// stays at 0.
					byte[] buf = new byte[1024];
					int ch = -1;
					int count = 0;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
						count += ch;
						if (length > 0) {
							publishProgress(count);
						}
					}
					fileOutputStream.flush();
					// The path is returned after flushing; the stream is closed in finally.
					return file.getPath();
				}
			} catch (ClientProtocolException e) {
				CommonUtil.printException(e);
			} catch (IOException e) {
				CommonUtil.printException(e);
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				client.getConnectionManager().shutdown();// 关闭连接(连同响应流)
			}
			return null;

		}
	}

	/**
	 * Queries the flight again by number and departure and arrival codes, and its delay statistics
	 * by number, using the user's session id or "" when there is no user. On success the first
	 * returned flight replaces the shared flightInfo and takes the first DelayInfo, if any.
	 */
	private class FlightQueryService extends FlightService {
		private String flightNo;

		public FlightQueryService(Context cx) {
			super(cx);
		}

		@Override
		protected Object doInBackground(Integer... params) {

			flightNo = flightInfo.getFlightNo();
			String seesId = "";
			if (userConstant.getCurrentUser() != null) {
				seesId = T.stringValue(userConstant.getCurrentUser()
						.getSeesId(), "");
			}

			Map flightInfoMap = queryFlight(flightNo,
					flightInfo.getFlightDepcode(),
					flightInfo.getFlightArrcode(), seesId);
			ArrayList<DelayInfo> delayInfos = getDelays(seesId, "", "", flightNo);

			Boolean result = false;
			// ResultType is compared as a string with the SUCCEEDED code. The result is true even
			// when the list is empty, in which case refreshFlightInfo redraws the old data.
			if (flightInfoMap != null
					&& ((String) flightInfoMap.get("ResultType"))
							.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				ArrayList<FlightInfo> flightInfoList = (ArrayList<FlightInfo>) flightInfoMap
						.get("ResultList");
				if (flightInfoList != null && flightInfoList.size() > 0) {
					flightInfo = flightInfoList.get(0);
					if(delayInfos != null && delayInfos.size() > 0){
						flightInfo.setDelayInfo(delayInfos.get(0));
					}
				}
				result = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// doInBackground always returns a Boolean, so this cast holds.
			if ((Boolean)result) {
				refreshFlightInfo();
			}
		}

	}

	/**
	 * Requests weather for the departure city and then the arrival city; onPostExecute relies on
	 * that order, with index 0 for departure and 1 for arrival.
	 */
	private class WeatherService extends FlightService {

		public WeatherService(Context cx) {
			super(cx);
		}

		@Override
		protected Object doInBackground(Integer... params) {
			// This list is replaced by the getWeathers result, which onPostExecute reads from the
			// shared field.
			weathers = new ArrayList<WeatherInfo>(2);
			ArrayList<String> cityNameList = new ArrayList<String>(2);
			cityNameList.add(flightInfo.getFlightDep());
			cityNameList.add(flightInfo.getFlightArr());

			weathers = getWeathers(cityNameList);
			return weathers;
		}

		@Override
		protected void onPostExecute(Object result) {
			// With null or fewer than two entries, both weather texts stay empty as set in
			// initView.
			if (weathers != null && weathers.size() > 1) {

				WeatherInfo depWeather = weathers.get(0);
				WeatherInfo arrWeather = weathers.get(1);

				// Text is laid out as type, temperature followed by "°C ", wind direction and a
				// space, speed followed directly by its unit, then a visibility label and the
				// value with a meters suffix.
				StringBuilder weaDepSb = new StringBuilder(T
						.stringValue(depWeather.getType(), ""));
				weaDepSb.append(T.stringValue(depWeather
						.getTemperature(), "")).append("°C ");
				weaDepSb.append(
						T.stringValue(depWeather.getWindDirection(),
								"")).append(" ");
				weaDepSb.append(
						T.stringValue(depWeather.getWindSpeed(), ""))
						.append(
								T.stringValue(depWeather
										.getWindSpeedUnit(), "")).append(
								" 能见度:");
				weaDepSb.append(T.stringValue(depWeather.getVisib(), ""))
						.append("米");

				// The arrival text is built the same way as the departure text.
				StringBuilder weaArrSb = new StringBuilder(T
						.stringValue(arrWeather.getType(), ""));
				weaArrSb.append(T.stringValue(arrWeather
						.getTemperature(), "")).append("°C ");
				weaArrSb.append(
						T.stringValue(arrWeather.getWindDirection(),
								"")).append(" ");
				weaArrSb.append(
						T.stringValue(arrWeather.getWindSpeed(), ""))
						.append(
								T.stringValue(arrWeather
										.getWindSpeedUnit(), "")).append(
								" 能见度:");
				weaArrSb.append(T.stringValue(arrWeather.getVisib(), ""))
						.append("米");

				flightWeatherDepTv.setText(weaDepSb.toString());
				flightWeatherArr.setText(weaArrSb.toString());
			}
		}
	}

	/**
	 * Action-bar button drawn with the booking drawable. performAction hands CommonUtil.callPhone
	 * a fixed number together with a confirmation question.
	 */
	public class CallDingPiaoAction extends ActionBar.AbstractAction {

		public CallDingPiaoAction() {
			super(R.drawable.dingpiao_button);
		}

		@Override
		public void performAction(View view) {
			// call the ticket booking line
			CommonUtil.callPhone(FlightActivity.this, "118114","是否拨打电话进行订票？");
		}

	}

}
