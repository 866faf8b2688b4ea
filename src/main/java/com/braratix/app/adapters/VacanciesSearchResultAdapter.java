/*
 * Shows job vacancy search results as list rows, one per entry of the public objects list, which
 * callers fill and which getCount reads in place of the ArrayAdapter's own storage. getView
 * inflates the row layout once per recycled view, keeps its child views in a ViewHolder stored as
 * the view's tag, and then rebinds every text and button for the requested position. The apply
 * button carries the row's vacancy as its tag and hands clicks to the listener given to the
 * constructor. The call and share buttons are handled here: call asks for confirmation before
 * dialing, and share sends a plain-text summary through a chooser.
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

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.omani.VacanciesSearchResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class VacanciesSearchResultAdapter extends ArrayAdapter<String> {

    /**
     * Rows come only from this list; items added through ArrayAdapter's own add methods are not
     * counted by getCount and never appear.
     */
    public List<VacanciesSearchResponse.Vaccancy1> objects = new ArrayList<VacanciesSearchResponse.Vaccancy1>();
    public final Context context;
    /**
     * One shared handler for every row's apply button; it tells rows apart only through the
     * vacancy stored in the button's tag.
     */
    View.OnClickListener listener;
    LayoutInflater inflator;

    public VacanciesSearchResultAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.list_vacancy_item);
        this.context = context;
        inflator = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.listener = onClickListener;

    }

    /**
     * Holds the row's child views, found once at inflation, so a recycled row can be rebound
     * without searching its view tree again.
     */
    public class ViewHolder {
        TitleTextView occupation;
        ContentTextView city;
        ContentTextView company;
        ContentTextView salary;
        ContentTextView vacancyDate;
        ContentTextView responsible;
        ContentTextView referanceNo;
        ContentTextView maleTV;
        ContentTextView femaleTV;
        ContentTextView bothTV;
        ImageButton callBtn;
        ImageButton applyBtn;
        ImageButton shareBtn;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so the layout is inflated with no
        // parent and its holder is attached as the tag; the else branch relies on every recycled
        // row having been tagged here.
        if (convertView == null) {
            view = inflator.inflate(R.layout.list_vacancy_item, null);
            viewHolder = new ViewHolder();

            viewHolder.occupation = (TitleTextView) view.findViewById(R.id.occupationTextView);
            viewHolder.city = (ContentTextView) view.findViewById(R.id.cityTextView);
            viewHolder.company = (ContentTextView) view.findViewById(R.id.companyTextView);
            viewHolder.salary = (ContentTextView) view.findViewById(R.id.salaryTextView);
            viewHolder.vacancyDate = (ContentTextView) view.findViewById(R.id.vacDateTextView);
            viewHolder.responsible = (ContentTextView) view.findViewById(R.id.responsibleTextView);
            viewHolder.referanceNo = (ContentTextView) view.findViewById(R.id.referanceNoTextView);
            viewHolder.maleTV = (ContentTextView) view.findViewById(R.id.maleTV);
            viewHolder.femaleTV = (ContentTextView) view.findViewById(R.id.femaleTV);
            viewHolder.bothTV = (ContentTextView) view.findViewById(R.id.bothTV);
            viewHolder.callBtn = (ImageButton) view.findViewById(R.id.callBtn);
            viewHolder.applyBtn = (ImageButton) view.findViewById(R.id.applyBtn);
            viewHolder.shareBtn = (ImageButton) view.findViewById(R.id.shareBtn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the call and share click handlers below can capture the vacancy of
        // this position.
        final VacanciesSearchResponse.Vaccancy1 obj = objects.get(position);

        // With a null wilayat only the region shows, e.g. "Muscat"; otherwise both show as "Seeb /
        // Muscat". A null region prints as "null" through string concatenation.
        viewHolder.city.setText((obj.getWilayatDesc() == null ? "" + obj.getRegionDesc() : obj.getWilayatDesc() + " / " + obj.getRegionDesc()));
        viewHolder.occupation.setText(obj.getOccupationDesc());
        viewHolder.company.setText(obj.getSponsorName());

        // The number is shown only when it is non-null, non-empty and does not start with "9";
        // otherwise the same template is filled with an empty string so the label stays. E.g.
        // "24123456" is shown and "91234567" is not. The check below for the call button uses the
        // same test, so the two always agree.
        if (obj.getVacContactTelNno() != null && !obj.getVacContactTelNno().isEmpty() && !obj.getVacContactTelNno().startsWith("9")) {
            viewHolder.responsible.setText(String.format(context.getString(R.string.contact_no_template), obj.getVacContactTelNno()));
        } else {
            viewHolder.responsible.setText(String.format(context.getString(R.string.contact_no_template), ""));
        }

        viewHolder.referanceNo.setText(String.format(context.getString(R.string.ref_no_template), obj.getVacDetRefID()));
        viewHolder.salary.setText(String.format(context.getString(R.string.min_salary_template), obj.getSalary()));
        viewHolder.vacancyDate.setText(String.format(context.getString(R.string.vacancy_date_template), obj.getVacancyDate()));

        // Concatenating with an empty string turns whatever the getters return into text, printing
        // "null" for a null value.
        viewHolder.bothTV.setText("" + obj.getVacdBothGender());
        viewHolder.maleTV.setText("" + obj.getNoReqMale());
        viewHolder.femaleTV.setText("" + obj.getNoReqfemale());

        // The shared apply listener reads this tag to know which vacancy was clicked.
        viewHolder.applyBtn.setTag(obj);
        viewHolder.applyBtn.setOnClickListener(listener);

        // INVISIBLE rather than GONE keeps the button's space, so rows with and without a number
        // line up the same.
        if (obj.getVacContactTelNno() != null && !obj.getVacContactTelNno().isEmpty() && !obj.getVacContactTelNno().startsWith("9")) {
            viewHolder.callBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.callBtn.setVisibility(View.INVISIBLE);
        }

        // A new handler is attached on every bind because a recycled row must dial the number of
        // its current vacancy, not an earlier one.
        viewHolder.callBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The call happens only after the user confirms in this dialog. ACTION_CALL dials
                // directly, which Android allows only with the call-phone permission.
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(R.string.calling_sponsor_quesition)
                        .setPositiveButton(R.string.company_call,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // The tel: URI is built from the stored number exactly as
                                        // it is.
                                        String url = "tel:" + obj.getVacContactTelNno();
                                        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                        context.startActivity(i);
                                    }
                                })
                        .setNegativeButton(R.string.company_call_cancel,
                                new DialogInterface.OnClickListener() {
                                    // An empty handler is enough, since the dialog closes on its
                                    // own when the button is pressed.
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                }).show();
            }
        });
        viewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, obj.getOccupationDesc());
                // The message lists sponsor, education, region optionally followed by "/wilayat",
                // minimum salary, and reference number, then a blank line, the signature and
                // Config.StoreLink. The region comes first here, which is the reverse of the list
                // row's city text.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, obj.getSponsorName() + "\n" +
                                String.format(context.getString(R.string.education_label_template), obj.getEducationDesc()) + "\n" +
                                obj.getRegionDesc() + (obj.getWilayatDesc() == null ? "" : "/" + obj.getWilayatDesc()) + "\n" +
                                String.format(context.getString(R.string.min_salary_template), obj.getSalary()) + "\n" +
                                String.format(context.getString(R.string.ref_no_template), obj.getVacDetRefID()) + "\n\n" +
                                context.getString(R.string.share_signature) + "\n" + Config.StoreLink
                );
                // Wrapping the intent in a chooser lets the user pick the sharing app on each
                // share.
                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        return view;
    }
}
