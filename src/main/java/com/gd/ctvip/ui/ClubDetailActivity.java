/*
 * Shows the details of one base from a serialised ClubInfo in the DATA extra: its HTML content
 * text, a grid of sub-clubs with picture and name, and a toggle that switches the content between
 * truncated and full. onCreate deserialises the data and keeps its sub-club list, which the grid
 * adapter reads. onResume fills the content text, and tapping a grid cell sends that sub-club,
 * serialised, to ClubSubCarActivity. A blank extra, or one that deserialises to null, leaves
 * clubInfo null, so the grid is empty and the content text is hidden.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.ctvip.model.ClubInfo;
import com.gd.ctvip.model.SubClubInfo;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.List;

public class ClubDetailActivity extends CommonBaseActivity implements OnClickListener{
    /**
     * Null when the DATA extra is blank or deserialises to null.
     */
    ClubInfo clubInfo;
    ActionBar actionBar;
    GridView mGridView;
    GridImageAdapter mAdapter;
    
    TextView clubDetailIntroTv;
    TextView clubDetailMoreTv;
    
    /**
     * Same list as clubInfo's base club list; the grid adapter counts and reads from it.
     */
    List<SubClubInfo> subClubList;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.club_detail_info);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new HomeAction(this));
        actionBar.setTitle("会员基地详情");
        String str = getIntent().getStringExtra("DATA");
        if(!T.isBlank(str)){
            clubInfo = (ClubInfo) ObjectSerializer.deserialize(str);
            if(clubInfo != null){
                subClubList = clubInfo.getBaseClubList();
            }
        }
        mGridView = (GridView) findViewById(R.id.club_detail_grid);
        mAdapter = new GridImageAdapter(this);
        mGridView.setAdapter(mAdapter);
        clubDetailIntroTv = (TextView) findViewById(R.id.club_detail_intro);
        clubDetailMoreTv = (TextView) findViewById(R.id.club_detail_intro_more);
        clubDetailMoreTv.setOnClickListener(this);
        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                Intent mIntent = new Intent();
                mIntent.setClass(ClubDetailActivity.this, ClubSubCarActivity.class);
                // Indexes clubInfo's list directly; cell positions match because the adapter draws
                // subClubList, which comes from the same ClubInfo.
                mIntent.putExtra("DATA", ObjectSerializer.serialize(clubInfo.getBaseClubList().get(position)));
                startActivity(mIntent);
            }
        });
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, so the content text is filled again each time the screen comes
        // back.
        setText(clubDetailIntroTv, clubInfo != null ? clubInfo.getClubContent() : null);
    }
    
    /**
     * Shows tv with the HTML-parsed text, or hides it when the text is null or empty; setting
     * VISIBLE again matters because recycled grid labels may have been hidden earlier.
     */
    private void setText(TextView tv, String textStr){
        if (!TextUtils.isEmpty(textStr)) {
            tv.setText(Html.fromHtml(textStr));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
    
    /**
     * Loads a local picture file into iv; with an empty name, or a file that cannot be opened, the
     * stack trace is printed and the cell stays blank.
     */
    private void setImage(ImageView iv, String picStr){
        iv.setImageBitmap(null); // 复用的格子先清掉上一项的图片
        if (!TextUtils.isEmpty(picStr)) {
            try {
                iv.setImageBitmap(ImageUtil.readBitMap(this,
                        picStr));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } 
    }

    /**
     * Grid adapter over subClubList; it reports zero cells while that list is null.
     */
    private class GridImageAdapter extends BaseAdapter {
        Context con;

        public GridImageAdapter(Context c) {
            this.con = c;
        }

        @Override
        public int getCount() {
            return subClubList != null ? subClubList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(con).inflate(
                        R.layout.skin_item, null);
            }
            ImageView itemImage = (ImageView) convertView
                    .findViewById(R.id.skin_item_image);
            ImageView setImageView = (ImageView) convertView
                    .findViewById(R.id.skin_item_set);
            // The set marker from the skin_item layout is hidden in every cell of this grid.
            setImageView.setVisibility(View.GONE);
            TextView itemText = (TextView) convertView
                    .findViewById(R.id.skin_item_text);
            setImage(itemImage, subClubList.get(position)
                    .getSubClubLocalPic());
            setText(itemText, subClubList.get(position)
                    .getSubClubName());
            // Every label is fixed at 12 sp, whatever size the layout gives it.
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.club_detail_intro_more:
            // A non-null ellipsize means truncation is currently set: clearing it shows the full
            // content and switches the arrow to omit2, while the other branch restores end
            // truncation with omit1.
            if (clubDetailIntroTv.getEllipsize() != null) {
                clubDetailMoreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.omit2, 0);
                clubDetailIntroTv.setEllipsize(null);
            } else {
                clubDetailMoreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.omit1, 0);
                clubDetailIntroTv.setEllipsize(TruncateAt.END);
            }
            break;

        default:
            break;
        }
    }
}
