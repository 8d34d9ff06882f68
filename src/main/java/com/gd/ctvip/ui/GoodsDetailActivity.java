/*
 * Shows one gift from a points-redemption catalogue and lets a logged-in user either put a
 * quantity of it in the shopping cart or redeem it directly for points. onCreate resolves the gift
 * from the intent or from a list held by the application object, picks which controls to show by
 * gift type, and fills the labels. setScore fixes the per-unit price from the user's VIP level.
 * Direct redemption passes checkExchangeLimit, then either a confirmation dialog or a password
 * dialog whose LoginService result arrives in loginHandler, and ends in ExchangeCartService
 * posting an XML request on a background task. submitNum, exchangeScore and iNeedScore are fields
 * shared by the click handlers and that task, and on every path shown checkExchangeLimit runs
 * before exchange and sets them.
 */
package com.gd.ctvip.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.Gift;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.GiftService;
import com.gd.ctvip.service.ImageService;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CartItemUtil;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.GiftUtil;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsDetailActivity extends CommonBaseActivity implements View.OnClickListener {
	ActionBar actionBar;
	private Dialog verifyPwdDialog;
	Gift gift = null;
	CartItem cartItem = null;
	/**
	 * Quantity taken from the quantity field; written by the plus and minus buttons and by
	 * checkExchangeLimit, and read by the background task when it builds the exchange request.
	 */
	int submitNum;
	/**
	 * Points per unit for the current user's VIP level, set by setScore; it keeps its initial 0
	 * when the level is outside 0 to 4.
	 */
	int exchangeScore;
	/**
	 * Total points for the order, submitNum times exchangeScore; for example 3 units at 500 points
	 * give 1500, which is subtracted from the cached usable score after a successful exchange.
	 */
	int iNeedScore;
	/**
	 * Values 0 to 4 choose the application-held gift list, the image sub-path and the visible
	 * controls; it is 1 when the intent carries no GIFT_TYPE.
	 */
	int giftType;
	ArrayList<CartItem> cartItemList;
	UserConstant userConstant;
	EditText mGiftNum;
	ImageView subtractionIv;
	ImageView additionIv;
	TextView mGiftNameTv;
	Button mAddToCartButton;
	Button mSubmitButton;
	ImageView mGiftImageView;
	TextView mScoreTv;
	ImageView mGiftLargeImageView;
	TextView zoomPicTipsTv;
	TextView mLimitNumTv;
	TextView mGoodsIntroTv;
	TextView mGoodsVIPExchangeScoreTv;
	LinearLayout scoreNumLy;
	TextView limitCustTypeTv;
	TextView logisticsTypeTv;

	/**
	 * Binds the layout views and registers this activity as click listener for both images, the
	 * zoom tip, the plus and minus buttons and both action buttons; it must run after
	 * setContentView and before onCreate touches any view field.
	 */
	private void init() {
		mGiftImageView = (ImageView) findViewById(R.id.gift_detail_pic);
		mGiftImageView.setOnClickListener(this);
		mGiftNameTv = (TextView) findViewById(R.id.goods_detail_gift_name);
		mScoreTv = (TextView) findViewById(R.id.goods_detail_score);
		mLimitNumTv = (TextView) findViewById(R.id.goods_detail_limit_num);
		mGiftNum = (EditText) findViewById(R.id.goods_detail_num);
		scoreNumLy = (LinearLayout) findViewById(R.id.goods_detail_scoreNum_Ly);
		subtractionIv = (ImageView) findViewById(R.id.goods_detail_num_sub);
		subtractionIv.setOnClickListener(this);
		additionIv = (ImageView) findViewById(R.id.goods_detail_num_add);
		additionIv.setOnClickListener(this);
		mAddToCartButton = (Button) findViewById(R.id.goods_detail_submit);
		mAddToCartButton.setOnClickListener(this);
		mSubmitButton = (Button) findViewById(R.id.goods_detail_submit_button);
		mSubmitButton.setOnClickListener(this);
		mGiftLargeImageView = (ImageView) findViewById(R.id.goods_detail_largePic);
		mGiftLargeImageView.setOnClickListener(this);
		zoomPicTipsTv = (TextView) findViewById(R.id.goods_detail_pic_tips);
		zoomPicTipsTv.setOnClickListener(this);
		mGoodsIntroTv = (TextView) findViewById(R.id.goods_detail_intro);
		mGoodsVIPExchangeScoreTv = (TextView) findViewById(R.id.goods_detail_exchange_vip);
		limitCustTypeTv = (TextView) findViewById(R.id.goods_detail_limit_cust_type);
		logisticsTypeTv = (TextView) findViewById(R.id.goods_detail_LogisticsType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_detail);

		// 配置 自定义 ActionBar
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("积分兑换");

		// Runs before the gift-type switch below, because that switch hides views that init looks
		// up.
		init();
		userConstant = (UserConstant) getApplication();

		// A gift passed as a parcelable takes priority; only when it is absent is the gift looked
		// up by productId in an application-held list.
		gift = (Gift) getIntent().getParcelableExtra("GIFT");
		giftType = getIntent().getIntExtra("GIFT_TYPE", 1);// 需判断传入的类型，以便拿到对应的礼品信息

		// Type 3 hides the quantity controls and the cart button, leaving only direct exchange;
		// type 4 keeps the quantity controls but drops the cart button; other types keep the
		// layout's own visibility.
		switch (giftType) {
		case 3:// 目前中国电信礼品类型
			additionIv.setVisibility(View.GONE);// 增加赠品数量框、按钮不显示
			subtractionIv.setVisibility(View.GONE);
			mGiftNum.setVisibility(View.GONE);
			mAddToCartButton.setVisibility(View.GONE);
			mSubmitButton.setVisibility(View.VISIBLE);// 单功能按钮显示
			break;
		case 4:
			mAddToCartButton.setVisibility(View.GONE);
			mSubmitButton.setVisibility(View.VISIBLE);
			break;
		}

		if (null == gift) {
			// 获取productId
			String productId = getIntent().getStringExtra("productId");
			ArrayList<Gift> giftList = null; // 礼品列表
			switch (giftType) {
			case 0:
				giftList = userConstant.getCommonGiftList();
				break;
			case 1:
				giftList = userConstant.getGiftList();
				break;
			case 2:
				giftList = userConstant.getPreferentialGiftList();
				break;
			case 3:
				giftList = userConstant.getChinatelcomBusGiftList();
				break;
			case 4:
				giftList = userConstant.getMovieTicketGiftList();
				break;
			}
			// 从礼品列表中找出该礼品
			for (Gift g : giftList) {
				if (g.getProductId().equalsIgnoreCase(productId))
					gift = g;
			}
		}

		/**
		 * 显图片 1、获取本地图片的uri，转换成bitmap显示 2、转换本地图片，若本地不存在，从服务器加载
		 */
		if (!TextUtils.isEmpty(gift.getLocalPic())) {
			try {
				mGiftImageView.setImageBitmap(ImageUtil.readBitMap(this, gift.getLocalPic()));
				mGiftLargeImageView.setImageBitmap(ImageUtil.readBitMap(this, gift.getLocalPic()));
				mGiftLargeImageView.setVisibility(View.VISIBLE);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mGiftImageView.setImageResource(R.drawable.default_gift_large);
				mGiftLargeImageView.setVisibility(View.GONE);
				zoomPicTipsTv.setVisibility(View.GONE);
			}
		} else {
			// With no local picture, the zoom tip is hidden and the image is downloaded from a
			// sub-path chosen by gift type, staying at /gift/ for types not listed.
			zoomPicTipsTv.setVisibility(View.GONE);
			ImageService imageService = new GoodsDetailImageService(this, mGiftImageView);
			String imageSubPath = "/gift/"; // 图片子路径
			switch (giftType) {
			case 0:
				imageSubPath = "/common_gift/";
				break;
			case 1:
				imageSubPath = "/gift/";
				break;
			case 2:
				imageSubPath = "/Preferential_gift/";
				break;
			case 3:
				imageSubPath = "/chinatelcom_gift/";
				break;
			case 4:
				imageSubPath = "/movieticiek_gift/";
				break;
			}
			// When the download finishes, GoodsDetailImageService fills the large view and stores
			// the local path on the gift, which is what later lets zoomImage open.
			imageService.execute(imageSubPath, gift.getPic());
		}

		mGiftNameTv.setText(gift.getProductName());
		// Must follow the gift lookup, and must run before any exchange because it sets
		// exchangeScore.
		setScore(userConstant.getCurrentUser().getVipLevel());
		// A limit of 0 hides the label; INVISIBLE rather than GONE keeps its space in the layout.
		if (T.integerValue(gift.getLimitNum(), 0) == 0) {
			mLimitNumTv.setVisibility(View.INVISIBLE);
		} else {
			mLimitNumTv.setVisibility(View.VISIBLE);
			mLimitNumTv.setText("可兑换数量： " + gift.getLimitNum());
		}

		mGoodsIntroTv.setText(Html.fromHtml(gift.getProductIntro()));
		// 不同VIP的兑换积分换行显示
		StringBuilder sb = new StringBuilder();
		sb.append("    钻卡会员：");
		sb.append(gift.getScoreL1() + "\n");
		sb.append("    金卡会员：");
		sb.append(gift.getScoreL2() + "\n");
		sb.append("    银卡会员：");
		sb.append(gift.getScoreL3() + "\n");
		sb.append("    初级会员：");
		sb.append(gift.getScoreL4() + "\n");
		if (giftType == 0) {
			sb.append("    普通用户：");
			sb.append(gift.getScore() + "\n");
		}

		mGoodsVIPExchangeScoreTv.setText(sb.toString());
		// 显示兑换限制客户(0：无限制，1：C网客户，4：固话客户)
		String limitCustTypeStr = "";
		if (gift.getLimitCustType().equalsIgnoreCase("0")) {
			limitCustTypeStr = "无限制";
		} else if (gift.getLimitCustType().equalsIgnoreCase("1")) {
			limitCustTypeStr = "C网用户";
		} else if (gift.getLimitCustType().equalsIgnoreCase("4")) {
			limitCustTypeStr = "固话用户";
		}
		limitCustTypeTv.setText(limitCustTypeStr);
		// 显示物流配送方式(1：物流配送,3:用户自取,4网上预订)
		String logisticsTypeStr = "";
		if (gift.getLogisticsType().equalsIgnoreCase("1")) {
			logisticsTypeStr = "物流配送";
		} else if (gift.getLogisticsType().equalsIgnoreCase("3")) {
			logisticsTypeStr = "C用户自取";
		} else if (gift.getLogisticsType().equalsIgnoreCase("4")) {
			logisticsTypeStr = "网上预订";
		}
		logisticsTypeTv.setText(logisticsTypeStr);
	}

	/**
	 * Maps VIP level 0 to the plain score and levels 1 to 4 to ScoreL1 through ScoreL4, stores the
	 * value in exchangeScore and shows it; for example level 2 reads getScoreL2. Any other level
	 * leaves exchangeScore unchanged and shows empty text.
	 */
	private void setScore(int newVipLevel) {
		StringBuffer sb = new StringBuffer("");
		switch (newVipLevel) {
		case 0:
			exchangeScore = T.integerValue(gift.getScore(), 0);
			sb.append(exchangeScore);
			break;
		case 1:
			exchangeScore = T.integerValue(gift.getScoreL1(), 0);
			sb.append(exchangeScore);
			break;
		case 2:
			exchangeScore = T.integerValue(gift.getScoreL2(), 0);
			sb.append(exchangeScore);
			break;
		case 3:
			exchangeScore = T.integerValue(gift.getScoreL3(), 0);
			sb.append(exchangeScore);
			break;
		case 4:
			exchangeScore = T.integerValue(gift.getScoreL4(), 0);
			sb.append(exchangeScore);
			break;
		}
		mScoreTv.setText(sb.toString());
	}

	@Override
	protected void onResume() {
		// Runs every time the screen returns, so the cart list is re-read and a later add-to-cart
		// saves against the current cart; if this gift is already in the cart, its quantity
		// pre-fills the field. Logged-out users do not see the score and quantity row.
		super.onResume();
		MobclickAgent.onResume(this);
		userConstant = (UserConstant) getApplication();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		cartItemList = CartItemUtil.getCartItem(this);
		cartItem = CartItemUtil.getCartItem(this, gift.getProductId());
		if (null != cartItem) {
			mGiftNum.setText(String.valueOf(cartItem.getNum()));
		}
		if (!userConstant.isLogin()) {
			scoreNumLy.setVisibility(View.GONE);
		}
	}

	/**
	 * 单击图片放大
	 */
	private void zoomImage() {
		// Opens the zoom view only when a local picture path exists; for downloaded images this
		// holds only after the download callback has stored the path.
		if (!T.isBlank(gift.getLocalPic())) {
			Intent intent = new Intent(GoodsDetailActivity.this, ImageZoomViewActivity.class);
			intent.putExtra("GIFT_PIC", gift.getLocalPic());
			intent.putExtra("GIFT_NAME", gift.getProductName());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Add to cart: both the login check and checkExchangeLimit must pass, and the latter also
		// refreshes submitNum. The item stores the per-unit exchangeScore and the typed quantity,
		// then this screen is replaced by the cart.
		case R.id.goods_detail_submit:
			if (!userConstant.isLogin() || userConstant.getCurrentUser() == null) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!checkExchangeLimit()) {
				return;
			}
			cartItem = new CartItem();
			cartItem.setGiftId(gift.getProductId());
			cartItem.setScore(exchangeScore);
			cartItem.setSelected(true);
			cartItem.setProductName(gift.getProductName());
			cartItem.setNum(T.intValue(mGiftNum.getText().toString(), 0));
			cartItem.setLocalPic(gift.getLocalPic());
			CartItemUtil.saveCartItem(this, cartItemList, cartItem);
			Intent intent = new Intent(this, ShoppingCartActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.goods_detail_num_sub:
			CommonUtil.hideIM(GoodsDetailActivity.this, mGiftNum);// 在输入数量的同时，点数量减1按钮，直接隐藏键盘
			// The minus button clamps at 0: a field holding 1 becomes 0 and 0 stays 0. The plus
			// button has no upper bound; the limit is only enforced in checkExchangeLimit.
			submitNum = T.intValue(mGiftNum.getText().toString(), 0) - 1;
			if (submitNum < 0) {
				submitNum = 0;
			}
			mGiftNum.setText(String.valueOf(submitNum));
			break;
		case R.id.goods_detail_num_add:
			CommonUtil.hideIM(GoodsDetailActivity.this, mGiftNum);// 在输入数量的同时，点数量加1按钮，直接隐藏键盘
			submitNum = T.intValue(mGiftNum.getText().toString(), 0) + 1;
			mGiftNum.setText(String.valueOf(submitNum));
			break;
		// Direct exchange goes through the same login and limit checks as add-to-cart before any
		// dialog opens.
		case R.id.goods_detail_submit_button:
			if (!userConstant.isLogin() || userConstant.getCurrentUser() == null) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!checkExchangeLimit()) {
				return;
			}
			directExchange();// 直接兑换
			break;
		case R.id.gift_detail_pic:
			zoomImage();
			break;
		case R.id.goods_detail_largePic:
			zoomImage();
			break;
		case R.id.goods_detail_pic_tips:
			zoomImage();
			break;
		// In createExchangeDialog the button with the _cancel id is labelled 确定, so this branch is
		// the confirmation and starts the exchange, while the _sure button, labelled 取消, only
		// closes the dialog.
		case R.id.book_integral_dialog_cancel:
			makeSureDialog.dismiss();
			exchange();
			break;
		case R.id.book_integral_dialog_sure:
			makeSureDialog.dismiss();
			break;
		case R.id.common_verifypwd_sure:
			// Only a password of exactly 6 characters after trimming is sent; LoginService runs on
			// a new thread and reports to loginHandler, which dismisses the progress dialog opened
			// here.
			pwd = pwdEt.getText().toString().trim();
			if (pwd.length() != 6) {
				Toast.makeText(this, "请输入正确的客户密码", Toast.LENGTH_SHORT).show();
			} else {
				User user = userConstant.getCurrentUser();
				p_dialog = ProgressDialog.show(this, "请等待", "正在验证...", true);
				LoginService loginService = new LoginService(user.getMdn(), pwd, user.getLatId(), loginHandler, this, true);
				Thread t = new Thread(loginService);
				t.start();
			}
			break;
		}
	}

	/**
	 * Applies three checks in order and returns true only if all pass; each failure shows a toast
	 * and returns false. A customer-type code of 1 requires a number that CommonUtil accepts as
	 * mobile, and 4 requires one it rejects.
	 */
	private boolean checkExchangeLimit() {
		boolean flag = false;
		User user = userConstant.getCurrentUser();
		// 判断用户是否满足兑换限制条件
		// 1.客户类型限制
		if (!gift.getLimitCustType().equalsIgnoreCase("0")) {
			if (gift.getLimitCustType().equalsIgnoreCase("1")) {// C网用户
				if (!CommonUtil.isChinaTelcomMobileNumber(user.getMdn())) {
					Toast.makeText(this, "本礼品仅限C网用户兑换，请查看其他礼品。", Toast.LENGTH_SHORT).show();
					return flag;
				}
			}
			if (gift.getLimitCustType().equalsIgnoreCase("4")) {// 固话用户
				if (CommonUtil.isChinaTelcomMobileNumber(user.getMdn())) {
					Toast.makeText(this, "本礼品仅限固话用户兑换，请查看其他礼品。", Toast.LENGTH_SHORT).show();
					return flag;
				}
			}
		}
		// 2.vip用户限制
		if (giftType == 1) {
			if (user.getVipLevel() == 0) {
				Toast.makeText(this, "本礼品仅限VIP用户兑换，请查看其他礼品。", Toast.LENGTH_SHORT).show();
				return flag;
			} else if (Integer.parseInt(gift.getLimitVipLevel()) == 1) {
				if (user.getVipLevel() != 1) {
					Toast.makeText(this, "本礼品仅限钻卡用户兑换，请查看其他礼品。", Toast.LENGTH_SHORT).show();
					return flag;
				}
			} else if (Integer.parseInt(gift.getLimitVipLevel()) == 2) {
				if (user.getVipLevel() > 2) {
					Toast.makeText(this, "本礼品仅限钻卡、金卡用户兑换，请查看其他礼品。", Toast.LENGTH_SHORT).show();
					return flag;
				}
			} else if (Integer.parseInt(gift.getLimitVipLevel()) == 3) {
				if (user.getVipLevel() > 3) {
					Toast.makeText(this, "本礼品仅限钻卡、金卡、银卡用户兑换，请查看其他礼品。", Toast.LENGTH_SHORT).show();
					return flag;
				}
			}
		}

		// 3.兑换数量限制
		submitNum = T.intValue(mGiftNum.getText().toString(), 0); // 用户输入的商品兑换数量
		int limitNum = T.integerValue(gift.getLimitNum(), 0); // 商品应换数量限制
		if (submitNum == 0) {
			Toast.makeText(this, "请输入需要兑换的数量", Toast.LENGTH_SHORT).show();
		} else if (limitNum != 0 && limitNum < submitNum) {
			Toast.makeText(this, " 您输入为" + submitNum + "，大于兑换数量限制" + limitNum + ", 请重新输入", Toast.LENGTH_SHORT).show();
		} else {
			// 判断积分是否足够兑换
			iNeedScore = submitNum * exchangeScore;
			int usableScore = T.integerValue(user.getUsableScore(), 0);
			if (usableScore < iNeedScore) {
				Toast.makeText(this, "亲，您的积分不够，请减少兑换数量或者兑换其他礼品，谢谢！", Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Users whose authentication type is PASSWORD_LOGIN get the confirmation dialog; others verify
	 * their password first, and after a successful check loginHandler calls exchange without
	 * showing the confirmation dialog.
	 */
	private void directExchange() {
		if (!userConstant.isLogin() || userConstant.getCurrentUser() == null) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (userConstant.getCurrentUser().getAuthenType() == LoginStatus.PASSWORD_LOGIN) {
			createExchangeDialog();
		} else {
			showVerifyPwdDialog(this);
		}
	}

	TextView messageTv;
	Button integralCancelTv;
	Button integralSureTv;
	private Dialog makeSureDialog;

	/**
	 * The message is the optional warning followed by an HTML line break, plus the question only
	 * for types 3 and 4, so other types show just the warning. Both buttons are routed to this
	 * activity's onClick.
	 */
	protected final void createExchangeDialog() {
		View origView = LayoutInflater.from(this).inflate(R.layout.book_lounge_dialog, null);
		makeSureDialog = new Dialog(this, R.style.loginDialogStyle);
		makeSureDialog.setContentView(origView);
		makeSureDialog.setCanceledOnTouchOutside(true);

		StringBuilder sb = new StringBuilder();
		sb.append(T.isBlank(gift.getWarning()) ? "" : (gift.getWarning() + "<br/>"));
		switch (giftType) {
		case 3:
			sb.append("您确定兑换吗？");
			break;
		case 4:
			sb.append("您确定兑换吗？");
			break;
		}

		integralCancelTv = (Button) origView.findViewById(R.id.book_integral_dialog_cancel);// dlg_sure
		integralCancelTv.setOnClickListener(this);
		integralCancelTv.setText("确定");

		integralSureTv = (Button) origView.findViewById(R.id.book_integral_dialog_sure);// dlg_cancel
		integralSureTv.setOnClickListener(this);
		integralSureTv.setText("取消");

		messageTv = (TextView) origView.findViewById(R.id.book_integral_dialog_message);
		messageTv.setText(Html.fromHtml(sb.toString()));

		makeSureDialog.show();
	}

	private EditText pwdEt;
	Button verifyBt;
	private String pwd;

	/**
	 * pwdEt and verifyBt are kept in fields because onClick reads the entered password from pwdEt
	 * when the verify button is pressed.
	 */
	public void showVerifyPwdDialog(Context context) {
		View origView = LayoutInflater.from(context).inflate(R.layout.common_verifypwd_dialog, null);
		verifyPwdDialog = new Dialog(context, R.style.loginDialogStyle);
		verifyPwdDialog.setContentView(origView);
		verifyPwdDialog.setCanceledOnTouchOutside(true);
		verifyPwdDialog.setCancelable(true);

		pwdEt = (EditText) origView.findViewById(R.id.common_verifypwd_password);

		verifyBt = (Button) origView.findViewById(R.id.common_verifypwd_sure);
		verifyBt.setOnClickListener(this);

		verifyPwdDialog.show();
	}

	/**
	 * Created on the main thread, so LoginService's messages are handled there. what 0 carries a
	 * map whose ResultInfo is shown; what 1 carries a User whose authentication type and session
	 * id are copied onto the cached user, which is then marked logged in and saved. The exchange
	 * starts only if the new authentication type is PASSWORD_LOGIN.
	 */
	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (p_dialog.isShowing())
				p_dialog.dismiss();

			switch (msg.what) {
			case 0:
				String result = (String) ((Map<String, Object>) msg.obj).get("ResultInfo");
				CustomToast.showText(GoodsDetailActivity.this, T.isBlank(result) ? "验证失败" : result, Toast.LENGTH_SHORT);
				break;
			case 1:
				if (verifyPwdDialog.isShowing())
					verifyPwdDialog.dismiss();

				User user = (User) msg.obj;
				User tempUser = userConstant.getCurrentUser();
				tempUser.setAuthenType(user.getAuthenType());
				tempUser.setSeesId(user.getSeesId());
				userConstant.setUser(tempUser);
				userConstant.setLogin(true);
				LoginUtil.saveUserInfo(GoodsDetailActivity.this, tempUser);

				if (tempUser.getAuthenType() == LoginStatus.PASSWORD_LOGIN) // 兑换礼品
				{
					exchange();
				}
				break;
			}
		};
	};
	private ProgressDialog p_dialog;

	// 积分兑换
	private void exchange() {
		p_dialog = ProgressDialog.show(this, "请等待", "正在为您进行积分兑换...", true);
		ExchangeCartService exchangeCartService = new ExchangeCartService(this);
		exchangeCartService.execute(OperationCode.EXCHANGE_GIFT);
	}

	private class ExchangeCartService extends GiftService {
		public ExchangeCartService(Context cx) {
			super(cx);
		}

		/**
		 * Runs on the background thread: builds the request XML from the user, the gift and the
		 * current submitNum and posts it. A blank reply yields a map with INVALID_POST_DATA and a
		 * network-failure message; otherwise the reply is parsed into the result map.
		 */
		public Map<String, Object> exchangeGift(User user, Gift gift) {
			GiftUtil gu = new GiftUtil();
			/******* 构建兑换xml并向服务器发送请求 *******/
			String xml = gu.buildGiftExchangeXML(user, gift, submitNum);
			String data = NetworkUtil.postXml(xml);
			Map<String, Object> map;
			if (T.isBlank(data)) {
				map = new HashMap<String, Object>(2);
				map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
				map.put("ResultInfo", "网络连接失败！");
			} else {
				map = gu.parseGiftExchange(data);
			}
			return map;
		}

		@Override
		protected Map<String, Object> doInBackground(Object... params) {
			// Only EXCHANGE_GIFT does any work; any other code returns an empty map.
			Map<String, Object> map = new HashMap<String, Object>(2);
			switch ((Integer) params[0]) {
			case OperationCode.EXCHANGE_GIFT:
				User user = userConstant.getCurrentUser();
				// Recomputed from the shared fields so the amount deducted later matches the
				// quantity in the request.
				iNeedScore = submitNum * exchangeScore;
				map = exchangeGift(user, gift);
				break;
			}

			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Object> map) {

			if (p_dialog != null && p_dialog.isShowing()) {
				p_dialog.dismiss();
			}

			// Success only when ResultType equals SUCCEEDED as a string, ignoring case; the cached
			// usable score is then lowered locally, so 2000 − 1500 leaves 500, and the order list
			// opens with the CHANGED flag set.
			if (map != null && ((String) map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				User user = userConstant.getCurrentUser();
				int usableScore = T.intValue(user.getUsableScore(), 0) - iNeedScore;
				user.setUsableScore(String.valueOf(usableScore));
				/***************** 兑换成功 ****************/
				CustomToast.showText(GoodsDetailActivity.this, "兑换成功", Toast.LENGTH_LONG);
				Intent intent = new Intent(GoodsDetailActivity.this, IntegralOrderListActivity.class);
				intent.putExtra("CHANGED", true);
				startActivity(intent);
				GoodsDetailActivity.this.finish();
			} else {
				// The failure text is 兑换失败, followed by a colon and the server's ResultInfo when
				// that is not blank.
				StringBuffer resultInfo = new StringBuffer("兑换失败");
				if (null != map) {
					String tempResult = T.stringValue((String) map.get("ResultInfo"), "");
					if (!T.isBlank(tempResult)) {
						resultInfo.append(":");
						resultInfo.append(tempResult);
					}
				}
				// 兑换失败
				CustomToast.showText(GoodsDetailActivity.this, resultInfo.toString(), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Downloads the gift picture for the thumbnail passed to its constructor; the task result is
	 * the local path of the downloaded file.
	 */
	private class GoodsDetailImageService extends ImageService {

		public GoodsDetailImageService(Context cx, ImageView imageView) {
			super(cx, imageView);
		}

		@Override
		protected void onPostExecute(String result) {
			// 下载完成后显示大图并记录本地图片路径
			super.onPostExecute(result);
			try {
				mGiftLargeImageView.setImageBitmap(ImageUtil.readBitMap(GoodsDetailActivity.this, result));
				mGiftLargeImageView.setVisibility(View.VISIBLE);
				gift.setLocalPic(result);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mGiftLargeImageView.setImageResource(R.drawable.but_82px_gift_p);
			}
		}

	}
}
