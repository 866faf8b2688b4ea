package com.braratix.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The expandable list used on the scrolling pages (FAQ, labour law, company services, search
 * results). It scrolls vertically like any ExpandableListView; callers use only the inherited
 * members.
 */
public class VerticalExpandableListView2 extends ExpandableListView {

	public VerticalExpandableListView2(Context context) {
		super(context);
	}

	public VerticalExpandableListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalExpandableListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
