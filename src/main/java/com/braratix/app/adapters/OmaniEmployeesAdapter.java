/*
 * Renders one row per employee record, choosing Arabic or English fields from Config.isArabic and
 * hiding each optional line whose value is missing. Because rows are recycled through the
 * ViewHolder stored in the view's tag, every bind first makes all optional lines visible again and
 * then hides the ones this employee lacks. Records are read from the public objects list, whose
 * size drives getCount.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.services.sponsor.OmaniEmployeesResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class OmaniEmployeesAdapter extends ArrayAdapter<String> {

	/**
	 * Source of every row. getCount returns its size, so filling this list directly, not calling
	 * ArrayAdapter.add, is what adds rows; call notifyDataSetChanged afterwards.
	 */
	public List<OmaniEmployeesResponse.OmaniEmployee> objects = new ArrayList<OmaniEmployeesResponse.OmaniEmployee>();
	LayoutInflater inflator;
	public final Context context;
	View.OnClickListener listener;

	public OmaniEmployeesAdapter(Context context, View.OnClickListener listener) {
		super(context, R.layout.list_omani_item);
		this.context = context;
		this.inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the row layout's root are not
			// resolved against the list.
			view = inflator.inflate(R.layout.list_omani_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.name = (TitleTextView) view
					.findViewById(R.id.nameTextView);
			viewHolder.nationId = (ContentTextView) view
					.findViewById(R.id.nationalIdTextView);
			viewHolder.education = (ContentTextView) view
					.findViewById(R.id.educationTextView);
			viewHolder.occupation = (ContentTextView) view
					.findViewById(R.id.occupationTextView);
			viewHolder.tel = (ContentTextView) view
					.findViewById(R.id.telTextView);
			viewHolder.gsm = (ContentTextView) view
					.findViewById(R.id.gsmTextView);
			viewHolder.address = (ContentTextView) view
					.findViewById(R.id.addressTextView);
			viewHolder.registeration = (ContentTextView) view
					.findViewById(R.id.registerationTextView);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		OmaniEmployeesResponse.OmaniEmployee obj = objects.get(position);

		// A recycled row may still have fields hidden for a previous employee
		holder.nationId.setVisibility(View.VISIBLE);
		holder.education.setVisibility(View.VISIBLE);
		holder.occupation.setVisibility(View.VISIBLE);
		holder.address.setVisibility(View.VISIBLE);
		holder.tel.setVisibility(View.VISIBLE);
		holder.gsm.setVisibility(View.VISIBLE);

		// A null or zero-length id hides the line; otherwise the id is placed into the localized
		// template.
		if (obj.getNationalId() != null && obj.getNationalId().length() > 0) {
			holder.nationId.setText(String.format(
					context.getString(R.string.national_id_template),
					obj.getNationalId()));
		} else {
			holder.nationId.setVisibility(View.GONE);
		}

		// In Arabic mode, education and occupation are formatted with no null check, so those two
		// lines always stay visible; only the address can be hidden in this branch.
		if (Config.isArabic) {
			holder.name.setText(obj.getNameArabic());
			holder.education.setText(String.format(
					context.getString(R.string.education_label_template),
					obj.getEducationArabic()));

			holder.occupation.setText(String.format(
					context.getString(R.string.occupation_label_template),
					obj.getOccupationArabic()));

			if (obj.getAddressArabic() != null
					&& obj.getAddressArabic().length() > 0) {
				holder.address.setText(String.format(
						context.getString(R.string.address_template),
						obj.getAddressArabic()));
			} else {
				holder.address.setVisibility(View.GONE);
			}
		} else {
			holder.name.setText(obj.getNameEnglish());
			// The English branch hides education and occupation only on null, while the address is
			// hidden on null or on an empty string.
			if (obj.getEducationEnglish() == null) {
				holder.education.setVisibility(View.GONE);
			} else {
				holder.education.setText(String.format(
						context.getString(R.string.education_label_template),
						obj.getEducationEnglish()));
			}

			if (obj.getOccupationEnglish() == null) {
				holder.occupation.setVisibility(View.GONE);
			} else {
				holder.occupation
						.setText(obj.getOccupationEnglish() != null ? String
								.format(context
										.getString(R.string.occupation_label_template),
										obj.getOccupationEnglish()) : null);
			}
			if (obj.getAddressEnglish() != null
					&& obj.getAddressEnglish().length() > 0) {
				holder.address.setText(String.format(
						context.getString(R.string.address_template),
						obj.getAddressEnglish()));
			} else {
				holder.address.setVisibility(View.GONE);
			}
		}

		// This line is shown when at least one of the two numbers is non-empty. When both are
		// present they are joined as "tel1 - tel2".
		if ((obj.getTel1() != null && obj.getTel1().length() > 0)
				|| (obj.getTel2() != null && obj.getTel2().length() > 0)) {
			holder.tel.setText(String.format(
					context.getString(R.string.tel_template),
					(obj.getTel1() != null && obj.getTel1().length() > 0)
							? ((obj.getTel2() != null && obj.getTel2().length() > 0)
									? obj.getTel1() + " - " + obj.getTel2()
									: obj.getTel1())
							: obj.getTel2()));
		} else {
			holder.tel.setVisibility(View.GONE);
		}

		// The mobile number line follows the same null-or-empty rule as the national id.
		if (obj.getGSM() != null && obj.getGSM().length() > 0) {
			holder.gsm.setText(String.format(
					context.getString(R.string.gsm_template), obj.getGSM()));
		} else {
			holder.gsm.setVisibility(View.GONE);
		}

		// The name and registration lines are never hidden, so the visibility reset above does not
		// need to cover them.
		holder.registeration.setText(String.format(
				context.getString(R.string.registeration_label_template),
				obj.getRegisterationNo()));

		return view;
	}

	/**
	 * Caches the row's text views after the first inflate so recycled rows skip findViewById. One
	 * instance is stored as each row's tag.
	 */
	public class ViewHolder {
		TitleTextView name;
		ContentTextView nationId;
		ContentTextView education;
		ContentTextView occupation;
		ContentTextView tel;
		ContentTextView gsm;
		ContentTextView address;
		ContentTextView registeration;
	}
}
