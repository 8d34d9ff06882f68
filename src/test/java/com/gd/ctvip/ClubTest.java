package com.gd.ctvip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.ctvip.model.User;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.ui.*;
import com.gd.ctvip.util.UserConstant;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClubTest {
	@Before
	public void boot() {
		Screens.boot();
	}

	static UserConstant app() {
		return (UserConstant) RuntimeEnvironment.getApplication();
	}

	static User login(String uid, String pwd) {
		Map<String, Object> m = new LoginService().isVaildLogin(uid, pwd, "");
		User u = (User) m.get("User");
		u.setMdn(uid);
		u.setPwd(pwd);
		app().init(true, u);
		return u;
	}

	@Test
	public void explore() {
		login("18912345678", "123456");
		Activity club = Robolectric.buildActivity(ClubMemberActivity.class).setup().get();
		System.out.println("CLUB " + Screens.text(club));
		club.findViewById(R.id.club_member_car).performClick();
		Activity base = Screens.next(club, 5000);
		ListView list = base.findViewById(R.id.club_base_care_info_list);
		Screens.waitFor(() -> list.getAdapter().getCount() > 0, 10000);
		Screens.waitFor(() -> false, 500);
		System.out.println("BASE " + Screens.text(base));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity sub = Screens.next(base, 5000);
		System.out.println("SUB " + Screens.text(sub));
		ViewGroup acts = (ViewGroup) ((ViewGroup) base.findViewById(R.id.actionbar)).getChildAt(3);
		acts.getChildAt(0).performClick();
		Activity det = Screens.next(base, 5000);
		System.out.println("DET " + Screens.text(det));

		Activity cs = Robolectric.buildActivity(ComputerStewardActivity.class).setup().get();
		Screens.waitFor(() -> false, 2000);
		System.out.println("CS " + Screens.text(cs));
		cs.findViewById(R.id.computersteward_subscribe).performClick();
		Activity book = Screens.next(cs, 5000);
		System.out.println("BOOK " + Screens.text(book));
	}
}
