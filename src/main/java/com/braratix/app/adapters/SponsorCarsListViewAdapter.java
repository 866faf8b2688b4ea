/*
 * Fills a recycled row for each car in objects with its type, number, body serial, employee,
 * occupation, weight, clearance and dates, each placed into a string resource template. Type,
 * employee name and occupation switch between Arabic and English fields on each bind, while the
 * other fields are shown as they are. Every row's background carries its car as the tag and the
 * listener given to the constructor.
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
import com.braratix.app.entities.services.sponsor.SponsorCarResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's cars. Rows come only from the public objects list; the Arabic or English texts
 * are chosen by Config.isArabic.
 */
public class SponsorCarsListViewAdapter extends ArrayAdapter<SponsorCarResponse.Car> {

    /**
     * Filled by the owner; getCount and getView read only this list.
     */
    public List<SponsorCarResponse.Car> objects = new ArrayList<SponsorCarResponse.Car>();
    public final Context context;

    /**
     * Shared by all rows; it finds the car through the tapped view's tag.
     */
    View.OnClickListener listener;
    LayoutInflater inflator;

    public SponsorCarsListViewAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.list_sponsor_car_item);
        this.context = context;
        inflator = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.listener = onClickListener;
    }

    /**
     * Holds the row's views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        TitleTextView carTypeTextView;
        ContentTextView carNoTextView;
        ContentTextView serialTextView;
        ContentTextView employeeTextView;
        ContentTextView occupationTextView;
        ContentTextView weightTextView;
        ContentTextView clearanceTextView;
        ContentTextView datesTextView;

        View background;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Starts as the recycled view and is replaced only when a new row is inflated.
        View view = convertView;
        final ViewHolder viewHolder;

        // A new row looks up all its views once and stores them in a ViewHolder tag; a recycled
        // row takes its holder back from the tag.
        if (convertView == null) {
            view = inflator.inflate(R.layout.list_sponsor_car_item, null);
            viewHolder = new ViewHolder();

            viewHolder.carTypeTextView = (TitleTextView) view.findViewById(R.id.carTypeTextView);
            viewHolder.carNoTextView = (ContentTextView) view.findViewById(R.id.carNoTextView);
            viewHolder.serialTextView = (ContentTextView) view.findViewById(R.id.serialTextView);
            viewHolder.employeeTextView = (ContentTextView) view.findViewById(R.id.employeeTextView);
            viewHolder.occupationTextView = (ContentTextView) view.findViewById(R.id.occupationTextView);
            viewHolder.weightTextView = (ContentTextView) view.findViewById(R.id.weightTextView);
            viewHolder.clearanceTextView = (ContentTextView) view.findViewById(R.id.clearanceTextView);
            viewHolder.datesTextView = (ContentTextView) view.findViewById(R.id.datesTextView);

            viewHolder.background = view.findViewById(R.id.background);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SponsorCarResponse.Car obj = objects.get(position);

        //get the current language
        if (Config.isArabic) {
            // Config.isArabic is read on every bind, so rows drawn after a language switch use the
            // new texts.
            viewHolder.carTypeTextView.setText(obj.getCarTypeArabic());
            // The employee template takes two arguments, the name and then the card number.
            viewHolder.employeeTextView.setText(String.format(context.getString(R.string.sponsor_car_employee_template), obj.getEmployeeNameArabic(), obj.getEmployeeCardNo()));
            viewHolder.occupationTextView.setText(String.format(context.getString(R.string.occupation_label_template), obj.getOccupationArabic()));
        } else {
            viewHolder.carTypeTextView.setText(obj.getCarTypeEnglish());
            viewHolder.employeeTextView.setText(String.format(context.getString(R.string.sponsor_car_employee_template), obj.getEmployeeNameEnglish(), obj.getEmployeeCardNo()));
            viewHolder.occupationTextView.setText(String.format(context.getString(R.string.occupation_label_template), obj.getOccupationEnglish()));
        }

        // The fields below are the same in both languages, and each one fills a template with one
        // argument.
        viewHolder.carNoTextView.setText(String.format(context.getString(R.string.sponsor_car_no_template), obj.getCarNo()));
        viewHolder.serialTextView.setText(String.format(context.getString(R.string.sponsor_car_serial_template), obj.getBodySeialNo()));
        // Two arguments: maximum weight first, then free weight.
        viewHolder.weightTextView.setText(String.format(context.getString(R.string.sponsor_car_weight_template), obj.getMaxWeight(), obj.getFreeWeight()));
        viewHolder.clearanceTextView.setText(String.format(context.getString(R.string.sponsor_car_clearance_template), obj.getClearanceNo()));
        // Two arguments: issue date first, then expiration date.
        viewHolder.datesTextView.setText(String.format(context.getString(R.string.sponsor_car_dates_template), obj.getIssueDate(), obj.getExpirationDate()));

        // The car rides on the background's tag so the shared listener can tell which row was
        // tapped.
        viewHolder.background.setTag(obj);
        // Set on every bind so a recycled row keeps the shared listener.
        viewHolder.background.setOnClickListener(listener);

        return view;
    }
}
