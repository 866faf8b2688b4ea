/*
 * Binds self-rejected job-seeker records to rows of list_candidate_self_rejected, reading from the
 * public objects list that getCount also sizes. Each bind fills name, civil ID, address, birth
 * date, reject date, education and reject reason, then sets a gender icon. A null text field is
 * shown as a dash, and the templated ones still pass through their string template. Child views
 * are looked up once per inflated row and cached in a ViewHolder held in the row tag.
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
import com.braratix.app.entities.services.sponsor.vacancymodule.JSSelfRejectedResponse;

import java.util.ArrayList;
import java.util.List;

public class JSCandidatesSelfRejectedAdapter extends ArrayAdapter<String> {

    /**
     * The caller fills this list before the list view draws it. Positions passed to getView index
     * straight into it.
     */
    public List<JSSelfRejectedResponse.SelfRejectedJS> objects = new ArrayList<JSSelfRejectedResponse.SelfRejectedJS>();
    public final Context context;

    LayoutInflater inflator;

    public JSCandidatesSelfRejectedAdapter(Context context) {
        super(context, R.layout.list_candidate_self_rejected);
        this.context = context;
        this.inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return objects.size();
    }


    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Inflating happens only when the list offers no recycled row. Otherwise the cached holder
        // is reused and every text field below is overwritten, so no stale text survives.
        if (rowView == null) {
            rowView = inflator.inflate(R.layout.list_candidate_self_rejected, null);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.gender = (ImageView) rowView
                    .findViewById(R.id.gender);
            viewHolder.name = (TitleTextView) rowView
                    .findViewById(R.id.nameTV);
            viewHolder.civilId = (ContentTextView) rowView
                    .findViewById(R.id.civilIdTV);
            viewHolder.education = (ContentTextView) rowView
                    .findViewById(R.id.educationTV);
            viewHolder.dob = (ContentTextView) rowView
                    .findViewById(R.id.dobTV);
            viewHolder.Address = (ContentTextView) rowView
                    .findViewById(R.id.AddressTV);
            viewHolder.RejectDate = (ContentTextView) rowView
                    .findViewById(R.id.RejectDateTV);
            viewHolder.RejectReason = (ContentTextView) rowView
                    .findViewById(R.id.RejectReasonTV);

            rowView.setTag(viewHolder);

        }

        // Fill the View
        ViewHolder holder = (ViewHolder) rowView.getTag();

        JSSelfRejectedResponse.SelfRejectedJS obj = objects.get(position);
        // Name, civil ID and address show the raw value or a bare dash, with no template.
        holder.civilId.setText(obj.getNationalID() != null ? obj.getNationalID() : "-");
        holder.Address.setText(obj.getAddress() != null ? obj.getAddress() : "-");
        holder.name.setText(obj.getJSName() != null ? obj.getJSName() : "-");
        // For example, a null birth date formats the dob template with a dash, so the template
        // text still appears with a dash in place of the date.
        holder.dob.setText(obj.getDOB() != null ?
                String.format(context.getString(R.string.dob_template), obj.getDOB()) :
                String.format(context.getString(R.string.dob_template), "-"));
        holder.RejectDate.setText(obj.getRejectDate() != null ?
                String.format(context.getString(R.string.RejectDate_template), obj.getRejectDate()) :
                String.format(context.getString(R.string.RejectDate_template), "-"));
        holder.education.setText(obj.getEducationDesc() != null ?
                String.format(context.getString(R.string.education_label_template), obj.getEducationDesc()) :
                String.format(context.getString(R.string.education_label_template), "-"));
        holder.RejectReason.setText(obj.getRejectDesc() != null ?
                String.format(context.getString(R.string.RejectReason_template), obj.getRejectDesc()) :
                String.format(context.getString(R.string.RejectReason_template), "-"));

        // Only an exact, case-sensitive "Female" shows the female icon. Any other non-null value
        // shows male. A null gender clears the icon on this bind.
        if (obj.getGender() != null) {
            if (obj.getGender().contentEquals("Female")) {
                holder.gender.setImageResource(R.drawable.female);
            } else {
                holder.gender.setImageResource(R.drawable.male);
            }
        } else {
            holder.gender.setImageDrawable(null);
        }

        return rowView;
    }

    /**
     * Cached child views for one row; field names follow the view IDs looked up when the row is
     * inflated.
     */
    public class ViewHolder {
        ContentTextView dob;
        ContentTextView civilId;
        ContentTextView Address;
        ContentTextView RejectDate;
        ContentTextView RejectReason;
        ContentTextView education;
        ImageView gender;
        TitleTextView name;
    }
}
