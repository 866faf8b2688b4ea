/*
 * Part of the ministry API stand-in (stubs/server): sign-in (PKI, CR login, SSO registration, logout), a plain stand-in.
 *
 * Users are in auth_users.json, in the form of the app's PkiLoginResponse.User, plus Registered
 * (false: first-time registration state) and, per company, the CR login Password. Mobile ID
 * sign-in is by the mobile number (sGSM), CR sign-in by a company's sCRNO
 * and Password. Each sign-in opens a session in auth_sessions.json whose token the app sends back
 * as the AccessToken header; the data starts with an open session "token-" + civil ID for each
 * registered user but 33445566 (whose session has ended). For every secure/api/ call, refuse()
 * answers 410 when that token names no open session, and 401 when the path is one
 * auth_services.json lists and the signed-in user has none of its Types. Other endpoints read the
 * signed-in user with user(s, r), or are added with forUser(), which answers 401 without one.
 */
package ministry.server;

import static ministry.server.Data.str;

import java.util.Arrays;
import java.util.UUID;
import java.util.function.BiFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AuthApi {

	static final String[] USER_FIELDS = { "sTelephone", "sGSM", "sEmail", "sUserTypesIDs", "arrCompany",
			"sJobSeekerRegisterationNo", "sUserFullName", "sUserFullNameEnglish", "sUserImage", "sCivilID", "nUserID" };

	static void register(final MompServer s) {
		// Mobile ID (PKI) sign-in: MobileNo, VerificationCode, LanguageID (1 ar, 2 en)
		s.route("POST", "sso/Login", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject u = s.data.find("auth_users", "sGSM", str(r.json(), "MobileNo"));
				if (u == null) {
					return result(0, "", "");
				}
				if (!u.get("Registered").getAsBoolean()) {
					return result(-8, u.get("sCivilID").getAsString(), "");
				}
				return signIn(s, u, u, "");
			}
		});
		// CR sign-in: CRNO, CRPassword and CivilID, which when given must be the owner's
		s.route("POST", "sso/CRLogin", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject b = r.json();
				JsonObject u = SponsorRequestsApi.owner(s, str(b, "CRNO")), co = SponsorRequestsApi.login(s, str(b, "CRNO"));
				String civil = str(b, "CivilID");
				if (co != null && str(co, "Password").equals(str(b, "CRPassword")) && (civil.isEmpty() || civil.equals(str(u, "sCivilID")))) {
					JsonObject account = u.deepCopy();
					account.addProperty("sCivilID", "00000000");
					account.addProperty("sUserFullName", co.get("sCompanyName").getAsString());
					account.addProperty("sUserFullNameEnglish", co.get("sCompanyName_En").getAsString());
					account.addProperty("sUserTypesIDs", "1");
					account.addProperty("sJobSeekerRegisterationNo", "");
					account.add("arrCompany", new JsonArray());
					account.getAsJsonArray("arrCompany").add(co);
					return signIn(s, u, account, co.get("sCRNO").getAsString());
				}
				return result(0, "", "");
			}
		});
		// First-time registration (JSON) and profile edit (multipart, with the photo image.jpg):
		// CivilID, MobileNo, Email, LanguageID
		s.route("POST", "sso/Register", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject u = s.data.find("auth_users", "sCivilID", r.field("CivilID"));
				if (u == null) {
					return result(0, "", r.field("LanguageID").equals("1") ? "رقم البطاقة المدنية غير معروف" : "Unknown civil ID");
				}
				save(u, r.field("MobileNo"), r.field("Email"));
				if (r.form().containsKey("image.jpg")) {
					u.addProperty("sUserImage", java.util.Base64.getEncoder().encodeToString(r.form().get("image.jpg")));
				}
				return signIn(s, u, u, "");
			}
		});
		// The SSO web registration page (UMSUserRegisterationActivity) and its form
		s.route("GET", "SSO_dev/Registeration/reg_mob_test.aspx", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				return MompServer.Reply.html("<h1>Mobile ID registration</h1><form method='post'>Civil ID <input name='CivilID'>"
						+ " Mobile <input name='MobileNo'> E-mail <input name='Email'> <input type='submit' value='Register'></form>");
			}
		});
		s.route("POST", "SSO_dev/Registeration/reg_mob_test.aspx", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject u = s.data.find("auth_users", "sCivilID", r.field("CivilID"));
				if (u == null || r.field("MobileNo").length() < 8) {
					return MompServer.Reply.html("<h1>Registration refused</h1><p>Check the civil ID and the mobile number.</p>");
				}
				save(u, r.field("MobileNo"), r.field("Email"));
				return MompServer.Reply.html("<h1>Registered</h1><p>" + u.get("sUserFullNameEnglish").getAsString()
						+ " can now sign in with Mobile ID on " + r.field("MobileNo") + ".</p>");
			}
		});
		// Logout: {"SsoToken": token} ends that session
		s.route("POST", "secure/api/PKI/Logout", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject session = s.data.find("auth_sessions", "Token", str(r.json(), "SsoToken"));
				if (session == null) {
					return MompServer.error("No such session");
				}
				s.data.list("auth_sessions").remove(session);
				return MompServer.ok(null, null);
			}
		});
	}

	/** The user the request's AccessToken names (for a CR sign-in, the company's owner), or null. */
	static JsonObject user(MompServer s, MompServer.Request r) {
		JsonObject session = s.data.find("auth_sessions", "Token", r.headers.getOrDefault("AccessToken", ""));
		return session == null ? null : s.data.find("auth_users", "sCivilID", session.get("CivilID").getAsString());
	}

	/** 401 for a call that needs a signed-in user. */
	static MompServer.Reply unauthorized() {
		return MompServer.Reply.status(401, MompServer.error("Not signed in"));
	}

	/**
	 * Adds an endpoint for the signed-in user: the handler gets the user(), a call without a session
	 * 401. (For secure/api/ paths refuse() has answered 410 for a token no open session has.)
	 */
	static void forUser(final MompServer s, String method, String path, final BiFunction<MompServer.Request, JsonObject, Object> h) {
		s.route(method, path, r -> {
			JsonObject user = user(s, r);
			return user == null ? unauthorized() : h.apply(r, user);
		});
	}

	/** For secure/api/ calls: 410 for a token no open session has, 401 for a path auth_services.json keeps from this user. */
	static MompServer.Reply refuse(MompServer s, MompServer.Request r) {
		if (!r.path.toLowerCase().startsWith("secure/api/")) {
			return null;
		}
		synchronized (s.data) {
			MompServer.Reply ended = ended(s, r);
			if (ended != null) {
				return ended;
			}
			for (JsonElement e : s.data.list("auth_services")) {
				JsonObject rule = e.getAsJsonObject();
				if (r.path.toLowerCase().startsWith(rule.get("Path").getAsString().toLowerCase())) {
					JsonObject u = user(s, r);
					boolean allowed = false;
					for (String t : u == null ? new String[0] : u.get("sUserTypesIDs").getAsString().split(",")) {
						allowed |= Arrays.asList(rule.get("Types").getAsString().split(",")).contains(t.trim());
					}
					if (!allowed) {
						return MompServer.Reply.status(401, MompServer.error("Not authorised for this service"));
					}
				}
			}
		}
		return null;
	}

	/** 410 when the request's AccessToken names no open session (SponsorApi asks it too), else null. */
	static MompServer.Reply ended(MompServer s, MompServer.Request r) {
		String token = r.headers.getOrDefault("AccessToken", "");
		return token.isEmpty() || s.data.find("auth_sessions", "Token", token) != null ? null
				: MompServer.Reply.status(410, MompServer.error("Your session has ended. Please sign in again."));
	}

	/** Opens a session for the person and answers the sign-in as the app's PkiLoginResponse. */
	static JsonObject signIn(MompServer s, JsonObject person, JsonObject account, String crNo) {
		String token = UUID.randomUUID().toString();
		JsonObject session = new JsonObject();
		session.addProperty("Token", token);
		session.addProperty("CivilID", person.get("sCivilID").getAsString());
		session.addProperty("CRNO", crNo);
		s.data.list("auth_sessions").add(session);

		JsonObject u = new JsonObject();
		for (String k : USER_FIELDS) {
			u.add(k, account.get(k).deepCopy());
		}
		for (JsonElement c : u.getAsJsonArray("arrCompany")) {
			c.getAsJsonObject().remove("Password");
		}
		JsonObject sso = new JsonObject();
		sso.addProperty("sToken", token);
		u.add("oSSORequest", sso);
		JsonObject contact = new JsonObject();
		contact.add("<Telephone>k__BackingField", account.get("sTelephone"));
		contact.add("<GSM>k__BackingField", account.get("sGSM"));
		contact.add("<Email>k__BackingField", account.get("sEmail"));
		u.add("oContact", contact);

		JsonObject o = result(1, account.get("sCivilID").getAsString(), "");
		o.add("UserImage", account.get("sUserImage"));
		o.add("User", u);
		return o;
	}

	/** A sign-in answer: ResultState 1 signed in, -8 first-time registration, 0 refused. */
	static JsonObject result(int state, String civilNo, String message) {
		JsonObject pki = new JsonObject();
		pki.addProperty("IsSuccess", state != 0);
		pki.addProperty("SoapStatusMessage", message);
		pki.addProperty("CivilNo", civilNo);
		JsonObject o = new JsonObject();
		o.addProperty("ResultState", state);
		o.add("MPKIServiceResult", pki);
		return o;
	}

	/** Registers the user's Mobile ID with the given mobile number and e-mail. */
	static void save(JsonObject u, String mobile, String email) {
		if (!mobile.isEmpty()) {
			u.addProperty("sGSM", mobile);
		}
		u.addProperty("sEmail", email);
		u.addProperty("Registered", true);
	}
}
