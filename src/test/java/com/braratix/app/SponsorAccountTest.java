/*
 * Robolectric tests for a company account's own screens: contact details, password change, first
 * registration with an SMS verification code, and their input checks. They sign in with
 * CompanyRequestsTest.companyServices and open screens by title with CompanyTest.open. Changes
 * persist on the server that other tests share, so any test that changes a password restores it in
 * a finally block through put, which calls the same API directly. details fills and submits the
 * new-user form, verified waits for that form to close and returns the account screen it started,
 * and code reads the verification code back from the server's outbox for a mobile number.
 */
package com.braratix.app;

import static com.braratix.app.CompanyRequestsTest.CR;
import static com.braratix.app.CompanyRequestsTest.PASSWORD;
import static com.braratix.app.CompanyRequestsTest.companyServices;
import static com.braratix.app.CompanyRequestsTest.crScreen;
import static com.braratix.app.CompanyRequestsTest.restart;
import static com.braratix.app.CompanyTest.find;
import static com.braratix.app.CompanyTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.braratix.app.eservices.omani.CitizenPKiLoginActivity;
import com.braratix.app.eservices.sponsor.CreateUserActivity;
import com.braratix.app.eservices.sponsor.NewUserActivity;
import com.braratix.app.eservices.sponsor.UpdateSponsorActivity;
import com.braratix.app.eservices.sponsor.UpdateSponsorPasswordActivity;
import com.braratix.app.settings.ServiceURLs;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The company's account: contact details, password and registration. */
@RunWith(RobolectricTestRunner.class)
public class SponsorAccountTest extends TestSupport {

	@Test
	public void updatingTheCompanysContactDetails() {
		// Signs in with this CR and password, which the test goes on to change in the contact
		// form.
		BaseActivity base = companyServices("1023456", "palm1234");
		UpdateSponsorActivity form = open(base, R.string.company_services_0, UpdateSponsorActivity.class);
		// The form opens filled in with the contact details the server holds.
		assertEquals("info@palmcontracting.om", text(form, R.id.emailEdit));
		assertEquals("25412345", text(form, R.id.gsmEdit));
		assertEquals("25498765", text(form, R.id.telEdit));
		type(form, R.id.emailEdit, "hr@palmcontracting.om");
		type(form, R.id.passwordEdit, "palm1234");
		form.findViewById(R.id.saveView).performClick();
		// The form finishes only when the server accepts the update.
		waitFor(form::isFinishing);
		assertEquals(s(R.string.update_sponsor_success_msg), ShadowToast.getTextOfLatestToast());
		back(form, base);
		// Once the result is handed back, the sponsor held by the base activity carries the new
		// e-mail.
		assertEquals("hr@palmcontracting.om", base.loggedInSponsor.getEmail());
		// kept by the server: the next start's dashboard e-mail opens the form with it
		BaseActivity again = restart();
		again.findViewById(R.id.emailTextView).performClick();
		assertEquals("hr@palmcontracting.om", text(next(again, UpdateSponsorActivity.class), R.id.emailEdit));
	}

	@Test
	public void contactDetailsChecks() {
		UpdateSponsorActivity form = open(companyServices(CR, PASSWORD), R.string.company_services_0, UpdateSponsorActivity.class);
		// An incomplete e-mail is refused on the device and the message is shown at once.
		type(form, R.id.emailEdit, "hr@");
		form.findViewById(R.id.saveView).performClick();
		assertEquals(s(R.string.wrong_email_or_password), text(form, R.id.errorMessageText));
		type(form, R.id.emailEdit, "hr@gulftrading.om");
		// A well-formed e-mail with a wrong password passes the device checks and is refused by
		// the server.
		type(form, R.id.passwordEdit, "wrong1");
		form.findViewById(R.id.saveView).performClick();
		waitFor(() -> s(R.string.wrong_password).equals(text(form, R.id.errorMessageText)));
		// A refused save leaves the result as RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
	}

	@Test
	public void changingTheAccountPassword() throws Exception {
		UpdateSponsorPasswordActivity form = open(companyServices(CR, PASSWORD), R.string.company_services_update_password,
				UpdateSponsorPasswordActivity.class);
		// The finally block puts the original password back even when an assertion fails, so later
		// sign-ins with PASSWORD keep working.
		try {
			password(form, PASSWORD, "gulf5678", "gulf5678");
			waitFor(form::isFinishing);
			assertEquals(s(R.string.update_sponsor_password_6), ShadowToast.getTextOfLatestToast());
			// the remembered password follows: the CR sign-in form holds it and signs the company in with it
			assertEquals("gulf5678", prefs().getString("password", ""));
			// Removing the stored session makes crScreen show the sign-in form, not the signed-in
			// state.
			prefs().edit().remove("UmsUserObject").commit(); // signed out
			CitizenPKiLoginActivity pki = crScreen();
			assertEquals("gulf5678", text(pki, R.id.passwordEdit));
			pki.findViewById(R.id.CrloginView).performClick();
			waitFor(pki::isFinishing);
		} finally {
			// The old password in this body must be the one the test has just set, or the server
			// refuses the restore.
			put("Sponsor/UpdatePassword", "{\"CRNo\":\"" + CR + "\",\"OldPassword\":\"gulf5678\",\"NewPassword\":\"" + PASSWORD + "\"}");
		}
	}

	@Test
	public void passwordChecks() {
		UpdateSponsorPasswordActivity form = open(companyServices(CR, PASSWORD), R.string.company_services_update_password,
				UpdateSponsorPasswordActivity.class);
		// Each case fails one device check in turn (empty current password, too-short new
		// password, mismatched confirmation) and is paired by index with its expected message.
		String[][] cases = { { "", "gulf5678", "gulf5678" }, { PASSWORD, "abc", "abc" }, { PASSWORD, "gulf5678", "gulf5679" } };
		int[] messages = { R.string.update_sponsor_password_validation_msg_2, R.string.update_sponsor_password_validation_msg_3,
				R.string.update_sponsor_password_validation_msg_4 };
		// No wait is needed inside the loop, because these checks run on the device and set the
		// error text during the click.
		for (int i = 0; i < cases.length; i++) {
			password(form, cases[i][0], cases[i][1], cases[i][2]);
			assertEquals(s(messages[i]), text(form, R.id.errorMessageText));
		}
		// a wrong current password: the server refuses
		password(form, "gulf0000", "gulf5678", "gulf5678");
		waitFor(() -> s(R.string.update_sponsor_password_validation_msg_6).equals(text(form, R.id.errorMessageText)));
	}

	@Test
	public void registeringTheCompanysAccount() throws Exception {
		// The card given is the company owner's, so verification succeeds and a code is sent.
		CreateUserActivity create = verified(crScreen(), "1023456", "72345678");
		assertEquals(s(R.string.verification_msg_sent), ShadowToast.getTextOfLatestToast());
		assertEquals("1023456", text(create, R.id.crnoEdit));
		// details always types this mobile number, so the verification code is looked up in its
		// outbox.
		type(create, R.id.verificationCodeEdit, code("92345678"));
		type(create, R.id.passwordEdit, "palm4321");
		type(create, R.id.verifyPasswordEdit, "palm4321");
		create.findViewById(R.id.newUserView).performClick();
		// The finally block puts this CR's original password back for other tests.
		try {
			// back to the start, and the CR sign-in with the new password opens the company's services
			assertEquals(BaseActivity.class.getName(), started(create).getComponent().getClassName());
			assertEquals(s(R.string.registration_successful_msg), ShadowToast.getTextOfLatestToast());
			BaseActivity base = companyServices("1023456", "palm4321");
			assertEquals("Palm Contracting Est.", base.loggedInSponsor.getNameEn());
			// After signing in with the new password, the content frame holds the company
			// dashboard.
			assertNotNull(find(base.findViewById(R.id.content_frame)));
		} finally {
			put("Sponsor/UpdatePassword", "{\"CRNo\":\"1023456\",\"OldPassword\":\"palm4321\",\"NewPassword\":\"palm1234\"}");
		}
	}

	@Test
	public void registrationChecks() throws Exception {
		CitizenPKiLoginActivity login = crScreen();
		login.findViewById(R.id.forgetPasswordLabel).performClick();
		NewUserActivity empty = next(login, NewUserActivity.class);
		// An empty form fails on the device; the error text is the missing-field messages joined
		// by " | ", so only its start is checked.
		empty.findViewById(R.id.newUserView).performClick();
		assertTrue(text(empty, R.id.errorMessageText).startsWith("ادخل رقم السجل التجاري | "));
		// a card number not the company's owner's
		NewUserActivity stranger = details(login, "1023456", "81234567");
		waitFor(() -> s(R.string.authorization_wrong_credentials).equals(text(stranger, R.id.errorMessageText)));
		// the owner, then a wrong code and a short password
		CreateUserActivity create = verified(login, "1023456", "72345678");
		// A wrong code passes the device checks and is refused by the server.
		type(create, R.id.verificationCodeEdit, "000000");
		type(create, R.id.passwordEdit, "palm4321");
		type(create, R.id.verifyPasswordEdit, "palm4321");
		create.findViewById(R.id.newUserView).performClick();
		waitFor(() -> s(R.string.authorization_wrong_credentials).equals(text(create, R.id.errorMessageText)));
		type(create, R.id.verificationCodeEdit, code("92345678"));
		// A four-character password fails on the device; the joined message starts with " | "
		// because the part before the separator is empty.
		type(create, R.id.passwordEdit, "palm");
		type(create, R.id.verifyPasswordEdit, "palm");
		create.findViewById(R.id.newUserView).performClick();
		assertEquals(" | " + s(R.string.new_user_validation_2), text(create, R.id.errorMessageText));
	}

	// --- helpers ---

	/** From the CR sign-in screen: New user or forgot your password, the company and its owner's card, e-mail and mobile. */
	static NewUserActivity details(CitizenPKiLoginActivity login, String cr, String card) {
		// The forgotten-password link opens the same new-user form used for registration.
		login.findViewById(R.id.forgetPasswordLabel).performClick();
		NewUserActivity form = next(login, NewUserActivity.class);
		type(form, R.id.usernameEdit, cr);
		type(form, R.id.idNoEdit, card);
		type(form, R.id.emailEdit, "khalid@gulftrading.om");
		type(form, R.id.gsmEdit, "92345678");
		// Submits without waiting, so callers can wait for whichever outcome they expect.
		form.findViewById(R.id.newUserView).performClick();
		return form;
	}

	/** The owner verified: the code is sent and the account form opens. */
	static CreateUserActivity verified(CitizenPKiLoginActivity login, String cr, String card) {
		NewUserActivity form = details(login, cr, card);
		// The form closes only after the owner is verified and the code is sent.
		waitFor(form::isFinishing);
		return next(form, CreateUserActivity.class);
	}

	/** The last verification code the stand-in's outbox holds for this mobile number. */
	static String code(String gsm) throws Exception {
		// Reads the outbox text the server keeps for this mobile number.
		try (InputStream in = new URL(ServiceURLs.Host + "outbox/" + gsm).openStream()) {
			String messages = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The code is the text between the last " is " and the last quote; for a body ending
			// in "... your code is 123456"" it returns 123456.
			return messages.substring(messages.lastIndexOf(" is ") + 4, messages.lastIndexOf("\""));
		}
	}

	static void password(UpdateSponsorPasswordActivity form, String current, String password, String confirm) {
		type(form, R.id.currentPasswordEdit, current);
		type(form, R.id.newPasswordEdit, password);
		type(form, R.id.passwordConfirmEdit, confirm);
		// No wait here; callers check either the device's message or the server's answer
		// themselves.
		form.findViewById(R.id.saveView).performClick();
	}

	/** Puts the body to the secure API (as the password screen does), to leave the shared data as it was. */
	static void put(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(ServiceURLs.SecureBaseUrl + path).openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		// Closing the output stream ends the request body before the response code is read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Fails the test if the server does not accept the restore, so a changed password is not
		// left behind silently.
		assertEquals(200, c.getResponseCode());
	}
}
