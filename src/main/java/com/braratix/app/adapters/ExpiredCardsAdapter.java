/*
 * Binds a list of clearance-card employees to rows of the list_expired_card_item layout. The
 * caller fills the public objects list, and getCount reports its size, so the String items of the
 * ArrayAdapter base do not drive the rows. Each getView call reuses or inflates a row and caches
 * its child views in a ViewHolder stored as the row tag. It then writes the employee's name,
 * nationality, occupation, card number and expiry date, picks an icon from the card type, and
 * wires the row background to the click listener given at construction.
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

@SuppressLint("InflateParams")
public class ExpiredCardsAdapter extends ArrayAdapter<String> {


    /**
     * Rows come from this list. After replacing or refilling it, notify the adapter, since
     * getCount and getView read it directly.
     */
    public List<ClearanceCardResponse.Employee> objects = new ArrayList<ClearanceCardResponse.Employee>();
    public final Context context;

    LayoutInflater inflator;
    View.OnClickListener listener;

    /**
     * Chooses the status icon in getView: 1 shows the forbidden icon, 2 the runaway icon, and any
     * other value sets no icon.
     */
    int cardType;

    public ExpiredCardsAdapter(Context context, View.OnClickListener listener, int CardType) {
        super(context, R.layout.list_expired_card_item);
        this.context = context;
        this.listener = listener;
        this.inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cardType = CardType;
    }

    @Override
    public int getCount() {
        return objects.size();
    }


    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once. Recycled rows already carry their holder in the tag.
        if (rowView == null) {
            rowView = inflator.inflate(R.layout.list_expired_card_item, null);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();


            viewHolder.nameTextView = (TitleTextView) rowView
                    .findViewById(R.id.nameTextView);
            viewHolder.cardNoTextView = (ContentTextView) rowView.findViewById(R.id.cardNoTextView);
            viewHolder.nationalltyTextView = (ContentTextView) rowView.findViewById(R.id.nationalityTextView);
            viewHolder.occupationTextView = (ContentTextView) rowView.findViewById(R.id.occupationTextView);
            viewHolder.expirationDateTextView = (ContentTextView) rowView.findViewById(R.id.expirationDateTextView);
            viewHolder.checkmarkImageView = (ImageView) rowView.findViewById(R.id.checkmarkImage);



            viewHolder.background = rowView.findViewById(R.id.background);
            rowView.setTag(viewHolder);

        }

        // Fill the View
        ViewHolder holder = (ViewHolder) rowView.getTag();

        ClearanceCardResponse.Employee obj = objects.get(position);
        // The language flag is read on every bind. Rows drawn after it changes switch to the other
        // set of name, nationality and occupation fields.
        if(Config.isArabic){
            holder.nameTextView.setText(obj.getNameArabic());
            holder.nationalltyTextView.setText(String.format(context.getString(R.string.nationallty_label), obj.getNationalityArabic()));
            holder.occupationTextView.setText(String.format(context.getString(R.string.occupation_label_template), obj.getOccupationArabic()));
        } else{
            holder.nameTextView.setText(obj.getNameEnglish());
            holder.nationalltyTextView.setText(String.format(context.getString(R.string.nationallty_label), obj.getNationalityEnglish()));
            holder.occupationTextView.setText(String.format(context.getString(R.string.occupation_label_template), obj.getOccupationEnglish()));
        }

        holder.cardNoTextView.setText(String.format(context.getString(R.string.card_no_label), obj.getCardNo()));
        holder.expirationDateTextView.setText(String.format(context.getString(R.string.cardExpire_label_template), obj.getCardExpirationDate()));



        // For a cardType other than 1 or 2 the image is left untouched, so a recycled row keeps
        // whatever icon it showed before.
        if(cardType == 1){
            holder.checkmarkImageView.setImageResource(R.drawable.forbidden_logo);
        } else if(cardType == 2){
            holder.checkmarkImageView.setImageResource(R.drawable.runaway_logo);
        }
        // The employee is stored on the background view so the shared click listener can tell
        // which row was tapped from the clicked view's tag.
        holder.background.setTag(obj);
        holder.background.setOnClickListener(listener);
        return rowView;

    }

    public class ViewHolder {
        TitleTextView nameTextView;
        ContentTextView cardNoTextView;
        ContentTextView nationalltyTextView;
        ContentTextView occupationTextView;
        ContentTextView expirationDateTextView;
        ImageView checkmarkImageView;
        View background;

    }
}
