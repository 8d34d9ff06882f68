/*
 * Checks for a newer app version and installs it while the activity stays invisible, so the user
 * sees only dialogs and toasts. Version data comes either from intent extras or from the server
 * JSON read by getServerVerCode, and is compared with CommonUtil.getVerCode. If the user accepts,
 * DownFileTask downloads the APK to external storage behind a progress dialog, then update() hands
 * the file to the package installer. isOnlyDisplayDialog decides whether exits that don't install
 * first call returnWelcome.
 */
package com.gd.ctvip.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Toast;

import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.util.Constant;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateActivity extends CommonBaseActivity {
	private Dialog dialog;
	/**
	 * -1 means no version is known; onCreate treats it as "no extra supplied", and a failed parse
	 * resets it.
	 */
	private int newVerCode = -1;
	private String newVerName = "";
	private String newVerTips = "";
	public ProgressDialog pBar;
	/**
	 * Read from the AUTOUPDATE extra, default true; when false, every exit other than opening the
	 * installer sets the NOTUPDATETAG result first.
	 */
	private boolean isOnlyDisplayDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);
		setVisible(false);
		Intent intent = this.getIntent();
		newVerCode = intent.getIntExtra("newVerCode", -1);
		isOnlyDisplayDialog = intent.getBooleanExtra("AUTOUPDATE", true);
		// A code supplied by the caller skips the server query and offers the update without
		// comparing versions.
		if (newVerCode != -1) {
			newVerName = intent.getStringExtra("newVerName");
			newVerTips = intent.getStringExtra("newVerTips");
			doNewVersionUpdate();// 更新版本
		} else {
			// Runs synchronously and fills the newVer fields; an empty server array still returns
			// true, leaving newVerCode at -1, so the "latest version" path is taken.
			if (getServerVerCode()) {
				int vercode = CommonUtil.getVerCode(this);
				// Example: server code 12 against installed 11 offers the update; 11 or lower
				// shows the latest-version message.
				if (newVerCode > vercode) {
					doNewVersionUpdate();// 更新版本
				} else {
					notNewVersionShow();// 提示当前为最新版本
				}
			} else {
				Toast.makeText(UpdateActivity.this, "未能获取服务器版本信息", Toast.LENGTH_SHORT).show();
				if (!isOnlyDisplayDialog)
					returnWelcome();
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the dialog from notNewVersionShow is kept in this field; dismissing it here stops
		// it outliving the activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Only sets the result (RESULT_OK with NOTUPDATETAG true); each caller still calls finish
	 * itself.
	 */
	private void returnWelcome() {
		Bundle b = new Bundle();
		b.putBoolean("NOTUPDATETAG", true);
		Intent intent = new Intent();
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
	}

	private void doNewVersionUpdate() {
		String verName = CommonUtil.getVerName(this);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:").append(verName).append(", 发现新版本:").append(newVerName).append(", 是否更新?");
		if (!"".equals(newVerTips)) {
			sb.append("\n" + newVerTips);
		}
		Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(sb.toString())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The activity stays open until DownFileTask.onPostExecute installs the
						// file or reports the failure.
						new DownFileTask().execute("http://203.0.113.10:8080/files/CTVIPService.apk");
					}
				}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (!isOnlyDisplayDialog)
							returnWelcome();
						finish();
					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	/**
	 * Opens the downloaded file with the APK MIME type so the system installer handles it; any
	 * exception falls back to a dialog that gives the file path for a manual install.
	 */
	void update() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"CTVIPService.apk")), "application/vnd.android.package-archive");
			startActivity(intent);
			finish();
		} catch (ActivityNotFoundException e) {
			updateErrTips();
		} catch (Exception e) {
			updateErrTips();
		}
	}

	void updateErrTips() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("提示");
		ad.setIcon(R.drawable.icon);
		ad.setMessage("自动安装升级文件失败，请手动安装，升级文件位于" + Environment.getExternalStorageDirectory()
				+ "/" + "CTVIPService.apk");
		ad.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				if (!isOnlyDisplayDialog)
					returnWelcome();
				finish();
			}
		});
		ad.show();
	}

	private void notNewVersionShow() {
		// With dialogs off, returns to the caller at once and shows nothing.
		if (!isOnlyDisplayDialog) {
			returnWelcome();
			finish();
		} else {
			String verName = CommonUtil.getVerName(this);
			StringBuffer sb = new StringBuffer();
			sb.append("当前版本: ").append(verName);
			sb.append("\n已是最新版!");
			dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(sb.toString())
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create();// 创建

			// 显示对话框
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Returns true once the response parses as a JSON array; false on network or JSON errors, or
	 * when the first entry lacks a usable verCode or verName. Only element 0 is read.
	 */
	private boolean getServerVerCode() {
		boolean ok = false;
		try {
			String verjson = NetworkUtil.getContent("http://203.0.113.10:8080/files/ctvip.json");
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					// verCode is read as a string and parsed, so "12" becomes 12 and a non-numeric
					// value takes the failure branch.
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					newVerName = obj.getString("verName");
				} catch (Exception e) {
					newVerCode = -1;
					newVerName = "";
					return ok;
				}
				try {
					// verTips is optional; when missing it becomes the empty string, which
					// doNewVersionUpdate skips.
					newVerTips = obj.getString("verTips");
				} catch (Exception e) {
					newVerTips = "";
				}
			}
			ok = true;
		} catch (Exception e) {
			CommonUtil.printException(e);
		}
		return ok;
	}

	class DownFileTask extends AsyncTask<String, Integer, String> {
		/**
		 * Set on the background thread and read in onProgressUpdate; it can be -1 when the server
		 * sends no length.
		 */
		long length;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// cancel can throw IllegalArgumentException when the dialog's window is no longer
				// attached; the exception is swallowed and pBar is dropped.
				pBar.cancel();
			} catch (IllegalArgumentException ex) {
				ex.getCause();
				pBar = null;
			}
			// A non-null result is the saved file path, which means the download succeeded.
			if (result != null) {
				update();// 安装升级文件
			} else {
				Toast.makeText(UpdateActivity.this, "下载升级文件失败，请稍后再试", Toast.LENGTH_SHORT).show();
				if (!isOnlyDisplayDialog)
					returnWelcome();
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pBar = new ProgressDialog(UpdateActivity.this);
			pBar.setTitle("正在下载");
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pBar.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The first publish, 0, sets the bar's maximum to the content length before any
			// progress is shown.
			if (values[0] == 0)
				pBar.setMax((int) length);
			pBar.setProgress(values[0]);
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(Constant.url(params[0]));
			FileOutputStream out = null;
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				length = entity.getContentLength();
				publishProgress(0);
				InputStream is = entity.getContent();
				// Writes only for status 200 with a body stream; anything else falls through to
				// the null result.
				if (is != null && response.getStatusLine().getStatusCode() == 200) {
					File file = new File(Environment.getExternalStorageDirectory(), "CTVIPService.apk");
					if (file.exists())
						file.delete();
					out = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int j = 0;
					int ch = -1;
					while ((ch = is.read(buf)) != -1) {
						out.write(buf, 0, ch);
						// Running byte total; after three full 1024-byte reads j is 3072, and it
						// is published only when the length is known.
						j += ch;
						if (length > 0) {
							publishProgress(j);
						}
					}
					out.flush();
					return file.getPath();
				}
			} catch (ClientProtocolException e) {
				CommonUtil.printException(e);
			} catch (IOException e) {
				CommonUtil.printException(e);
			} finally {
				if (null != out) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs on every path; shutting down the manager also releases the response stream.
				client.getConnectionManager().shutdown();// 关闭连接(连同响应流)
			}

			// Null signals failure: a non-200 status, a missing stream, or a caught exception.
			return null;
		}
	}

}
