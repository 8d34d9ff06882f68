/*
 * Shows the points-exchange hub screen. On create it binds the action bar and seven image buttons,
 * with this activity handling their clicks. On each resume it fills the points and user-name
 * labels from the application-wide login state. When a logged-in user's usable score is not yet
 * known, a nested service subclass is started, and its completion callback writes the score into
 * the same label. Clicks go to the order list (login required), the shopping cart, or the goods
 * exchange screen with a numeric GIFT_TYPE extra. The action-bar order button uses its own login
 * check, which may send the user back to the welcome screen.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.model.User;
import com.gd.ctvip.service.IntegralService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

public class IntegralActivity  extends CommonBaseActivity implements View.OnClickListener{
	
	ActionBar actionBar;
	
	ImageButton orderListBtn;							//订单列表
	ImageButton shoppingCartBtn;						//购物车
	ImageButton preferentialGiftBtn;					//商户优惠
	ImageButton vipGiftBtn;								//VIP专享
	ImageButton commonGiftBtn;							//福利商城
	ImageButton chinatelcomGiftBtn;						//天翼巴士
	ImageButton movieticketGiftBtn;						//天翼卡卡
	
	/**
	 * Written both in onResume and in the refresh service's completion callback, so these two code
	 * paths share this label.
	 */
	TextView businessTv;								//商城积分
	TextView usernameTv;								//用户名
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral);
		actionBar = (ActionBar)findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("积分兑换");
		// Places the order-list shortcut on the action bar; its login handling differs from the
		// orderListBtn click below.
		actionBar.addAction(new MyOrderAction());
		businessTv = (TextView)findViewById(R.id.business_btn);
		
		//订单列表
		orderListBtn = (ImageButton)findViewById(R.id.integral_orderlist_btn);
		orderListBtn.setOnClickListener(this);
		
		//购物车
		shoppingCartBtn = (ImageButton)findViewById(R.id.integral_shoppingCart_btn);
		shoppingCartBtn.setOnClickListener(this);
		// Only the cart button gets the pressed-state touch handler; its click listener above
		// still fires because the handler does not consume the event.
		shoppingCartBtn.setOnTouchListener(new OnTouchListenerImpl());
		
		//商户优惠
		preferentialGiftBtn = (ImageButton)findViewById(R.id.integral_preferential_gift);
		preferentialGiftBtn.setOnClickListener(this);
		
		//VIP专享
		vipGiftBtn = (ImageButton)findViewById(R.id.goodsExchange_btn);
		vipGiftBtn.setOnClickListener(this);
		
		//福利商城
		commonGiftBtn = (ImageButton)findViewById(R.id.integral_common_gift_btn);
		commonGiftBtn.setOnClickListener(this);
		
		//天翼巴士
		chinatelcomGiftBtn = (ImageButton)findViewById(R.id.integral_chinatelecom_bus_gift);
		chinatelcomGiftBtn.setOnClickListener(this);
		
		//天翼卡卡
		movieticketGiftBtn = (ImageButton)findViewById(R.id.integral_movie_ticket_btn);
		movieticketGiftBtn.setOnClickListener(this);
		
		//用户名
		usernameTv = (TextView)findViewById(R.id.integral_username);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		UserConstant userconstant = (UserConstant)getApplicationContext();
		// 已登录但积分未知时，从服务端刷新积分
		if(userconstant.isLogin() && T.integerValue(userconstant.getCurrentUser().getUsableScore(), -1)<0){
			// A new service object is built on every resume that qualifies; the labels below are
			// filled at once, and the callback overwrites the score label later.
			UpdateIntegralService integralService = new UpdateIntegralService(this);
			integralService.execute();
		}
		
		// Guests see a placeholder score and a guest name; logged-in users whose fields are
		// missing fall back to the same texts.
		if(!userconstant.isLogin()){
			businessTv.setText("--");
			usernameTv.setText("游客");
		}else{
			businessTv.setText(T.stringValue(userconstant.getCurrentUser().getUsableScore(), "--"));
			usernameTv.setText(T.stringValue(userconstant.getCurrentUser().getUsername(), "游客"));
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.integral_orderlist_btn://积分订单列表
			// Logged-out users only get a toast here, with no redirect to login.
			UserConstant userConstant = (UserConstant)getApplication();
			if(userConstant.isLogin()){
				intent.setClass(this, IntegralOrderListActivity.class);
				IntegralActivity.this.startActivity(intent);
			}else{
				Toast.makeText(this,"请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.integral_shoppingCart_btn://购物车
			intent.setClass(this, ShoppingCartActivity.class);
			IntegralActivity.this.startActivity(intent);
			break;
		// Every gift button opens the same exchange screen and differs only in the GIFT_TYPE
		// extra: 0 common, 1 VIP, 2 preferential, 3 bus, 4 movie ticket.
		case R.id.integral_chinatelecom_bus_gift://天翼巴士
			intent.setClass(this, GoodsExchangeActivity.class);
			intent.putExtra("GIFT_TYPE", 3);//天翼巴士
			IntegralActivity.this.startActivity(intent);
			break;
		case R.id.integral_movie_ticket_btn://天翼卡卡
			intent.setClass(this, GoodsExchangeActivity.class);
			intent.putExtra("GIFT_TYPE", 4);//天翼卡卡
			IntegralActivity.this.startActivity(intent);
			break;
		case R.id.integral_preferential_gift://商户优惠
			intent.setClass(this, GoodsExchangeActivity.class);
			intent.putExtra("GIFT_TYPE", 2);//商户优惠
			IntegralActivity.this.startActivity(intent);
			break;
		case R.id.goodsExchange_btn://VIP专享
			intent.setClass(this, GoodsExchangeActivity.class);
			intent.putExtra("GIFT_TYPE", 1);//VIP专享
			IntegralActivity.this.startActivity(intent);
			break;
		case R.id.integral_common_gift_btn://福利商城
			intent.setClass(this, GoodsExchangeActivity.class);
			intent.putExtra("GIFT_TYPE", 0);//福利商城
			IntegralActivity.this.startActivity(intent);
			break;
		// Views without a listed id do nothing, so the intent built above is simply dropped.
		default:
		    break;
		}
	}
	
	/**
	 * 订单列表跳转
	 *
	 */
	public class MyOrderAction extends ActionBar.AbstractAction{

		public MyOrderAction() {
			super(R.drawable.actionbar_right_orderlist_button);
		}
		
		@Override
		public void performAction(View view) {
			UserConstant userConstant = ((UserConstant)getApplication());
			if(!userConstant.isLogin()){
				// Reads the "autolog" flag from the "ctvip" preferences, with false as the default
				// when it is unset.
				boolean auto = getSharedPreferences("ctvip", 0).getBoolean(
						"autolog", false);
				if (auto) {
					// With auto-login on, a logged-out user is sent to the welcome screen and this
					// screen is closed.
					IntegralActivity.this.startActivity(new Intent(IntegralActivity.this, WelcomeActivity.class));
					IntegralActivity.this.finish();
				}else{
					Toast.makeText(IntegralActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			}else{
				IntegralActivity.this.startActivity(new Intent(IntegralActivity.this, IntegralOrderListActivity.class));
			}
		}
	}

	/**
	 * Swaps the cart button to its pressed drawable on ACTION_DOWN and restores it on ACTION_UP;
	 * other ids are ignored.
	 */
	private class OnTouchListenerImpl implements View.OnTouchListener {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.integral_shoppingCart_btn: {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.but_82px_shopping_p);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.drawable.but_82px_shopping);
				}
			}
			break;
			}
			// Returning false leaves the event unconsumed, so the normal click on the cart still
			// reaches onClick.
			return false;
		}
	}
	
	/**
	 * Non-static inner class, so its callback can write businessTv of the enclosing activity
	 * directly.
	 */
	private class UpdateIntegralService extends IntegralService{

		private Context cx;
		
		public UpdateIntegralService(Context cx) {
			super(cx);
			this.cx = cx;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Reads the current user at completion time rather than a copy taken before the
			// service ran.
			UserConstant userConstant = (UserConstant)cx.getApplicationContext();
			User user = userConstant.getCurrentUser();
			// Writes the label only when the score is now zero or more; otherwise the text set in
			// onResume stays.
			if(T.integerValue(user.getUsableScore(), -1)>=0){
				businessTv.setText(user.getUsableScore());
			}
		}
	}
}
