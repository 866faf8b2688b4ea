/*
 * Binds forbiddance reasons to rows of list_forbiddence_item, reading from the public objects list
 * that getCount also sizes. Each row shows the reason, the party and the date in the language
 * chosen by Config.isArabic. It also shows an allowed or forbidden icon chosen from the length of
 * the Arabic status text. Child views are cached in a ViewHolder kept in the row tag, so recycled
 * rows skip the lookups.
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
import com.braratix.app.entities.services.sponsor.ForbiddenceReasonResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ForbiddenceReasonsAdapter extends ArrayAdapter<String> {


    /**
     * Backing data for the rows. The String items of the base ArrayAdapter play no part in the
     * count.
     */
    public List<ForbiddenceReasonResponse.ForbiddenceReason> objects = new ArrayList<ForbiddenceReasonResponse.ForbiddenceReason>();
    public final Context context;

    LayoutInflater inflator;

    public ForbiddenceReasonsAdapter(Context context) {
        super(context, R.layout.list_forbiddence_item);
        this.context = context;
        this.inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }


    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflator.inflate(R.layout.list_forbiddence_item, null);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();

            viewHolder.reasoneTextView = (TitleTextView) rowView.findViewById(R.id.reasonTextView);
            viewHolder.partTextView = (ContentTextView) rowView.findViewById(R.id.partyTextView);
            viewHolder.dateTextView = (ContentTextView) rowView.findViewById(R.id.dateTextView);
            viewHolder.checkmarkImageView = (ImageView) rowView.findViewById(R.id.checkmarkImage);
            rowView.setTag(viewHolder);

        }

        // Fill the View
        ViewHolder holder = (ViewHolder) rowView.getTag();

        ForbiddenceReasonResponse.ForbiddenceReason obj = objects.get(position);

        if(Config.isArabic){
            holder.reasoneTextView.setText(obj.getReasonArabic());
            // The party label template is the same in both languages; only the inserted value
            // switches.
            holder.partTextView.setText(String.format(context.getString(R.string.forbiddence_party_label), obj.getPartyArabic()));
        } else{
            holder.reasoneTextView.setText(obj.getReasonEnglish());
            holder.partTextView.setText(String.format(context.getString(R.string.forbiddence_party_label), obj.getPartyEnglish()));
        }

        holder.dateTextView.setText(String.format(context.getString(R.string.forbiddence_date_label), obj.getDate()));
        // Status text longer than five characters shows the allowed icon, and five or fewer shows
        // the forbidden one; for example, a seven-character status gives allowed. The status must
        // not be null, since length() is called on it.
        if(obj.getStatusArabic().length() > 5){
            holder.checkmarkImageView.setImageResource(R.drawable.allowed_logo);
        } else {
            holder.checkmarkImageView.setImageResource(R.drawable.forbidden_logo);
        }
        return rowView;
    }

    public class ViewHolder {
        TitleTextView reasoneTextView;
        ContentTextView partTextView;
        ContentTextView dateTextView;
        ImageView checkmarkImageView;

    }
}
