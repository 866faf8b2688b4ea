/*
 * Feeds an expandable list where each group is a labor-law section and each child is one of its
 * articles. The public section list must be assigned before the list asks for counts or views.
 * Group rows show the section title and value. Child rows show the article title, its HTML text
 * rendered to plain text, and an image view whose tag carries title and text for the click
 * listener. getChild and getGroup return null, the id methods return 0, and ids are declared
 * unstable.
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

import java.util.ArrayList;

public class LaborLawSearchResultAdapter extends BaseExpandableListAdapter {

	public ArrayList<LaborLawResponse.Section> section;
	public final Context context;
	View.OnClickListener listener;
	LayoutInflater inflator;

	public LaborLawSearchResultAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;

	}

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
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View rowView = convertView;

		if (rowView == null) {
			rowView = inflator.inflate(R.layout.list_laborlaw_item, null);
			// Hold the view objects in an object, that way the don't need to be
			// "re- finded"
			ViewHolder holder = new ViewHolder();
			holder.text = (ContentTextView) rowView.findViewById(R.id.text);
			holder.title = (ContentTextView) rowView
					.findViewById(R.id.complaintTitle);
			holder.ttsIV = (ImageView) rowView
					.findViewById(R.id.ttsIV);
			rowView.setTag(holder);
		}

		// Set the data to be displayed
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// Group and child positions index straight into section and its article list, so they must
		// stay within the counts reported below.
		LaborLawResponse.Article displayedArticle = section.get(groupPosition).getSectionArticles()
				.get(childPosition);
		// The article HTML is parsed with a custom tag handler and flattened with toString,
		// dropping any styling.
		Spanned s = Html.fromHtml(displayedArticle.getArticleText().trim(),null,
				new CustomHtmTagHandler());

		// Each pair of newlines is removed, not collapsed: A, two newlines, B becomes AB, and
		// three newlines in a row leave one.
		holder.text.setText(s.toString().replaceAll("\n\n", ""));
		holder.title.setText(displayedArticle.getArticleTitle());
		// The tag holds the title, a newline and the raw, unparsed article text, which the
		// listener can read from the clicked view.
		holder.ttsIV.setTag(displayedArticle.getArticleTitle()+"\n"+displayedArticle.getArticleText());
    	holder.ttsIV.setOnClickListener(listener);
		return rowView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return section.get(groupPosition).getSectionArticles().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return section.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = inflator.inflate(R.layout.list_laborlaw_group, null);
			ViewHolder holder = new ViewHolder();
			// Group rows reuse the same holder class but fill only text, bound to the
			// complaintTitle view of the group layout.
			holder.text = (ContentTextView) rowView
					.findViewById(R.id.complaintTitle);
			rowView.setTag(holder);
		}

		// Set the data to be displayed
		ViewHolder holder = (ViewHolder) rowView.getTag();
		LaborLawResponse.Section sub = section.get(groupPosition);

		holder.text.setText(sub.getTitle() + " : "
				+ sub.getValue());

		return rowView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	class ViewHolder {
    	ContentTextView text;
    	ContentTextView title;
    	ImageView ttsIV;
    }
}
