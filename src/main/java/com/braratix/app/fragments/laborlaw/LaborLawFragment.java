/*
 * Shows the labor law as a paged list of sections and searches the text of its articles. Sections
 * come from the list cached on the hosting BaseActivity (base.laborLaw) when that list is filled.
 * Otherwise, if the device is online, they come from LaborLawService, whose reply reaches the
 * handler. The handler sorts the sections by ID, stores them in that cache and pushes them into
 * the pager adapter. Search reads only the cache, builds filtered copies of sections that hold
 * matching articles and opens LaborLawSearchResultActivity with them.
 */
package com.braratix.app.fragments.laborlaw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.LaborLawSearchResultActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.LaborLawPagerAdapter;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.APIResult;
import com.braratix.app.entities.LaborLawResponse;
import com.braratix.app.entities.LaborLawResponse.Section;
import com.braratix.app.helpers.ConnectivityHelper;
import com.braratix.app.services.LaborLawService;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitlePageIndicator.IndicatorStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@SuppressLint({ "ValidFragment", "InflateParams" })
public class LaborLawFragment extends SherlockFragment implements OnClickListener
{
	FragmentManager fm;
	public LaborLawPagerAdapter mAdapter;
	// Set to true by the first Enter search, and nothing shown here clears it. onClick uses it to
	// decide whether to refocus the box and show the keyboard.
	public boolean isSearching;
	ViewPager mPager;
	TitlePageIndicator mIndicator;
	ProgressBar progress;
	TitleTextView title;
	BaseActivity base;
	LoadingImageView logo;
	protected ImageButton cancelSearchButton;
	protected TextView  notFoundTextView;
	protected EditText        searchEdit;
	protected ProgressBar     progressBar;
	protected View            searchBoxView;

	// Bound to the looper of the thread that built the fragment, so it may touch views. msg.obj
	// must be an APIResult<LaborLawResponse>. When the request or the reply reports failure, or
	// base is null, nothing changes.
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler()
	{
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			APIResult<LaborLawResponse> result=(APIResult<LaborLawResponse>) msg.obj;
			if (result.success && result.data.isIsSuccess() && base != null)
			{
				List<LaborLawResponse.Section>    sections = result.data.getSections();
				// Sorts ascending by ID: IDs 3, 1, 2 become 1, 2, 3, so pages follow the numbering
				// whatever order the server sent.
				Collections.sort(sections, new Comparator<LaborLawResponse.Section>() {
					@Override
					public int compare(Section lhs, Section rhs) {
						return lhs.getID() - rhs.getID();
					}
				});
				
				// The sorted list becomes the activity-wide cache that later onCreateView calls
				// and searchWithKeyword read. The same elements are appended to whatever the
				// adapter already holds.
				base.laborLaw = sections;
				mAdapter.sections.addAll(base.laborLaw);
				mAdapter.notifyDataSetChanged();
				logo.stop();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_labor_law, null);
		base = (BaseActivity) getSherlockActivity();
		fm = base.getSupportFragmentManager();

		logo = (LoadingImageView) v.findViewById(R.id.progress);
		logo.start();

		// The adapter has to exist before the cache check below and before any service reply
		// reaches the handler, so initPager runs before either.
		initSearch(v);
		
		initNavigationBar(v);
		initPager(v);
		
		
		// A filled cache is reused without a request, and the adapter then shares the cache list
		// object itself.
		if (base != null && base.laborLaw.size() > 0) {
			mAdapter.sections = base.laborLaw;
			mAdapter.notifyDataSetChanged();
			logo.stop();
		}
		else if (ConnectivityHelper.checkInternetConnection(getSherlockActivity())) { 		
			LaborLawService srv = new LaborLawService();
			srv.setHandler(handler);
			// langId is 1 when Config.isArabic is set and 2 otherwise. Locale.US keeps the
			// formatted number in ASCII digits under any device locale.
			srv.execute(ServiceURLs.SecureBaseUrl + String.format(Locale.US, "LaborLaw?langId=%d", Config.isArabic ? 1 : 2));
		} else {
			// Offline with nothing cached: the logo stops and the pager stays empty.
			logo.stop();
		}

		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		EasyTracker tracker=EasyTracker.getInstance(getSherlockActivity());
		tracker.send(MapBuilder.createEvent("LaborLaw", "open", null, null).build());
	}

	private void initSearch(View v)
	{
		searchEdit = (EditText) v.findViewById(R.id.searchEdit);
		// The search box uses the same asset font as the page indicator, Config.TitleFont.
		Typeface face = Typeface.createFromAsset(getSherlockActivity().getAssets(), Config.TitleFont);
		searchEdit.setTypeface(face);

		cancelSearchButton = (ImageButton) v.findViewById(R.id.cancelButton);

		searchEdit         = (EditText)    v.findViewById(R.id.searchEdit);
		searchBoxView                      = v.findViewById(R.id.searchBoxView);

		cancelSearchButton.setOnClickListener(this);

		searchEdit.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean handled = false;
				// Only the key-down of Enter starts a search, and returning true consumes it so no
				// newline reaches the text. Other keys, and the key-up, return false and go on to
				// the EditText.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_ENTER)
				{
					isSearching = true;
					searchWithKeyword(searchEdit.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
	    searchEdit.addTextChangedListener(new TextWatcher()
	    {
	    	@Override
	    	public void afterTextChanged(Editable s) {}
	
	    	@Override
	    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	    	@Override
	    	public void onTextChanged(CharSequence s, int start, int before, int count)
	    	{
	    		// The cancel button is visible only while the box holds text. Clearing the box in
	    		// onClick therefore hides it again through this watcher.
	    		if (s.length() > 0)
				{
					cancelSearchButton.setVisibility(View.VISIBLE);
				} else
				{
					cancelSearchButton.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	// Searches base.laborLaw: every subsection of each top section is checked, then the section's
	// own articles. Looping over a copy means a change to the cache list cannot alter this loop.
	// With an empty cache it only logs, and neither a result screen nor a toast appears.
	public void searchWithKeyword(String keyword)	 {
		ArrayList<Section> result = new ArrayList<Section>();
		ArrayList<Section> source = new ArrayList<Section>(base.laborLaw);

		if (source != null && source.size() > 0) {
			for (int i = 0; i < source.size(); i++) {

				Section section = source.get(i);

				// Only one level of subsections is visited; a subsection's own subsections are not
				// searched.
				if (section.getSubSections() != null && section.getSubSections().size() > 0) {
					for (int j = 0; j < section.getSubSections().size(); j++) {
						Section sub = section.getSubSections().get(j);
						Section found = searchSectionWithKeyword(sub, keyword);
						if (found != null)
							result.add(found);
					}
				}

				// A section with articles of its own is searched as well, so a section that has
				// both subsections and articles can add several entries.
				if (section.getSectionArticles() != null && section.getSectionArticles().size() > 0) {
					Section found = searchSectionWithKeyword(section, keyword);
					if (found != null)
						result.add(found);
				}
			}

			// Each entry is a filtered Section copy. For example, three matches in one subsection
			// plus one in a top section's own articles give two entries. They are passed as
			// parcelables under the key "array".
			if (result.size() > 0) {
				Intent i = new Intent(getSherlockActivity(), LaborLawSearchResultActivity.class);
				i.putParcelableArrayListExtra("array", result);
				startActivity(i);
			} else {
				Toast toast = Toast.makeText(getSherlockActivity(), getString(R.string.search_notfound), Toast.LENGTH_SHORT);
				toast.show();
			}

		} else {
			Log.e("errpr", "error");
		}

	}

	// Returns a new Section that carries the source's ID, parent ID, title and value but only the
	// articles whose text contains keyword, or null when none do. The test is case-sensitive
	// String.contains, so an empty keyword matches every article. The source section itself is not
	// modified.
	private LaborLawResponse.Section searchSectionWithKeyword(Section sec, String keyword)	{

		List<LaborLawResponse.Article> result = new ArrayList<LaborLawResponse.Article>();
		Section  secResult = new Section();
		secResult.setID(sec.getID());
		secResult.setParentId(sec.getParentId());
		secResult.setTitle(sec.getTitle());
		secResult.setValue(sec.getValue());

		for (int i = 0; i < sec.getSectionArticles().size(); i++)
		{
			LaborLawResponse.Article art = sec.getSectionArticles().get(i);
			if (art.getArticleText().contains(keyword))
			{
				result.add(art);
			}
		}

		secResult.getSectionArticles().addAll(result);
		if (result.size() > 0)
			return secResult;
		else
			return null;

	}

	private void initPager(View v)
	{
		// The adapter receives the activity so it can read from it, and it is registered as
		// page-change listener on both the pager and the indicator.
		mAdapter = new LaborLawPagerAdapter(fm, getSherlockActivity());
		mAdapter.base = base;
		
		mPager = (ViewPager) v.findViewById(R.id.pager1);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(mAdapter);

		mIndicator = (TitlePageIndicator) v.findViewById(R.id.indicator1);
		// Binds the indicator to the pager already holding the adapter; the styling calls that
		// follow only affect how titles and the underline are drawn.
		mIndicator.setViewPager(mPager);
		Typeface typeface = Typeface.createFromAsset(getSherlockActivity().getAssets(), Config.TitleFont);
		mIndicator.setTypeface(typeface);
		mIndicator.setOnPageChangeListener(mAdapter);
		mIndicator.setFooterIndicatorStyle(IndicatorStyle.Underline);
		mIndicator.setFooterColor(Color.parseColor("#11305e"));
		mIndicator.setTextColor(Color.GRAY);
		mIndicator.setSelectedColor(Color.BLACK);

		// Opens on the page at index 1 without a scroll animation; this needs the adapter set
		// above.
		mPager.setCurrentItem(1, false);
	}

	private void initNavigationBar(View v) {
		// Forwards clicks on the layout's own toggle button to the hosting activity's toggle().
		ImageButton fakeToggleBtn=(ImageButton) v.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (base != null)
					base.toggle();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Only the cancel button is registered with this listener in the shown code.
		if (v.getId() == cancelSearchButton.getId()) {
			// Clears the text in the search window
			searchEdit.setText("");
			// If in search mode, give the search box focus and show the keyboard
			if (isSearching) {

				searchEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSherlockActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
