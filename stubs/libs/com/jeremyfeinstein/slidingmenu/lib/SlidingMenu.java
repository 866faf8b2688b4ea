// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu): a side menu laid behind
// the content, which moves aside to show it. Only what the app calls; no slide animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds two views: the menu (behind) and the content (above, drawn over it). Showing the menu
 * makes it visible and moves the content towards the other side, leaving a strip of the content
 * as wide as the behind offset on screen.
 */
public class SlidingMenu extends FrameLayout {

	/** The menu sits on the left and the content moves right. */
	public static final int LEFT = 0;
	/** The menu sits on the right and the content moves left. */
	public static final int RIGHT = 1;

	/** A sideways swipe anywhere over the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/**
	 * Told when the menu opens. side is the mode (LEFT or RIGHT), the side the menu came in from.
	 */
	public interface OnOpenListener {
		public void onOpen(int side);
	}

	/** Told when the menu closes. */
	public interface OnCloseListener {
		public void onClose();
	}

	private View menu;
	private View content;

	private int mode = LEFT;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	// The menu opens without a slide, so there is no part-open state to darken; the degree is
	// only kept.
	private float fadeDegree;
	private boolean slidingEnabled = true;
	private boolean menuShowing;

	private OnOpenListener openListener;
	private OnCloseListener closeListener;

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean closeOnUp;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Sets the view shown behind the content. */
	public void setMenu(View v) {
		if (menu != null) {
			removeView(menu);
		}
		menu = v;
		menu.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		// Index 0 keeps the menu under the content.
		addView(menu, 0);
		placeMenu();
	}

	/** Sets the view that covers the menu while it is closed. */
	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(content);
		placeContent();
	}

	/** LEFT or RIGHT: the side the menu is on. */
	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
		placeContent();
	}

	/** How much of the content stays on screen while the menu is shown, in pixels. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		placeMenu();
		placeContent();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/**
	 * Whether touches on the content move the menu: a swipe opens it, a touch on the strip of
	 * content left on screen closes it. toggle(), showMenu() and showContent() work either way.
	 */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		menu.setVisibility(View.VISIBLE);
		placeContent();
		if (openListener != null) {
			openListener.onOpen(mode);
		}
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		menu.setVisibility(View.INVISIBLE);
		placeContent();
		if (closeListener != null) {
			closeListener.onClose();
		}
	}

	// The menu fills the side it is on, all but the behind offset.
	private void placeMenu() {
		if (menu == null) {
			return;
		}
		LayoutParams lp = (LayoutParams) menu.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		if (mode == LEFT) {
			lp.gravity = Gravity.LEFT;
			lp.leftMargin = 0;
			lp.rightMargin = behindOffset;
		} else {
			lp.gravity = Gravity.RIGHT;
			lp.leftMargin = behindOffset;
			lp.rightMargin = 0;
		}
		menu.setLayoutParams(lp);
	}

	// The content moves by the menu's width while the menu is shown.
	private void placeContent() {
		if (content == null) {
			return;
		}
		int distance = 0;
		if (menuShowing) {
			distance = getWidth() - behindOffset;
			if (mode == RIGHT) {
				distance = -distance;
			}
		}
		content.setTranslationX(distance);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The distance depends on the width, which is only known now.
		placeContent();
	}

	private boolean isOverContent(MotionEvent ev) {
		float x = ev.getX();
		return content != null && x >= content.getX() && x < content.getX() + content.getWidth();
	}

	// A mostly sideways move towards the content's opening direction, past the touch slop.
	private boolean isOpeningSwipe(MotionEvent ev) {
		if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		float dx = ev.getX() - downX;
		if (mode == RIGHT) {
			dx = -dx;
		}
		return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// While the menu is shown, the strip of content takes no touches of its own.
			closeOnUp = menuShowing && isOverContent(ev);
			return closeOnUp;
		case MotionEvent.ACTION_MOVE:
			if (!menuShowing && isOpeningSwipe(ev)) {
				showMenu();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch.
			downX = ev.getX();
			downY = ev.getY();
			closeOnUp = menuShowing && isOverContent(ev);
			return closeOnUp || !menuShowing;
		case MotionEvent.ACTION_MOVE:
			if (!menuShowing && isOpeningSwipe(ev)) {
				showMenu();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (closeOnUp && isOverContent(ev)) {
				showContent();
			}
			closeOnUp = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			closeOnUp = false;
			break;
		}
		return true;
	}
}
