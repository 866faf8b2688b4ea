/*
 * Shows the call-center section of the About screen, mostly from string resources, and in Arabic
 * mode fills two more text views with fixed text. It only inflates and fills views, then logs an
 * analytics event on each resume.
 */
package com.braratix.app.fragments.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.settings.Config;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class CallCenterFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sub_fragment_call_center, null);
		ContentTextView content = (ContentTextView) v.findViewById(R.id.callcenterContent1);
		content.setText(R.string.call_center_about);
		content = (ContentTextView) v.findViewById(R.id.callcenterContent2);
		// The four goal strings are joined with no separator, so any spacing or line breaks
		// between them must come from the resources themselves.
		content.setText(getString(R.string.call_center_goals_1) + getString(R.string.call_center_goals_2)
				+ getString(R.string.call_center_goals_3) + getString(R.string.call_center_goals_4));
		
		// These two views are set from literal strings rather than resources, and only when
		// Config.isArabic is set. In other languages they keep whatever text the layout gives
		// them.
		if (Config.isArabic) {
			content = (ContentTextView) v.findViewById(R.id.callcenterContent3);
			content.setText("استقبال الاتصال وتحديد نوعية اللغة ( العربية – الانجليزية ) بالضغط على الرقم 1 أو 2\n\n"
					+ "1 تسجيل شكوى بالضغط على رقم"
					+ "\nلتسجيل بلاغ بالضغط على رقم 2"
					+ "\nلتسجيل ا قتراح بالضغط على رقم 3"
					+ "\nللإستفسارات العامة ( الخدمة الذاتية ) بالضغط على رقم 4\n\n"
					+ "تشمل الخدمة الذاتية :-\n\n"
					+ "1 الاستفسار عن التراخيص بالضغط على رقم"
					+ "\nالاستفسار عن بطاقة القوى العاملة الوافد ة بالضغط على رقم 2"
					+ "\nالاستفسار عن بطاقة التسجيل العمانيين بالضغط على رقم 3"
					+ "\nالاستفسار عن بيانات الحظر بالضغط على رقم 4\n");

			content = (ContentTextView) v.findViewById(R.id.callcenterContent4);
			content.setText("طريقة نقل كفالة."
					+ "\nحضور المؤهلات للفنيين والمهندسين والاختصاصيين ."
					+ "\nالمعاملة المميزة ."
					+ "\nمراكز التدريب المهني و المعاهد الخاصة ."
					+ "\nكليات التقنية ."
					+ "\nالتشغيل ."
					+ "\nقانون العمل ."
					+ "\nشبكة المعلومات ( موقع الوزارة الإلكتروني) ."
					+ "\nدليل الخدمات\n");
		}
		return v;
	}

	@Override
	public void onResume() {
		// Each resume records an About open event with the label CallCenter.
		super.onResume();

		// Get tracker.
		EasyTracker easyTracker = EasyTracker.getInstance(getSherlockActivity());
		// Send Easy Tracker event.
		easyTracker.send(MapBuilder.createEvent("About", "open" /* action */, "CallCenter" /* label */,
				null /* value */).build());
	}
}
