/*
 * Part of the ministry API stand-in (stubs/server): company services: dashboard, employees, work cards, clearances, cars.
 *
 * Every company call carries the headers AccessToken (a session AuthApi opened) and CrNo (the
 * company opened). A token that names no open session answers 410 (AuthApi.ended); no signed-in
 * user, or an opened or asked company not among the user's (auth_users.json arrCompany), 401.
 */
package ministry.server;

import static ministry.server.Data.str;

import java.time.LocalDate;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SponsorApi {

	static void register(final MompServer s) {
		// The company's dashboard: its record with the counts its employees and cards give
		company(s, "POST", "secure/api/Sponsor/SponsorDashboard", r -> str(r.json(), "CRNo"),
				(r, crNo) -> MompServer.ok("Result", dashboard(s, crNo)));
		// Sponsor?sponsorNo=: the open clearances (issued, not all granted workers arrived);
		// Sponsor?crNo=: the company's bans
		company(s, "GET", "api/Sponsor", r -> r.q("crNo", crOf(s, r.q("sponsorNo", ""))), (r, crNo) -> {
			boolean bans = r.q("crNo", null) != null;
			JsonArray out = new JsonArray();
			if (bans) {
				JsonObject codes = s.data.object("sponsor_codes").getAsJsonObject("Ban");
				for (JsonElement e : s.data.find("sponsor_companies", "CRNo", crNo).getAsJsonArray("Bans")) {
					JsonObject b = e.getAsJsonObject().deepCopy();
					named(b, "Status", codes.getAsJsonArray(b.remove("Active").getAsString()));
					b.addProperty("CrNo", crNo);
					out.add(b);
				}
				return MompServer.ok("Reasons", out);
			}
			for (JsonElement e : clearances(s, crNo, "I")) {
				JsonObject c = e.getAsJsonObject();
				JsonArray occupations = new JsonArray();
				int rest = 0;
				for (JsonElement o : c.getAsJsonArray("Occupations")) {
					JsonObject oc = occupation(s, c, o.getAsJsonObject());
					JsonObject x = new JsonObject();
					x.addProperty("ClearnNo", c.get("ClearanceNo").getAsString());
					x.add("Occupation", oc.get("OccupationArabic"));
					x.add("OccupationEnglish", oc.get("OccupationEnglish"));
					x.add("granted", oc.get("Granated"));
					x.add("arrived", oc.get("Arrived"));
					rest += oc.get("Remainder").getAsInt();
					occupations.add(x);
				}
				if (rest > 0) {
					JsonObject open = new JsonObject();
					open.addProperty("ClearnNo", c.get("ClearanceNo").getAsString());
					open.add("ClearanceOccupations", occupations);
					out.add(open);
				}
			}
			return MompServer.ok("Result", out);
		});
		// The company's Omani employees, 20 a page
		company(s, "GET", "api/Sponsor/GetAllOmani", r -> r.q("crno", ""), (r, crNo) -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : of(s.data.list("sponsor_omanis"), crNo)) {
				all.add(expand(s, e.getAsJsonObject()));
			}
			return paged(r, "Employees", all);
		});
		// The work-card lists: W working (valid), D departed, R runaway, X expired, G going to expire
		final String[][] lists = { { "GetWorking", "W" }, { "GetDepartured", "D" }, { "GetRunaway", "R" },
				{ "GetExpiredCards", "X" }, { "GetGoingToExpire", "G" } };
		for (final String[] list : lists) {
			company(s, "GET", "api/Sponsor/" + list[0], r -> crOf(s, r.q("sponsorNo", "")), (r, crNo) -> paged(r, "Employees",
					cards(s, crNo, list[1], r.qi("monthToExpire", 3))));
		}
		// One employee of the company, by card number or else civil ID
		company(s, "POST", "secure/api/Sponsor/SponsorEmployeeDetails", r -> str(r.json(), "CRNo"), (r, crNo) -> {
			JsonObject body = r.json();
			boolean byCard = body.has("CardNo") && body.get("CardNo").getAsString().length() > 0;
			String id = byCard ? body.get("CardNo").getAsString() : body.has("CivilId") ? body.get("CivilId").getAsString() : "";
			for (JsonElement e : of(s.data.list("sponsor_cards"), crNo)) {
				if (e.getAsJsonObject().get(byCard ? "CardNo" : "CivilNumber").getAsString().equals(id)) {
					return MompServer.ok("Result", card(s, e.getAsJsonObject()));
				}
			}
			return MompServer.error("No employee " + id + " in company " + crNo);
		});
		// The company's cars with the employee each is given to
		company(s, "GET", "api/Sponsor/GetCars", r -> r.q("crNo", ""), (r, crNo) -> {
			JsonArray all = new JsonArray();
			for (JsonElement e : of(s.data.list("sponsor_cars"), crNo)) {
				JsonObject car = e.getAsJsonObject().deepCopy();
				JsonObject driver = card(s, s.data.find("sponsor_cards", "CardNo", car.get("EmployeeCardNo").getAsString()));
				car.add("EmployeeNameEnglish", driver.get("NameEnglish"));
				car.add("EmployeeNameArabic", driver.get("NameArabic"));
				car.add("OccupationEnglish", driver.get("OccupationEnglish"));
				car.add("OccupationArabic", driver.get("OccupationArabic"));
				all.add(car);
			}
			return paged(r, "Cars", all);
		});
		// Issued clearances and clearances under investigation, with the workers granted and arrived
		final String[][] states = { { "AllClearances", "I" }, { "UninvestegationClearances", "U" } };
		for (final String[] state : states) {
			company(s, "GET", "api/Sponsor/" + state[0], r -> r.q("crno", ""), (r, crNo) -> {
				JsonArray all = new JsonArray();
				for (JsonElement e : clearances(s, crNo, state[1])) {
					JsonObject c = e.getAsJsonObject();
					JsonObject x = new JsonObject();
					int granted = 0, arrived = 0;
					for (JsonElement o : c.getAsJsonArray("Occupations")) {
						JsonObject oc = occupation(s, c, o.getAsJsonObject());
						granted += oc.get("Granated").getAsInt();
						arrived += oc.get("Arrived").getAsInt();
					}
					for (String k : new String[] { "ClearanceNo", "CRNo", "ApplicationDate", "CollectDate" }) {
						x.add(k, c.get(k));
					}
					JsonArray status = s.data.object("sponsor_codes").getAsJsonObject("ClearanceState").getAsJsonArray(state[1]);
					x.add("StatusEn", status.get(0));
					x.add("Status", status.get(1));
					x.addProperty("GrantedCount", "" + granted);
					x.addProperty("ArrivedCount", "" + arrived);
					x.addProperty("RestCount", "" + (granted - arrived));
					all.add(x);
				}
				return paged(r, "Clearances", all);
			});
		}
		// One clearance of the company: its last status, occupations and the workers who arrived on it
		company(s, "POST", "api/Sponsor/ClearanceDetails", r -> str(r.json(), "CRNo"), (r, crNo) -> {
			JsonObject body = r.json();
			String no = body.has("ClearanceNo") ? body.get("ClearanceNo").getAsString().trim() : "";
			for (JsonElement e : of(s.data.list("sponsor_clearances"), crNo)) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("ClearanceNo").getAsString().equals(no)) {
					JsonObject d = new JsonObject();
					d.add("StatusHistory", c.get("StatusHistory"));
					JsonArray occupations = new JsonArray();
					for (JsonElement o : c.getAsJsonArray("Occupations")) {
						occupations.add(occupation(s, c, o.getAsJsonObject()));
					}
					d.add("Occupations", occupations);
					JsonArray workers = new JsonArray();
					for (JsonElement w : of(s.data.list("sponsor_cards"), crNo)) {
						JsonElement cn = w.getAsJsonObject().get("ClearanceNo");
						if (cn != null && cn.getAsString().equals(no)) {
							JsonObject x = card(s, w.getAsJsonObject());
							x.add("StatusDate", x.get("CardStatusDate"));
							workers.add(x);
						}
					}
					d.add("Details", workers);
					d.addProperty("Valid", true);
					return MompServer.ok("Result", d);
				}
			}
			return MompServer.error("No clearance " + no + " for company " + crNo);
		});
		// The device's push registration with the company opened (CRNo "" after logout)
		s.route("PUT", "secure/api/Device", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject body = r.json();
				JsonElement token = body.get("NotificationToken"), id = body.get("DeviceId");
				if (token == null || token.isJsonNull() || id == null || id.isJsonNull()) {
					return MompServer.Reply.status(400, MompServer.error("NotificationToken and DeviceId are required"));
				}
				JsonArray devices = s.data.list("sponsor_devices");
				JsonObject device = s.data.find("sponsor_devices", "DeviceId", id.getAsString());
				if (device == null) {
					device = new JsonObject();
					device.addProperty("Id", devices.size() + 1);
					devices.add(device);
				}
				for (Map.Entry<String, JsonElement> m : body.entrySet()) {
					device.add(m.getKey(), m.getValue());
				}
				JsonObject reply = MompServer.ok(null, null);
				reply.add("RegisteredDeviceId", device.get("Id"));
				return reply;
			}
		});
	}

	/** The app's Sponsor (the dashboard; SponsorRequestsApi's account registration answers it too): the company with the counts its employees and cards give. */
	static JsonObject dashboard(MompServer s, String crNo) {
		JsonObject c = s.data.find("sponsor_companies", "CRNo", crNo).deepCopy();
		JsonArray bans = (JsonArray) c.remove("Bans");
		boolean forbidden = false;
		for (JsonElement b : bans) {
			forbidden |= b.getAsJsonObject().get("Active").getAsBoolean();
		}
		c.addProperty("IsForbidden", forbidden);
		c.addProperty("OmaniCount", of(s.data.list("sponsor_omanis"), crNo).size());
		c.addProperty("ExpatsCount", cards(s, crNo, "W", 0).size() + cards(s, crNo, "X", 0).size());
		c.addProperty("ExpiredCardsCount", cards(s, crNo, "X", 0).size());
		c.addProperty("GoingToExpireCardsCount", cards(s, crNo, "G", 3).size());
		return c;
	}

	/** Adds a company call: refuse() with the CR number crNo reads from the request, then the handler with it. */
	static void company(final MompServer s, String method, String path, final Function<MompServer.Request, String> crNo,
			final BiFunction<MompServer.Request, String, Object> h) {
		s.route(method, path, r -> {
			String cr = crNo.apply(r);
			MompServer.Reply refused = refuse(s, r, cr);
			return refused != null ? refused : h.apply(r, cr);
		});
	}

	/** 401 or 410 as the class comment says, or null when the call may go on. */
	static MompServer.Reply refuse(MompServer s, MompServer.Request r, String crNo) {
		MompServer.Reply ended = AuthApi.ended(s, r);
		if (ended != null) {
			return ended;
		}
		JsonObject user = AuthApi.user(s, r);
		if (user == null) {
			return AuthApi.unauthorized();
		}
		// Without a CrNo header (no company chosen yet, as after a CR-number login) the company asked for decides
		String chosen = r.headers.get("CrNo");
		boolean opened = chosen == null || chosen.isEmpty(), asked = false;
		for (JsonElement c : user.getAsJsonArray("arrCompany")) {
			String cr = c.getAsJsonObject().get("sCRNO").getAsString();
			opened |= cr.equals(chosen);
			asked |= cr.equals(crNo);
		}
		return opened && asked ? null : MompServer.Reply.status(401, MompServer.error("Not a sponsor of company " + crNo));
	}

	/** The CR number of the company with this sponsor number ("" when none). */
	static String crOf(MompServer s, String sponsorNo) {
		JsonObject c = s.data.find("sponsor_companies", "Id", sponsorNo);
		return c == null ? "" : c.get("CRNo").getAsString();
	}

	/** The items of one company. */
	static JsonArray of(JsonArray items, String crNo) {
		return Data.where(items, "CRNo", crNo);
	}

	/** The company's clearances in one state (I issued, U under investigation). */
	static JsonArray clearances(MompServer s, String crNo, String state) {
		return Data.where(of(s.data.list("sponsor_clearances"), crNo), "State", state);
	}

	/** The company's cards of one list (see the route), as the app reads them. */
	static JsonArray cards(MompServer s, String crNo, String list, int months) {
		LocalDate today = LocalDate.now();
		JsonArray out = new JsonArray();
		for (JsonElement e : of(s.data.list("sponsor_cards"), crNo)) {
			JsonObject c = e.getAsJsonObject();
			String status = c.get("Status").getAsString();
			LocalDate expiry = today.plusDays(c.get("Days").getAsInt());
			boolean expired = expiry.isBefore(today);
			boolean in = list.equals("X") ? status.equals("W") && expired
					: list.equals("G") ? status.equals("W") && !expired && !expiry.isAfter(today.plusMonths(months))
					: list.equals("W") ? status.equals("W") && !expired
					: status.equals(list);
			if (in) {
				out.add(card(s, c));
			}
		}
		return out;
	}

	/**
	 * A card as the app reads it: the coded values named in both languages and its dates. The data
	 * gives Days, the card's expiry counted from today, so the lists keep their meaning on any date.
	 */
	static JsonObject card(MompServer s, JsonObject c) {
		JsonObject e = expand(s, c);
		LocalDate expiry = LocalDate.now().plusDays(e.remove("Days").getAsInt());
		String status = e.remove("Status").getAsString();
		if (status.equals("W") && expiry.isBefore(LocalDate.now())) {
			status = "X";
		}
		named(e, "CardStatus", s.data.object("sponsor_codes").getAsJsonObject("CardStatus").getAsJsonArray(status));
		e.addProperty("CardExpirationDate", expiry + "T00:00:00");
		e.addProperty("CardIssueDate", expiry.minusYears(2) + "T00:00:00");
		return e;
	}

	/** A copy of an item with its codes (Nat, Occ, Edu, Sex) turned into English and Arabic names. */
	static JsonObject expand(MompServer s, JsonObject item) {
		JsonObject codes = s.data.object("sponsor_codes");
		JsonObject e = item.deepCopy();
		String[][] coded = { { "Nat", "Nationality" }, { "Occ", "Occupation" }, { "Edu", "Education" }, { "Sex", "Sex" } };
		for (String[] k : coded) {
			if (e.has(k[0])) {
				named(e, k[1], codes.getAsJsonObject(k[1]).getAsJsonArray(e.remove(k[0]).getAsString()));
			}
		}
		return e;
	}

	/** One occupation of a clearance: required, granted, arrived (the cards on it) and the rest. */
	static JsonObject occupation(MompServer s, JsonObject clearance, JsonObject o) {
		int arrived = 0;
		for (JsonElement w : of(s.data.list("sponsor_cards"), clearance.get("CRNo").getAsString())) {
			JsonObject c = w.getAsJsonObject();
			if (c.has("ClearanceNo") && c.get("ClearanceNo").equals(clearance.get("ClearanceNo")) && c.get("Occ").equals(o.get("Occ"))) {
				arrived++;
			}
		}
		JsonObject x = expand(s, o);
		x.add("Granated", x.remove("Granted"));
		x.addProperty("Arrived", arrived);
		x.addProperty("Remainder", x.get("Granated").getAsInt() - arrived);
		return x;
	}

	static void named(JsonObject out, String name, JsonArray englishArabic) {
		out.add(name + "English", englishArabic.get(0));
		out.add(name + "Arabic", englishArabic.get(1));
	}

	/** One page (page, pagesize) of a list with its count. */
	static JsonObject paged(MompServer.Request r, String name, JsonArray all) {
		return MompServer.ok(name, Data.page(all, r.qi("page", 1), r.qi("pagesize", 10)), "RecordsCounts", all.size());
	}
}
