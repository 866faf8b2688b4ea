/*
 * Part of the ministry API stand-in (stubs/server): citizen contracts, occupation changes, complaints and expat services.
 * Contracts and occupation changes answer only a signed-in citizen: the AccessToken header must name
 * an open session (AuthApi) of the citizen asked about, otherwise 401. Printouts are PDFs made from the record.
 */
package ministry.server;

import static ministry.server.Data.str;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CitizenRequestsApi {

	static void register(final MompServer s) {
		contracts(s);
		occupationChanges(s);
		complaints(s);
		expats(s);
	}

	// ---- Employment contracts (OmaniContracts) ----

	static void contracts(final MompServer s) {
		// GetContracts?sCivilNo=&lMompNo=&nLanguageId=1|2&nPage=&nPageSize=: the citizen's contracts, a page of them
		s.route("GET", "api/OmaniContracts/GetContracts", r -> mine(s, r, "requests_contracts", (c, ar) -> {
			JsonObject company = company(s, c.get("Company").getAsString());
			JsonObject item = new JsonObject();
			item.addProperty("ContractNo", c.get("ContractNo").getAsString());
			item.add("OccupationName", Data.localize(c, ar).getAsJsonObject().get("Occupation"));
			item.add("SponsorName", company.get(ar ? "SPONSOR_NAME_AR" : "SPONSOR_NAME_EN"));
			item.addProperty("CrNo", company.get("CR_NO").getAsString());
			item.add("ContractDate", c.get("ContractDate"));
			item.add("StartDate", c.get("StartDate"));
			item.add("ApprovedStatus", c.get("Status"));
			item.add("PaymentStatus", c.get("Paid"));
			item.addProperty("Diff_Date", c.get("DiffDate").getAsInt());
			return item;
		}));
		// GetContractDetails?sContractNo=&sCivilNo=&lMompNo=&nLanguageId=: company, terms and state of one contract
		s.route("GET", "api/OmaniContracts/GetContractDetails", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				String civil = r.q("sCivilNo", "");
				if (!signedIn(s, r, civil)) {
					return AuthApi.unauthorized();
				}
				JsonObject c = contract(s, r.q("sContractNo", ""), civil);
				if (c == null) {
					return MompServer.error(say(r.arabic("nLanguageId"), "No such contract.", "لا يوجد عقد بهذا الرقم."));
				}
				return MompServer.ok("ContractDetails", details(s, c));
			}
		});
		// UpdateContractStatus {sContractNo, sCivilNo, lMompNo, cOperation A|R}: a pending contract is
		// accepted or rejected; an accepted, unpaid one can still be rejected
		s.route("POST", "api/OmaniContracts/UpdateContractStatus", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject b = r.json();
				String civil = str(b, "sCivilNo");
				if (!signedIn(s, r, civil)) {
					return AuthApi.unauthorized();
				}
				boolean ar = r.arabic();
				JsonObject c = contract(s, str(b, "sContractNo"), civil);
				if (c == null) {
					return MompServer.error(say(ar, "No such contract.", "لا يوجد عقد بهذا الرقم."));
				}
				String op = str(b, "cOperation");
				String status = c.get("Status").getAsString();
				boolean unpaid = !c.get("Paid").getAsString().equals("S");
				if (op.equals("A") && status.equals("P")) {
					c.addProperty("Status", "A");
				} else if (op.equals("R") && (status.equals("P") || status.equals("A") && unpaid)) {
					c.addProperty("Status", "R");
				} else {
					return MompServer.error(say(ar, "The contract can no longer be changed.", "لا يمكن تغيير حالة هذا العقد."));
				}
				return MompServer.ok(null, null);
			}
		});
		// PrintContract?sCivilNo=&sContractNo=&lMompNo=: the contract as a PDF
		s.route("GET", "NamalApi/MobileWeb/PrintContract", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject c = contract(s, r.q("sContractNo", ""), r.q("sCivilNo", ""));
				if (c == null) {
					return notFound();
				}
				JsonObject d = details(s, c);
				return MompServer.Reply.pdf("Employment contract No. " + c.get("ContractNo").getAsString(),
						"Civil No.: " + c.get("CivilNo").getAsString(),
						"Employer: " + str(d, "SPONSOR_NAME_EN") + " (C.R. " + str(d, "CR_NO") + ")",
						"Occupation: " + str(d, "OCCUPATION_DESC_EN"),
						"Start date: " + str(d, "SL_START_DATE"),
						"Contract type: " + str(d, "CONTRACT_TYPE_DESC").split(",")[0],
						"Basic salary: " + str(d, "BASIC_SALARY") + " OMR, total: " + str(d, "TOTAL_SALARY") + " OMR",
						"Status: " + str(d, "IS_APPROVED") + (str(d, "PAYMENT_STATUS").equals("S") ? ", paid" : ""));
			}
		});
	}

	static JsonObject contract(MompServer s, String no, String civil) {
		JsonObject c = s.data.find("requests_contracts", "ContractNo", no);
		return c != null && c.get("CivilNo").getAsString().equals(civil) ? c : null;
	}

	/** The ContractDetails the app reads: the company's, the terms' and the contract's own fields. */
	static JsonObject details(MompServer s, JsonObject c) {
		JsonObject d = new JsonObject();
		merge(d, company(s, c.get("Company").getAsString()));
		merge(d, s.data.find("requests_contract_terms", "Id", c.get("Terms").getAsString()));
		d.remove("Id");
		d.add("OCCUPATION_DESC_EN", c.get("Occupation"));
		d.add("OCCUPATION_DESC_AR", c.get("Occupation_ar"));
		d.addProperty("SL_START_DATE", c.get("StartDate").getAsString().substring(0, 10));
		d.add("DIFF_DATE", c.get("DiffDate"));
		d.add("IS_APPROVED", c.get("Status"));
		d.add("PAYMENT_STATUS", c.get("Paid"));
		return d;
	}

	// ---- Occupation change requests (OmaniModifyOccupation) ----

	static void occupationChanges(final MompServer s) {
		// GetContracts?sCivilNo=&lMompNo=&nLanguageId=&nPage=&nPageSize=: the citizen's requests, a page of them
		s.route("GET", "api/OmaniModifyOccupation/GetContracts", r -> mine(s, r, "requests_modify_occupation", (e, ar) -> {
			JsonObject m = Data.localize(e, ar).getAsJsonObject();
			JsonObject company = company(s, m.remove("Company").getAsString());
			m.add("SponsorName", company.get(ar ? "SPONSOR_NAME_AR" : "SPONSOR_NAME_EN"));
			m.remove("CivilNo");
			m.remove("Reason");
			return m;
		}));
		// UpdateModifyRequestStatus {nModifyOccupationId, sCivilNo, lMompNo, cOperation A|R, sReason}:
		// a pending request is accepted, or rejected with a reason
		s.route("POST", "api/OmaniModifyOccupation/UpdateModifyRequestStatus", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject b = r.json();
				String civil = str(b, "sCivilNo");
				if (!signedIn(s, r, civil)) {
					return AuthApi.unauthorized();
				}
				boolean ar = r.arabic();
				JsonObject m = occupationChange(s, str(b, "nModifyOccupationId"), civil);
				String op = str(b, "cOperation");
				String reason = str(b, "sReason");
				String refused = null;
				if (m == null) {
					refused = say(ar, "No such request.", "لا يوجد طلب بهذا الرقم.");
				} else if (!m.get("ApprovedStatus").getAsString().equals("P")) {
					refused = say(ar, "The request is no longer pending.", "لم يعد الطلب قيد الإجراء.");
				} else if (op.equals("R") && reason.isEmpty()) {
					refused = say(ar, "Please give the reason for rejecting.", "يرجى كتابة سبب الرفض.");
				} else if (!op.equals("A") && !op.equals("R")) {
					refused = say(ar, "Unknown operation.", "عملية غير معروفة.");
				}
				JsonObject outcome = new JsonObject();
				outcome.addProperty("ResponseStatus", refused == null ? 1 : 0);
				if (refused == null) {
					m.addProperty("ApprovedStatus", op);
					m.addProperty("Reason", reason);
					outcome.addProperty("ResponseMessage", say(ar, op.equals("A") ? "The request was accepted." : "The request was rejected.",
							op.equals("A") ? "تم قبول الطلب." : "تم رفض الطلب."));
				} else {
					outcome.addProperty("ResponseMessage", refused);
				}
				return MompServer.ok("ModifyResponse", outcome);
			}
		});
		// PrintMORequest?sCivilNo=&lModifyOccupationId=&lMompNo=&nLanguageId=: the request as a PDF
		s.route("GET", "NamalApi/MobileWeb/PrintMORequest", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject m = occupationChange(s, r.q("lModifyOccupationId", ""), r.q("sCivilNo", ""));
				if (m == null) {
					return notFound();
				}
				JsonObject company = company(s, m.get("Company").getAsString());
				return MompServer.Reply.pdf("Modify occupation request No. " + m.get("ID").getAsString(),
						"Civil No.: " + m.get("CivilNo").getAsString(),
						"Employer: " + company.get("SPONSOR_NAME_EN").getAsString(),
						"Current occupation: " + m.get("Old_Occupation_Desc").getAsString() + " since " + m.get("SelDate").getAsString(),
						"New occupation: " + m.get("New_Occupation_Desc").getAsString() + " from " + m.get("New_StartWork_Date").getAsString(),
						"Status: " + m.get("ApprovedStatus").getAsString() + (m.get("Payment_Status").getAsString().equals("S") ? ", paid" : ""));
			}
		});
	}

	static JsonObject occupationChange(MompServer s, String id, String civil) {
		JsonObject m = s.data.find("requests_modify_occupation", "ID", id);
		return m != null && m.get("CivilNo").getAsString().equals(civil) ? m : null;
	}

	// ---- Complaints (CallingAdvise), for citizens (audience 1) and expats (audience 2) ----

	static void complaints(final MompServer s) {
		// CallingAdvise?Category_ID=0|id&Language_ID=1|2&Audiance_Type_No=: the categories and their complaint types
		s.route("GET", "api/CallingAdvise", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				int category = r.qi("Category_ID", 0);
				JsonArray out = new JsonArray();
				for (JsonElement e : s.data.list("complaint_categories")) {
					if (category == 0 || e.getAsJsonObject().get("Category_ID").getAsInt() == category) {
						out.add(Data.localize(e, r.arabic("Language_ID")));
					}
				}
				return MompServer.ok("RequestHotlineAdvises", out);
			}
		});
		// VerifyUser {IsOmani 1|2, Passport_NO, National_ID, GSM_NO, CRNo}: is the person known (a
		// citizen by civil ID and GSM, an expat by civil ID and passport), and is CRNo their employer
		s.route("POST", "secure/api/CallingAdvise/VerifyUser", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject b = r.json();
				JsonObject person = person(s, str(b, "IsOmani").equals("2"), str(b, "National_ID"), str(b, "GSM_NO"), str(b, "Passport_NO"));
				JsonObject reply = MompServer.ok(null, null);
				reply.addProperty("IS_Exist", person == null ? 0 : 1);
				reply.addProperty("IS_Company_Verified", person != null && str(person, "CrNo").equals(str(b, "CRNo")) ? 1 : 0);
				return reply;
			}
		});
		// AddCallingAdvise (multipart): files a complaint and gives its trace number
		s.route("POST", "secure/api/CallingAdvise/AddCallingAdvise", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				boolean expat = r.field("Audiance_Type_No").equals("2");
				boolean ar = r.field("LangID").equals("1");
				String type = r.field("RequestHotlineID");
				if (complaintType(s, type) == null) {
					return MompServer.error(say(ar, "Unknown complaint type.", "نوع الشكوى غير معروف."));
				}
				boolean known = expat ? s.data.find("expat_cards", "CivilNo", r.field("CivilId")) != null
						: person(s, false, r.field("CivilId"), r.field("GSM"), null) != null;
				if (!known) {
					return MompServer.error(say(ar, "Your details could not be verified.", "تعذر التحقق من بياناتك."));
				}
				int trace = 0;
				for (JsonElement e : s.data.list("complaint_complaints")) {
					trace = Math.max(trace, e.getAsJsonObject().get("Trace_No").getAsInt());
				}
				JsonObject c = new JsonObject();
				c.addProperty("Trace_No", ++trace);
				c.addProperty("Audience", expat ? 2 : 1);
				c.addProperty("National_ID", r.field("CivilId"));
				c.addProperty("CRNo", r.field("CRNo"));
				c.addProperty("RequestHotlineID", Integer.parseInt(type));
				c.addProperty("Subject", r.field("Subject"));
				c.addProperty("TR_Date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
				c.addProperty("Action", "Received");
				c.addProperty("Action_ar", "تم الاستلام");
				c.addProperty("NextExtraAction", "Waiting for review");
				c.addProperty("NextExtraAction_ar", "بانتظار الدراسة");
				s.data.list("complaint_complaints").add(c);
				JsonObject reply = MompServer.ok(null, null);
				reply.addProperty("Trace_No", trace);
				reply.addProperty("SMSSended", false);
				return reply;
			}
		});
		// CallingAdvise?Trace_NO=&Id=<civil ID>&audiance=1|2&Language_ID=: where a complaint stands
		// (RequestCallingAdvise is left out when the number is not one of this person's)
		s.route("GET", "secure/api/CallingAdvise", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject c = s.data.find("complaint_complaints", "Trace_No", r.q("Trace_NO", ""));
				JsonObject reply = MompServer.ok(null, null);
				if (c != null && str(c, "National_ID").equals(r.q("Id", "")) && str(c, "Audience").equals(r.q("audiance", ""))) {
					reply.add("RequestCallingAdvise", Data.localize(c, r.arabic("Language_ID")));
				}
				return reply;
			}
		});
		// RecallRequestHotline {Complaint_No}: withdraws a complaint that still has a next step
		s.route("POST", "secure/api/CallingAdvise/RecallRequestHotline", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject c = s.data.find("complaint_complaints", "Trace_No", str(r.json(), "Complaint_No"));
				int affected = 0;
				if (c != null && !str(c, "NextExtraAction").isEmpty()) {
					c.addProperty("Action", "Withdrawn by the complainant");
					c.addProperty("Action_ar", "سحبها مقدم الشكوى");
					c.remove("NextExtraAction");
					c.remove("NextExtraAction_ar");
					affected = 1;
				}
				return MompServer.ok(null, null, "AffectedRows", affected);
			}
		});
	}

	/** A known citizen (civil ID and GSM) or expat (civil ID and passport), with CrNo their employer; or null. */
	static JsonObject person(MompServer s, boolean expat, String civil, String gsm, String passport) {
		for (JsonElement e : s.data.list(expat ? "expat_cards" : "complaint_citizens")) {
			JsonObject p = e.getAsJsonObject();
			if (expat && str(p, "CivilNo").equals(civil) && str(p, "PassportNo").equalsIgnoreCase(String.valueOf(passport))) {
				return p;
			}
			if (!expat && str(p, "National_ID").equals(civil) && str(p, "GSM_NO").equals(gsm)) {
				JsonObject out = p.deepCopy();
				out.add("CrNo", p.get("CRNo"));
				return out;
			}
		}
		return null;
	}

	static JsonObject complaintType(MompServer s, String id) {
		for (JsonElement e : s.data.list("complaint_categories")) {
			for (JsonElement t : e.getAsJsonObject().getAsJsonArray("RequestHotlines")) {
				if (str(t.getAsJsonObject(), "REQUEST_ID").equals(id)) {
					return t.getAsJsonObject();
				}
			}
		}
		return null;
	}

	// ---- Expat card, departure fees, payment page and departure report ----

	static void expats(final MompServer s) {
		// Expats {CivilId, PassportNo, LangId}: the labour card of the expat with both numbers
		s.route("POST", "secure/api/Expats", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject b = r.json();
				boolean ar = str(b, "LangId").equals("1");
				JsonObject card = person(s, true, str(b, "CivilId"), null, str(b, "PassportNo"));
				if (card == null) {
					return MompServer.error(say(ar, "No card with these numbers.", "لا توجد بطاقة بهذه الأرقام."));
				}
				JsonObject out = Data.localize(card, ar).getAsJsonObject();
				out.remove("Departure");
				return MompServer.ok("Result", out);
			}
		});
		// GetDepartureFees?ActionDate=dd/MM/yyyy&ExpireDate=dd/MM/yyyy&SponsorNo=&OccupationCode=:
		// commission, private sector fee and a penalty for each started month past the card's expiry
		s.route("GET", "secure/api/DepartureFees/GetDepartureFees", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject rates = s.data.object("expat_departure_fees");
				SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
				f.setLenient(false);
				long days;
				try {
					days = (f.parse(r.q("ActionDate", "")).getTime() - f.parse(r.q("ExpireDate", "")).getTime()) / 86400000L;
				} catch (ParseException e) {
					return MompServer.error(say(r.arabic(), "The dates are not valid.", "التواريخ غير صحيحة."));
				}
				if (days < 0) {
					return MompServer.error(say(r.arabic(), "The departure date is before the card's expiry.", "تاريخ المغادرة قبل انتهاء البطاقة."));
				}
				double comm = rates.get("CommAmount").getAsDouble();
				double pvt = rates.get("PvtAmount").getAsDouble();
				double penalty = Math.ceil(days / 30.0) * rates.get("PenaltyPerMonth").getAsDouble();
				// IsSuccess without ErrorMessage: the app takes a present ErrorMessage as a failure
				JsonObject reply = new JsonObject();
				reply.addProperty("IsSuccess", true);
				reply.addProperty("CommAmount", comm);
				reply.addProperty("PvtAmount", pvt);
				reply.addProperty("PenaltyAmount", penalty);
				reply.addProperty("Sum", comm + pvt + penalty);
				return reply;
			}
		});
		// Pages/transorder.aspx?cardNo=&...&LangId=: the billing stand-in; it shows the bill and
		// reports through the app's script interface that it was not paid
		s.route("GET", "api/Pages/transorder.aspx", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				boolean ar = r.arabic("LangId");
				String result = say(ar, "Card " + r.q("cardNo", "") + ": not paid", "البطاقة " + r.q("cardNo", "") + ": لم يتم الدفع");
				return MompServer.Reply.html("<h3>" + say(ar, "Departure fees", "رسوم المغادرة") + "</h3>"
						+ "<p>" + esc(r.q("cardNo", "")) + " | " + esc(r.q("ActionDate", "")) + " | " + esc(r.q("CommAmount", "")) + " + "
						+ esc(r.q("PvtAmount", "")) + " + " + esc(r.q("pentalyAmount", "")) + "</p><p>" + esc(result) + "</p>"
						+ "<script>PaymentInterface.showResult(\"" + esc(result) + "\");</script>");
			}
		});
		// CheckReport {CardNo, CivilNo, PassportNo}: whether the card's departure was paid, and the receipt's link
		s.route("POST", "api/DepartureFees/CheckReport", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject card = s.data.find("expat_cards", "CardNo", str(r.json(), "CardNo"));
				if (card == null) {
					return MompServer.error(say(r.arabic(), "No such card.", "لا توجد بطاقة بهذا الرقم."));
				}
				JsonObject reply = MompServer.ok(null, null);
				reply.addProperty("IsExist", card.has("Departure"));
				if (card.has("Departure")) {
					reply.addProperty("ReportLink", "{base}api/DepartureFees/Report?CardNo=" + str(card, "CardNo"));
				}
				return reply;
			}
		});
		// Report?CardNo=: the departure payment receipt as a PDF
		s.route("GET", "api/DepartureFees/Report", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject card = s.data.find("expat_cards", "CardNo", r.q("CardNo", ""));
				if (card == null || !card.has("Departure")) {
					return notFound();
				}
				JsonObject d = card.getAsJsonObject("Departure");
				return MompServer.Reply.pdf("Departure payment receipt " + str(d, "ReceiptNo"),
						"Card No.: " + str(card, "CardNo") + ", civil No.: " + str(card, "CivilNo") + ", passport: " + str(card, "PassportNo"),
						"Employer: " + str(card, "SponsorName") + " (C.R. " + str(card, "CrNo") + ")",
						"Paid on: " + str(d, "PaidOn"),
						"Commission: " + str(d, "CommAmount") + ", private sector fee: " + str(d, "PvtAmount") + ", penalty: " + str(d, "PenaltyAmount"));
			}
		});
	}

	// ---- Helpers ----

	/** Whether the request's AccessToken names an open session (AuthApi) of the citizen with this civil number. */
	static boolean signedIn(MompServer s, MompServer.Request r, String civil) {
		return !civil.isEmpty() && str(AuthApi.user(s, r), "sCivilID").equals(civil);
	}

	/** The ContractList of the list's items of the signed-in citizen (sCivilNo), a page (nPage, nPageSize) of rows; or 401. */
	static Object mine(MompServer s, MompServer.Request r, String list, BiFunction<JsonObject, Boolean, JsonObject> row) {
		String civil = r.q("sCivilNo", "");
		if (!signedIn(s, r, civil)) {
			return AuthApi.unauthorized();
		}
		JsonArray mine = Data.where(s.data.list(list), "CivilNo", civil), out = new JsonArray();
		for (JsonElement e : Data.page(mine, r.qi("nPage", 1), r.qi("nPageSize", 20))) {
			out.add(row.apply(e.getAsJsonObject(), r.arabic("nLanguageId")));
		}
		return MompServer.ok("ContractList", out, "RowsCount", mine.size());
	}

	static MompServer.Reply notFound() {
		return MompServer.Reply.status(404, MompServer.error("Not found"));
	}

	static String say(boolean arabic, String en, String ar) {
		return arabic ? ar : en;
	}

	/** The company of sponsor_companies (shared with the sponsor APIs) with this CR number, in the ContractDetails names. */
	static JsonObject company(MompServer s, String crNo) {
		JsonObject c = s.data.find("sponsor_companies", "CRNo", crNo);
		String[] names = { "CR_NO", "CRNo", "TEL", "Tel1", "EMPLOYER_EMAIL", "Email", "WORK_ADDRESS", "WorkAddress", "SPONSOR_NAME_EN", "NameEn",
				"SPONSOR_NAME_AR", "Name", "SPONSOR_BRANCH_DESC_EN", "BranchEn", "SPONSOR_BRANCH_DESC_AR", "Branch", "ACTIVITY_DESC_EN",
				"ActivityEn", "ACTIVITY_DESC_AR", "Activity", "REGION_DESC_EN", "RegionEn", "REGION_DESC_AR", "Region", "WILAYAT_DESC_EN",
				"WilayetEn", "WILAYAT_DESC_AR", "Wilayet" };
		JsonObject o = new JsonObject();
		for (int i = 0; i < names.length; i += 2) {
			o.add(names[i], c.get(names[i + 1]));
		}
		return o;
	}

	static void merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> m : from.entrySet()) {
			into.add(m.getKey(), m.getValue());
		}
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
