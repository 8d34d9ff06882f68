/*
 * Shows a paged list of gifts of one type (read from the GIFT_TYPE intent extra) and lets the user
 * search them by name, filter them by score range and sort them. Pages for the unfiltered list are
 * kept per gift type in the application object UserConstant, so reopening the screen can show them
 * without a new query. refreshGiftList starts a GoodsService query, and GoodsService.onPostExecute
 * merges the returned page into giftList. It then recomputes each gift's score for the user's VIP
 * level, re-sorts the list and updates the "load more" footer. giftList, curPage, totalPage and
 * isSearch are shared between the click handlers, the adapter and that callback.
 */
package com.gd.ctvip.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.GiftFilterType;
import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.Gift;
import com.gd.ctvip.model.SpinnerModel;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.GiftService;
import com.gd.ctvip.service.IntegralService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.SpinnerUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class GoodsExchangeActivity extends CommonBaseActivity implements View.OnClickListener {
	/**
	 * The list the adapter draws. It holds either the application's list for giftType or a search
	 * result, and refreshCurrentScore replaces it with a copy.
	 */
	ArrayList<Gift> giftList;
	GoodsAdapter mAdapter;
	Spinner sortSp, rankSp;
	ArrayAdapter<SpinnerModel> sortAdapter, rankAdapter;
	ListView mListView;
	TextView footTextView;
	ProgressBar footProgressBar;
	View foot;
	TextView myIntegralTv;
	LinearLayout processLinearLayout;
	ProgressBar listProgressBar;
	TextView noGiftTv;
	LinearLayout giftSearchLinearLayout;
	LinearLayout integralFilterLinearLayout;
	EditText giftQueryEt;
	TextView giftSearchTv, giftFilterTv;
	//礼品排序方式
	private int giftSortType = 0;// 0,默认，不进行排序;1,降序;2，升序
	//VIP等级分值段
	private int giftRangeType = 0; //0,默认select；1，0-2000;2,2001-5000;3,5001-10000;4,10001-20000;5,20001以上;6,最多到可用积分的值
	/**
	 * Lets filterGiftList ignore the first range callback with type 0, the selection a Spinner
	 * reports when it is first laid out; after that it stays 1, so later picks of type 0 do run a
	 * query.
	 */
	private int giftRangeTypeNone = 0;//VIP等级分值段，默认0
	/**
	 * Replaced in onCreate by the intent extra; chooses the title, the cached list and the page
	 * counters used below.
	 */
	private int giftType = -1;// 礼品类型，0,普通礼品;1,VIP专属礼品;2,特惠礼品;3,电信集团业务产品;4,电影票

	//分页参数
	int curPage = 1, totalPage = 1;//查询页
	/**
	 * Query parameters passed to the service; null leaves that condition out. gtScore and ltScore
	 * are lower and upper bounds kept as strings.
	 */
	private String gfName = null, gtScore = null, ltScore = null;//查询参数
	/**
	 * When true, results stay only in giftList and the cached collection for giftType is not
	 * touched; set by a name search or a range filter.
	 */
	boolean isSearch = false;
	TextView range01Tv, range02Tv, range03Tv, range04Tv, range05Tv;
	TextView integralFilterSearchTv;
	TextView integralFilterDescTv, integralFilterAscTv;

	LinearLayout integralValueLinearLayout;
	ActionBar actionBar;
	ProgressDialog dProgressDialog;
	UserConstant userConstant;

	/**
	 * Either shows the cached list for giftType at once or shows a progress area and requests page
	 * 1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goods_exchange);

		userConstant = (UserConstant) getApplication();

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("VIP专属礼品");
		actionBar.addAction(new ShoppingCartAction());

		// Defaults to 1 when the extra is absent; a value outside 0-4 keeps the "VIP专属礼品" title
		// and finds no cached list, so a query is sent.
		giftType = getIntent().getIntExtra("GIFT_TYPE", 1);
		switch (giftType) {
		case 0:
			actionBar.setTitle("普通礼品");
			break;
		case 1:
			actionBar.setTitle("VIP专属礼品");
			break;
		case 2:
			actionBar.setTitle("特惠礼品");
			break;
		case 3:
			actionBar.setTitle("电信业务");
			break;
		case 4:
			actionBar.setTitle("电影票");
			break;
		}

		processLinearLayout = (LinearLayout) this
				.findViewById(R.id.goods_process_linerlayout);
		listProgressBar = (ProgressBar) this
				.findViewById(R.id.goods_list_progressbar);
		noGiftTv = (TextView) this.findViewById(R.id.goods_no_gift_tips);
		giftSearchLinearLayout = (LinearLayout) this
				.findViewById(R.id.goods_list_linearlayout);
		integralFilterLinearLayout = (LinearLayout) this
				.findViewById(R.id.integral_filter_linearLayout);

		giftQueryEt = (EditText) this.findViewById(R.id.goods_Query_DeptBt);
		giftSearchTv = (TextView) this.findViewById(R.id.goods_search_tv);
		giftSearchTv.setOnClickListener(this);
		giftFilterTv = (TextView) this.findViewById(R.id.goods_filter_tv);
		giftFilterTv.setOnClickListener(this);

		SpinnerUtil spu = new SpinnerUtil();
		sortAdapter = new ArrayAdapter<SpinnerModel>(this,
				android.R.layout.simple_spinner_item, spu.getSortList());
		sortAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rankAdapter = new ArrayAdapter<SpinnerModel>(this,
				android.R.layout.simple_spinner_item, spu.getRankList(userConstant.isLogin()));
		rankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSp = (Spinner) this.findViewById(R.id.integral_filter_sort);
		sortSp.setAdapter(sortAdapter);
		sortSp.setPrompt("请选择排序方式");
		rankSp = (Spinner) this.findViewById(R.id.integral_filter_limit);
		rankSp.setAdapter(rankAdapter);
		rankSp.setPrompt("请选择分值限制");
		SpinnerSelectedListener spinnerSelectedListener = new SpinnerSelectedListener();
		sortSp.setOnItemSelectedListener(spinnerSelectedListener);
		rankSp.setOnItemSelectedListener(spinnerSelectedListener);

		mListView = (ListView) this.findViewById(R.id.goods_list);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		foot = inflater.inflate(R.layout.goods_exchange_foot, null, false);
		footTextView = (TextView) foot
				.findViewById(R.id.goods_refresh_list_foot_tips);
		footProgressBar = (ProgressBar) foot
				.findViewById(R.id.goods_refresh_list_foot_progressbar);

		// curPage is raised before the request; onPostExecute lowers it again if that page fails,
		// so a second tap asks for the same page.
		foot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				footTextView.setVisibility(View.GONE);
				footProgressBar.setVisibility(View.VISIBLE);
				refreshGiftList(++curPage);
			}
		});
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		mListView.addFooterView(foot);
		mAdapter = new GoodsAdapter(this);
		mListView.setAdapter(mAdapter);

		myIntegralTv = (TextView) findViewById(R.id.goods_myIntegral);

		// 商品列表点击事件
		// note:跳转到详情页
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes giftList directly, because the adapter's getItem returns
				// null.
				Gift gift = giftList.get(position);
				Intent i = new Intent();
				i.setClass(GoodsExchangeActivity.this,
						GoodsDetailActivity.class);
				i.putExtra("productId", gift.getProductId());
				i.putExtra("GIFT", gift);
				i.putExtra("GIFT_TYPE", giftType);

				GoodsExchangeActivity.this.startActivity(i);
			}
		});

		// A non-empty cached list is shown right away with its stored page numbers. getPageNo must
		// run before controlFootview, which compares curPage with totalPage.
		giftList = getGiftCollection();
		if (giftList != null && giftList.size() > 0) {
			refreshCurrentScore();
			processLinearLayout.setVisibility(View.GONE);
			listProgressBar.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			giftSearchLinearLayout.setVisibility(View.VISIBLE);

			mAdapter.notifyDataSetChanged();
			getPageNo();
			controlFootview();
		} else {
			// Nothing cached: the list stays hidden behind the progress area until the first page
			// arrives.
			processLinearLayout.setVisibility(View.VISIBLE);
			listProgressBar.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			userConstant.setGiftCurPageNo(0);
			curPage = 1;
			refreshGiftList(curPage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Hides the soft keyboard on entry and resizes the layout when it opens for the search
		// field.
		MobclickAgent.onResume(this);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * The service reads the parameters by position: operation code, application, page, gift type,
	 * a null entry, name, lower and upper score. The reply arrives in GoodsService.onPostExecute.
	 */
	private void refreshGiftList(int page) {
		GoodsService gService = new GoodsService(this);
		Object[] params = new Object[] { OperationCode.QUERY_GIFT, (UserConstant) getApplication(),
				page, giftType, null, gfName, gtScore, ltScore };
		gService.execute(params);
	}

	/**
	 * Also assigns giftList as a side effect. For a giftType outside 0-4 it leaves giftList
	 * unchanged and returns it.
	 */
	private ArrayList<Gift> getGiftCollection() {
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
		return giftList;
	}

	/**
	 * Sets each gift's currentScore from the score column for the user's VIP level 0-4. Any other
	 * level leaves the value unchanged. The new list holds the same Gift objects, so
	 * setCurrentScore changes the cached gifts, while later sorts reorder only this copy. It
	 * requires a current user.
	 */
	private void refreshCurrentScore() {
		ArrayList<Gift> giftListTemp = new ArrayList<Gift>(giftList.size());
		for (Gift g : giftList) {
			Gift gift = g;

			switch (userConstant.getCurrentUser().getVipLevel()) {
			case 0:
				gift.setCurrentScore(T.integerValue(g.getScore()));
				break;
			case 1:
				gift.setCurrentScore(T.integerValue(g.getScoreL1()));
				break;
			case 2:
				gift.setCurrentScore(T.integerValue(g.getScoreL2()));
				break;
			case 3:
				gift.setCurrentScore(T.integerValue(g.getScoreL3()));
				break;
			case 4:
				gift.setCurrentScore(T.integerValue(g.getScoreL4()));
				break;
			}
			giftListTemp.add(gift);
		}
		giftList = giftListTemp;
	}

	@Override
	public void onClick(View v) {
		// Only the search and filter buttons are registered with this listener.
		switch (v.getId()) {
		case R.id.goods_search_tv:// 按礼品名称查询
			CommonUtil.hideIM(this, v);
			giftSearch();
			break;
		case R.id.goods_filter_tv:// 显示或隐藏分值筛选栏
			filterLinearLayoutChange();
			break;
		}
	}

	/**
	 * A blank name clears every filter. It then shows the cached list again with its stored page
	 * numbers and the chosen sort, or fetches page 1 if nothing is cached. A non-blank name sends
	 * a new name-only query from page 1 with the score bounds cleared.
	 */
	private void giftSearch() {
		giftList = getGiftCollection();
		String gfNameText = giftQueryEt.getText().toString().trim();

		if (T.isBlank(gfNameText)) {
			isSearch = false;
			gfName = gfNameText;
			gtScore = null;
			ltScore = null;
			if (giftList == null || giftList.size() == 0) {

				if (!isSearch) {
					dProgressDialog = ProgressDialog.show(this, "请等待",
							"正在为您查询...", true);
					curPage = 1;
					refreshGiftList(curPage);
				}
			} else {
				getPageNo();
				refreshCurrentScore();
				mAdapter.notifyDataSetChanged();
				processLinearLayout.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				giftSearchLinearLayout.setVisibility(View.VISIBLE);

				switch (giftSortType) {
				case GiftFilterType.DESC:
					Collections.sort(giftList, Collections.reverseOrder());
					break;
				case GiftFilterType.ASC:
					Collections.sort(giftList);
					break;

				}
				controlFootview();
			}

		} else {
			// The search flag is set before the request, so onPostExecute replaces giftList
			// instead of adding to the cache.
			isSearch = true;
			gfName = gfNameText;
			gtScore = null;
			ltScore = null;

			if (isSearch) {
				dProgressDialog = ProgressDialog.show(this, "请等待",
						"正在为您查询...", true);
				curPage = 1;
				refreshGiftList(curPage);
			}
		}
	}

	/**
	 * Hides the footer's spinner after a load. The footer stays while more pages exist and is
	 * removed on the last page. Example: curPage 2 of totalPage 3 shows "load more"; curPage 3 of
	 * 3 removes it.
	 */
	private void controlFootview() {
		if (footProgressBar.isShown()) {
			footProgressBar.setVisibility(View.GONE);
		}
		if (curPage < totalPage) {
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(foot);
			}
			footTextView.setVisibility(View.VISIBLE);
		} else {
			footTextView.setVisibility(View.GONE);
			if (mListView.getFooterViewsCount() == 1) {
				mListView.removeFooterView(foot);
			}
		}
	}

	/**
	 * Restores the page counters stored in the application for giftType; an unknown type leaves
	 * curPage and totalPage as they are.
	 */
	private void getPageNo() {
		switch (giftType) {
		case 0:
			curPage = userConstant.getCommonGiftCurPageNo();
			totalPage = userConstant.getCommonGiftTotalPageNO();
			break;
		case 1:
			curPage = userConstant.getGiftCurPageNo();
			totalPage = userConstant.getGiftTotalPageNO();
			break;
		case 2:
			curPage = userConstant.getPreferentialGiftCurPageNo();
			totalPage = userConstant.getPreferentialTotalPageNO();
			break;
		case 3:
			curPage = userConstant.getChinatelcomBusGiftCurPageNo();
			totalPage = userConstant.getChinatelcomBusTotalPageNO();
			break;
		case 4:
			curPage = userConstant.getMovieTicketGiftCurPageNo();
			totalPage = userConstant.getMovieTicketTotalPageNO();
			break;
		}
	}

	/**
	 * Maps the chosen range to string bounds and queries page 1 with the name cleared. Example:
	 * range 2 gives gtScore "2001" and ltScore "5000". Range 6 uses the user's usable score as the
	 * upper bound, and range 0 after the first callback sends empty bounds.
	 */
	private void filterGiftList() {
		if (giftRangeType == 0 && giftRangeTypeNone == 0) {
			giftRangeTypeNone = giftRangeTypeNone + 1;
		} else {
			giftList = getGiftCollection();
			isSearch = true;

			// Clearing the text box and gfName keeps a score filter from being combined with an
			// earlier name search.
			giftQueryEt.setText("");

			switch (giftRangeType) {
			case 0:
				gtScore = "";
				ltScore = "";
				break;
			case 1:
				gtScore = "0";
				ltScore = "2000";
				break;
			case 2:
				gtScore = "2001";
				ltScore = "5000";
				break;
			case 3:
				gtScore = "5001";
				ltScore = "10000";
				break;
			case 4:
				gtScore = "10001";
				ltScore = "20000";
				break;
			case 5:
				gtScore = "20001";
				ltScore = String.valueOf(Integer.MAX_VALUE);
				break;
			case 6:
				gtScore = "0";
				ltScore = userConstant.getCurrentUser().getUsableScore();
				break;
			}
			gfName = null;

			dProgressDialog = ProgressDialog.show(this, "请等待", "正在为您查询...",
					true);
			curPage = 1;
			refreshGiftList(curPage);
			integralFilterLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sorts giftList in place by Gift's natural order, reversed for DESC, and closes the filter
	 * panel. Any other type leaves the order and the panel unchanged but still refreshes the list.
	 */
	private void sortGiftList() {
		switch (giftSortType) {
		case GiftFilterType.DESC:
			Collections.sort(giftList, Collections.reverseOrder());
			integralFilterLinearLayout.setVisibility(View.GONE);
			break;
		case GiftFilterType.ASC:
			Collections.sort(giftList);
			integralFilterLinearLayout.setVisibility(View.GONE);
			break;
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps only gifts whose currentScore lies within both bounds, inclusive. Example: bounds 2001
	 * and 5000 keep 2001 and 5000 but drop 2000.
	 */
	private void getGiftRangeList(int lowerRange, int upperRange) {
		ArrayList<Gift> giftListTemp = new ArrayList<Gift>();
		for (Gift gift : giftList) {
			if (gift.getCurrentScore() >= lowerRange
					&& gift.getCurrentScore() <= upperRange) {
				giftListTemp.add(gift);
			}
		}
		giftList = giftListTemp;
	}

	/**
	 * isShown also depends on the parent views being visible, not only on this layout's own
	 * visibility.
	 */
	private void filterLinearLayoutChange() {
		if (integralFilterLinearLayout.isShown()) {
			integralFilterLinearLayout.setVisibility(View.GONE);
		} else {
			integralFilterLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the activity's giftList on every call, so reassigning giftList and calling
	 * notifyDataSetChanged is enough to redraw.
	 */
	private class GoodsAdapter extends BaseAdapter {
		Context context;

		public GoodsAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return giftList != null ? giftList.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater
						.inflate(R.layout.goods_exchange_item, null);
			} else {
				view = convertView;
			}

			View product_item = view.findViewById(R.id.goods_gift_item);
			ImageView imageView = (ImageView) view.findViewById(R.id.gift_pic);
			TextView title = (TextView) view
					.findViewById(R.id.gift_item_title);
			TextView score = (TextView) view
					.findViewById(R.id.gift_item_exchangeScore);

			// Even rows get list_default and odd rows list_default_2, giving striped rows.
			if ((position % 2) == 0) {
				product_item.setBackgroundResource(R.drawable.list_default);
			} else {
				product_item.setBackgroundResource(R.drawable.list_default_2);
			}

			Gift gift = giftList.get(position);
			// Falls back to the default picture when there is no local path or the file is
			// missing.
			if (!TextUtils.isEmpty(gift.getLocalPic())) {
				try {
					imageView
							.setImageBitmap(ImageUtil.readBitMap(GoodsExchangeActivity.this, gift.getLocalPic()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					imageView.setImageResource(R.drawable.default_gift);
				}
			} else {
				imageView.setImageResource(R.drawable.default_gift);
			}
			title.setText(gift.getProductName());
			StringBuilder str = new StringBuilder();
			// Shows currentScore, so refreshCurrentScore must run before the list is drawn.
			str.append("兑换值：").append(gift.getCurrentScore()).append("分");
			score.setText(str);
			return view;
		}
	}

	class GoodsService extends GiftService {

		public GoodsService(Context cx) {
			super(cx);
		}

		/**
		 * Closes any "please wait" dialog first. A reply counts as a success when its ResultType
		 * string equals the SUCCEEDED code, ignoring case.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(
				Map<String, Object> giftCollectionDataMap) {
			if (dProgressDialog != null && dProgressDialog.isShowing()) {
				dProgressDialog.dismiss();
			}

			userConstant = (UserConstant) getApplication();

			if (giftCollectionDataMap != null
					&& ((String) giftCollectionDataMap.get("ResultType"))
							.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				totalPage = (Integer) giftCollectionDataMap.get("TotalPageNO");

				// Without a search, the new page is appended to the cached list, or becomes the
				// list when none is cached. It is passed to updateGiftList with the page numbers,
				// and giftList is then read back from the application.
				if (!isSearch) {
					giftList = getGiftCollection();
					if (giftList != null) {
						giftList.addAll((ArrayList<Gift>) giftCollectionDataMap
								.get("ResultList"));
						updateGiftList(userConstant, giftList, giftType,
								curPage, totalPage);
					} else {
						updateGiftList(
								userConstant,
								(ArrayList<Gift>) giftCollectionDataMap
										.get("ResultList"), giftType, curPage,totalPage);
					}
					giftList = getGiftCollection();

				} else if (curPage > 1) {
					giftList.addAll((ArrayList<Gift>) giftCollectionDataMap
							.get("ResultList"));
				} else {
					giftList = (ArrayList<Gift>) giftCollectionDataMap
							.get("ResultList");
				}

			} else if (curPage > 1) {
				curPage--;// 加载下一页失败：保留已加载的礼品，可再次加载该页
			} else {
				giftList = null;
			}
			// The footer is removed when the list is empty, so no "load more" appears under the
			// message.
			if (giftList == null || giftList.size() == 0) {
				mListView.setVisibility(View.GONE);
				processLinearLayout.setVisibility(View.VISIBLE);
				listProgressBar.setVisibility(View.GONE);
				noGiftTv.setVisibility(View.VISIBLE);

				noGiftTv.setText("没有查询到礼品");
				mListView.removeFooterView(foot);
			} else {
				refreshCurrentScore();
				mAdapter.notifyDataSetChanged();
				processLinearLayout.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				giftSearchLinearLayout.setVisibility(View.VISIBLE);

				// The sort is applied again after every load, because new pages arrive in the
				// server's order.
				switch (giftSortType) {
				case GiftFilterType.DESC:
					Collections.sort(giftList, Collections.reverseOrder());
					break;
				case GiftFilterType.ASC:
					Collections.sort(giftList);
					break;

				}

				controlFootview();
			}
		}
	}

	/**
	 * Opens the shopping cart only for a logged-in user; otherwise it shows a short "please log
	 * in" message.
	 */
	public class ShoppingCartAction extends ActionBar.AbstractAction {

		public ShoppingCartAction() {
			super(R.drawable.actionbar_right_shopcar_button);
		}

		@Override
		public void performAction(View view) {
			if (((UserConstant) getApplication()).isLogin()) {
				startActivity(new Intent(GoodsExchangeActivity.this,
						ShoppingCartActivity.class));
			} else {
				Toast.makeText(GoodsExchangeActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Spinner监听事件
	private final class SpinnerSelectedListener implements
			AdapterView.OnItemSelectedListener {

		/**
		 * Tells the two spinners apart by view id: the sort spinner re-sorts locally, while the
		 * range spinner starts a new query.
		 */
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Spinner spinner = (Spinner) parent;
			SpinnerModel sModel = (SpinnerModel) spinner
					.getItemAtPosition(position);
			switch (parent.getId()) {
			case R.id.integral_filter_sort:
				giftSortType = sModel.getType();
				sortGiftList();
				break;
			case R.id.integral_filter_limit:
				// 进入分值段
				giftRangeType = sModel.getType();
				filterGiftList();
				break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * 更新VIP掌上积分
	 */
	private class UpdateIntegralService extends IntegralService {

		private Context cx;

		public UpdateIntegralService(Context cx) {
			super(cx);
			this.cx = cx;
		}

		/**
		 * Shows the usable score only when T.integerValue, with a fallback of -1, gives zero or
		 * more, so an unreadable value leaves the old text.
		 */
		@Override
		protected void onPostExecute(Void result) {
			UserConstant uc = (UserConstant) cx.getApplicationContext();
			User user = uc.getCurrentUser();

			if (T.integerValue(user.getUsableScore(), -1) >= 0) {
				myIntegralTv.setText(String.valueOf(user.getUsableScore()));// 更新当前用户的VIP掌上积分值
			}
		}
	}
}
