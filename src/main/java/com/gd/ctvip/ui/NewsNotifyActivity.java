package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.ctvip.ui.R;
import com.gd.ctvip.db.dao.NewsNotifyDao;
import com.gd.ctvip.model.Notice;
import com.gd.ctvip.service.NewsNotifyCountService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.ui.frame.ScrollScreen;
import com.gd.ctvip.ui.frame.ScrollScreen.OnScreenChangeListener;
import com.gd.ctvip.ui.frame.ScrollScreen.ScreenContentFactory;
import com.gd.ctvip.ui.frame.ScrollScreen.ScreenIndicator;
import com.gd.ctvip.util.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NewsNotifyActivity extends CommonBaseActivity implements ScreenContentFactory,OnScreenChangeListener{

	ActionBar actionBar;
	ListView mListView;
	ScreenIndicator indicator;
	private Notice notice;
	TextView mName;
    LinearLayout mScreenLy;
	
	ProgressBar listProgressBar;
	LinearLayout mProcessLinearLayout;
	TextView notipsTv;
	
	NoticeAdapter mAdapter;
	ArrayList<Notice> notices;
	ArrayList<Notice> headerDatas;
	
	ScrollScreen screen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.antivet);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("最新公告");
		
		mListView = (ListView) findViewById(R.id.antivet_list);
		mScreenLy = (LinearLayout) findViewById(R.id.scroll_screen_ly);
		screen = (ScrollScreen) findViewById(R.id.scroll_screen);
		indicator = (ScreenIndicator) findViewById(R.id.screen_indicator);
		mName = (TextView) findViewById(R.id.antivet_name);
		mScreenLy.setVisibility(View.GONE);
		screen.setScreenIndicator(indicator);
		screen.setOnScreenChangedListener(this);
		
		//点击listview item时显示详情
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				notice = notices.get(position);
				Intent intent = new Intent(NewsNotifyActivity.this,IntroRecallActivity.class);
				intent.putExtra("content", notice.getContent());
				intent.putExtra("title", notice.getTitle());
				//点击listviewitem时详情后更新消息为已读状态，同时更新消息未读的数量
				UpdateNoticeService updateNoticeService=new UpdateNoticeService(NewsNotifyActivity.this);
				updateNoticeService.execute(notice.getId());
				notice.setRead(true);
				notices.remove(position);
				notices.add(position, notice);
				startActivity(intent);
			}
		});
		
		mAdapter = new NoticeAdapter(this);
		mListView.setAdapter(mAdapter);
		
		mProcessLinearLayout = (LinearLayout) findViewById(R.id.antivet_process_linerlayout);
		listProgressBar = (ProgressBar) findViewById(R.id.antivet_list_progressbar);
		notipsTv = (TextView) findViewById(R.id.antivey_no_tips);
		
		headerDatas = new ArrayList<Notice>(5);
		//启动程序则从本地查询
		NewsNotifyDao notifyDao=new NewsNotifyDao(this);
		notices = notifyDao.get();
		if (notices == null || notices.isEmpty()){
			NoticeService noticeService=new NoticeService(this);
			if (noticeService==null || noticeService.getStatus()!=Status.RUNNING) {
				noticeService.execute();
			}
		}else {
			listProgressBar.setVisibility(View.GONE);
			notipsTv.setVisibility(View.GONE);
			mProcessLinearLayout.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
			updateRecommList();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mAdapter.notifyDataSetChanged();
	}
	
	//更新头条数据
	private void updateRecommList() {
		if(notices!=null && notices.size() > 0){
			headerDatas.clear();
			for (Notice notice : notices) {
				if (notice.isHead()) {
					headerDatas.add(notice);
				}
			}
		}
		screen.removeAllViews();
		indicator.deleteIndicator();
		if(headerDatas!=null && headerDatas.size() > 0){
			mScreenLy.setVisibility(View.VISIBLE);
			screen.addScreen(headerDatas.size(), this);
		}else{
			mScreenLy.setVisibility(View.GONE);
		}
		//头条暂不使用
		mScreenLy.setVisibility(View.GONE);
	}
	@Override
	public View createScreenContent(int screen) {
		ImageView imageView=new ImageView(this);
		if(screen >= 0 && screen < headerDatas.size() && !T.isBlank(headerDatas.get(screen).getImgUrl())){
			final String title = headerDatas.get(screen).getTitle();
			final String content = headerDatas.get(screen).getContent();
			final int id = headerDatas.get(screen).getId();
			//头条标题
			mName.setText(title);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewsNotifyActivity.this,IntroRecallActivity.class);
					intent.putExtra("content", content);
					intent.putExtra("title", title);
	                //点击头条时更新消息为已读状态，同时更新消息未读的数量
					UpdateNoticeService updateNoticeService=new UpdateNoticeService(NewsNotifyActivity.this);
					updateNoticeService.execute(id);
					startActivity(intent);
				}
			});
		}
		return imageView;
	}

	@Override
	public void onScreenChanged(int screen) {
		if(screen >= 0 && screen < headerDatas.size()){
			mName.setText(headerDatas.get(screen).getTitle());
		}
	}
	private class NoticeAdapter extends BaseAdapter {
		Context context;
		
		public NoticeAdapter(Context con) {
			context = con;
		}
		
		@Override
		public int getCount() {
			return notices != null? notices.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.antivet_item, null);
			}
			View item = convertView.findViewById(R.id.antivet_item);
			TextView title = (TextView) convertView.findViewById(R.id.antivet_item_title);
			TextView brief = (TextView) convertView.findViewById(R.id.antivet_item_brief);
			TextView state = (TextView) convertView.findViewById(R.id.antivet_item_state);
			
			if(position %2 == 0){
				item.setBackgroundResource(R.drawable.list_default);
			}else{
				item.setBackgroundResource(R.drawable.list_default_2);
			}
			if (notices != null && notices.size() >0) {
				Notice notice = notices.get(position);
				title.setText(notice.getTitle());
				brief.setText(notice.getIntro());
				state.setText(notice.getDate());
				if (notice.isRead()) {
					title.setTextColor(Color.GRAY);
				}else {
					title.setTextColor(Color.BLACK);
				}
			}
			return convertView;
		}
	}
	private class NoticeService extends NewsNotifyCountService{
		public NoticeService(Context cx) {
			super(cx);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mListView.setVisibility(View.GONE);
			mProcessLinearLayout.setVisibility(View.VISIBLE);
			listProgressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			finish();
		}
		@Override
		protected void onPostExecute(ArrayList<Notice> result) {
			if (result==null || result.isEmpty()) {
				listProgressBar.setVisibility(View.GONE);
				notipsTv.setText("没有最新公告！");
			}else {
				notices=result;
				listProgressBar.setVisibility(View.GONE);
				notipsTv.setVisibility(View.GONE);
				mProcessLinearLayout.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				updateRecommList();
			}
		}
	}
	/**处理异步任务，点击listviewitem时详情后更新消息为已读状态，同时更新消息未读的数量*/
	private class UpdateNoticeService extends AsyncTask<Integer, Void, Void> {
		private Context cx;
		public UpdateNoticeService(Context cx) {
			super();
			this.cx=cx;
		}
		@Override
		protected Void doInBackground(Integer... params) {
			NewsNotifyDao notifyDao=new NewsNotifyDao(NewsNotifyActivity.this);
			notifyDao.update(params[0]);
			int count = notifyDao.getNotReadCount();
			SharedPreferences sp = cx.getSharedPreferences("ctvip", Context.MODE_PRIVATE);
			sp.edit().putInt("newsNotifyCount", count).commit();
			return null;
		}
	}
}
