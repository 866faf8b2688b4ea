/*
 * Shows vacancy search results as list rows, reading them from the public `objects` list that
 * callers fill. Each row gets Arabic or English labels according to Config.isArabic, and a
 * location, contact number and reference. Tapping the call button asks for confirmation and then
 * dials the contact. Tapping the row checks the reference format and, if it matches, passes the
 * numeric part to the hosting BaseActivity to open the vacancy details.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.omani.VacanciesSearchResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MainListViewAdapter extends ArrayAdapter<String> {

	/**
	 * getCount reads this list, so rows come from here rather than from ArrayAdapter's own
	 * storage; callers must notify the adapter after changing it.
	 */
	public List<VacanciesSearchResponse.Vaccancy1> objects = new ArrayList<VacanciesSearchResponse.Vaccancy1>();
	public final Context context;
	LayoutInflater inflator;

	public MainListViewAdapter(Context context) {
		super(context, R.layout.list_main_item);
		this.context = context;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;

		if (convertView == null) {
			view = inflator.inflate(R.layout.list_main_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.occupation = (TitleTextView) view
					.findViewById(R.id.occupationTextView);
			viewHolder.city = (ContentTextView) view
					.findViewById(R.id.cityTextView);
			viewHolder.company = (ContentTextView) view
					.findViewById(R.id.companyTextView);
			viewHolder.date = (ContentTextView) view
					.findViewById(R.id.dateTextView);
			viewHolder.responsible = (ContentTextView) view
					.findViewById(R.id.responsibleTextView);
			viewHolder.referanceNo = (ContentTextView) view
					.findViewById(R.id.referanceNoTextView);

			viewHolder.callBtn = (ImageButton) view.findViewById(R.id.callBtn);
			viewHolder.VacancyLayout = (View) view
					.findViewById(R.id.VacancyLayout);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		final VacanciesSearchResponse.Vaccancy1 obj = objects.get(position);

		// Both branches build the same data and differ only in label language.
		if (Config.isArabic) {
			
			
			String city ="";
			// With no wilayat the region alone is shown; otherwise "wilayat / region".
			if(obj.getWilayatDesc()==null){
				 city+= obj.getRegionDesc();
				
			}else{
				 city += obj.getWilayatDesc() + " / " + obj.getRegionDesc() ;
			}
			
			holder.city.setText(city);
			holder.occupation.setText(obj.getOccupationDesc());
			holder.company.setText(obj.getSponsorName());
			holder.date.setText(String.format("تاريخ الفرصة : %s",obj.getVacancyDate()));
			// A number is shown only when it is non-null, non-empty and does not start with "9";
			// otherwise the label keeps its prefix with an empty value.
			if(obj.getVacContactTelNno() != null && !obj.getVacContactTelNno().equals("") && !obj.getVacContactTelNno().startsWith("9")){
				holder.responsible.setText(String.format("هاتف المسؤول : %s",obj.getVacContactTelNno()));
			}else{
				holder.responsible.setText(String.format("هاتف المسؤول : %s",""));
			}
			holder.referanceNo.setText(String.format("الرقم المرجعي : %s",obj.getVacDetRefID()));
		} else {
			
			String city ="";
			if(obj.getWilayatDesc()==null){
				 city+= obj.getRegionDesc();
				
			}else{
				 city += obj.getWilayatDesc() + " / " + obj.getRegionDesc() ;
			}
			
			holder.city.setText(city);
			holder.occupation.setText(obj.getOccupationDesc());
			holder.company.setText(obj.getSponsorName());
			holder.date.setText(String.format("Post date : %s",obj.getVacancyDate()));
			
			if(obj.getVacContactTelNno() != null && !obj.getVacContactTelNno().equals("") && !obj.getVacContactTelNno().startsWith("9") ){
				holder.responsible.setText(String.format("Contact No : %s",obj.getVacContactTelNno()));
			}else{
				holder.responsible.setText(String.format("Contact No : %s",""));
			}
			holder.referanceNo.setText(String.format("Ref No : %s",obj.getVacDetRefID()));
		}

		// The same three-part test as the label decides the button; INVISIBLE keeps its space so
		// row layout does not shift.
		if(obj.getVacContactTelNno() != null && !obj.getVacContactTelNno().equals("") && !obj.getVacContactTelNno().startsWith("9")){
			holder.callBtn.setVisibility(View.VISIBLE);
			
		}else{
			holder.callBtn.setVisibility(View.INVISIBLE);
		}
		
		// Listeners are reassigned on every bind so a recycled row dials the vacancy now at this
		// position, captured in the final `obj`.
		holder.callBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(context)
						.setTitle("")
						.setMessage(R.string.calling_sponsor_quesition)
						.setPositiveButton(R.string.company_call,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Re-checked at tap time before the number is placed in a
										// tel: URI.
										if(!obj.getVacContactTelNno().startsWith("9")){
										String uri = "tel:"+ obj.getVacContactTelNno();
										// ACTION_CALL dials immediately, unlike ACTION_DIAL, and
										// needs the CALL_PHONE permission at runtime.
										Intent i = new Intent(
												Intent.ACTION_CALL, Uri
														.parse(uri));
										context.startActivity(i);
										}
									}
								})

						.setNegativeButton(R.string.company_call_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();

			}
		});
		

		holder.VacancyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty reference does nothing at all, with no toast shown.
				String referance = obj.getVacDetRefID().toString();
				if (referance.toString().length() > 0) {
					// matches() tests the whole string, so "mom12345" uppercases to "MOM12345" and
					// passes, and substring(3) of the original yields "12345"; a bare "MOM" passes
					// too and yields an empty reference.
					if (referance.toUpperCase().matches("MOM[0-9]*$") || referance.toUpperCase().matches("mom[0-9]*$")) {
						referance = referance.substring(3);
						// The adapter's context must be a BaseActivity, or this cast throws on
						// tap.
						BaseActivity base = ((BaseActivity) context);
						base.switchToVacDetails(referance);
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.wrong_refNo_format),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		return view;
	}

	/**
	 * Cached child views of one row, stored as the row's tag so findViewById runs only when a row
	 * is first inflated.
	 */
	public class ViewHolder {
		TitleTextView occupation;
		ContentTextView city;
		ContentTextView company;
		ContentTextView date;
		ContentTextView responsible;
		ContentTextView referanceNo;
		View VacancyLayout;
		ImageButton callBtn;
	}

}
