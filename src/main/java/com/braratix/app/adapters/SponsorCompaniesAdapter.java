/*
 * Binds each company in objects to a recycled row showing its name in the current language and its
 * CR number through crno_label_template. A new row looks up its two text views once and keeps them
 * in a ViewHolder tag; a recycled row reads them back. The count and rows come only from objects.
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
import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The companies of the logged-in PKI user: name in the current language and CR number. Taps are
 * handled by the list's item click listener, so the rows set none of their own.
 */
public class SponsorCompaniesAdapter extends ArrayAdapter<PkiLoginResponse.UserCompany> {

    /**
     * Filled by the owner; the constructor gives ArrayAdapter no items.
     */
    public List<PkiLoginResponse.UserCompany> objects = new ArrayList<PkiLoginResponse.UserCompany>();
    public final Context context;
    LayoutInflater inflator;

    public SponsorCompaniesAdapter(Context context) {
        super(context, R.layout.list_sponsor_company_item);
        this.context = context;
        inflator = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public class ViewHolder {
        TitleTextView nameTextView;
        ContentTextView crNoTextView;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder viewHolder;

        // Inflated once per new row; later binds reuse it.
        if (convertView == null) {
            view = inflator.inflate(R.layout.list_sponsor_company_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TitleTextView) view.findViewById(R.id.nameTextView);
            viewHolder.crNoTextView = (ContentTextView) view.findViewById(R.id.crNoTextView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PkiLoginResponse.UserCompany obj = objects.get(position);

        // Config.isArabic is checked on each bind: the Arabic name when true, the English name
        // otherwise.
        viewHolder.nameTextView.setText(Config.isArabic ? obj.getsCompanyName() : obj.getsCompanyName_En());
        // The template takes the CR number as its only argument.
        viewHolder.crNoTextView.setText(String.format(context.getString(R.string.crno_label_template), obj.getsCRNO()));

        return view;
    }
}
