/*
 * An ActionBarSherlock fragment activity that hosts a SlidingMenu by delegating to a
 * SlidingActivityHelper. onCreate must create the helper before any other method here runs,
 * because every other method calls into it; onPostCreate then lets the helper finish setting up
 * the menu. Each setContentView overload leads into the three-argument one, which installs the
 * view normally and also registers it with the helper as the content shown above the menu.
 */
package com.braratix.app.custom;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityBase;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

public class SlidingSherlockFragmentActivity extends SherlockFragmentActivity implements
		SlidingActivityBase {

	private SlidingActivityHelper slidingHelper;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingHelper = new SlidingActivityHelper(this);
		slidingHelper.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingHelper.onPostCreate(savedInstanceState);
	}

	/**
	 * Views not found in the activity's own hierarchy are looked up through the helper, so menu
	 * views can be found by id too.
	 */
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null) {
			return v;
		}
		return slidingHelper.findViewById(id);
	}

	@Override
	public void setContentView(int id) {
		// Inflating with a null parent drops the root's layout attributes; the next overload then
		// gives the view fill-parent params.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		contentView = v;
		setContentView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		super.setContentView(v, params);
		contentView = v;
		slidingHelper.registerAboveContentView(v, params);
	}
	public View getContentView(){
		return contentView;
	}
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * The behind view goes only to the helper and never into the activity's own content.
	 */
	public void setBehindContentView(View v, LayoutParams params) {
		slidingHelper.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	public void toggle() {
		slidingHelper.toggle();
	}

	public void showContent() {
		slidingHelper.showContent();
	}

	public void showMenu() {
		slidingHelper.showMenu();
	}

	public void showSecondaryMenu() {
		slidingHelper.showSecondaryMenu();
	}

	public void setSlidingActionBarEnabled(boolean b) {
		slidingHelper.setSlidingActionBarEnabled(b);
	}

}
