/*
 * Binds each rule in objects to a recycled row showing its title, reference number label and date.
 * The row's background gets a click listener that starts RuleArticlesActivity. The constructor
 * gives ArrayAdapter no items, and getCount and getView read only objects, so the owner fills that
 * list and calls notifyDataSetChanged for the rows to change.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braratix.app.R;
import com.braratix.app.RuleArticlesActivity;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.RulesListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Ministerial rules list. Rows come from the public objects list; tapping a row opens
 * RuleArticlesActivity with the rule's number, title, dependency and its articles.
 */
public class RulesListViewAdapter extends ArrayAdapter<RulesListResponse.Rule> {

	/**
	 * Owned by the caller, which may replace or refill it; row positions index straight into it.
	 */
	public List<RulesListResponse.Rule> objects = new ArrayList<RulesListResponse.Rule>();
	LayoutInflater inflator;
	public final Context context;

	public RulesListViewAdapter(Context context) {
		// The layout id given to super is not used for rows, since getView inflates list_rule_item
		// itself.
		super(context, R.layout.list_rule_item);
		this.context = context;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// A new row has its views looked up once and kept in a ViewHolder tag; a recycled row
		// reuses that holder.
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_rule_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.background = view.findViewById(R.id.item_background);
			viewHolder.title = (TitleTextView) view.findViewById(R.id.titleTextView);
			viewHolder.number = (ContentTextView) view.findViewById(R.id.numberTextView);
			viewHolder.date = (ContentTextView) view.findViewById(R.id.dateTextView);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		final RulesListResponse.Rule selectedRule = objects.get(position);

		holder.title.setText(selectedRule.getTitle());
		// rule_num_label is a format string taking the reference number as its only argument.
		holder.number.setText(String.format(context.getString(R.string.rule_num_label),
				selectedRule.getRefereanceNumber()));
		holder.date.setText(selectedRule.getDate());

		// The listener is replaced on every bind so a recycled row opens the rule it now shows.
		holder.background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The articles travel as two parallel arrays, titles and values.
				List<RulesListResponse.RuleArticle> articles = selectedRule.getArticles();
				// Index i pairs titles[i] with values[i]; a rule with no articles sends two empty
				// arrays.
				String[] titles = new String[articles.size()];
				String[] values = new String[articles.size()];
				for (int i = 0; i < articles.size(); i++) {
					titles[i] = articles.get(i).getTitle();
					values[i] = articles.get(i).getValue();
				}

				// Each tap builds a fresh intent from the rule captured when the row was bound.
				Intent i = new Intent(context, RuleArticlesActivity.class);
				i.putExtra("title", selectedRule.getTitle());
				i.putExtra("number", selectedRule.getRefereanceNumber());
				i.putExtra("dependency", selectedRule.getDependency());
				i.putExtra("titles", titles);
				i.putExtra("values", values);
				context.startActivity(i);
			}
		});

		return view;
	}

	public class ViewHolder {
		View background;
		TitleTextView title;
		ContentTextView number;
		ContentTextView date;
	}
}
