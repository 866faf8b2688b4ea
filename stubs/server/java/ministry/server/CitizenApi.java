/*
 * Part of the ministry API stand-in (stubs/server): citizen profile, vacancies, applications, clearances and cards.
 *
 * One vacancy list (vacancy_vacancies.json) serves the home page and the search: VacDetRefID is the
 * reference shown ("MOM" and VacRefNum, which RefCode finds), applying sends it as VacDetID and an
 * application keeps the digits (VacRefNum) as VacDetId. The citizen is the user AuthApi signed in.
 */
package ministry.server;

import static ministry.server.Data.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CitizenApi {

	static void register(final MompServer s) {
		// Vacancy?PageSize&CurrentPage&EducationCode&RefCode&OccupationName&RegCode&WilayatCode&SponsorName&Gender&LanguageID:
		// the home page's list and the vacancy search (an empty filter matches all); Vacancy?OccupCode=: the occupation's specialization
		s.route("GET", "api/Vacancy", r -> {
			if (r.query.containsKey("OccupCode")) {
				JsonObject o = s.data.find("vacancy_occupations", "OccupationCode", r.q("OccupCode", ""));
				if (o == null) {
					return MompServer.error("No occupation " + r.q("OccupCode", ""));
				}
				JsonObject spec = new JsonObject();
				spec.add("Specialization", Data.localize(o, r.arabic()).getAsJsonObject().get("Specialization"));
				return MompServer.ok("RequestVacancySpecialization", spec);
			}
			boolean ar = r.arabic("LanguageID");
			String ref = r.q("RefCode", ""), gender = r.q("Gender", "ANY");
			JsonArray found = new JsonArray();
			for (JsonElement e : s.data.list("vacancy_vacancies")) {
				JsonObject v = vacancy(s, e.getAsJsonObject(), ar);
				boolean ok = ref.isEmpty() ? is(r.q("EducationCode", ""), v, "EducationCode")
						&& is(r.q("RegCode", ""), v, "RegCode") && is(r.q("WilayatCode", ""), v, "WilayatCode")
						&& has(r.q("OccupationName", ""), v, "OccupationDesc") && has(r.q("SponsorName", ""), v, "SponsorName")
						&& (gender.equalsIgnoreCase("ANY") || n(v, "VacdBothGender") > 0
								|| n(v, gender.equalsIgnoreCase("F") ? "NoReqfemale" : "NoReqMale") > 0)
						: is(ref, v, "VacRefNum");
				if (ok) {
					v.addProperty("RowNumber", found.size() + 1);
					found.add(v);
				}
			}
			return MompServer.ok("RequestVacancyDetailsList", Data.page(found, r.qi("CurrentPage", 1), r.qi("PageSize", 10)), "RowCount", found.size());
		});
		// Region: the regions with their wilayats (both languages in each item)
		s.route("GET", "secure/api/Region", r -> MompServer.ok("Regions", s.data.list("vacancy_regions")));
		// EducationLevel?minEducationLevel=60: the levels from that code up
		s.route("GET", "secure/api/EducationLevel", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : s.data.list("vacancy_education")) {
				if (n(e.getAsJsonObject(), "EducationCode") >= r.qi("minEducationLevel", 0)) {
					out.add(e);
				}
			}
			return MompServer.ok("Levels", out);
		});
		// Vacancy/VacancyApplyment {GsmNo, NMR, RefNo, VacDetID, LanguageID, CivilNo, SponsorName, CRNo}: the signed-in job seeker applies
		AuthApi.forUser(s, "POST", "secure/api/Vacancy/VacancyApplyment", (r, who) -> {
			JsonObject b = r.json();
			boolean ar = "1".equals(str(b, "LanguageID"));
			JsonObject v = s.data.find("vacancy_vacancies", "VacDetRefID", str(b, "VacDetID"));
			if (v == null || !str(b, "NMR").equals(str(who, NMR))) {
				return MompServer.error(v == null ? "No vacancy " + str(b, "VacDetID") : "Not your job seeker number");
			}
			JsonObject o = MompServer.ok(null, null);
			o.addProperty("SMSSended", false);
			if (application(s, str(b, "NMR"), "VacDetId", str(v, "VacRefNum")) != null) {
				o.addProperty("ISApplied", false);
				o.addProperty("Note", ar ? "لقد تقدمت لهذه الوظيفة من قبل." : "You have already applied for this vacancy.");
				return o;
			}
			JsonObject a = new JsonObject();
			a.addProperty("ID", 1 + max(s.data.list("citizen_applications")));
			a.addProperty("NMR", str(b, "NMR"));
			a.addProperty("VacDetId", n(v, "VacRefNum"));
			a.addProperty("RecDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
			a.addProperty("JsStatus", "1");
			s.data.list("citizen_applications").add(a);
			o.addProperty("ISApplied", true);
			o.addProperty("Note", (ar ? "تم إرسال طلبك لوظيفة " : "Your application was sent for the vacancy ")
					+ str(vacancy(s, v, ar), "OccupationDesc") + " (" + str(v, "VacDetRefID") + ").");
			return o;
		});
		// Vacancy/AppliedVacancies {PageSize, CurrentPage, NMR, LanguageID}: the job seeker's applications, newest first
		AuthApi.forUser(s, "POST", "secure/api/Vacancy/AppliedVacancies", (r, who) -> {
			JsonObject b = r.json();
			if (!str(b, "NMR").equals(str(who, NMR))) {
				return MompServer.error("Not your job seeker number");
			}
			boolean ar = "1".equals(str(b, "LanguageID"));
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonElement e : s.data.list("citizen_applications")) {
				JsonObject a = e.getAsJsonObject();
				if (str(a, "NMR").equals(str(b, "NMR")) && !a.has("CancelDate")) {
					JsonObject v = vacancy(s, s.data.find("vacancy_vacancies", "VacRefNum", str(a, "VacDetId")), ar);
					JsonObject out = Data.localize(a, ar).getAsJsonObject();
					out.addProperty("VacID", n(v, "VacRefNum"));
					out.add("OccupationDescription", v.get("OccupationDesc"));
					out.add("SponsorName", v.get("SponsorName"));
					mine.add(out);
				}
			}
			mine.sort((x, y) -> str(y, "RecDate").compareTo(str(x, "RecDate")));
			JsonArray sorted = new JsonArray();
			mine.forEach(sorted::add);
			return MompServer.ok("RequestAppliedVacanciesList",
					Data.page(sorted, Integer.parseInt(str(b, "CurrentPage")), Integer.parseInt(str(b, "PageSize"))), "RowCount", sorted.size());
		});
		// Vacancy/CancelVacancy {ID, LanguageID, NMRNo, RejCode, RejNote}: cancels an application, within the monthly limit
		AuthApi.forUser(s, "POST", "secure/api/Vacancy/CancelVacancy", (r, person) -> {
			JsonObject b = r.json();
			String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
			int cancelled = 0;
			for (JsonElement e : s.data.list("citizen_applications")) {
				JsonObject a = e.getAsJsonObject();
				if (str(a, "NMR").equals(str(person, NMR)) && str(a, "CancelDate").startsWith(month)) {
					cancelled++;
				}
			}
			JsonObject a = str(b, "NMRNo").equals(str(person, NMR)) ? application(s, str(b, "NMRNo"), "ID", str(b, "ID")) : null;
			JsonObject o = MompServer.ok(null, null);
			o.addProperty("MonthlyCanceledLimitExceeded", a != null && cancelled >= n(person, "MonthlyCancelLimit"));
			o.addProperty("AffectedRows", 0);
			if (a == null) {
				o.addProperty("Note", "No application " + str(b, "ID"));
			} else if (cancelled >= n(person, "MonthlyCancelLimit")) {
				o.addProperty("Note", "1".equals(str(b, "LanguageID"))
						? "لقد بلغت الحد الشهري لإلغاء الطلبات (" + n(person, "MonthlyCancelLimit") + ")."
						: "You have reached the monthly limit of " + n(person, "MonthlyCancelLimit") + " cancelled applications.");
			} else {
				a.addProperty("CancelDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
				a.addProperty("RejCode", str(b, "RejCode"));
				a.addProperty("RejNote", str(b, "RejNote"));
				o.addProperty("AffectedRows", 1);
			}
			return o;
		});
		// Citizens?clearanceNo=: a private-sector clearance (its texts come in both languages)
		s.route("GET", "api/Citizens", r -> {
			String no = r.q("clearanceNo", "");
			if (!no.matches("[0-9]+")) {
				return MompServer.Reply.status(400, MompServer.error("A clearance number has digits only"));
			}
			JsonObject c = s.data.find("citizen_clearances", "ClearanceNo", no);
			return c == null ? MompServer.error("No clearance " + no) : MompServer.ok("Result", c);
		});
		// Cards/Details {CivilNo, RegNo, Type (1 job seeker, 2 other), Passport, Language}: the signed-in citizen's card
		AuthApi.forUser(s, "POST", "secure/api/Cards/Details", (r, who) -> {
			JsonObject b = r.json();
			JsonObject card = s.data.find("citizen_cards", "civilNo", str(who, "sCivilID"));
			if (card == null || !str(b, "CivilNo").equals(str(card, "civilNo"))
					|| ("1".equals(str(b, "Type")) && !str(b, "RegNo").equals(str(card, "registrationNo")))) {
				return MompServer.error("No card for " + str(b, "CivilNo"));
			}
			return MompServer.ok("CitizenAndExpatDetails", Data.localize(card, "1".equals(str(b, "Language"))));
		});
		// Occupation/Search?name=&pageSize=&page=&lang=: occupations whose name holds the text ("%" matches any)
		s.route("GET", "api/Occupation/Search", r -> {
			String name = r.q("name", "").replace("%", "").toLowerCase();
			JsonArray found = new JsonArray();
			for (JsonElement e : s.data.list("vacancy_occupations")) {
				JsonObject o = Data.localize(e, r.arabic("lang")).getAsJsonObject();
				if (str(o, "OccupationDesc").toLowerCase().contains(name)) {
					o.remove("Specialization");
					found.add(o);
				}
			}
			return MompServer.ok("RequestedOccupationList", Data.page(found, r.qi("page", 1), r.qi("pageSize", 10)));
		});
		// Nationality?lang=: all nationalities
		s.route("GET", "api/Nationality", r -> MompServer.ok("LookupsList",
				Data.localize(s.data.list("citizen_nationalities"), r.arabic("lang"))));
	}

	/** The job seeker number in a user of auth_users.json. */
	static final String NMR = "sJobSeekerRegisterationNo";

	/** A vacancy in one language, its occupation, education and place named from their lists. */
	static JsonObject vacancy(MompServer s, JsonObject v, boolean ar) {
		JsonObject out = Data.localize(v, ar).getAsJsonObject();
		JsonObject occ = Data.localize(s.data.find("vacancy_occupations", "OccupationCode", str(v, "OccupCode")), ar).getAsJsonObject();
		out.add("OccupationDesc", occ.get("OccupationDesc"));
		out.add("Specialization", occ.get("Specialization"));
		JsonObject edu = s.data.find("vacancy_education", "EducationCode", str(v, "EducationCode"));
		out.add("EducationDesc", edu.get(ar ? "ArabicDesc" : "EnglishDesc"));
		for (JsonElement e : s.data.list("vacancy_regions")) {
			JsonObject reg = e.getAsJsonObject();
			if (str(reg, "Code").equals(str(v, "RegCode"))) {
				out.add("RegionDesc", reg.get(ar ? "Name" : "NameEnglish"));
				for (JsonElement w : reg.getAsJsonArray("RegionWilayets")) {
					if (str(w.getAsJsonObject(), "Code").equals(str(v, "WilayatCode"))) {
						out.add("WilayatDesc", w.getAsJsonObject().get(ar ? "Name" : "NameEnglish"));
					}
				}
			}
		}
		return out;
	}

	/** The job seeker's application (not cancelled) whose field has the value, or null. */
	static JsonObject application(MompServer s, String nmr, String field, String value) {
		for (JsonElement e : s.data.list("citizen_applications")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "NMR").equals(nmr) && str(a, field).equals(value) && !a.has("CancelDate")) {
				return a;
			}
		}
		return null;
	}

	static int max(JsonArray items) {
		int m = 0;
		for (JsonElement e : items) {
			m = Math.max(m, n(e.getAsJsonObject(), "ID"));
		}
		return m;
	}

	/** An empty filter matches all; otherwise the field equals it. */
	static boolean is(String filter, JsonObject o, String field) {
		return filter.isEmpty() || filter.equalsIgnoreCase(str(o, field));
	}

	/** An empty filter matches all; otherwise the field holds it (case ignored). */
	static boolean has(String filter, JsonObject o, String field) {
		return str(o, field).toLowerCase().contains(filter.toLowerCase());
	}

	static int n(JsonObject o, String field) {
		JsonElement v = o.get(field);
		return v == null || v.isJsonNull() ? 0 : v.getAsInt();
	}
}
