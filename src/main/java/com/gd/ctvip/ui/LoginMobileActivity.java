/*
 * Logs in a phone user with either a six-character customer password or an SMS random code of five
 * or six characters. The remember and auto-login checkboxes are stored in the "ctvip"
 * SharedPreferences. onCreate fills in the saved number and password when remember is on, and
 * onResume, if a network is present, replays a saved password login. loginAction shows a progress
 * dialog and runs LoginService on a new thread that reports back through loginHandler, while
 * LoginRandomTask posts an XML request for the SMS code. Both paths share p_dialog, which the
 * handler and the task callbacks dismiss.
 */
package com.gd.ctvip.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.service.VipManagerService;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.LoginTaskUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class LoginMobileActivity extends CommonBaseActivity implements View.OnClickListener {

    /** 区号 */
    private String areaCode = "200";
    /** 用户名框 */
    private EditText dUsernameEdit;
    /** 密码框 */
    private EditText dPasswordEdit;
    /** 记住密码 */
    private CheckBox dRememberCbox;
    /** 自动登录 */
    private CheckBox dAutoLoginCbox;
    /** 记录是否记住密码 */
    private boolean isRemember;
    /** 记录是否自动登录 */
    private boolean isAutoLogin;
    /** 记录用户名 */
    private String username;
    /** 记录密码 */
    private String password;
    /** 登录按钮 */
    Button loginSureBt;
    /** 返回按钮 */
    Button loginPreviousBt;
    /** 获取随机码按钮 */
    Button loginGetRandomCodeBt;
    // 是否已请求随机密码
    private boolean isGetRandomCode;
    /**
     * Created just before each background request, and the handler and task callbacks dismiss it
     * without a null check, so it must exist before they run.
     */
    private ProgressDialog p_dialog;
    // 登录返回处理
    Handler loginHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first so that the dialog closes on either outcome.
            if (p_dialog.isShowing()) {
                p_dialog.dismiss();
            }
            switch (msg.what) {
            case 0: {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String result = "";
                // A null map or a blank ResultInfo falls back to the generic failure text.
                if (map != null) {
                    result = (String) map.get("ResultInfo");
                }
                CustomToast.showText(LoginMobileActivity.this, T.isBlank(result) ? "登陆失败" : result, Toast.LENGTH_SHORT);
            }
                break;

            case 1: {

                User user = (User) msg.obj;
                UserConstant userConstant = (UserConstant) getApplication();
                // Marks the application as logged in with this user before saving the user info
                // and leaving the screen.
                userConstant.init(true, user);
                LoginUtil.saveUserInfo(LoginMobileActivity.this, user);
                // The extra VIP task runs only for users whose VIP level is above 0.
                if (user.getVipLevel() > 0) {
                    VipManagerService vms = new VipManagerService(LoginMobileActivity.this);
                    vms.execute(user);
                }
                startActivity(new Intent(LoginMobileActivity.this, MainActivity.class));
                // Finishing removes the login screen, so Back from MainActivity does not return to
                // it.
                LoginMobileActivity.this.finish();
            }
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_mobile);

        dUsernameEdit = (EditText) findViewById(R.id.login_mobile_username);
        dPasswordEdit = (EditText) findViewById(R.id.login_mobile_password);
        dRememberCbox = (CheckBox) findViewById(R.id.login_mobile_remember);
        dAutoLoginCbox = (CheckBox) findViewById(R.id.login_mobile_autoLogin);
        CheckBoxOnchangedListener checkBoxOnchangedListener = new CheckBoxOnchangedListener();
        dRememberCbox.setOnCheckedChangeListener(checkBoxOnchangedListener);
        dAutoLoginCbox.setOnCheckedChangeListener(checkBoxOnchangedListener);

        loginPreviousBt = (Button) findViewById(R.id.login_mobile_previous);
        loginPreviousBt.setOnClickListener(this);
        loginSureBt = (Button) findViewById(R.id.login_mobile_sure);
        loginSureBt.setOnClickListener(this);
        loginGetRandomCodeBt = (Button) findViewById(R.id.login_mobile_random_code);
        loginGetRandomCodeBt.setOnClickListener(this);

        isGetRandomCode = false;

        // 设置控件显示默认值
        SharedPreferences sharedPreferences = getSharedPreferences("ctvip", Context.MODE_PRIVATE);
        // With no saved preferences, remember defaults to on and auto-login to off.
        isRemember = sharedPreferences.getBoolean("remember", true);
        isAutoLogin = sharedPreferences.getBoolean("autolog", false);
        dAutoLoginCbox.setChecked(isAutoLogin);
        if (isRemember) {
            dRememberCbox.setChecked(true);
            User user = LoginUtil.getUserInfo(this);
            // Prefills only a saved user with a non-empty number and password whose number passes
            // the telecom number check.
            if (user != null &&
                    !TextUtils.isEmpty(user.getMdn()) &&
                    !TextUtils.isEmpty(user.getPwd()) &&
                    CommonUtil.isChinaTelcomMobileNumber(user.getMdn())) {
                dUsernameEdit.setText(user.getMdn());
                dPasswordEdit.setText(user.getPwd());
            }
        } else {
            dRememberCbox.setChecked(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Without a network, CommonUtil.setNetwork is called instead and no auto-login is tried.
        if (!NetworkUtil.getNetworkState(getApplicationContext())) {
            CommonUtil.setNetwork(this);
        } else {
            checkAutoLogin();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 提交按钮
        case R.id.login_mobile_sure:
            username = dUsernameEdit.getText().toString().trim();
            password = dPasswordEdit.getText().toString().trim();

            if (CommonUtil.isChinaTelcomMobileNumber(username)) {
                if (isGetRandomCode) {
                    // After a code request, 5 or 6 characters are accepted; otherwise the customer
                    // password must be exactly 6, e.g. "12345" only passes once a code has been
                    // requested.
                    if (password.length() == 5 || password.length() == 6) {
                        loginAction(username, password);
                    } else {
                        Toast.makeText(LoginMobileActivity.this, "请输入正确的随机密码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (password.length() == 6) {
                        loginAction(username, password);
                    } else {
                        Toast.makeText(LoginMobileActivity.this, "请输入正确的客户密码", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(LoginMobileActivity.this, "请输入正确的天翼号码", Toast.LENGTH_SHORT).show();
            }
            break;
        // 获取随机码按钮
        case R.id.login_mobile_random_code:
            // The flag is set before the number is validated, so even a rejected request switches
            // the password rule.
            isGetRandomCode = true;
            username = dUsernameEdit.getText().toString().trim();
            getRandomCodeAction(username);
            break;
        // 返回按钮
        case R.id.login_mobile_previous:
            this.finish();
            break;
        default:
            break;
        }
    }

    /**
     * 检查是否自动登录
     */
    private void checkAutoLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("ctvip", Context.MODE_PRIVATE);
        // Skips auto-login when the application already holds a logged-in user, so returning to
        // this screen does not log in twice.
        if (!((UserConstant) getApplicationContext()).isLogin()) {
            isAutoLogin = sharedPreferences.getBoolean("autolog", false);
            if (isAutoLogin) {
                User user = LoginUtil.getUserInfo(this);
                // Only saved logins of type PASSWORD_LOGIN are replayed, together with a non-empty
                // number and password and a valid telecom number.
                if (user != null &&
                        user.getAuthenType() == LoginStatus.PASSWORD_LOGIN &&
                        !TextUtils.isEmpty(user.getMdn()) &&
                        !TextUtils.isEmpty(user.getPwd()) &&
                        CommonUtil.isChinaTelcomMobileNumber(user.getMdn())) {
                    username = user.getMdn();
                    password = user.getPwd();
                    areaCode = user.getLatId();
                    loginAction(username, password);
                }
            }
        }
    }

    /**
     * 功能描述：获取短信随机密码
     * @param username
     */
    private final void getRandomCodeAction(String username) {
        if (!NetworkUtil.getNetworkState(this)) {
            Toast.makeText(LoginMobileActivity.this, "未检测到网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(username)) {
                if (CommonUtil.isChinaTelcomMobileNumber(username)) {
                    // The dialog is shown before the task starts because the task's callbacks
                    // dismiss it.
                    p_dialog = ProgressDialog.show(this, "请等待", "正在为您获取随机密码...", true);
                    LoginRandomTask randomCodeTask = new LoginRandomTask(this);
                    randomCodeTask.execute(username);
                } else {
                    Toast.makeText(LoginMobileActivity.this, "请输入天翼手机号码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginMobileActivity.this, "请输入天翼手机号码", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 功能描述：登录动作，验证用户身份，并返回登录用户信息
     * @param username
     * @param password
     */
    private final void loginAction(String username, String password) {
        if (!NetworkUtil.getNetworkState(this)) {
            Toast.makeText(LoginMobileActivity.this, "未检测到网络连接", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                p_dialog = ProgressDialog.show(this, "请等待", "正在为您登录...", true);
                // LoginService receives the handler and runs on its own thread, so the result
                // comes back as a message to loginHandler rather than as a return value.
                LoginService loginService = new LoginService(username, password, areaCode, loginHandler, this);
                Thread t = new Thread(loginService);
                t.start();
            } else {
                Toast.makeText(LoginMobileActivity.this, "请输入用户名或密码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 类描述：复选框自定义监听器
     */
    private final class CheckBoxOnchangedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each change writes through its own editor and commits at the end of the call.
            SharedPreferences.Editor editor = getSharedPreferences("ctvip", Context.MODE_PRIVATE).edit();
            switch (buttonView.getId()) {
            // 记住密码CheckBox监听事件
            case R.id.login_mobile_remember:
                // Unchecking remember also unchecks auto-login, which calls this listener again
                // and stores autolog as false, so auto-login is never stored without remember.
                if (!isChecked) {
                    dAutoLoginCbox.setChecked(false);
                }
                editor.putBoolean("remember", isChecked);
                break;
            // 自动登录CheckBox监听事件
            case R.id.login_mobile_autoLogin:
                if (isChecked) {
                    // Turning auto-login on also turns remember on (calling this listener again
                    // for that box) and writes remember as true in this editor.
                    dRememberCbox.setChecked(true);
                    editor.putBoolean("remember", true);
                }
                editor.putBoolean("autolog", isChecked);
                break;
            default:
                break;
            }
            editor.commit();
        }
    }

    /**
     * 类描述：获取随机码
     */
    private class LoginRandomTask extends AsyncTask<String, Void, Object> {
        private Context cx;

        public LoginRandomTask(Context cx) {
            this.cx = cx;
        }

        /**
         * Runs from doInBackground off the main thread: builds the request XML for the number,
         * posts it, and parses the reply into a result map.
         */
        private Map<String, Object> getRandomCode(String mdn) {
            LoginTaskUtil loginTaskUtil = new LoginTaskUtil();
            String postXml = loginTaskUtil.buildGetSMSRandomCode(mdn);
            String receiveXml = NetworkUtil.postXml(postXml);
            return loginTaskUtil.parseGetSMSRandomCode(receiveXml);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling closes the dialog too, since onPostExecute does not run after a cancel.
            if (p_dialog.isShowing()) {
                p_dialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            String mdn = params[0];
            return getRandomCode(mdn);
        }

        @Override
        protected void onPostExecute(Object result) {

            if (p_dialog.isShowing()) {
                p_dialog.dismiss();
            }

            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) result;
            // Anything but a SUCCEEDED result type, including a null map, shows the failure toast.
            if (null != map && ((String) map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
                Toast.makeText(LoginMobileActivity.this, "随机密码已短信下发，请填入密码框", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LoginMobileActivity.this, "获取随机密码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
