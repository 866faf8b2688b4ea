/*
 * Lists contacts with a name and a telephone line, picking the Arabic or the English entity name
 * by Config.isArabic. getView reuses rows through a ViewHolder in the row tag. Tapping a row's
 * background starts a phone call to that contact's number from the adapter's context.
 */
package com.braratix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.Contact;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ContactsAdapter extends ArrayAdapter<String> {
	
	public final Context context;
	/**
	 * Public list filled by the caller; getCount reads it instead of ArrayAdapter's own storage.
	 */
	public List<Contact> objects = new ArrayList<Contact>();
	LayoutInflater inflator;
	
	public ContactsAdapter(Context context) {
		super(context, R.layout.list_contact_item);
		this.context = context;
		inflator = (LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return objects.size();
	}

	@SuppressLint("NewApi") 
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null){

			row =  inflator.inflate(R.layout.list_contact_item, null);
			ViewHolder holder = new ViewHolder();
			holder.nameTextView = (TitleTextView) row.findViewById(R.id.nameTextView);
			holder.telTextView = (ContentTextView) row.findViewById(R.id.telTextView);
			holder.background = row.findViewById(R.id.background);
			row.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) row.getTag();

		// Declared final so the click listener below can capture this row's contact.
		final Contact obj = objects.get(position);

		if(Config.isArabic){
			holder.nameTextView.setText(obj.getEntityName());
		}else{
			holder.nameTextView.setText(obj.getEntityNameEnglish());
		}
		
		holder.telTextView.setText(String.format(context.getString(R.string.tel_template), obj.getTel()));
		
		// A new listener is set on every bind, replacing the one a recycled row had, so a tap
		// dials the contact the row now shows.
		holder.background.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String url = "tel:" + obj.getTel();
				// ACTION_CALL dials at once rather than opening the dialer, and Android requires
				// the CALL_PHONE permission for it.
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				context.startActivity(i);
			}
		});
		
		return row;
	}
	
	public class ViewHolder{
		TitleTextView nameTextView;
		ContentTextView telTextView;
		View background;
	}			

}
