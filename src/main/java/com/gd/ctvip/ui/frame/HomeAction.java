/*
 * Action-bar action with the back icon; performing it finishes the activity passed to the
 * constructor, closing that screen.
 */
package com.gd.ctvip.ui.frame;

import android.app.Activity;
import android.view.View;

import com.gd.ctvip.ui.R;

public class HomeAction extends ActionBar.AbstractAction {

	Activity activity;
	
	public HomeAction(Activity activity) {
		super(R.drawable.ic_menu_back);
		
		this.activity = activity;
	}

	@Override
	public void performAction(View view) {
        activity.finish();
	}
}
