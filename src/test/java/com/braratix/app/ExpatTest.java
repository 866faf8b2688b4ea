/*
 * Robolectric tests of the expat services reached from the home page: looking up a labour card by
 * civil and passport number, calculating departure fees and opening their payment page, and
 * downloading the departure report. Each test passes through searchCard, which fills and submits
 * the search form. openCard adds a wait until the fee buttons exist, which marks that a card was
 * found. pickDepartureDate drives the date picker whose confirmation leads to either the fee
 * dialog or an error dialog.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.braratix.app.eservices.expat.ExpatCardDetailsActivity;
import com.braratix.app.fragments.services.ExpatFragment;
import com.braratix.app.settings.ServiceURLs;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The expat services, a labour card's details, departure fees and payment, the departure report. */
@RunWith(RobolectricTestRunner.class)
public class ExpatTest extends TestSupport {

	/** The home page's expat services button: the expat services list. */
	static ListView expatServices(BaseActivity base) {
		// The button exists only once the home page's layout has been set up.
		waitFor(() -> base.findViewById(R.id.expatServicesBtn) != null);
		base.findViewById(R.id.expatServicesBtn).performClick();
		// The click swaps the content frame for ExpatFragment, and the list is read from that
		// fragment's view.
		waitFor(() -> base.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ExpatFragment);
		return (ListView) base.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.listView);
	}

	/** Home page, expat services button, the card row, then the search with these numbers. */
	static ExpatCardDetailsActivity searchCard(String civil, String passport) {
		BaseActivity base = start();
		ListView services = expatServices(base);
		// These checks fix the order of the services list, so row 0 below is the card enquiry.
		assertEquals("Labour Card Enquiry", cell(services, 0, R.id.complaintTitle));
		assertEquals("Labour Complaints", cell(services, 1, R.id.complaintTitle));
		row(services, 0).findViewById(R.id.item_background).performClick();
		ExpatCardDetailsActivity card = next(base, ExpatCardDetailsActivity.class);
		type(card, R.id.civiliIdEdit, civil);
		type(card, R.id.passportEdit, passport);
		// The search is only submitted here; callers wait for whatever result they expect.
		card.findViewById(R.id.SearchView).performClick();
		return card;
	}

	static ExpatCardDetailsActivity openCard(String civil, String passport) {
		ExpatCardDetailsActivity card = searchCard(civil, passport);
		// The fee button stands in for "card found", because a failed search never reaches it.
		waitFor(() -> card.findViewById(R.id.departureFeesServiceBtn) != null);
		return card;
	}

	/** Opens the departure date picker, sets the date and confirms it; gives the dialog that follows. */
	static AlertDialog pickDepartureDate(ExpatCardDetailsActivity card, int year, int month, int day) {
		card.findViewById(R.id.departureFeesServiceBtn).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// DatePicker months start at zero, so (2035, 0, 15) is 15 January 2035.
		picker.updateDate(year, month, day);
		// Confirming the picker runs the calculation, and the dialog that follows holds either the
		// fees or an error.
		return dialogAfter(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void expatServicesFromHomeShowALabourCard() {
		ExpatCardDetailsActivity card = openCard("63456789", "P1234567");
		View v = card.getWindow().getDecorView();
		assertEquals("راجيش كومار", text(v, R.id.nameTextView));
		assertEquals("Civil ID: 63456789", text(v, R.id.civilIdTextView));
		assertEquals("Employer: Palm Contracting Est.", text(v, R.id.sponsorNameTextView));
		assertEquals("Working", text(v, R.id.workingStatusTextView));
		assertEquals(View.GONE, v.findViewById(R.id.clearanceNoTextView).getVisibility());
		assertTrue(text(v, R.id.expireDate).contains("15/01/2025"));
	}

	@Test
	public void departureFeesAreCalculatedAndThePaymentPageAnswersUnpaid() throws Exception {
		ExpatCardDetailsActivity card = openCard("63456789", "P1234567");
		// The payment URL carries the device id as its Identifier, so a known id is set before
		// paying.
		shadowOf((TelephonyManager) card.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// 15/01/2025 to 15/01/2035: 3652 days, 122 started months of 10 OMR
		AlertDialog fees = pickDepartureDate(card, 2035, 0, 15);
		// The four fee values are the commission, the private amount, the penalty and their sum:
		// 1.5 + 5.0 + 1220.0 = 1226.5.
		assertEquals(String.format(card.getString(R.string.fees_template), "1.5", "5.0", "1220.0", "1226.5"),
				shadowOf(fees).getMessage().toString());

		fees.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent pay = started(card);
		String url = pay.getStringExtra("PaymentUrl");
		// The card number, the device id, both dates and each fee part travel as query parameters
		// of the payment page.
		assertTrue(url.startsWith(ServiceURLs.DeparturePaymentPage + "?cardNo=5012345&Identifier=356938035643809&"));
		assertTrue(url.contains("ActionDate=15/01/2035&ExpireDate=15/01/2025&CommAmount=1.5&PvtAmount=5.0&pentalyAmount=1220.0"));
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
		WebView page = (WebView) payment.findViewById(R.id.paymentWebView);
		// PaymentActivity loads exactly the URL it was given.
		assertEquals(url, shadowOf(page).getLastLoadedUrl());

		// The page's script reports to PaymentInterface; run its call as the WebView would
		String html;
		// Robolectric's WebView runs no script, so the page is read directly to find the result it
		// would report.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The regular expression captures the single string argument of the page's showResult
		// call.
		Matcher m = Pattern.compile("PaymentInterface\\.showResult\\(\"([^\"]*)\"\\)").matcher(html);
		assertTrue(m.find());
		((PaymentResultInterface) shadowOf(page).getJavascriptInterface("PaymentInterface")).showResult(m.group(1));
		assertEquals("Card 5012345: not paid", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void departureReportOfAPaidDepartureIsDownloaded() throws Exception {
		// This second card has a paid departure, so its print button offers the report instead of
		// an error.
		ExpatCardDetailsActivity card = openCard("64567890", "N7654321");
		AlertDialog options = dialogAfter(card.findViewById(R.id.departureFeesPrintBtn));
		// The first option of the print choice is the share action.
		assertEquals(card.getString(R.string.ShareReport), shadowOf(options).getItems()[0].toString());
		String body = pdf("momp_df/dbr_5023456.pdf");
		assertTrue(body.startsWith("%PDF"));
		assertTrue(body.contains("Departure payment receipt DF-551203"));
	}

	@Test
	public void feesOrReportThatComeAfterTheCardWasClosedShowNothing() {
		// The loop runs once for the fee calculation and once for the report request.
		for (boolean report : new boolean[] { false, true }) {
			BaseActivity base = start();
			row(expatServices(base), 0).findViewById(R.id.item_background).performClick();
			// The screen is built through a controller so that the test can destroy it while its
			// request is still running.
			ActivityController<ExpatCardDetailsActivity> screen = Robolectric.buildActivity(ExpatCardDetailsActivity.class, started(base)).setup();
			ExpatCardDetailsActivity card = screen.get();
			type(card, R.id.civiliIdEdit, "63456789");
			type(card, R.id.passportEdit, "P1234567");
			card.findViewById(R.id.SearchView).performClick();
			waitFor(() -> card.findViewById(R.id.departureFeesServiceBtn) != null);
			if (report) {
				// For this card the report reply is a refusal, which arrives after the screen is
				// gone.
				card.findViewById(R.id.departureFeesPrintBtn).performClick(); // this card has no report
			} else {
				card.findViewById(R.id.departureFeesServiceBtn).performClick();
				DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
				picker.updateDate(2035, 0, 15);
				picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				idle();
			}
			// With the screen destroyed, the replies still arriving over the next second must not
			// fail; the test has no assertions, so any exception from a late reply is what fails
			// it.
			screen.pause().stop().destroy();
			settle(1000);
		}
	}

	@Test
	public void emptyOrUnknownNumbersEarlyDatesAndUnpaidReportsAreRefused() {
		ExpatCardDetailsActivity card = searchCard("63456789", "");
		// An empty passport number is refused before any request, so the warning is checked
		// without waiting.
		assertEquals(card.getString(R.string.expat_service_1_warning), text(card, R.id.errorMessageText));
		type(card, R.id.passportEdit, "X0000000");
		card.findViewById(R.id.SearchView).performClick();
		waitFor(() -> card.getString(R.string.expat_wrong_credentials).equals(text(card, R.id.errorMessageText)));

		ExpatCardDetailsActivity found = openCard("63456789", "P1234567");
		// 1 January 2025 is earlier than the card's expiry on 15/01/2025, which gives the first
		// calculation error instead of fees.
		AlertDialog early = pickDepartureDate(found, 2025, 0, 1);
		assertEquals(found.getString(R.string.departure_calculate_error_1), shadowOf(early).getMessage().toString());

		found.findViewById(R.id.departureFeesPrintBtn).performClick();
		// The first card has no paid departure, so asking for its report shows a toast.
		waitFor(() -> found.getString(R.string.omani_wrong_DepartureReport).equals(ShadowToast.getTextOfLatestToast()));
	}
}
