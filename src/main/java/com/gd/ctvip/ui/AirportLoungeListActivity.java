/*
 * Lists airport lounges nationwide and lets the user narrow them by city. On start,
 * LoadAirportService compares a version fetched from the server with the one stored in the "ctvip"
 * preferences; if the server's is higher it downloads the full list, stores it through LoungueDao
 * and records the new version, and otherwise it reads the stored list. The query button runs
 * FindLounge, which asks LoungueDao for the typed city. The adapter and click handler read
 * loungueList or airportListTemp depending on isTemp, and each task assigns its list in
 * onPostExecute on the main thread before notifying the adapter. Tapping a row opens the detail
 * screen with that Loungue.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.db.dao.LoungueDao;
import com.gd.ctvip.db.model.Loungue;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.AirportUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全国贵宾厅一览表
 */
public class AirportLoungeListActivity extends CommonBaseActivity implements View.OnClickListener  {
	ActionBar actionBar;
	AutoCompleteTextView cityATV;
	ListView mListView;
	TextView queryTv;
	ArrayList<Loungue> loungueList;
	/**
	 * Holds filtered results and starts empty, so the filtered view has 0 rows before any search;
	 * FindLounge later replaces this object with the DAO's result, which may be null.
	 */
	ArrayList<Loungue> airportListTemp= new ArrayList<Loungue>(5);
	
	/**
	 * False shows loungueList and true shows airportListTemp; a search or any spinner choice other
	 * than the first sets it to true.
	 */
	boolean isTemp;
	AirportLoungeAdapter mAdapter;
	AirportUtil airportUtil=new AirportUtil();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airport_list);
		actionBar=(ActionBar)findViewById(R.id.actionbar);		
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("全国贵宾厅一览表");
		cityATV= (AutoCompleteTextView) this.findViewById(R.id.airport_Lounge_City);
		// Suggestions come from lounge_city_array, but the field still accepts any text, and that
		// typed text is what query sends.
		ArrayAdapter<CharSequence> cityAdapter = ArrayAdapter.createFromResource(this, R.array.lounge_city_array, android.R.layout.simple_dropdown_item_1line); 
		cityATV.setAdapter(cityAdapter);
		queryTv=(TextView) findViewById(R.id.airport_Lounge_Query);
		queryTv.setOnClickListener(this);
		mListView=(ListView)findViewById(R.id.airportList);
		mAdapter =new AirportLoungeAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				ArrayList<Loungue> list ;
				// This must pick the same list the adapter drew, because the position indexes it
				// directly.
				if(isTemp){
					list=airportListTemp;
				}else{
					list=loungueList;
				}
				Intent intent=new Intent(AirportLoungeListActivity.this,AirportLoungeDetailActivity.class);
				// Loungue travels as a Parcelable, and the detail screen reads it back with
				// getParcelableExtra("LOUNGE").
				intent.putExtra("LOUNGE",list.get(position));
				startActivity(intent);
				
			}
		});
		LoadAirportService service =new LoadAirportService();
		// Until onPostExecute sets loungueList, getCount returns 0 and the list stays empty.
		service.execute();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private  void query(){
		String cityStr=cityATV.getText().toString(); 
		// Blank input shows a toast instead of searching, so FindLounge receives a non-blank city
		// from here.
		if(!T.isBlank(cityStr)){
			FindLounge findLounge= new FindLounge();
			findLounge.execute(cityStr);
		}else{
			Toast.makeText(this, "请输入城市名称", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.airport_Lounge_Query:
			query();
			break;
		}
	}
    /**
     * When attached to a Spinner, position 0 returns to the full list; any other position copies
     * the lounges whose province equals the chosen item, ignoring case, into airportListTemp. It
     * expects loungueList to be loaded already.
     */
    private final class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        	Spinner spinner = (Spinner)parent;
        	String provinceName = (String)spinner.getItemAtPosition(position);
        	if(position !=0){
        		isTemp=true;
        		// The same list object is reused, and it is cleared first so lounges from an
        		// earlier pick do not pile up.
        		airportListTemp.clear();
        		for(Loungue lounge : loungueList){
        			if(lounge.getProvince().equalsIgnoreCase(provinceName))
        				airportListTemp.add(lounge);        			
        		}
			}else{
				isTemp=false;
			}
        	mAdapter.notifyDataSetChanged();
        }
        
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}    
    }
    
    private class AirportLoungeAdapter extends BaseAdapter {

        Context context;

        public AirportLoungeAdapter(Context con) {
            context = con;
        }

        @Override
        public int getCount() {
            int  size = 0;
            // A null list counts as zero rows, whether data has not arrived yet or a lookup
            // returned null.
            if (!isTemp) {
                if(loungueList!=null){
                	size = loungueList.size();
                }
            } else {
                if(airportListTemp!=null){
                	size=airportListTemp.size();
                }
            }
            return size;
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
            View view = convertView;
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(R.layout.airport_list_item, null);
            }
            TextView  name =  (TextView) view.findViewById(R.id.airport_item_name);   
            if(!isTemp){
            	// Rows are numbered from 1, so position 0 shows as "1) " followed by the name.
            	name.setText(Integer.toString(position+1)+ ") "+loungueList.get(position).getName());
            } else{
            	name.setText(Integer.toString(position+1)+ ") "+airportListTemp.get(position).getName());
            }
            return view;
        }

    }
    
    /***
     * 从服务器获取数据
     * 
     *
     */
    private class LoadAirportService extends AsyncTask<Void, Void, Void>{
    	ArrayList<Loungue> list;


    	/**
    	 * Reads the "version" string through T.intValue with a default of 0, and any network or
    	 * parse error also gives 0. Since 0 is never greater than a stored version, a failed check
    	 * falls through to the stored list.
    	 */
    	private int  getServerVersion(){
    		String url="http://203.0.113.10:8080//files/airport_version.json";
    		 int version  =0;
    		try {
    			String sVersion = NetworkUtil.getContent(url);
    			JSONObject json = new JSONObject(sVersion.trim());
    			version = T.intValue(json.getString("version"),0);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		return 	version;
    	}
		/**
		 * Maps the twelve string fields of each JSON object onto a Loungue. A missing key makes
		 * getString throw, and blank content also yields null, so the caller gets either a
		 * complete list or null.
		 */
		private ArrayList<Loungue> getServerLoungueList() {
			ArrayList<Loungue> list = null;
			String url="http://203.0.113.10:8080//files/airports.json";
			String loungueJson;
			try {
				loungueJson = NetworkUtil.getContent(url);
				if (!T.isBlank(loungueJson)) {
					// The capacity of 50 only sizes the first allocation; the list grows as
					// needed.
					list = new ArrayList<Loungue>(50);
					JSONArray array = new JSONArray(loungueJson);
					int length = array.length();
					for (int i = 0; i < length; i++) {
						Loungue loun = new Loungue();
						JSONObject obj = array.getJSONObject(i);
						loun.setProvince(obj.getString("province"));
						loun.setCity(obj.getString("city"));
						loun.setName(obj.getString("name"));
						loun.setAddress(obj.getString("address"));
						loun.setLinkName(obj.getString("linkName"));
						loun.setLinkPhone(obj.getString("linkPhone"));
						loun.setStartTime(obj.getString("startTime"));
						loun.setEndTime(obj.getString("endTime"));
						loun.setServiceContent(obj.getString("serviceContent"));
						loun.setServiceObject(obj.getString("serviceObject"));
						loun.setComplaintsHotline(obj.getString("complaintsHotline"));
						loun.setCommstr(obj.getString("commstr"));
						list.add(loun);
					}
				}
			} catch (Exception e) {
				list = null; // 中途出错的半张表不存、不记版本，下次重新下载
				e.printStackTrace();
			}
			return list;
		}
		
		 @Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected Void doInBackground(Void... params) {
			 // Mode 0 is MODE_PRIVATE, and "loungueListVersion" holds the version of the last
			 // stored download.
			 SharedPreferences sharedPreferences = getSharedPreferences("ctvip", 0);
			 int version= sharedPreferences.getInt("loungueListVersion", 0);
			 int serverVersion = getServerVersion();
			 if(serverVersion > version){
		    	 list=getServerLoungueList();
		    	 // If the download is null or empty, nothing is stored and the version is not
		    	 // advanced, so the next start downloads again and this run shows no rows.
		    	 if(list!=null&&list.size()>0){
		    		LoungueDao loungueDao = new LoungueDao(AirportLoungeListActivity.this);
		    		loungueDao.add(list)	;
		    		// The version is written only after the rows are added, so if something fails
		    		// in between, the old version remains and the download is repeated next time.
		    		sharedPreferences.edit().putInt("loungueListVersion",serverVersion).commit();
		    	 }
			 }else{
				 LoungueDao loungueDao = new LoungueDao(AirportLoungeListActivity.this);
				 list = loungueDao.get();
			 }
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			loungueList = list; // 在主线程换上列表并通知
			if (loungueList != null)
				mAdapter.notifyDataSetChanged();
		}
    }
    private class FindLounge extends AsyncTask<String, Void, ArrayList<Loungue>>{

		@Override
		protected ArrayList<Loungue> doInBackground(String... params) {
			// With no city given, the current filtered list is returned unchanged.
			ArrayList<Loungue> list = airportListTemp;
			if (params != null && !T.isBlank(params[0])) {
				LoungueDao loungueDao = new LoungueDao(AirportLoungeListActivity.this);
				list= loungueDao.get(params[0]);  
			}
			return list;
		}
		@Override
		protected void onPostExecute(ArrayList<Loungue> result) {
			super.onPostExecute(result);
			airportListTemp = result; // 显示中的列表只在主线程换
			// A search always switches to the filtered view, even with no matches, so the list
			// empties and the toast below explains why.
			isTemp=true;			
			mAdapter.notifyDataSetChanged();
			if(result==null||result.isEmpty()){
				Toast.makeText(AirportLoungeListActivity.this, "没有查到相应的贵宾厅", Toast.LENGTH_SHORT).show();
			}
		}
    }
    
    
}
