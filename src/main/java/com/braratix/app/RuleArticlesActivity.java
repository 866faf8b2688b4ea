/*
 * Shows one rule's number, title, dependency and article text, all from the launch intent, and
 * lets the user share it or change the article font size. The "values" strings are HTML fragments,
 * joined in order and turned into plain text with CustomHtmTagHandler, as is the dependency. Font
 * size is stored as a step in shared preferences under Config keys and drawn as that step plus 10
 * sp, so the choice persists between launches.
 */
package com.braratix.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.CustomHtmTagHandler;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.RulesListResponse;
import com.braratix.app.settings.Config;

public class RuleArticlesActivity extends Activity implements View.OnClickListener {

	ContentTextView articlesTextView;
	ImageButton shareBtn;
	ImageButton fakeToggleBtn;
	ImageButton increaseBtn;
	ImageButton decreaseBtn;
	
	TitleTextView numberTextView;
	TitleTextView titleTextView;
	TitleTextView dependencyTextView;
	
	RulesListResponse.Rule rule;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_articles);
		
		numberTextView = (TitleTextView) findViewById(R.id.numberTextView);
		titleTextView = (TitleTextView) findViewById(R.id.titleTextView);
		dependencyTextView = (TitleTextView) findViewById(R.id.dependencyTextView);
		
		articlesTextView = (ContentTextView) findViewById(R.id.articlesTextView);
		
		// rule holds only the title, formatted number and dependency, which the share action reads
		// later.
		rule = (new RulesListResponse()).new Rule();
		
		String title = getIntent().getExtras().getString("title");
		String number =  getIntent().getExtras().getString("number");
		String dep =  getIntent().getExtras().getString("dependency");
		
		String[] titles = getIntent().getExtras().getStringArray("titles");
		String[] values = getIntent().getExtras().getStringArray("values");
		
		for(int i = 0; i < titles.length; i++) {
			RulesListResponse.RuleArticle x = (new RulesListResponse()).new RuleArticle();
			x.setTitle(titles[i]);
			x.setValue(values[i]);
		}
		
		rule.setTitle(title);
		// The number is put into the rule_num_label format string from resources.
		rule.setRefereanceNumber(String.format(getString(R.string.rule_num_label), number));
		rule.setDependency(dep);
		
		numberTextView.setText(rule.getRefereanceNumber());
		titleTextView.setText(title);

		// toString drops the styling, and each "\n\n" or "\t\t" pair is removed outright, so
		// "A\n\nB" becomes "AB"; a null "dependency" extra throws at trim.
		String dependencyText = Html.fromHtml(dep.trim(), null, new CustomHtmTagHandler()).toString().replace("\n\n", "").replace("\t\t", "");
		
		dependencyTextView.setText(dependencyText);
		
		
		String articlesHtml = "";
		
		// Joins the article fragments in array order with no separator, so they render as one
		// block.
		for(int i = 0; i < values.length; i ++){
			articlesHtml += values[i];
		}
		
		String articlesText = Html.fromHtml(articlesHtml.trim(), null, new CustomHtmTagHandler()).toString().replace("\n\n", "").replace("\t\t", "");
		articlesTextView.setText(articlesText);
		// The stored value is a step, not sp: a stored step of 4 shows 14 sp; SPDefFontSize
		// applies when nothing is stored yet.
		articlesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getBaseContext().getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE).getInt(Config.SPFontSize, Config.SPDefFontSize) + 10);
		
		
		fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		fakeToggleBtn.setOnClickListener(this);
		
		shareBtn = (ImageButton) findViewById(R.id.shareBtn);
		shareBtn.setOnClickListener(this);
		
		increaseBtn = (ImageButton)findViewById(R.id.incBtn);
		increaseBtn.setOnClickListener(this);
		
		decreaseBtn = (ImageButton)findViewById(R.id.decBtn);
		decreaseBtn.setOnClickListener(this);

	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// All four buttons share this listener, so the clicked view's id picks the action.
		if (id == fakeToggleBtn.getId()) {
			finish();
		} else if (id == shareBtn.getId()) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, rule.getTitle());
			// Shares plain text only, the formatted number and title, with the title as subject
			// too.
			sharingIntent.putExtra(Intent.EXTRA_TEXT, rule.getRefereanceNumber() + " " + rule.getTitle());
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
		} else if(id == increaseBtn.getId()) {
			SharedPreferences settings = getBaseContext().getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = settings.edit();
			int fontsize = settings.getInt(Config.SPFontSize, Config.SPDefFontSize);
			
			// Increments stop once the stored step equals SPMaxFontSize; each change is committed
			// before the text is resized to step plus 10 sp.
			if(fontsize != Config.SPMaxFontSize) {
				fontsize++;
				prefsEditor.putInt(Config.SPFontSize, fontsize);
				prefsEditor.commit();						
				articlesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize + 10);
			}
		} else if (id == decreaseBtn.getId()) {
			SharedPreferences settings = getBaseContext().getSharedPreferences(Config.SPFolder, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = settings.edit();
			int fontsize = settings.getInt(Config.SPFontSize, Config.SPDefFontSize);
			
			// Same as the increase branch, stopping at SPMinFontSize.
			if(fontsize != Config.SPMinFontSize) {
				fontsize--;
				prefsEditor.putInt(Config.SPFontSize, fontsize);
				prefsEditor.commit();						
				articlesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize + 10);
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
