// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu): puts an activity's
// content into a SlidingMenu, with the behind view as its menu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The activity hands each step here: onCreate makes the menu, the content and behind views are
 * registered as they are set, and onPostCreate puts the menu into the window in the content's
 * place.
 */
public class SlidingActivityHelper {

	private Activity activity;
	private SlidingMenu slidingMenu;
	private View viewAbove;
	private LayoutParams viewAboveParams;
	private boolean slidingActionBarEnabled = true;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	/**
	 * The content view is already in the window (setContentView ran). It, or the whole window
	 * content with the action bar, moves into the menu, and the menu takes its place.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		View above;
		ViewGroup parent;
		LayoutParams params;
		if (slidingActionBarEnabled) {
			// The decor's first child holds the action bar and the content frame.
			parent = (ViewGroup) activity.getWindow().getDecorView();
			above = parent.getChildAt(0);
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			above = viewAbove;
			parent = (ViewGroup) above.getParent();
			params = viewAboveParams;
		}
		int index = parent.indexOfChild(above);
		parent.removeView(above);
		slidingMenu.setContent(above);
		parent.addView(slidingMenu, index, params);
	}

	/** Views of the menu, found before and after it joins the window. */
	public View findViewById(int id) {
		return slidingMenu.findViewById(id);
	}

	public void registerAboveContentView(View v, LayoutParams params) {
		viewAbove = v;
		viewAboveParams = params;
	}

	public void setBehindContentView(View view, LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** The menu has one side only (its mode), so this shows that menu. */
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	/** Read in onPostCreate, so it must be set before. */
	public void setSlidingActionBarEnabled(boolean b) {
		slidingActionBarEnabled = b;
	}
}
