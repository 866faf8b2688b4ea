/*
 * Builds the rows of an expandable list for one labor-law section held in the public `section`
 * field. When the section has no subsections (null or empty list) it shows a single header-less
 * group of the section's own articles; otherwise each subsection becomes a group of its articles.
 * Every count and view method branches on that same test, so all of them agree on the shape.
 * Article rows render HTML text, show the title, and hand a read-aloud button to the listener
 * given at construction.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.CustomHtmTagHandler;
import com.braratix.app.entities.LaborLawResponse;

public class LaborLawSectionArticlesListViewAdapter extends BaseExpandableListAdapter {

	public LaborLawResponse.Article selected;
	public final Context context;
	LayoutInflater inflator;
	View.OnClickListener listener;
	public LaborLawSectionArticlesListViewAdapter(Context context,
			View.OnClickListener aListener) {
		super();
		this.context = context;
		this.inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listener = aListener;
	}

	/**
	 * Must be assigned before the adapter is attached or refreshed, since every count and view
	 * method dereferences it directly.
	 */
	public LaborLawResponse.Section section;

	/**
	 * No data objects or ids are exposed: views read straight from `section`, so getChild/getGroup
	 * return null and all ids are 0, consistent with hasStableIds returning false.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final View view;

		if (convertView == null) {
			view = inflator.inflate(R.layout.list_laborlaw_item, null);

			ViewHolder holder = new ViewHolder();
			holder.text = (ContentTextView) view.findViewById(R.id.text);
			holder.title = (ContentTextView) view
					.findViewById(R.id.complaintTitle);
			holder.ttsIV = (ImageView) view.findViewById(R.id.ttsIV);

			view.setTag(holder);
		} else {
			view = convertView;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		LaborLawResponse.Article article;
		// Null and empty subsection lists are both flat mode and index the section's own articles
		// by childPosition alone; otherwise groupPosition picks the subsection first.
		if (section.getSubSections() == null) {
			article = section.getSectionArticles().get(childPosition);

		} else if (section.getSubSections().size() == 0) {
			article = section.getSectionArticles().get(childPosition);
		} else {
			article = section.getSubSections().get(groupPosition)
					.getSectionArticles().get(childPosition);
		}
		// CustomHtmTagHandler handles tags the platform parser does not; trimming first drops
		// leading and trailing whitespace before parsing.
		Spanned result = Html.fromHtml(article.getArticleText().trim(), null, new CustomHtmTagHandler());
		// Each pair is removed rather than collapsed, e.g. "A\n\nB" becomes "AB", and "A\n\n\nB"
		// becomes "A\nB" because one newline is left over.
		String value= result.toString().replaceAll("\n\n", "").replaceAll("\t\t", "");
		holder.text.setText(value);
		holder.title.setText(article.getArticleTitle());
		// The listener reads the title plus the raw, unparsed article text from this tag, so it
		// receives HTML markup, not the cleaned `value`.
		holder.ttsIV.setTag(article.getArticleTitle()+"\n"+article.getArticleText());
		holder.ttsIV.setOnClickListener(listener);

		return view;
	}

	class ViewHolder {
		ContentTextView text;
		ContentTextView title;
		ImageView ttsIV;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: subsections holding 4, 2 and 5 articles give 2 children for group 1; in flat
		// mode every group reports the section's own article count.
		if (section.getSubSections() == null)
			return section.getSectionArticles().size();
		else if (section.getSubSections().size() == 0)
			return section.getSectionArticles().size();
		else
			return section.getSubSections().get(groupPosition)
					.getSectionArticles().size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Flat mode still needs one group so its articles have a parent to expand under.
		if (section.getSubSections() == null)
			return 1;
		else if (section.getSubSections().size() == 0)
			return 1;
		else
			return section.getSubSections().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		// Flat-mode headers are inflated fresh each call and never take the recycled view.
		if (section.getSubSections() == null) {
			view = inflator.inflate(R.layout.list_laborlaw_empty_group, null);
		} else if (section.getSubSections().size() == 0) {
			view = inflator.inflate(R.layout.list_laborlaw_empty_group, null);
		} else {
			if (convertView == null) {
				view = inflator.inflate(R.layout.list_laborlaw_group, null);
				ViewHolder holder = new ViewHolder();
				// The group layout's title view is stored in the shared holder's `text` slot, and
				// the text is "title : value" of the subsection.
				holder.text = (ContentTextView) view
						.findViewById(R.id.complaintTitle);
				view.setTag(holder);
			} else {
				view = convertView;
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			LaborLawResponse.Section sub = section.getSubSections().get(groupPosition);
			holder.text.setText(sub.getTitle() + " : " + sub.getValue());
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
