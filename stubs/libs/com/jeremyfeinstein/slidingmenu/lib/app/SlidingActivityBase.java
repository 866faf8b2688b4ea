// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu): the calls an activity
// with a sliding menu offers, each passed on to SlidingActivityHelper.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(View view, LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	/** true: the action bar moves with the content; false: only the content view moves. */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
