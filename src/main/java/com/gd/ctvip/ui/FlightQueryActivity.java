/*
 * Activity for looking up flights, either by departure and arrival airport or by flight number,
 * with a list that starts out showing the user's followed flights. onResume loads followed flights
 * into the shared flightList field while isAttentionFlightView is true. Each search button starts
 * a FlightQueryService task: it checks the inputs, calls queryFlight, attaches delay records, and
 * then replaces flightList in onPostExecute. FlightListAdapter and the item click listener both
 * read flightList directly. isFlightDepArrQuery decides which inputs the task reads, and flight
 * numbers that pass the check are stored in the "ctvip" preferences to feed the autocomplete list.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.DelayInfo;
import com.gd.ctvip.model.FlightInfo;
import com.gd.ctvip.service.FlightService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.ActionBar.AbstractAction;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.FlightUtil;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班查询
 *
 */
public class FlightQueryActivity extends CommonBaseActivity implements
		OnClickListener {

	/**
	 * 切换航班出发到达查询：true 或航班号查询:false
	 */
	private boolean isFlightDepArrQuery = true;
	ActionBar actionBar;

	LinearLayout flightDepArrQueryLayout;
	LinearLayout flightNoQueryLayout;
	TextView flightDepArrQueryTv;
	TextView flightNoQueryTv;
	
	TextView attentionFlightTv;//关注航班标识

	AutoCompleteTextView mAirport_Flight_Query_DeptTv;
	AutoCompleteTextView mAirport_Flight_Query_ArrTv;

	AutoCompleteTextView mAirport_Flight_Query_flightNoEt;

	TextView mAirport_Flight_FlightDepArrQuery_SearchBt;
	TextView mAirport_Flight_FlightNoQuery_SearchBt;

	LinearLayout airport_Flight_List_title_Lv;
	ListView mAirport_Flight_Query_Lv;

	LinearLayout mAirport_Flight_Query_Process_LinearLayout;
	ProgressBar mAirport__flight_query_progressbar;
	TextView mAirport_flight_query_tips;
	//航班查询结果
	List<FlightInfo> flightList;
	/**
	 * Taken from the Application object in onCreate; it gives login state, the current user's
	 * username and that user's session id.
	 */
	UserConstant userConstant;
	FlightListAdapter flightAdapter;
	
	/**
	 * Starts true and is set to false by the first finished query; the shown code never sets it
	 * back, so followed flights stop reloading on resume after any search.
	 */
	boolean isAttentionFlightView = true;//是否显示关注航班
	
	/**
	 * Binds every view, wires the two tabs and two search buttons to onClick, and attaches the
	 * list adapter before the first onResume runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airport_flight_query);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("航班查询");
		actionBar.addAction(new AirportAction());

		flightDepArrQueryLayout = (LinearLayout) findViewById(R.id.airport_Flight_Query_LinearLayout);
		flightNoQueryLayout = (LinearLayout) findViewById(R.id.airport_Flight_Query_flightNo);
		flightDepArrQueryTv = (TextView) findViewById(R.id.flightDepArrQuerytab);
		flightDepArrQueryTv.setOnClickListener(this);
		flightNoQueryTv = (TextView) findViewById(R.id.flightNoQueryTab);
		flightNoQueryTv.setOnClickListener(this);

		attentionFlightTv = (TextView)findViewById(R.id.attention_flightno);
		
		mAirport_Flight_Query_DeptTv = (AutoCompleteTextView) findViewById(R.id.airport_Flight_Query_DeptBt);
		mAirport_Flight_Query_ArrTv = (AutoCompleteTextView) findViewById(R.id.airport_Flight_Query_ArrBt);
		// A single adapter built from the airport_array resource is shared by the departure and
		// arrival fields, so both offer the same suggestions.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.airport_array,
						android.R.layout.simple_dropdown_item_1line);
		mAirport_Flight_Query_DeptTv.setAdapter(adapter);
		mAirport_Flight_Query_ArrTv.setAdapter(adapter);
		
		mAirport_Flight_FlightDepArrQuery_SearchBt = (TextView) findViewById(R.id.airport_Flight_FlightDepArrQuery_SearchBt);
		mAirport_Flight_FlightDepArrQuery_SearchBt.setOnClickListener(this);

		mAirport_Flight_Query_flightNoEt = (AutoCompleteTextView) findViewById(R.id.airport_Flight_FlightNoQuery_flightNoEt);
		// getFlightNo returns null when nothing has been saved, hence the empty-list fallback; the
		// adapter is built only once here, so numbers saved later show up only after the activity
		// is created again.
		List<String> flightNos = getFlightNo();
		ArrayAdapter<String> flightNoAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, flightNos != null ? flightNos : new ArrayList<String>());
		mAirport_Flight_Query_flightNoEt.setAdapter(flightNoAdapter);
		mAirport_Flight_FlightNoQuery_SearchBt = (TextView) findViewById(R.id.airport_Flight_QueryFlightNo_SearchBt);
		mAirport_Flight_FlightNoQuery_SearchBt.setOnClickListener(this);

		airport_Flight_List_title_Lv = (LinearLayout) findViewById(R.id.airport_Flight_List_title_LinearLayout);
		mAirport_Flight_Query_Lv = (ListView) findViewById(R.id.airport_Flight_Query_ListView);
		mAirport_Flight_Query_Lv.setOnItemClickListener(new FlightOnItemClickListener());
		
		mAirport_Flight_Query_Process_LinearLayout = (LinearLayout) findViewById(R.id.airport_flight_query_process_linerlayout);
		mAirport__flight_query_progressbar = (ProgressBar) findViewById(R.id.airport__flight_query_progressbar);
		mAirport_flight_query_tips = (TextView) findViewById(R.id.airport_flight_query_tips);
		
		// The adapter holds no copy of the data; replacing flightList and calling
		// notifyDataSetChanged is enough to refresh rows.
		flightAdapter = new FlightListAdapter(this);
		mAirport_Flight_Query_Lv.setAdapter(flightAdapter);
		userConstant = (UserConstant)getApplication();
	}
	
	/**
	 * On every resume in followed-flights mode, the list is reloaded for the logged-in username,
	 * or for an empty mdn when nobody is logged in.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(isAttentionFlightView){
			FlightUtil flightUtil = new FlightUtil();
			String mdn="";
			if(userConstant.isLogin()){
				mdn = userConstant.getCurrentUser().getUsername();
			}

			flightList = flightUtil.getFlightListAttention(this, mdn);
			// The label and list are only ever shown here, never hidden, so an empty result leaves
			// their earlier visibility unchanged.
			if(flightList!=null && flightList.size()>0){
				attentionFlightTv.setVisibility(View.VISIBLE);
				mAirport_Flight_Query_Lv.setVisibility(View.VISIBLE);
			}
			flightAdapter.notifyDataSetChanged();
		}else{
			attentionFlightTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取已查询过的航班号
	 */
	private List<String> getFlightNo(){
		// The preference holds one serialized string of numbers joined by '&'. Splitting it and
		// skipping repeats keeps the first-seen order, e.g. "CA1234&MU5678&CA1234" gives [CA1234,
		// MU5678]. A missing or blank value returns null.
		SharedPreferences sharedPreferences = getSharedPreferences("ctvip", MODE_PRIVATE);
        String seqObjStr = sharedPreferences.getString("flightNos", "");
        if(!T.isBlank(seqObjStr)){
        	String seqObj = (String)ObjectSerializer.deserialize(seqObjStr);
        	List<String> flightNos = new ArrayList<String>();
        	for(String seqNo : seqObj.split("&")){
        		if(!flightNos.contains(seqNo)){
        			flightNos.add(seqNo);
        		}
        	}
        	seqObjStr = null;
        	seqObj = null;
        	return flightNos;
        }
  
		return null;
	}
	/**
	 * 保存航班号
	 */
	private void saveFlightNo (String flightNo){
		List<String> list = getFlightNo();
		// The new number goes first, followed by earlier numbers that differ from it ignoring
		// case. Example: stored "MU5678&CA1234", saving "ca1234" writes "ca1234&MU5678".
		StringBuffer flightStringBuffer = new StringBuffer(flightNo);
		if(list == null || list.size() == 0){
			
		}else{
			for(String str:list){
				if(flightNo.equalsIgnoreCase(str)){
					continue;
				} else {
					flightStringBuffer.append("&");
					flightStringBuffer.append(str);
				}
			}
		}
		SharedPreferences sharedPreferences = getSharedPreferences("ctvip", MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("flightNos", ObjectSerializer.serialize(flightStringBuffer.toString()));
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flightDepArrQuerytab:
			// A tab click toggles only when the other mode is active, so tapping the current tab
			// does not replay the animation.
			if (!isFlightDepArrQuery) {
				changeContent();
			}
			break;
		case R.id.flightNoQueryTab:
			if (isFlightDepArrQuery) {
				changeContent();
			}
			break;
		case R.id.airport_Flight_FlightDepArrQuery_SearchBt:
			// Both search buttons take the same path; which inputs are used is decided later from
			// isFlightDepArrQuery.
			clickSearchBt(v);
			break;
		case R.id.airport_Flight_QueryFlightNo_SearchBt:
			clickSearchBt(v);
			break;
		}
	}
	
	private void clickSearchBt(View view){
		// Hides the keyboard, hides the list and its header, and shows the progress row with a
		// "querying" tip before starting the background query.
		CommonUtil.hideIM(FlightQueryActivity.this, view);
		mAirport_Flight_Query_Lv.setVisibility(View.GONE);
		airport_Flight_List_title_Lv.setVisibility(View.GONE);
		
		mAirport_Flight_Query_Process_LinearLayout.setVisibility(View.VISIBLE);
		mAirport__flight_query_progressbar.setVisibility(View.VISIBLE);
		mAirport_flight_query_tips.setText("正在查询中...");
		// A new task object is created for each click.
		FlightQueryService fqs = new FlightQueryService(FlightQueryActivity.this);
		fqs.execute(OperationCode.QUERY_FLIGHT);
	}

	/**
	 * 动画切换查询
	 */
	private void changeContent() {
		// Swaps which input layout is visible, swaps the two tab colour pairs, and animates the
		// layout coming in; the flag is flipped last because it is read at the top to pick the
		// direction.
		if (isFlightDepArrQuery) {
			Animation airport_book_vip_translate = AnimationUtils.loadAnimation(this,R.anim.airport_flight_dynamics__translate);
			flightDepArrQueryLayout.setVisibility(View.GONE);
			flightNoQueryLayout.setVisibility(View.VISIBLE);
			flightDepArrQueryTv.setBackgroundColor(Color.parseColor("#61778c"));
			flightDepArrQueryTv.setTextColor(Color.parseColor("#FFFFFF"));
			flightNoQueryTv.setBackgroundColor(Color.parseColor("#7e94a9"));
			flightNoQueryTv.setTextColor(Color.parseColor("#000000"));
			flightNoQueryLayout.startAnimation(airport_book_vip_translate);
			isFlightDepArrQuery = false;
		} else {
			Animation airport_book_vip_translate = AnimationUtils.loadAnimation(this,R.anim.airport_book_vip_translate);
			flightDepArrQueryLayout.setVisibility(View.VISIBLE);
			flightNoQueryLayout.setVisibility(View.GONE);
			flightDepArrQueryTv.setBackgroundColor(Color.parseColor("#7e94a9"));
			flightDepArrQueryTv.setTextColor(Color.parseColor("#000000"));
			flightNoQueryTv.setBackgroundColor(Color.parseColor("#61778c"));
			flightNoQueryTv.setTextColor(Color.parseColor("#FFFFFF"));
			flightDepArrQueryLayout.startAnimation(airport_book_vip_translate);
			isFlightDepArrQuery = true;
		}
	}

	/**
	 * 右上角条状图标按钮，跳转到 已关注航班
	 *
	 */
	public class AirportAction extends AbstractAction {
		public AirportAction() {
			super(R.drawable.nav_but_guanzhuhangban);
		}
		@Override
		public void performAction(View view) {
			// Following flights needs a logged-in user; otherwise only a toast is shown.
			if(!userConstant.isLogin()){
				Toast.makeText(FlightQueryActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				return;
			}
			// This activity finishes after launching the followed-flights screen, so Back does not
			// return here.
			startActivity(new Intent(FlightQueryActivity.this,FlightAttentionListActivity.class));
			finish();
		}
	}

	private class FlightListAdapter extends BaseAdapter {
		Context context;

		public FlightListAdapter(Context con) {
			context = con;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can be attached before any data is
			// loaded.
			return null != flightList ? flightList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows and clicks read flightList by position directly and do not go through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private Drawable getFlightCompanyIcon(String flightNo){
			Drawable d = null;
			// The asset name comes from the first two characters, lowercased: "CA1234" gives
			// "flightIcon/t_ca.png". A missing asset raises IOException, which is caught, and null
			// is returned.
			String pic = "flightIcon/t_"+flightNo.substring(0, 2).toLowerCase()+".png";
			InputStream ims = null;
			try {
				ims = getAssets().open(pic);
				d = Drawable.createFromStream(ims, null);
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				// The stream is closed in finally so it is released whether or not decoding
				// succeeded.
				if(ims != null){
					try {
						ims.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return d;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, so every field below must be set each time to clear
			// values left from an earlier row.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.airport_flight_item, null);
			}
			View v = convertView.findViewById(R.id.flight_info_item);
			ImageView flightCompanyIcon = (ImageView) convertView.findViewById(R.id.flight_Item_CompanyPic);
			TextView flightNoTv = (TextView) convertView.findViewById(R.id.airport_Flight_Query_Item_FlightNo);
			TextView flightCompanyTv = (TextView) convertView.findViewById(R.id.airport_Flight_Query_Item_FlightCompanpy);
			TextView flightDeptTv = (TextView) convertView.findViewById(R.id.airport_Flight_Query_Item_Dept);
			TextView flightArrTv = (TextView) convertView.findViewById(R.id.airport_Flight_Query_Item_Arr);
			
			TextView flightStartTimeTv = (TextView)convertView.findViewById(R.id.airport_Flight_Query_Item_start_time);
			TextView flightEndTimeTv = (TextView)convertView.findViewById(R.id.airport_Flight_Query_Item_end_time);

			TextView flightStatusTv = (TextView)convertView.findViewById(R.id.airport_Flight_Query_Item_status);

			// Even and odd positions get different backgrounds to stripe the list.
			if (position % 2 == 0) {
				v.setBackgroundResource(R.drawable.list_default);
			} else {
				v.setBackgroundResource(R.drawable.list_default_2);
			}
			FlightInfo flightInfo = flightList.get(position);
			Drawable d = getFlightCompanyIcon(flightInfo.getFlightNo());
			if(d!=null){
				flightCompanyIcon.setImageDrawable(d);
			}else{
				flightCompanyIcon.setImageDrawable(null);// 没有图标时清掉复用行的旧图标
			}
			flightNoTv.setText(flightInfo.getFlightNo());
			flightCompanyTv.setText(T.stringValue(flightInfo.getFlightCompany(), ""));
			flightDeptTv.setText(T.stringValue(flightInfo.getFlightDep(), "--"));
			flightArrTv.setText(T.stringValue(flightInfo.getFlightArr(), "--"));
			
			String deptTime = flightInfo.getFlightDeptimeReady();
			// A departure time that is empty or the literal text "false" is shown as "--"; arrival
			// time below follows the same rule.
			if(T.isEmpty(deptTime) || "false".equalsIgnoreCase(deptTime)){
				flightStartTimeTv.setText("--");
			}else{
				flightStartTimeTv.setText(deptTime);
			}
			
			String arrTime = flightInfo.getFlightArrtimeReady();
			if(T.isEmpty(arrTime) || "false".equalsIgnoreCase(arrTime)){
				flightEndTimeTv.setText("--");
			}else{
				flightEndTimeTv.setText(arrTime);
			}
			
			// Status text is set only for search results; in followed-flights mode the status view
			// keeps whatever it already holds.
			if(!isAttentionFlightView){
				flightStatusTv.setText(T.stringValue(flightInfo.getFlightState(), "未知"));
			}
			
			return convertView;
		}
	}

	/**
	 * 点击每一个航班，显示机场航班详细
	 */
	private class FlightOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The chosen FlightInfo is serialized into the "data" string extra, which
			// FlightActivity receives.
			Intent intent = new Intent(FlightQueryActivity.this,FlightActivity.class);
			Bundle bl = new Bundle();
			bl.putString("data",
					ObjectSerializer.serialize(flightList.get(position)));
			intent.putExtras(bl);
			startActivity(intent);
		}
	}

	private class FlightQueryService extends FlightService {
		
		/**
		 * Only the fields for the active mode are filled; the others stay null when passed to
		 * queryFlight, and onPostExecute uses flightNo being empty to tell the two modes apart.
		 */
		private String flightNo;
		private String departLand;
		private String destinLand;
		
		public FlightQueryService(Context cx) {
			super(cx);
		}

		@Override
		protected Object doInBackground(Integer... params) {
			
			// The hint words for departure and arrival are treated as empty, so leaving a field at
			// its hint counts as blank.
			if(isFlightDepArrQuery){//出发目的地查询
				departLand = T.stringValue(mAirport_Flight_Query_DeptTv.getText().toString(), "");
				destinLand = T.stringValue(mAirport_Flight_Query_ArrTv.getText().toString(), "");
				departLand = departLand.equalsIgnoreCase("出发地")?"":departLand;
				destinLand = destinLand.equalsIgnoreCase("目的地")?"":destinLand;
				
				// Input errors return a map shaped like a service result, with ResultType FAILED,
				// so onPostExecute shows ResultInfo through its normal failure branch.
				if(T.isEmpty(departLand) || T.isEmpty(destinLand)){
					Map<String, Object> map = new HashMap<String, Object>(2);
					map.put("ResultInfo", "出发地或目的地不能为空");
					map.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
					return map;
				}	
			}else{//根据航班号查询
				flightNo = T.stringValue(mAirport_Flight_Query_flightNoEt.getText().toString(), "");
				if(T.isEmpty(flightNo)){
					Map<String, Object> map = new HashMap<String, Object>(2);
					map.put("ResultInfo", "航班号不能为空");
					map.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
					return map;
				}
				// A flight number must be at least two characters long, start with two characters
				// accepted by CommonUtil.isCharacter, and have a numeric remainder: "CA1234"
				// passes, while "C1234" fails on its second character.
				if(flightNo.length() < 2 ||
						!CommonUtil.isCharacter(flightNo.charAt(0)) ||
						!CommonUtil.isCharacter(flightNo.charAt(1)) ||
						!CommonUtil.isNumeric(flightNo.substring(2, flightNo.length()))){
					Map<String, Object> map = new HashMap<String, Object>(2);
					map.put("ResultInfo", "航班号输入错误");
					map.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
					return map;
				}
				saveFlightNo(flightNo);// 通过检查的航班号才记入历史
			}
			
			// When no user is present the session id is empty; it is sent both to the flight query
			// and to the delay lookup.
			String seesId="";
			if(userConstant.getCurrentUser() != null){
				seesId = T.stringValue(userConstant.getCurrentUser().getSeesId(),"");
			} 
			Map<String, Object> resultMap = queryFlight(flightNo, departLand, destinLand,seesId);
			if(resultMap!=null){
				if(((String)resultMap.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))){//查询成功
					@SuppressWarnings("unchecked")
					ArrayList<FlightInfo> fls = (ArrayList<FlightInfo>)resultMap.get("ResultList");
					if(fls!=null && fls.size()>0){
						
						// This presized list is replaced by whatever getDelays returns.
						List<DelayInfo> dInfos = new ArrayList<DelayInfo>(fls.size());
						// A number query fetches delays by flight number; an airport query fetches
						// them by the departure and arrival codes of the first result.
						if(!T.isBlank(flightNo)){
							dInfos = getDelays(seesId, "", "", flightNo);
						}else{
							FlightInfo fInfo = fls.get(0);
							dInfos = getDelays(seesId, fInfo.getFlightDepcode(), fInfo.getFlightArrcode(), "");
						}
						
						if(dInfos !=null && dInfos.size()>0){
							// Each delay record goes to the first flight whose number matches
							// ignoring case; the break means any later flight with the same number
							// gets none.
							for(DelayInfo dInfo:dInfos){
								for(FlightInfo fInfo:fls){
									if(fInfo.getFlightNo().equalsIgnoreCase(dInfo.getFlightNo())){
										fInfo.setDelayInfo(dInfo);
										break;
									}
								}
							}
						}
					}
				}
			}
			return resultMap;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			Map<String, Object> map = (Map<String, Object>)result;
			// Any finished query, even a failed one, leaves followed-flights mode, hides that
			// label, and makes rows show status.
			attentionFlightTv.setVisibility(View.GONE);
			isAttentionFlightView = false;//设置当前视图为航班动态值
			if(map!=null){
				if(((String)map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))){//查询成功
					flightList = (ArrayList<FlightInfo>)map.get("ResultList");
					if(flightList!=null && flightList.size()>0){
						// A number query with exactly one match opens the detail screen straight
						// away, while the list below is still filled in.
						if(!T.isEmpty(flightNo)&& flightList.size()==1){
							Intent intent = new Intent(FlightQueryActivity.this,FlightActivity.class);
							Bundle bl = new Bundle();
							bl.putString("data",ObjectSerializer.serialize(flightList.get(0)));
							intent.putExtras(bl);
							startActivity(intent);
						}
						mAirport_Flight_Query_Process_LinearLayout.setVisibility(View.GONE);
						mAirport_Flight_Query_Lv.setVisibility(View.VISIBLE);
						airport_Flight_List_title_Lv.setVisibility(View.VISIBLE);
					}else{
						// A successful query with no flights keeps the progress row but hides its
						// spinner and shows a centred "no data" tip.
						mAirport__flight_query_progressbar.setVisibility(View.GONE);
						mAirport_flight_query_tips.setVisibility(View.VISIBLE);
						StringBuilder buffer = new StringBuilder();
						buffer.append("未查询到数据");
						mAirport_flight_query_tips.setText(buffer.toString());
						mAirport_flight_query_tips.setGravity(Gravity.CENTER);
					}
				}else{
					// A failed query shows the service's ResultInfo, or a default failure text
					// when that is missing.
					mAirport__flight_query_progressbar.setVisibility(View.GONE);
					mAirport_flight_query_tips.setVisibility(View.VISIBLE);
					StringBuilder buffer = new StringBuilder();
					buffer.append(T.stringValue((String)map.get("ResultInfo"),"查询失败!"));
					mAirport_flight_query_tips.setText(buffer.toString());
					mAirport_flight_query_tips.setGravity(Gravity.CENTER);
				}
			}else{
				// A null result, meaning queryFlight returned nothing, gets the default failure
				// text.
				mAirport__flight_query_progressbar.setVisibility(View.GONE);
				mAirport_flight_query_tips.setVisibility(View.VISIBLE);
				StringBuilder buffer = new StringBuilder();
				buffer.append("查询失败!");
				mAirport_flight_query_tips.setText(buffer.toString());
				mAirport_flight_query_tips.setGravity(Gravity.CENTER);
			}
			
			// The refresh runs in every branch; after a failure flightList still holds the
			// previous list, but the list view stays hidden from clickSearchBt.
			flightAdapter.notifyDataSetChanged();
			
		}
		
	}
	
}
