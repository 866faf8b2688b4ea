/*
 * Lists employee clearance cards, one entry of the public objects list per row, using an
 * inflate-once ViewHolder. Name, nationality and occupation come in Arabic or English depending on
 * Config.isArabic, read at every bind, while card number and expiry date are always shown. A card
 * type fixed in the constructor picks the row icon. Each row's background carries its employee as
 * a tag and shares the click listener given by the caller.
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
import com.braratix.app.entities.services.sponsor.ClearanceCardResponse;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class WorkingCardsAdapter extends ArrayAdapter<String> {

    /**
     * getCount and getView use only this list; the ArrayAdapter's own items are never shown.
     */
    public List<ClearanceCardResponse.Employee> objects = new ArrayList<ClearanceCardResponse.Employee>();
    public final Context context;

    /**
     * Shared by every row's background; it finds the clicked employee only through the view's tag.
     */
    View.OnClickListener listener;
    LayoutInflater inflator;
    /**
     * Set once per adapter: 1 shows the allowed icon, 2 the departure icon, and any other value
     * leaves the layout's own image untouched.
     */
    int cardType;

    public WorkingCardsAdapter(Context context, View.OnClickListener onClickListener, int _cardType) {
        super(context, R.layout.list_expired_card_item);
        this.context = context;
        inflator = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.listener = onClickListener;
        cardType = _cardType;
    }

    /**
     * Keeps the row's views, including the clickable background, so they are found only once per
     * inflated row.
     */
    public class ViewHolder {
        TitleTextView nameTextView;
        ContentTextView cardNoTextView;
        ContentTextView nationalltyTextView;
        ContentTextView occupationTextView;
        ContentTextView expirationDateTextView;
        ImageView checkmarkImageView;

        View background;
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

        // A new row is inflated only when none is recycled, and its holder becomes the tag that
        // the else branch reads back.
        if (convertView == null) {
            view = inflator.inflate(R.layout.list_expired_card_item, null);
            viewHolder = new ViewHolder();

            viewHolder.nameTextView = (TitleTextView) view.findViewById(R.id.nameTextView);
            viewHolder.cardNoTextView = (ContentTextView) view.findViewById(R.id.cardNoTextView);
            viewHolder.nationalltyTextView = (ContentTextView) view.findViewById(R.id.nationalityTextView);
            viewHolder.occupationTextView = (ContentTextView) view.findViewById(R.id.occupationTextView);

            viewHolder.expirationDateTextView = (ContentTextView) view.findViewById(R.id.expirationDateTextView);
            viewHolder.checkmarkImageView = (ImageView) view.findViewById(R.id.checkmarkImage);

            viewHolder.background = view.findViewById(R.id.background);

            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ClearanceCardResponse.Employee obj = objects.get(position);

        //get the current language
        if (Config.isArabic) {
            // Since the language flag is read during binding, a change to it shows in rows only as
            // they are bound again.
            viewHolder.nameTextView.setText(obj.getNameArabic());
            viewHolder.nationalltyTextView.setText(String.format(context.getString(R.string.nationallty_label), obj.getNationalityArabic()));
            viewHolder.occupationTextView.setText(String.format(context.getString(R.string.occupation_label_template), obj.getOccupationArabic()));
        } else {
            viewHolder.nameTextView.setText(obj.getNameEnglish());
            viewHolder.nationalltyTextView.setText(String.format(context.getString(R.string.nationallty_label), obj.getNationalityEnglish()));
            viewHolder.occupationTextView.setText(String.format(context.getString(R.string.occupation_label_template), obj.getOccupationEnglish()));
        }

        viewHolder.cardNoTextView.setText(String.format(context.getString(R.string.card_no_label), obj.getCardNo()));
        viewHolder.expirationDateTextView.setText(String.format(context.getString(R.string.cardExpire_label_template), obj.getCardExpirationDate()));
        // Because cardType never changes after construction, every row gets the same icon, so
        // recycled rows need no reset here.
        if (cardType == 1)
            viewHolder.checkmarkImageView.setImageResource(R.drawable.allowed_logo);
        else if (cardType == 2)
            viewHolder.checkmarkImageView.setImageResource(R.drawable.departure_logo);


        // The shared listener reads this tag to know which employee's row was tapped.
        viewHolder.background.setTag(obj);
        viewHolder.background.setOnClickListener(listener);

        return view;
    }
}
