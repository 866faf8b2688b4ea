/*
 * Robolectric tests that drive sign-in through the app's own screens: Mobile ID by mobile number,
 * CR number with password, first-time registration, logout, profile editing, and sessions or
 * services the server refuses. The static helpers chain together: openCitizenServices picks the
 * side menu item and returns the fragment in the content frame, openLogin presses its Login
 * button, pkiSignIn fills in and submits the Mobile ID screen, and backTo hands that screen's
 * result to the host activity between a pause and a resume. rows and row read the services list by
 * adapter position and skip header and footer views, so other test classes can reuse them. The
 * signed-in state is read back through stored() and compared with the static
 * BaseActivity.AccessToken.
 */
package com.braratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratix.app.entities.omani.PkiLoginResponse;
import com.braratix.app.eservices.omani.CitizenPKiLoginActivity;
import com.braratix.app.eservices.omani.MyCardResultActivity;
import com.braratix.app.fragments.UmsRegistrationFragment;
import com.braratix.app.fragments.services.OmaniFragment;
import com.braratix.app.custom.Helpers;
import com.braratix.app.settings.ServiceURLs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in (Mobile ID, CR number), registration, logout and the citizen services list. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends TestSupport {

	// Users of stubs/server/data/auth_users.json, by the mobile number Mobile ID signs in with
	static final String CITIZEN = "91234567", SPONSOR = "92345678", EXPAT = "93456789", UNREGISTERED = "94567890",
			EDITOR = "95678901";

	/**
	 * Signs a user in through the screens, as others can copy: side menu, citizen services, Login
	 * (the Mobile ID screen), the mobile number. Ends back on the citizen services list, resumed.
	 */
	static OmaniFragment signIn(ActivityController<BaseActivity> c, String mobile) {
		// Uses the Mobile ID screen that openLogin has just started, which pkiSignIn reaches
		// through next on the same activity.
		openLogin(c.get());
		// handBack is false because backTo delivers the result itself and also needs the
		// ActivityController to pause and resume the host.
		CitizenPKiLoginActivity pki = pkiSignIn(c.get(), mobile, false);
		// The screen closes only when the server accepts the number; a refused or unregistered
		// number leaves it open, and the test fails here.
		assertTrue(pki.isFinishing());
		return backTo(c, pki);
	}

	/** Side menu, citizen services, Login: starts the Mobile ID screen. */
	static void openLogin(BaseActivity base) {
		openCitizenServices(base).getView().findViewById(R.id.loginBtn).performClick();
	}

	/** Hands a closed screen's result to the citizen services list, which then comes back to the front. */
	static OmaniFragment backTo(ActivityController<BaseActivity> c, Activity closed) {
		// The host is paused before the result arrives and resumed after it, as when a started
		// screen returns, so code that runs on resume can see the new sign-in state.
		c.pause();
		shadowOf(c.get()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		c.resume();
		// The fragment is looked up after the resume, so callers get whatever the content frame
		// holds at that point rather than an earlier reference.
		return (OmaniFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * On the Mobile ID screen the caller has just started: types the mobile number, presses Login,
	 * waits for the server's answer and, when the screen closes, hands its result to the caller.
	 */
	static CitizenPKiLoginActivity pkiSignIn(Activity caller, String mobile) {
		// The default hands the result straight back to the caller once the screen closes.
		return pkiSignIn(caller, mobile, true);
	}

	/**
	 * With handBack false, delivering the result is left to the caller, as signIn does through
	 * backTo.
	 */
	static CitizenPKiLoginActivity pkiSignIn(Activity caller, String mobile, boolean handBack) {
		// The Mobile ID screen must be the caller's next started activity, or next fails.
		CitizenPKiLoginActivity pki = next(caller, CitizenPKiLoginActivity.class);
		type(pki, R.id.mobileNumberEdit, mobile);
		// Clears earlier toasts so that toast checks after this call only see messages from this
		// attempt.
		ShadowToast.reset();
		pki.findViewById(R.id.loginView).performClick();
		// Two ways out: the screen finishing (accepted), or the Login view being enabled again,
		// which is where it stops after a refusal or when registration fields are shown.
		waitFor(() -> pki.isFinishing() || pki.findViewById(R.id.loginView).isEnabled());
		// Only a finishing screen has a result worth handing back; a screen still open is returned
		// as it is, for the caller to inspect.
		if (pki.isFinishing() && handBack) {
			back(pki, caller);
		}
		return pki;
	}

	/**
	 * The cast fails with ClassCastException if the menu item leaves some other fragment in the
	 * content frame.
	 */
	static OmaniFragment openCitizenServices(BaseActivity base) {
		menu(base, R.id.omaniItem);
		return (OmaniFragment) base.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The titles of the services list's rows. */
	static List<String> rows(OmaniFragment services) {
		ListView list = (ListView) services.getView().findViewById(R.id.listView);
		List<String> out = new ArrayList<>();
		// The adapter's count includes header and footer views, so only the range between them is
		// read; for example, with one header, nine service rows and no footer the count is 10, i
		// runs from 1 to 9, and nine titles are returned.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(cell(list, i, R.id.complaintTitle));
		}
		return out;
	}

	static View row(OmaniFragment services, int titleId) {
		ListView list = (ListView) services.getView().findViewById(R.id.listView);
		// The index is counted among data rows only, so the header count is added back below; with
		// one header, a title at index 4 is list position 5.
		int i = rows(services).indexOf(services.getString(titleId));
		// Fails with the missing title in the message rather than going on with index -1.
		assertTrue("no row " + services.getString(titleId), i >= 0);
		// The item_background view inside the row is the view that takes the click.
		return row(list, list.getHeaderViewsCount() + i).findViewById(R.id.item_background);
	}

	/** Side menu, citizen services, then the row with this title. */
	static void openService(BaseActivity base, int title) {
		// The row is looked up by its title's text, so this works whatever order the rows have for
		// the signed-in user.
		row(openCitizenServices(base), title).performClick();
	}

	/** The same, and the screen the row starts. */
	static <T extends Activity> T openService(BaseActivity base, int title, Class<T> type) {
		openService(base, title);
		// The screen the row starts must be the next started activity of base.
		return next(base, type);
	}

	static PkiLoginResponse stored() {
		// Reads the signed-in user the app keeps; the logout tests expect null here once the user
		// has signed out.
		return new Helpers().getLogedPkiUser(RuntimeEnvironment.getApplication());
	}

	@Test
	public void mobileIdSignInFromCitizenServices() {
		// setup() takes the activity through create, start and resume, so the side menu and
		// content frame are ready.
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		OmaniFragment services = signIn(c, CITIZEN);
		assertEquals(s(R.string.PKI_Success_Login), ShadowToast.getTextOfLatestToast());
		// The stored civil ID is not the mobile number: the server maps the mobile number to the
		// user's card number.
		assertEquals("81234567", stored().getUser().getsCivilID());
		// The static token used for later calls must match the SSO token stored with the user.
		assertEquals(stored().getSSORequestToken(), BaseActivity.AccessToken);
		// After backTo, the citizen services Login button has turned into Logout.
		assertEquals(s(R.string.logout_label), text(services.getView(), R.id.loginBtn));
	}

	@Test
	public void mobileIdSignInFromCompanyServices() {
		BaseActivity base = start();
		// The company services item starts the Mobile ID screen straight away when nobody is
		// signed in, so pkiSignIn can take it from base.
		menu(base, R.id.compaiesItem);
		pkiSignIn(base, SPONSOR);
		// The dialog is captured in a local so the wait checks this loading dialog even if others
		// open later.
		android.app.Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		// a sponsor: the company services load the dashboard of the first company
		assertEquals("1012345", BaseActivity.CurrentCrNo);
		assertEquals("Palm Contracting Est.", stored().getUser().getArrUserCompanies()[1].getsCompanyName_En());
	}

	@Test
	public void firstTimeRegistrationAfterTheRegistrationState() {
		BaseActivity base = start();
		openLogin(base);
		CitizenPKiLoginActivity pki = pkiSignIn(base, UNREGISTERED);
		// An unregistered number keeps the screen open and asks for an e-mail, not a verification
		// code.
		assertFalse(pki.isFinishing());
		assertEquals(View.VISIBLE, pki.findViewById(R.id.rlEmailSection).getVisibility());
		assertEquals(View.GONE, pki.findViewById(R.id.rlCodeSection).getVisibility());

		// An e-mail with no dot in its domain is refused on the device, so the toast can be
		// checked without waiting.
		type(pki, R.id.emailEdit, "maryam@mail");
		pki.findViewById(R.id.loginView).performClick();
		assertEquals(s(R.string.PKI_Registeration_invalid_input_warning), ShadowToast.getTextOfLatestToast());

		type(pki, R.id.emailEdit, "maryam@mail.om");
		pki.findViewById(R.id.loginView).performClick();
		// pkiSignIn did not hand anything back because the screen was still open, so the result is
		// read from the screen itself.
		waitFor(() -> pki.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pki).getResultCode());
		assertEquals("84567890", stored().getUser().getsCivilID());
		assertEquals("maryam@mail.om", stored().getUser().getsEmail());
	}

	@Test
	public void crNumberSignInAfterARefusedMobileId() {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		openLogin(c.get());
		// a mobile number without Mobile ID is refused
		CitizenPKiLoginActivity pki = pkiSignIn(c.get(), "99887766");
		assertFalse(pki.isFinishing());
		assertEquals(s(R.string.login_wrong_credentials), text(pki, R.id.errorMessageText));

		// Switches the same screen to the CR number form.
		pki.findViewById(R.id.loginByCrView).performClick();
		type(pki, R.id.usernameEdit, "1023456");
		type(pki, R.id.passwordEdit, "palm1234");
		pki.findViewById(R.id.CrloginView).performClick();
		waitFor(() -> pki.isFinishing());
		OmaniFragment services = backTo(c, pki);
		assertEquals("00000000", stored().getUser().getsCivilID());
		ListView list = (ListView) services.getView().findViewById(R.id.listView);
		// Position 0 of the list is the company header and its name field; the five service rows
		// follow it.
		assertEquals("Palm Contracting Est.", cell(list, 0, R.id.nameTV));
		assertEquals(5, rows(services).size());
	}

	@Test
	public void logout() {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		OmaniFragment services = signIn(c, CITIZEN);
		// The same button now signs out, without going to another screen.
		services.getView().findViewById(R.id.loginBtn).performClick();
		assertNull(stored());
		assertEquals("", BaseActivity.AccessToken);
		assertEquals(s(R.string.login_label), text(services.getView(), R.id.loginBtn));
		assertEquals(5, rows(services).size());
		// Signing out drops the profile header from the list, while the five rows stay.
		assertEquals(0, ((ListView) services.getView().findViewById(R.id.listView)).getHeaderViewsCount());
	}

	@Test
	public void citizenServicesAndProfileHeader() {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		OmaniFragment services = signIn(c, CITIZEN);
		// The full row order a signed-in citizen sees; rows() leaves the header out.
		assertEquals(List.of(s(R.string.omani_services_4), s(R.string.omani_services_1), s(R.string.omani_services_7),
				s(R.string.omani_services_8), s(R.string.omani_services_2), s(R.string.expat_services_1),
				s(R.string.omani_services_6), s(R.string.omani_services_3), s(R.string.omani_services_5)), rows(services));
		ListView list = (ListView) services.getView().findViewById(R.id.listView);
		// The header is the list's first view, kept here so the check after the second sign-in can
		// see whether it is updated in place.
		View header = row(list, 0);
		assertEquals("Salim Ali Al Harthy", text(header, R.id.nameTV));
		assertEquals("Email: salim@mail.om\nGSM: 91234567\nTel: 24123456", text(header, R.id.contactInfoTV));
		// Opens the side menu, whose login label shows the user's name.
		c.get().toggle();
		assertEquals("Salim Ali Al Harthy", text(c.get(), R.id.LoginLabel));

		// signed out; on the same screen a citizen with a mobile number only signs in
		services.getView().findViewById(R.id.loginBtn).performClick();
		services.getView().findViewById(R.id.loginBtn).performClick();
		CitizenPKiLoginActivity pki = next(c.get(), CitizenPKiLoginActivity.class);
		// The new user is put in place without the server, with only a type, a GSM and a name, and
		// the open screen is then closed with RESULT_OK as though it had signed the user in.
		signIn(user("81234599", "token-81234599", "\"sUserTypesIDs\":\"2\",\"sGSM\":\"99001122\",\"sUserFullNameEnglish\":\"Ali Said Al Abri\""));
		pki.setResult(Activity.RESULT_OK);
		backTo(c, pki);
		// With only a GSM set, the contact line has no e-mail or telephone parts.
		assertEquals("GSM: 99001122", text(header, R.id.contactInfoTV));
	}

	@Test
	public void editProfile() throws Exception {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		signIn(c, EDITOR);
		BaseActivity base = c.get();
		// The side menu header opens the profile form for the signed-in user.
		menu(base, R.id.header);
		UmsRegistrationFragment profile = (UmsRegistrationFragment) base.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		View v = profile.getView();
		assertEquals("Aisha Hamad Al Rawahi", text(v, R.id.tvUserName));
		assertEquals("aisha@mail.om", text(v, R.id.emailEdit));

		// a photo picked from the gallery
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 40x30 PNG is written both to a temporary file and to an in-memory stream, so the
		// picked image has the same bytes whether it is read through its file path or through the
		// content URI.
		ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		File file = File.createTempFile("photo", ".png");
		Files.write(file.toPath(), png.toByteArray());
		Uri uri = Uri.parse("content://gallery.test/images/7");
		// The cursor says every column is column 0 and returns the file path for it, so any column
		// lookup for the picked URI resolves to the temporary file.
		shadowOf(base.getContentResolver()).setCursor(uri, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return 0; }
			public String getString(int column) { return file.getPath(); }
			public void close() { }
		});
		shadowOf(base.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		v.findViewById(R.id.uploadPictureView).performClick();
		// Pressing the upload view must start an ACTION_PICK intent; the gallery's answer is then
		// delivered directly with the prepared URI.
		Intent pick = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(base).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		type(v, R.id.gsmEdit, "96665544");
		type(v, R.id.emailEdit, "aisha.rawahi@mail.om");
		// Clears earlier toasts so the wait below only ends on the save's own message.
		ShadowToast.reset();
		v.findViewById(R.id.sendView).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(s(R.string.PKI_Success_Login), ShadowToast.getTextOfLatestToast());
		assertEquals("aisha.rawahi@mail.om", stored().getUser().getsEmail());
		assertEquals("96665544", stored().getUser().getsGSM());
		// The stored image must be the Base64 of the exact PNG bytes, so the image goes to the
		// server unchanged.
		assertEquals(Base64.getEncoder().encodeToString(png.toByteArray()), stored().getUser().getsUserImage());
		assertEquals(stored().getSSORequestToken(), BaseActivity.AccessToken);
	}

	@Test
	public void ssoWebRegistration() {
		BaseActivity base = start();
		menu(base, R.id.compaiesItem);
		CitizenPKiLoginActivity pki = next(base, CitizenPKiLoginActivity.class);
		// The register link on the Mobile ID screen opens the web registration screen.
		pki.findViewById(R.id.ssoRegisterView).performClick();
		UMSUserRegisterationActivity web = next(pki, UMSUserRegisterationActivity.class);
		String url = shadowOf((WebView) web.findViewById(R.id.webViewRegisteration)).getLastLoadedUrl();
		assertEquals(ServiceURLs.SSO_Web_Registration_URL, url);
		// The registration URL must start with the base the momp.api system property gives, so the
		// web page is served by the test server too.
		assertTrue(url.startsWith(System.getProperty("momp.api")));
	}

	@Test
	public void inputChecksAndRefusedSignIns() {
		BaseActivity base = start();
		menu(base, R.id.compaiesItem);
		CitizenPKiLoginActivity pki = next(base, CitizenPKiLoginActivity.class);
		// a mobile number shorter than 8 digits is not sent
		type(pki, R.id.mobileNumberEdit, "9123456");
		pki.findViewById(R.id.loginView).performClick();
		assertEquals(s(R.string.PKI_login_invalid_input_warning), ShadowToast.getTextOfLatestToast());
		// a wrong CR password
		pki.findViewById(R.id.loginByCrView).performClick();
		// This CR number with this password is refused by the server, and the message is shown in
		// the error view rather than as a toast.
		type(pki, R.id.usernameEdit, "1012345");
		type(pki, R.id.passwordEdit, "palm1234");
		pki.findViewById(R.id.CrloginView).performClick();
		TextView error = (TextView) pki.findViewById(R.id.errorMessageText);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(s(R.string.login_wrong_credentials), error.getText().toString());
		assertFalse(pki.isFinishing());
		// a citizen signed in from the company services is not a sponsor
		pki.findViewById(R.id.goToPkiView).performClick();
		type(pki, R.id.mobileNumberEdit, CITIZEN);
		pki.findViewById(R.id.loginView).performClick();
		waitFor(() -> pki.isFinishing());
		// After the hand-back, the company services refuse a signed-in citizen who is not a
		// sponsor.
		back(pki, base);
		assertEquals(s(R.string.YouAreNotSponsor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSessionTheServerEndedSignsTheUserOut() {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		OmaniFragment services = signIn(c, CITIZEN);
		// The stored session is copied before logout so it can be put back after the server has
		// ended it.
		String session = prefs().getString("UmsUserObject", null);
		services.getView().findViewById(R.id.loginBtn).performClick();
		// the phone still holds the session the logout ended on the server
		signIn(session);
		// A pause and resume makes the activity take up the restored session.
		c.pause().resume();
		services = openCitizenServices(c.get());
		row(services, R.string.omani_services_5).performClick();
		MyCardResultActivity card = next(c.get(), MyCardResultActivity.class);
		// The server refuses the ended session when the card service loads; the app then shows
		// this toast, clears the stored user and the token, and restarts BaseActivity.
		waitFor(() -> s(R.string.UserMustLogout).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(stored());
		assertEquals("", BaseActivity.AccessToken);
		assertEquals(BaseActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServiceTheUserIsNotAuthorisedFor() {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		OmaniFragment services = signIn(c, SPONSOR);
		// A sponsor reaches the card service but is refused it: the user stays signed in and no
		// further screen is started.
		row(services, R.string.omani_services_5).performClick();
		MyCardResultActivity card = next(c.get(), MyCardResultActivity.class);
		waitFor(() -> s(R.string.NotAuthorizeForService).equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(stored());
		assertNull(shadowOf(card).getNextStartedActivity());
	}
}
