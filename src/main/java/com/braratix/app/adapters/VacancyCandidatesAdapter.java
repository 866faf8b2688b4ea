/*
 * Lists the candidates for a vacancy, binding one entry of the public objects list per row with
 * the same inflate-once ViewHolder pattern as the other adapters. Every text field falls back to
 * "-" when its value is null, and templated fields put "-" into the same template so their labels
 * still show. Rows have no click handling, and getCount counts only the objects list, not the
 * ArrayAdapter's own items.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.services.sponsor.vacancymodule.VacancyCandidatesResponse;

import java.util.ArrayList;
import java.util.List;

public class VacancyCandidatesAdapter extends ArrayAdapter<String> {

    public List<VacancyCandidatesResponse.VacancyCandidate> objects = new ArrayList<VacancyCandidatesResponse.VacancyCandidate>();

    public final Context context;

    LayoutInflater inflator;

    public VacancyCandidatesAdapter(Context context) {
        super(context, R.layout.list_candidate_item);
        this.context = context;
        inflator = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * Keeps the row's image and text views so a recycled row is rebound without looking them up
     * again.
     */
    public class ViewHolder {
        ImageView gender;
        TitleTextView name;
        ContentTextView civilId;
        ContentTextView education;
        ContentTextView dob;
        ContentTextView tel;
        ContentTextView interviewResult;

    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;

        // A new row is inflated only when there is none to recycle; the holder is stored as the
        // tag that the else branch reads back.
        if (convertView == null) {
            view = inflator.inflate(R.layout.list_candidate_item, null);
            viewHolder = new ViewHolder();

            viewHolder.gender = (ImageView) view.findViewById(R.id.gender);
            viewHolder.name = (TitleTextView) view.findViewById(R.id.nameTV);
            viewHolder.civilId = (ContentTextView) view.findViewById(R.id.civilIdTV);
            viewHolder.education = (ContentTextView) view.findViewById(R.id.educationTV);
            viewHolder.dob = (ContentTextView) view.findViewById(R.id.dobTV);
            viewHolder.tel = (ContentTextView) view.findViewById(R.id.telTV);
            viewHolder.interviewResult = (ContentTextView) view.findViewById(R.id.interviewResultTV);

            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VacancyCandidatesResponse.VacancyCandidate obj = objects.get(position);

        // Only null falls back to "-"; an empty string is shown as empty text.
        viewHolder.civilId.setText(obj.getNational_ID() != null ? obj.getNational_ID() : "-");
        viewHolder.interviewResult.setText(obj.getIflag() != null ? obj.getIflag() : "-");
        viewHolder.name.setText(obj.getJSName() != null ? obj.getJSName() : "-");
        // The template is always applied, so a null birth date still shows the label with "-",
        // e.g. the dob template filled with "-" instead of a date.
        viewHolder.dob.setText(obj.getDate_of_Birth() != null ? String.format(context.getString(R.string.dob_template), obj.getDate_of_Birth()) : String.format(context.getString(R.string.dob_template), "-"));

        viewHolder.tel.setText(obj.getGSM() != null ? String.format(context.getString(R.string.gsm_template), obj.getGSM()) : String.format(context.getString(R.string.gsm_template), "-"));

        viewHolder.education.setText(obj.getEducation_desc() != null ? String.format(context.getString(R.string.education_label_template), obj.getEducation_desc()) : String.format(context.getString(R.string.education_label_template), "-"));

        // An exact "Female" picks the female icon, and any other non-null value picks the male
        // icon. A null gender clears the icon.
        if (obj.getGender() != null) {
            // The comparison is case-sensitive, so "female" or "FEMALE" gets the male icon.
            // Clearing the icon for null keeps a recycled row from showing the previous
            // candidate's icon.
            if (obj.getGender().contentEquals("Female"))
                viewHolder.gender.setImageResource(R.drawable.female);
            else viewHolder.gender.setImageResource(R.drawable.male);
        } else viewHolder.gender.setImageDrawable(null);

        return view;
    }
}
