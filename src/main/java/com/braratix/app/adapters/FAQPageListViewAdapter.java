package com.braratix.app.adapters;

import android.content.Context;
import android.view.View;

/**
 * The FAQ page shows its questions with the company services list as it is: each question is a
 * group (GroupName) whose only item is the answer, with an empty description beside it.
 */
public class FAQPageListViewAdapter extends CompanyServicesAdapter {

	public FAQPageListViewAdapter(Context context, View.OnClickListener listener) {
		super(context, listener);
	}
}
