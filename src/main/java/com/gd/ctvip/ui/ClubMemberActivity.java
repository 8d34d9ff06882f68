/*
 * Entry menu of member bases: four text items each open ClubBaseCarActivity with a different CODE
 * extra, and a help image is shown until the user taps it once. That tap stores memberClubHelpShow
 * as false in the ctvip preferences. onCreate reads this flag, defaulting to true, to decide
 * whether the image appears the next time the screen opens.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.umeng.analytics.MobclickAgent;

public class ClubMemberActivity extends CommonBaseActivity implements OnClickListener{
    ActionBar actionBar;
    TextView carTv,badMintonTv,vegetableTv,morefunnyTv;
    ImageView mHelpImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, as window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.club_base_info);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new HomeAction(this));
        actionBar.setTitle("会员基地");
        carTv = (TextView) findViewById(R.id.club_member_car);
        carTv.setOnClickListener(this);
        badMintonTv = (TextView) findViewById(R.id.club_member_badminton);
        badMintonTv.setOnClickListener(this);
        vegetableTv = (TextView) findViewById(R.id.club_member_vegetable);
        vegetableTv.setOnClickListener(this);
        morefunnyTv = (TextView) findViewById(R.id.club_member_morefunny);
        morefunnyTv.setOnClickListener(this);
        mHelpImageView = (ImageView) findViewById(R.id.mycouponhelpTip);
        mHelpImageView.setOnClickListener(this);
        // This is the ctvip preference file, separate from the ctvipdata file where base data is
        // cached.
        SharedPreferences sharedPreferences = getSharedPreferences("ctvip",
                Context.MODE_PRIVATE);
        boolean isShow = sharedPreferences.getBoolean(
                "memberClubHelpShow",
                true);
        if (!isShow) {
            mHelpImageView.setVisibility(View.GONE);
        } else {
            mHelpImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onClick(View v) {
        // A single Intent is built on every click; only the cases that call startActivity use it.
        Intent mIntent = new Intent();
        switch (v.getId()) {
        // Each code here must be one that ClubBaseCarActivity checks to choose its title; the same
        // code also keys its cache and its query.
        case R.id.club_member_car:
            mIntent.setClass(this, ClubBaseCarActivity.class);
            mIntent.putExtra("CODE", "qcjd");
            startActivity(mIntent);
            break;
        case R.id.club_member_badminton:
            mIntent.setClass(this, ClubBaseCarActivity.class);
            mIntent.putExtra("CODE", "ymqjd");
            startActivity(mIntent);
            break;
        case R.id.club_member_vegetable:
            mIntent.setClass(this, ClubBaseCarActivity.class);
            mIntent.putExtra("CODE", "sgjd");
            startActivity(mIntent);
            break;
        case R.id.club_member_morefunny:
            mIntent.setClass(this, ClubBaseCarActivity.class);
            mIntent.putExtra("CODE", "morejd");
            startActivity(mIntent);
            break;
        case R.id.mycouponhelpTip:
            // Hiding takes effect at once, and the flag stored below keeps the image hidden on
            // later visits to this screen.
            if (mHelpImageView.isShown()) {
                mHelpImageView.setVisibility(View.GONE);
            }
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "ctvip", Context.MODE_PRIVATE);
            // commit writes the flag synchronously, so a screen opened right after this already
            // reads false.
            sharedPreferences.edit()
                    .putBoolean("memberClubHelpShow", false)
                    .commit();
            break;
        default:
            break;
        }
    }
}
