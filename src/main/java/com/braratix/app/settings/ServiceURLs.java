package com.braratix.app.settings;

/**
 * Addresses of the ministry's web API. Every URL is built from one base, taken from the system
 * property "momp.api" and, without it, this machine's loopback.
 */
public class ServiceURLs {

	public static final String Host = System.getProperty("momp.api", "http://127.0.0.1:8080/");

	public static final String BaseUrl = Host + "api/";
	public static final String SecureBaseUrl = Host + "secure/api/";

	public static final String PkiLogoutUrl = "PKI/Logout";
	public static final String SSO_Registration_URL = Host + "sso/Register";
	public static final String SSO_Login_URL = Host + "sso/Login";
	public static final String SSO_CR_LOGIN_URL = Host + "sso/CRLogin";
	public static final String SSO_Web_Registration_URL = Host + "SSO_dev/Registeration/reg_mob_test.aspx";
	// Read-aloud audio of an article: key, lang, voice, text
	public static final String ReadSpeakerUrl = Host + "tts/speak?key=%s&lang=%s&voice=%s&text=%s";

	// Printouts (PDF) and the departure fees payment page, once on outside hosts
	public static final String PrintContractUrl = Host + "NamalApi/MobileWeb/PrintContract?sCivilNo=%s&sContractNo=%s&lMompNo=%s";
	public static final String PrintMORequestUrl = Host + "NamalApi/MobileWeb/PrintMORequest?sCivilNo=%s&lModifyOccupationId=%s&lMompNo=%s&nLanguageId=%s";
	public static final String DeparturePaymentPage = Host + "api/Pages/transorder.aspx";

	// String.format templates, appended to BaseUrl
	public static final String OccupationSearch = "Occupation/Search?name=%s&pageSize=%d&page=%d&lang=%d";
	public static final String NationaliteisSearch = "Nationality?lang=%d";
	public static final String SelfRejectedJS = "JobseekerCandidates/GetSelfRejected?pageSize=%d&page=%d&vacId=%s&langId=%d";
	public static final String TerminationGetReasonTypesServiceUrl = "Termination/ReasonTypes?lang=%d";

	public static final String RecommendationLetterURL = "RecommendationLetter";
	public static final String TerminationCheckReport = "Termination/Report";
	public static final String TerminationCheckRgisteredEmployeeServiceUrl = "Termination/CheckEmployee";
	public static final String TerminationTerminateEmployeeUrl = "Termination/Terminate";

	// Outside APIs the media centre reads (video playlist, Instagram feed), served from Host too
	public static final String YouTubePlaylistItems = Host + "youtube/v3/playlistItems?part=%s&playlistId=%s&key=%s&maxResults=%d";
	public static final String InstagramFeed = Host + "instagram/v1/users/self/media/recent?count=4";

	// Payment pages (a WebView) and printed bills and cards (PDF)
	public static final String RenewalPaymentUrl = Host + "NamalApi/MobileWeb/StartRenewalPayment";
	public static final String DeparturePaymentUrl = Host + "NamalApi/MobileWeb/StartPayment";
	public static final String PrintRenewalCardUrl = Host + "NamalApi/MobileWeb/PrintRenewalCard?dRefNo=%s&dSponsorNo=%s";
	public static final String PrintBillReportUrl = Host + "NamalApi/MobileWeb/PrintBillReport?sCivilNo=%s&sBillNo=%s&sCrNo=%s&lSponsorNo=%s";
	public static final String PrintBillReportWithoutFeesUrl = Host
			+ "NamalApi/MobileWeb/PrintBillReportWithoutFees?sCivilNo=%s&sLeaveDate=%s&sCrNo=%s&lSponsorNo=%s";
}
