/*
 * Binds the public `objects` list of citizen/expat records into card rows, reusing views through a
 * holder. A non-null registration number selects the Omani section of the card, and a null one
 * selects the expat section. Most fields fall back to "--" when null. The card background is
 * tagged with its record and given the listener from the constructor, so one shared listener can
 * tell which record was tapped.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braratix.app.R;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.omani.MyCardResponse;

import java.util.ArrayList;
import java.util.List;

public class MyCardAdapter extends ArrayAdapter<String> {

	/**
	 * getCount reads this list instead of ArrayAdapter's storage; callers fill it and then notify
	 * the adapter.
	 */
	public List<MyCardResponse.CitizenAndExpatDetails> objects = new ArrayList<MyCardResponse.CitizenAndExpatDetails>();
	public final Context context;
	LayoutInflater inflator;
	View.OnClickListener listener;
	/**
	 * Shared by every row; it identifies the tapped record through the clicked view's tag.
	 */
	public MyCardAdapter(Context context, View.OnClickListener listener) {
		super(context, R.layout.list_my_card);
		this.context = context;
		this.listener = listener;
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

		// Only a fresh inflate runs the lookups; recycled rows reuse the holder from the view tag.
		if (convertView == null) {
			view = inflator.inflate(R.layout.list_my_card, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.NameReTextView = (TitleTextView) view
					.findViewById(R.id.NameReTextView);
			viewHolder.civilReTextView = (TitleTextView) view
					.findViewById(R.id.civilReTextView);
			viewHolder.registrationReTextView = (TitleTextView) view
					.findViewById(R.id.registrationReTextView);
			viewHolder.genderReTextView = (TitleTextView) view
					.findViewById(R.id.genderReTextView);
			viewHolder.mobileReTextView = (TitleTextView) view
					.findViewById(R.id.mobileReTextView);

			viewHolder.addressReTextView = (TitleTextView) view
					.findViewById(R.id.addressReTextView);

			viewHolder.educationReTextView = (TitleTextView) view
					.findViewById(R.id.educationReTextView);
			viewHolder.aspecReTextView = (TitleTextView) view
					.findViewById(R.id.aspecReTextView);
			viewHolder.occupationReTextView = (TitleTextView) view
					.findViewById(R.id.occupationReTextView);

			viewHolder.sponsorReTextView = (TitleTextView) view
					.findViewById(R.id.sponsorReTextView);
			viewHolder.appointmentDatReTextView = (TitleTextView) view
					.findViewById(R.id.appointmentDatReTextView);

			viewHolder.salaryReTextView = (TitleTextView) view
					.findViewById(R.id.salaryReTextView);
			viewHolder.allownceReTextView = (TitleTextView) view
					.findViewById(R.id.allownceReTextView);
			viewHolder.expInMonthReTextView = (TitleTextView) view
					.findViewById(R.id.expInMonthReTextView);
			viewHolder.expInYearReTextView = (TitleTextView) view
					.findViewById(R.id.expInYearReTextView);
			viewHolder.nationalityReTextView = (TitleTextView) view
					.findViewById(R.id.nationalityReTextView);
			viewHolder.cardStatusReTextView = (TitleTextView) view
					.findViewById(R.id.cardStatusReTextView);
			viewHolder.expireDateReTextView = (TitleTextView) view
					.findViewById(R.id.expireDateReTextView);
			viewHolder.issuDateReTextView = (TitleTextView) view
					.findViewById(R.id.issuDateReTextView);
			viewHolder.visaDateReTextView = (TitleTextView) view
					.findViewById(R.id.visaDateReTextView);

			viewHolder.visaNoReTextView = (TitleTextView) view
					.findViewById(R.id.visaNoReTextView);
			viewHolder.passportNoReTextView = (TitleTextView) view
					.findViewById(R.id.passportNoReTextView);
			viewHolder.cardNoReTextView = (TitleTextView) view
					.findViewById(R.id.cardNoReTextView);
			// These are plain Views toggled by visibility, so no cast is needed.
			viewHolder.omanisView = view.findViewById(R.id.omanisView);
			viewHolder.expatView = view.findViewById(R.id.expatView);
			viewHolder.myCardBackground = (View) view
					.findViewById(R.id.myCardBackground);

			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		ViewHolder holder = (ViewHolder) view.getTag();

		final MyCardResponse.CitizenAndExpatDetails obj = objects.get(position);

		// The two checks cover both cases, so a recycled row always gets both sections' visibility
		// reset to match the current record.
		if (obj.getRegistrationNo() != null) {

			holder.expatView.setVisibility(View.GONE);
			holder.omanisView.setVisibility(View.VISIBLE);

		}

		if (obj.getRegistrationNo() == null) {

			holder.omanisView.setVisibility(View.GONE);
			holder.expatView.setVisibility(View.VISIBLE);

		}

		// These three have no "--" fallback, unlike the fields below.
		holder.NameReTextView.setText(obj.getFullName());
		holder.civilReTextView.setText(obj.getCivilNo());
		holder.registrationReTextView.setText(obj.getRegistrationNo());

		// Each field below is set on both branches so a recycled row never keeps a previous
		// record's value.
		if (obj.getGender() == null) {
			holder.genderReTextView.setText("--");
		} else {
			holder.genderReTextView.setText(obj.getGender());
		}

		if (obj.getGsm() == null) {
			holder.mobileReTextView.setText("--");
		} else {
			holder.mobileReTextView.setText(obj.getGsm());
		}

		if (obj.getAddress() == null) {
			holder.addressReTextView.setText("--");
		} else {
			holder.addressReTextView.setText(obj.getAddress());
		}

		if (obj.getEducation() == null) {
			holder.educationReTextView.setText("--");
		} else {
			holder.educationReTextView.setText(obj.getEducation());
		}

		if (obj.getSpecialization() == null) {
			holder.aspecReTextView.setText("--");
		} else {
			holder.aspecReTextView.setText(obj.getSpecialization());
		}

		if (obj.getOccupation() == null) {
			holder.occupationReTextView.setText("--");
		} else {
			holder.occupationReTextView.setText(obj.getOccupation());
		}

		if (obj.getSponsorName() == null) {
			holder.sponsorReTextView.setText("--");
		} else {
			holder.sponsorReTextView.setText(obj.getSponsorName());
		}

		if (obj.getAppointmentDate() == null) {
			holder.appointmentDatReTextView.setText("--");
		} else {
			holder.appointmentDatReTextView.setText(obj.getAppointmentDate());
		}

		// Salary, allowances and experience follow the same null-to-"--" rule as the text fields.
		if (obj.getSalary() == null) {
			holder.salaryReTextView.setText("--");
		} else {
			holder.salaryReTextView.setText(obj.getSalary());
		}

		if (obj.getAllownces() == null) {
			holder.allownceReTextView.setText("--");
		} else {
			holder.allownceReTextView.setText(obj.getAllownces());
		}

		if (obj.getExperienceInMonths() == null) {
			holder.expInMonthReTextView.setText("--");
		} else {
			holder.expInMonthReTextView.setText(obj.getExperienceInMonths());
		}

		if (obj.getExperienceInYears() == null) {
			holder.expInYearReTextView.setText("--");
		} else {
			holder.expInYearReTextView.setText(obj.getExperienceInYears());
		}

		if (obj.getNationality() == null) {
			holder.nationalityReTextView.setText("--");
		} else {
			holder.nationalityReTextView.setText(obj.getNationality());
		}

		if (obj.getCardStatus() == null) {
			holder.cardStatusReTextView.setText("--");
		} else {
			holder.cardStatusReTextView.setText(obj.getCardStatus());
		}

		if (obj.getExpireDate() == null) {
			holder.expireDateReTextView.setText("--");
		} else {
			holder.expireDateReTextView.setText(obj.getExpireDate());
		}

		if (obj.getIssuDate() == null) {
			holder.issuDateReTextView.setText("--");
		} else {
			holder.issuDateReTextView.setText(obj.getIssuDate());
		}

		if (obj.getVisaDate() == null) {
			holder.visaDateReTextView.setText("--");
		} else {
			holder.visaDateReTextView.setText(obj.getVisaDate());
		}

		if (obj.getVisaNo() == null) {
			holder.visaNoReTextView.setText("--");
		} else {
			holder.visaNoReTextView.setText(obj.getVisaNo());
		}

		if (obj.getPassportNo() == null) {
			holder.passportNoReTextView.setText("--");
		} else {
			holder.passportNoReTextView.setText(obj.getPassportNo());
		}

		// Last of the placeholder fields; the card number, like the others, is shown as returned.
		if (obj.getCardNo() == null) {
			holder.cardNoReTextView.setText("--");
		} else {
			holder.cardNoReTextView.setText(obj.getCardNo());
		}

		// Tag and listener are reset on every bind, so a recycled card reports the record now at
		// this position.
		holder.myCardBackground.setTag(obj);
		holder.myCardBackground.setOnClickListener(listener);

		return view;
	}

	/**
	 * Holds every label of one card plus the two alternative sections and the clickable
	 * background, so a bind does no view lookups.
	 */
	public class ViewHolder {
		TitleTextView NameReTextView;
		TitleTextView civilReTextView;
		TitleTextView registrationReTextView;
		TitleTextView genderReTextView;
		TitleTextView mobileReTextView;
		TitleTextView addressReTextView;
		TitleTextView educationReTextView;
		TitleTextView aspecReTextView;
		TitleTextView occupationReTextView;
		TitleTextView sponsorReTextView;
		TitleTextView appointmentDatReTextView;
		TitleTextView salaryReTextView;
		TitleTextView allownceReTextView;
		TitleTextView expInMonthReTextView;
		TitleTextView expInYearReTextView;
		TitleTextView nationalityReTextView;
		TitleTextView cardStatusReTextView;
		TitleTextView expireDateReTextView;
		TitleTextView issuDateReTextView;
		TitleTextView visaDateReTextView;
		TitleTextView visaNoReTextView;
		TitleTextView passportNoReTextView;
		TitleTextView cardNoReTextView;

		View omanisView;
		View expatView;
		View myCardBackground;

	}

}
