/*
 * Shows a list of airports loaded from AirportNameUtil and hands the tapped airport's short name
 * back to the activity that opened it. onCreate fills mAirportArray, and the inner adapter and the
 * click listener both index into that same list. The adapter reloads the list if it is null or
 * empty when the row count is asked. A tap puts the short name under the "NAME" extra, sets
 * RESULT_OK and finishes, so the caller only receives it if it started this screen for a result.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.ctvip.model.AirportName;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.AirportNameUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 机场列表简称
 *
 */
public class AirportListActivity extends CommonBaseActivity {

    ActionBar actionBar;
    ListView mListView;
    AirportNameAdapter mAdapter;
    List<AirportName> mAirportArray;
    /**
     * Used by onCreate and by the adapter's getCount, which both call getAirportNameList to fill
     * mAirportArray.
     */
    AirportNameUtil airportNameUtil = new AirportNameUtil();
    boolean isArrSelect = false;
    String deptName, arrName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or Android throws; the ActionBar from the layout
        // takes the place of the system title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.airport_name_list);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new HomeAction(this));
        actionBar.setTitle("选择机场");
        // The list is loaded before the adapter is attached, so the first getCount normally finds
        // it already filled.
        mAirportArray = airportNameUtil.getAirportNameList();
        mListView = (ListView) findViewById(R.id.airportNameList);
        mAdapter = new AirportNameAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes mAirportArray directly, in the same order the adapter draws
                // rows; rows show the full name, but the short name is what gets returned.
                deptName = mAirportArray.get(position).getShortName();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads this value back from the result extras in onActivityResult.
                bundle.putString("NAME", deptName);
                intent.putExtras(bundle);
                AirportListActivity.this.setResult(RESULT_OK, intent);
                AirportListActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    private class AirportNameAdapter extends BaseAdapter {

        Context context;

        public AirportNameAdapter(Context con) {
            context = con;
        }

        @Override
        public int getCount() {
            int size = 0;
            // An empty or missing list triggers a fresh load, so an empty first load gets a second
            // try each time the count is asked.
            if (mAirportArray != null && mAirportArray.size() > 0) {
                size = mAirportArray.size();
            } else {
                mAirportArray = airportNameUtil.getAirportNameList();
                size = mAirportArray.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // getItem returns null, so callers work with the position itself as the index into
            // mAirportArray.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(R.layout.airport_name_list_item, null);
            }
            View item = view.findViewById(R.id.airport_name_list_item_id);
            // Even positions (0, 2, 4) get list_default and odd ones get list_default_2; the
            // background is set on every call because a recycled row may still carry the other
            // one.
            if (position % 2 == 0)
                item.setBackgroundResource(R.drawable.list_default);
            else
                item.setBackgroundResource(R.drawable.list_default_2);

            TextView text = (TextView) view.findViewById(R.id.airport_name_list_item_name);

            text.setText(mAirportArray.get(position).getFullName());

            return view;
        }

    }
}
