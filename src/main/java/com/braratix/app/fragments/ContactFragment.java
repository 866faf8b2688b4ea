/*
 * Shows a fixed directory of offices and phone numbers as a scrolling list. The list has a
 * tappable header row that opens a web page in a browser, and a navigation bar whose buttons open
 * the side menu, a map pin and map directions. onCreateView inflates the layout, fills a fresh
 * list through loadContacts, hands it to a ContactsAdapter, attaches the header before the
 * adapter, then wires the bar through initNavigationBar. Every resume sends one analytics event.
 * The side menu is reached only through the host activity given to the two-argument constructor.
 */
package com.braratix.app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.braratix.app.BaseActivity;
import com.braratix.app.R;
import com.braratix.app.adapters.ContactsAdapter;
import com.braratix.app.entities.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ValidFragment is silenced because of the two-argument constructor; when the platform recreates
 * the fragment it calls the no-argument one, so fm and base are then null. InflateParams is
 * silenced because views are inflated with no parent.
 */
@SuppressLint({ "ValidFragment", "InflateParams" })
public class ContactFragment extends SherlockFragment {

	public FragmentManager fm;
	ListView list;
	// Host activity whose sliding menu the toggle button opens; it is null whenever the
	// no-argument constructor was used, which the click handler checks before touching it.
	BaseActivity base;
	ContactsAdapter adapter;

	// Required so the platform can recreate the fragment after a configuration change or process
	// restart; it sets nothing, so the menu button does nothing on an instance built this way.
	public ContactFragment() {

	}

	public ContactFragment(FragmentManager fm, BaseActivity base) {
		this.fm = fm;
		this.base = base;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the root element's layout_ attributes are not applied; the ListView
		// takes the returned view as its content.
		View v = inflater.inflate(R.layout.fragment_contact, null);
		list = (ListView) v.findViewById(R.id.listView);
		// A new list is built on every onCreateView, so the directory is rebuilt each time the
		// view is recreated rather than kept across views.
		List<Contact> contacts = new ArrayList<Contact>();
		loadContacts(contacts);
		adapter = new ContactsAdapter(getSherlockActivity());
		// The list is assigned to the adapter's public field after construction, so it must be
		// filled before setAdapter below for the first layout to show the rows.
		adapter.objects = contacts;
		View header = inflater.inflate(R.layout.list_contacts_header, null);
		// Tapping the header row, not a list item, is what opens the web page; regular rows get no
		// click handling here.
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://www.manpower.gov.om"));
				startActivity(i);
			}
		});
		// Must run before setAdapter, because older platform releases throw when a header is added
		// to a ListView that already has an adapter. With the 40 entries from loadContacts the
		// list shows 41 rows, the header at position 0, so any row position maps to contacts index
		// position minus one.
		list.addHeaderView(header);

		// Set only after the header is in place and the list is filled, for the reasons given
		// above.
		list.setAdapter(adapter);

		initNavigationBar(v);
		return v;
	}

	// Appends entries in the order they appear on screen. Each Contact takes an escaped name
	// string, an English name and a phone field. Adding, removing or reordering entries here
	// changes the visible list directly, since nothing sorts it.
	private void loadContacts(List<Contact> contacts) {
		contacts.add(new Contact("\u0645\u0643\u062a\u0628 \u0623\u0645\u0640\u0640\u0646 \u0627\u0644\u0640\u0648\u0632\u0627\u0631\u0629",
				"Ministry security office", "24344690"));
		// A phone field may hold several numbers joined by commas with no spaces; this one holds
		// two, so any consumer that dials must split on the comma.
		contacts.add(new Contact("\u0645\u0643\u062a\u0628 \u0648\u0643\u0640\u064a\u0640\u0644 \u0627\u0644\u0639\u0640\u0640\u0645\u0640\u0640\u0644",
				"Labor undersecretary's office", "24345230,24345222"));
		contacts.add(new Contact("\u0645\u0643\u062a\u0628 \u0648\u0643\u064a\u0644\u0629 \u0627\u0644\u062a\u0639\u0644\u064a\u0645 \u0627\u0644\u062a\u0642\u0646\u064a \u0648\u0627\u0644\u062a\u062f\u0631\u064a\u0628 \u0627\u0644\u0645\u0647\u0646\u064a",
				"Undersecretary of technical education and vocational training",
				"24345303,24345304"));
		contacts.add(new Contact("\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u062a\u062e\u0637\u064a\u0637 \u0648\u0627\u0644\u062a\u0637\u0648\u064a\u0631",
				"Directorate general of planning and development",
				"24344398"));
		contacts.add(new Contact(
				"\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0634\u0624\u0648\u0646 \u0627\u0644\u0625\u062f\u0627\u0631\u064a\u0629 \u0648\u0627\u0644\u0645\u0627\u0644\u064a\u0629",
				"Directorate general of administrative and financial affairs",
				"24344887"));
		// Three numbers in one field, the most any entry here carries.
		contacts.add(new Contact("\u0644\u062c\u0646\u0629 \u0627\u0644\u0645\u0646\u0627\u0642\u0635\u0627\u062a \u0627\u0644\u062f\u0627\u062e\u0644\u064a\u0629",
				"Internal Tender committee",
				"24344110,24344131,24344132"));
		contacts.add(new Contact("\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u062a\u0639\u0644\u064a\u0645 \u0627\u0644\u062a\u0642\u0646\u064a",
				"Directorate general of technical education", "24344223"));
		contacts.add(new Contact("\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u062a\u062f\u0631\u064a\u0628 \u0627\u0644\u0645\u0647\u0646\u064a",
				"Directorate general of vocational training", "24344238"));
		contacts.add(new Contact(
				"\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0645\u0639\u0627\u064a\u064a\u0631 \u0627\u0644\u0645\u0647\u0646\u064a\u0629 \u0648\u062a\u0637\u0648\u064a\u0631 \u0627\u0644\u0645\u0646\u0647\u0627\u062c",
				"Directorate general of vocational criteria and curricula development",
				"24344700"));
		contacts.add(new Contact("\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u062a\u0634\u0640\u0640\u063a\u0640\u064a\u0644",
				"Directorate general of employment", "24344562"));
		contacts.add(new Contact("\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0631\u0639\u0627\u064a\u0629 \u0627\u0644\u0639\u0645\u0627\u0644\u064a\u0629",
				"Directorate general of laborers` welfare", "24766078,24766222"));
		contacts.add(new Contact("\u0641\u0631\u064a\u0642 \u0627\u0644\u062a\u0641\u062a\u064a\u0634 \u0627\u0644\u0639\u0645\u0644 \u0627\u0644\u0645\u0634\u062a\u0631\u0643 (\u0645\u0633\u0642\u0637)",
				"Joint labor inspection team (Muscat)", "24766147,24766305"));
		contacts.add(new Contact(
				"\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0642\u0648\u0649 \u0627\u0644\u0639\u0627\u0645\u0644\u0629 \u0628\u0645\u0646\u0637\u0642\u0629 \u0627\u0644\u062f\u0627\u062e\u0644\u064a\u0629",
				"Directorate general of labor force in Dakhiliyah region",
				"25426417"));
		contacts.add(new Contact(
				"\u0645\u0643\u062a\u0628 \u0641\u0631\u064a\u0642 \u062a\u0641\u062a\u064a\u0634 \u0627\u0644\u0639\u0645\u0644 \u0627\u0644\u0645\u0634\u062a\u0631\u0643 \u0627\u0644\u0645\u0646\u0637\u0642\u0629 \u0627\u0644\u062f\u0627\u062e\u0644\u064a\u0629",
				"Joint labor inspection team (Dakhiliyah region)",
				"25431441"));
		contacts.add(new Contact(
				"\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0642\u0648\u0649 \u0627\u0644\u0639\u0627\u0645\u0644\u0629 \u0628\u0645\u0646\u0637\u0642\u0629 \u0627\u0644\u0628\u0627\u0637\u0646\u0629\t",
				"Directorate general of labor force in Batinah region",
				"26844847"));
		contacts.add(new Contact(
				"\u0645\u0643\u062a\u0628 \u0641\u0631\u064a\u0642 \u0627\u0644\u062a\u0641\u062a\u064a\u0634 \u0627\u0644\u0639\u0645\u0644 \u0627\u0644\u0645\u0634\u062a\u0631\u0643 \u0645\u0646\u0637\u0642\u0629 \u0627\u0644\u0628\u0627\u0637\u0646\u0629",
				"Joint labor inspection team (Batinah region)", "26801281"));
		contacts.add(new Contact(
				"\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0642\u0648\u0649 \u0627\u0644\u0639\u0627\u0645\u0644\u0629 \u0628\u0645\u0646\u0637\u0642\u0629 \u0627\u0644\u0634\u0631\u0642\u064a\u0629",
				"Directorate general of labor force in Sharqiyah region",
				"25544081"));
		contacts.add(new Contact(
				"\u0645\u0643\u062a\u0628 \u0641\u0631\u064a\u0642 \u0627\u0644\u062a\u0641\u062a\u064a\u0634 \u0627\u0644\u0639\u0645\u0644 \u0627\u0644\u0645\u0634\u062a\u0631\u0643 \u0627\u0644\u0645\u0646\u0637\u0642\u0629 \u0627\u0644\u0634\u0631\u0642\u064a\u0629",
				"Joint labor inspection team (Sharqiyah region)", "25570383"));
		contacts.add(new Contact(
				"\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0642\u0648\u0649 \u0627\u0644\u0639\u0627\u0645\u0644\u0629 \u0628\u0645\u062d\u0627\u0641\u0638\u0629 \u0638\u0641\u0627\u0631",
				"Directorate general of labor force in Dhofar governorate",
				"23299616"));
		contacts.add(new Contact(
				"\u0645\u0643\u062a\u0628 \u0641\u0631\u064a\u0642 \u0627\u0644\u062a\u0641\u062a\u064a\u0634 \u0627\u0644\u0639\u0645\u0644 \u0627\u0644\u0645\u0634\u062a\u0631\u0643 \u0645\u062d\u0627\u0641\u0638\u0629 \u0638\u0641\u0627\u0631",
				"Joint labor inspection team (Dhofar governorate)",
				"23299270"));
		contacts.add(new Contact("\u0627\u0644\u0645\u062f\u064a\u0631\u064a\u0629 \u0627\u0644\u0639\u0627\u0645\u0629 \u0644\u0644\u0642\u0648\u0649 \u0627\u0644\u0639\u0627\u0645\u0644\u0629 \u0628\u0645\u062d\u0627\u0641\u0638\u0629 \u0627\u0644\u0638\u0627\u0647\u0631\u0629",
				"Directorate general of labor force in Dhahirah region",
				"25690221"));
		contacts.add(new Contact("\u062f\u0627\u0626\u0640\u0640\u0631\u0629 \u0634\u0624\u0648\u0646 \u0627\u0644\u0645\u062d\u0627\u0641\u0638\u0627\u062a \u2013 \u0648\u0643\u064a\u0644 \u0627\u0644\u0639\u0645\u0644",
				"Inquirers affairs department ( labor undersecretary's office)",
				"24345206"));
		contacts.add(new Contact("\u0627\u0644\u0640\u0640\u062f\u0627\u0626\u0631\u0629 \u0627\u0644\u0642\u0627\u0646\u0648\u0646\u064a\u0640\u0640\u0640\u0640\u0629",
				"Legal department", "24345155"));
		contacts.add(new Contact("\u062f\u0627\u0626\u0631\u0629 \u062e\u062f\u0645\u0629 \u0627\u0644\u0645\u0631\u0627\u062c\u0639\u064a\u0640\u0640\u0646 \u0645\u0643\u062a\u0628 \u0627\u0644\u0648\u0632\u064a\u0631",
				"Inquirers affairs department  (Minister's office)",
				"24344072,24344025"));
		// Short entries fit the name arguments on one line; the argument order stays escaped name,
		// English name, phone.
		contacts.add(new Contact("\u062f\u0627\u0626\u0631\u0629 \u0627\u0644\u0625\u0639\u0644\u0627\u0645", "Media department",
				"24344383"));
		contacts.add(new Contact("\u062f\u0627\u0626\u0631\u0629 \u0627\u0644\u0639\u0644\u0627\u0642\u0627\u062a \u0627\u0644\u0639\u0627\u0645\u0629",
				"Public relations department", "24344117,24344161"));
		contacts.add(new Contact("\u062f\u0627\u0626\u0631\u0629 \u0627\u0644\u062a\u062f\u0642\u064a\u0642 \u0627\u0644\u062f\u0627\u062e\u0644\u064a",
				"Interior Inspection department", "24344601"));
		contacts.add(new Contact("\u062f\u0627\u0626\u0631\u0629 \u0627\u0644\u0648\u062b\u0627\u0626\u0642",
				"Archives and records department", "24344266,24344255"));
		contacts.add(new Contact("\u062f\u0627\u0626\u0631\u0629 \u0634\u0640\u0624\u0648\u0646 \u0627\u0644\u0645\u0640\u0640\u0640\u0648\u0638\u0641\u064a\u0646",
				"Employees affairs department", "24344710"));
		contacts.add(new Contact("\u062f\u0627\u0626\u0640\u0640\u0631\u0629 \u0627\u0644\u0625\u064a\u0640\u0640\u0631\u0627\u062f\u0627\u062a",
				"Revenues department", "24344099"));
		contacts.add(new Contact("\u0627\u0644\u0643\u0644\u064a\u0629 \u0627\u0644\u062a\u0642\u0646\u064a\u0629 \u0627\u0644\u0639\u0644\u064a\u0627",
				"High technical college", "24473661"));
		contacts.add(new Contact("\u0627\u0644\u0643\u0644\u064a\u0629 \u0627\u0644\u062a\u0642\u0646\u064a\u0629 \u0628\u0646\u0632\u0648\u0649",
				"Technical college in Nizwa", "25431544"));
		contacts.add(new Contact("\u0627\u0644\u0643\u0644\u064a\u0629 \u0627\u0644\u062a\u0642\u0646\u064a\u0629 \u0628\u0635\u0644\u0627\u0644\u0629",
				"Technical college in Salalah", "23225266"));
		contacts.add(new Contact("\u0627\u0644\u0643\u0644\u064a\u0629 \u0627\u0644\u062a\u0642\u0646\u064a\u0629 \u0628\u0634\u0646\u0627\u0635",
				"Technical college in Shinas", "26747485"));
		contacts.add(new Contact("\u0627\u0644\u0643\u0644\u064a\u0629 \u0627\u0644\u062a\u0642\u0646\u064a\u0629 \u0628\u0625\u0628\u0631\u0627\u0621",
				"Technical college in Ibra", "25449500"));
		contacts.add(new Contact("\u0627\u0644\u0643\u0644\u064a\u0629 \u0627\u0644\u062a\u0642\u0646\u064a\u0629 \u0628\u0627\u0644\u0645\u0635\u0646\u0639\u0629",
				"Technical colleges in Mussana`a", "26868878"));
		contacts.add(new Contact("\u0645\u0631\u0643\u0632 \u0627\u0644\u062a\u062f\u0631\u064a\u0628 \u0627\u0644\u0645\u0647\u0646\u064a \u0628\u0627\u0644\u0633\u064a\u0628",
				"Vocational training center in Seeb", "24536549"));
		contacts.add(new Contact("\u0645\u0631\u0643\u0632 \u0627\u0644\u062a\u062f\u0631\u064a\u0628 \u0627\u0644\u0645\u0647\u0646\u064a \u0628\u0635\u062d\u0645",
				"Vocational training center  in Saham", "26854005"));
		contacts.add(new Contact("\u0645\u0631\u0643\u0632 \u0627\u0644\u062a\u062f\u0631\u064a\u0628 \u0627\u0644\u0645\u0647\u0646\u064a \u0628\u0639\u0628\u0631\u064a\t",
				"Vocational training center in Ibri", "25689286"));
		contacts.add(new Contact("\u0645\u0631\u0643\u0632 \u0627\u0644\u062a\u062f\u0631\u064a\u0628 \u0627\u0644\u0645\u0647\u0646\u064a \u0635\u0648\u0631",
				"Vocational training center in Sur", "25542162"));
	}

	// Runs on every resume, not only the first open, so returning from the browser or a map app
	// sends the event again.
	@Override
	public void onResume() {
		super.onResume();

		// Category "Contacts" and action "open" with no label or value.
		EasyTracker.getInstance(getSherlockActivity()).send(
				MapBuilder.createEvent("Contacts", "open", null, null).build());
	}

	// Finds the three bar views by id in the layout inflated in onCreateView, so that layout must
	// contain toggleBtn, location and route or the findViewById result is null.
	private void initNavigationBar(View v) {
		ImageButton fakeToggleBtn = (ImageButton) v
				.findViewById(R.id.toggleBtn);
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the toggle when the fragment came from the no-argument constructor.
				if (base != null) {
					// Enabling sliding before toggling lets the menu open even when sliding had
					// been switched off.
					base.slidingMenu.setSlidingEnabled(true);
					base.toggle();
				}
			}
		});

		ImageView location = (ImageView) v.findViewById(R.id.location);
		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no installed app handles the geo URI, startActivity throws, and the catch
				// makes the tap do nothing.
				try {
					// Locale.ENGLISH keeps a dot as the decimal separator and ASCII digits, so the
					// URI parses under any device language; %f prints six decimals, so both
					// coordinates appear exactly as written, and z=15 asks for that zoom level.
					String geoCode = String.format(Locale.ENGLISH, "geo:%f,%f?z=15",
							23.588521, 58.324898);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(geoCode));
					// Launched through the host activity instead of the fragment; both resolve the
					// same viewer app.
					getSherlockActivity().startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		ImageView route = (ImageView) v.findViewById(R.id.route);
		route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As with the pin, a missing handler app makes startActivity throw, and the catch
				// swallows it.
				try {
					// The daddr parameter gives the Google Maps directions request its
					// destination, here the same coordinates as the pin, with the start left to
					// the app or page.
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?daddr=23.588521, 58.324898"));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}

}
