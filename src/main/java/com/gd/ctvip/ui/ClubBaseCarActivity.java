/*
 * Shows one member club base, chosen by the CODE extra: a header with a picture, an HTML intro and
 * a service phone, plus a list of its sub-clubs. onCreate looks for a ClubInfo cached in the
 * ctvipdata preferences under the code plus the user's mdn, and drops it once it is over an hour
 * old. onResume then either redraws from that object or starts CarBaseService, whose result is
 * time-stamped, cached under the same key and drawn by refreshUI. The clubInfo field is shared by
 * the list adapter, the detail action and the service callback, while subClubList and phone exist
 * only after refreshUI has run.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.ClubInfo;
import com.gd.ctvip.model.SubClubInfo;
import com.gd.ctvip.service.BaseClubService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClubBaseCarActivity extends CommonBaseActivity implements
        OnClickListener {
    LinearLayout mainView;
    ListView subClubListView;
    ProgressBar progressBar;
    LinearLayout progressbarLinearLayout;
    TextView noTipsTv;
    ActionBar actionBar;

    ClubCarAdapter mAdapter;

    TextView clubIntroTv;
    TextView clubPhoneTv;
    ImageView clubPicImageView;
    LinearLayout callPhoneLinearLayout;
    /**
     * Code of the base, read from the CODE extra and trimmed; it picks the title, forms the first
     * part of the cache key and is the argument passed to the service.
     */
    String clubCode = null;
    /**
     * Trimmed service number filled in by refreshUI; both phone views dial it, so it stays null
     * until data has been drawn.
     */
    String phone;
    /**
     * Loaded base data, from either the preference cache or CarBaseService; null means nothing
     * usable yet, which makes onResume fetch and makes the detail action show a toast.
     */
    ClubInfo clubInfo;
    SubClubInfo sClubInfo;
    ImageView memberCallImageView;
    /**
     * Sub-club list copied from clubInfo in refreshUI; the list click handler indexes into it by
     * position.
     */
    List<SubClubInfo> subClubList;
    UserConstant userConstant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.club_base_car_info);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new HomeAction(this));
        actionBar.setTitle("会员基地");
        actionBar.addAction(new ClubAction());
        clubCode = getIntent().getStringExtra("CODE").trim();
        clubPicImageView = (ImageView) findViewById(R.id.club_base_car_pic);
        memberCallImageView = (ImageView) findViewById(R.id.club_base_car_call_pic);
        memberCallImageView.setOnClickListener(this);
        noTipsTv = (TextView) findViewById(R.id.club_base_car_info_no_tips);
        clubIntroTv = (TextView) findViewById(R.id.club_base_car_intro);
        clubPhoneTv = (TextView) findViewById(R.id.club_base_car_phone);
        clubPhoneTv.setOnClickListener(this);
        mainView = (LinearLayout)findViewById(R.id.club_base_car_info_scrollview);
        callPhoneLinearLayout = (LinearLayout) findViewById(R.id.club_base_car_phone_ly);
        progressbarLinearLayout = (LinearLayout) findViewById(R.id.club_base_car_info_process_linerlayout);
        progressBar = (ProgressBar)findViewById(R.id.club_base_car_info_progressbar);
        subClubListView = (ListView) findViewById(R.id.club_base_care_info_list);
        mAdapter = new ClubCarAdapter(this);
        subClubListView.setAdapter(mAdapter);
        subClubListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                Intent mIntent =new Intent();
                mIntent.setClass(ClubBaseCarActivity.this, ClubSubBookActivity.class);
                // The tapped sub-club is serialised into the DATA extra; positions line up because
                // the adapter draws clubInfo's base club list, the same list refreshUI stores in
                // subClubList.
                mIntent.putExtra("DATA", ObjectSerializer.serialize(subClubList.get(position)));
                startActivity(mIntent);
            }
        });
        // Matching ignores case; a code outside these four keeps the generic title set above.
        if (clubCode.equalsIgnoreCase("qcjd")) {
            actionBar.setTitle("汽车会员基地");
        } else if (clubCode.equalsIgnoreCase("ymqjd")) {
            actionBar.setTitle("羽毛球会员基地");
        } else if (clubCode.equalsIgnoreCase("sgjd")) {
            actionBar.setTitle("绿色蔬果会员基地");
        } else if(clubCode.equalsIgnoreCase("morejd")){
            actionBar.setTitle("更多精彩内容");
        }
        SharedPreferences preferences = getApplication()
                .getSharedPreferences("ctvipdata", Context.MODE_PRIVATE);
        userConstant = (UserConstant) getApplication();
        // The cache key is the club code followed by the current user's mdn, so each user on the
        // device keeps a separate entry; with no user, an empty string goes to T.stringValue
        // instead. The service callback writes under the same expression.
        String clubStr = preferences.getString(
                clubCode
                        + T.stringValue(
                                userConstant.getCurrentUser() != null ? userConstant
                                        .getCurrentUser().getMdn() : "", ""), "");
        if (!T.isBlank(clubStr)) {
            clubInfo = (ClubInfo) ObjectSerializer.deserialize(clubStr);
        }
        // 缓存超过一小时则重新查询
        if (clubInfo != null) {
            Calendar c = Calendar.getInstance();
            // Age is measured from the createTime stamped at fetch time; for example, a difference
            // of 3,700,000 ms exceeds 3,600,000, so the cache is dropped and onResume queries
            // again.
            if (c.getTimeInMillis() - clubInfo.getCreateTime() > 3600 * 1000) {
                clubInfo = null;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The age check runs only in onCreate, so an activity that stays alive reuses its loaded
        // clubInfo on later resumes without fetching again.
        if (clubInfo == null) {
            CarBaseService carBaseService = new CarBaseService(this);
            carBaseService.execute(clubCode);
        } else {
            refreshUI();
        }
    }

    /**
     * Draws everything from clubInfo, which must be non-null here; each header part is hidden when
     * its data is missing, and the picture is also hidden when the local file cannot be read.
     */
    private void refreshUI() {
        subClubList = clubInfo.getBaseClubList();
        if (!TextUtils.isEmpty(clubInfo.getClubLocalPic())) {
            try {
                clubPicImageView.setImageBitmap(ImageUtil.readBitMap(this,
                        clubInfo.getClubLocalPic()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                clubPicImageView.setVisibility(View.GONE);
            }
        } else {
            clubPicImageView.setVisibility(View.GONE);
        }
        String tempIntro = clubInfo.getClubIntro();
        if (T.isBlank(tempIntro)) {
            clubIntroTv.setVisibility(View.GONE);
        } else {
            clubIntroTv.setText(Html.fromHtml(tempIntro));
        }
        phone = clubInfo.getClubPhone().trim();
        if (T.isBlank(phone)) {
            callPhoneLinearLayout.setVisibility(View.GONE);
        } else {
            callPhoneLinearLayout.setVisibility(View.VISIBLE);
            clubPhoneTv.setText("服务热线：" + phone);
        }
        // isShown is true only when the view and all its ancestors are visible; when none of the
        // three header views is showing, mainView is hidden here.
        if (!clubPhoneTv.isShown() && !clubPicImageView.isShown()
                && !clubIntroTv.isShown()) {
            mainView.setVisibility(View.GONE);
        }
        // The list outcome decides mainView's final visibility: with a list, mainView is shown and
        // the adapter is refreshed; without one, the progress area is reused to show the no-result
        // text.
        if (subClubList != null) {
            progressbarLinearLayout.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            progressbarLinearLayout.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            noTipsTv.setText("没有查询到");
        }

    }

    /**
     * 功能：将文本的特殊符号过滤掉! 例如：【】:!
     * 
     * @param str
     *            源字符串
     * @return String 初始化后的字符串
     */
    public static String stringFilter(String str) {
        // Example: "【通知】：好！" becomes "[通知]:好!". The replaced characters are not regex
        // metacharacters, so replaceAll matches them literally.
        String result = str;
        result = result.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        // Both marks are removed wherever they occur, and the result is then trimmed, so "『a』 "
        // ends as "a".
        String regEx = "[『』]"; // 清除掉『』符号
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(result);
        return m.replaceAll("").trim();
    }

    // 全角字符转半角字符
    public static String ToDBC(String input) {
        // Works on a copy of the chars: 12288 becomes a plain space (32), and each char from 65281
        // to 65374 is shifted down by 65248, so 65313 becomes 65; any other char is left
        // unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Row adapter for the sub-club list. It reads clubInfo directly instead of holding its own
     * copy, so its count follows whatever the activity last loaded, and it reports zero rows until
     * clubInfo and its list exist.
     */
    private class ClubCarAdapter extends BaseAdapter {
        Context context;

        public ClubCarAdapter(Context con) {
            this.context = con;
        }

        @Override
        public int getCount() {
            return clubInfo != null && clubInfo.getBaseClubList() != null ? clubInfo
                    .getBaseClubList().size() : 0;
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
            // Recycled rows are reused, and every field is set again below, so no value carries
            // over from an earlier position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.club_base_car_item, null);
            }
            View item = convertView.findViewById(R.id.club_base_car_item);
            SubClubInfo subClubInfo = clubInfo.getBaseClubList().get(position);
            TextView titleTv = (TextView) convertView
                    .findViewById(R.id.club_base_car_item_title);
            TextView subClubLocation = (TextView) convertView
                    .findViewById(R.id.club_base_car_item_location);
            // Backgrounds alternate by parity: position 0 uses list_default, 1 uses
            // list_default_2, and 2 uses list_default again.
            if (position % 2 == 0) {
                item.setBackgroundResource(R.drawable.list_default);
            } else {
                item.setBackgroundResource(R.drawable.list_default_2);
            }
            // Name and location are both parsed as HTML; the location is joined to the label as
            // plain text of the Spanned, so any styling in it is dropped.
            titleTv.setText(Html.fromHtml(subClubInfo.getSubClubName()));
            subClubLocation.setText("地址:"
                    + Html.fromHtml(subClubInfo.getSubClubLocation()));
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The phone text and the call icon both dial the number stored by refreshUI, passing a
        // prompt string to CommonUtil.callPhone.
        case R.id.club_base_car_phone:
        case R.id.club_base_car_call_pic:
            CommonUtil.callPhone(this, phone, "拨打基地服务热线？");
            break;
        }
    }

    /**
     * Action bar button that opens ClubDetailActivity with the whole ClubInfo serialised into the
     * DATA extra; before data has loaded, it only shows a short toast.
     */
    public class ClubAction extends ActionBar.AbstractAction {
        public ClubAction() {
            super(R.drawable.actionbar_right_detail_button);
        }

        @Override
        public void performAction(View view) {
            if (clubInfo != null) {
                Intent clubDetailIntent = new Intent();
                clubDetailIntent.setClass(ClubBaseCarActivity.this,
                        ClubDetailActivity.class);
                clubDetailIntent.putExtra("DATA",
                        ObjectSerializer.serialize(clubInfo));
                startActivity(clubDetailIntent);
            } else {
                Toast.makeText(ClubBaseCarActivity.this, "正在查询中", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Fetches the ClubInfo for the code passed to execute and applies it to this activity in
     * onPostExecute.
     */
    private class CarBaseService extends BaseClubService {

        public CarBaseService(Context cx) {
            super(cx);
        }

        @Override
        protected void onPostExecute(Map<String, Object> map) {
            super.onPostExecute(map);
            // The progress bar is hidden once a response arrives, whether or not it succeeded.
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            // Success needs a non-null map, a ResultType equal (ignoring case) to the SUCCEEDED
            // code as text, and a non-null ResultObject; anything else goes to the no-result
            // branch.
            if (map != null
                    && ((String) map.get("ResultType"))
                            .equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))
                    && map.get("ResultObject") != null) {
                clubInfo = (ClubInfo) map.get("ResultObject");
                if (clubInfo != null) {
                    Calendar c = Calendar.getInstance();
                    // The fetch time is stamped before serialising, so the one-hour check in a
                    // later onCreate measures age from this moment.
                    clubInfo.setCreateTime(c.getTimeInMillis());
                    SharedPreferences.Editor sharedata = getApplication()
                            .getSharedPreferences("ctvipdata",
                                    Context.MODE_PRIVATE).edit();
                    sharedata.putString(
                            clubCode
                                    + T
                                            .stringValue(userConstant
                                                    .getCurrentUser() != null ? userConstant
                                                    .getCurrentUser().getMdn() : "",
                                                    ""),
                            ObjectSerializer.serialize(clubInfo));
                    // commit writes the entry synchronously before the screen is redrawn.
                    sharedata.commit();
                }
                refreshUI();
            } else {
                // On failure, the progress area shows the no-result message and the main content
                // is hidden.
                progressbarLinearLayout.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
                noTipsTv.setText("没有查询到");
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled query closes the screen instead of leaving it empty.
            ClubBaseCarActivity.this.finish();
        }
    }

}
