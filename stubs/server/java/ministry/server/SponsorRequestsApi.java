/*
 * Part of the ministry API stand-in (stubs/server): company renewals, payments, corrections, departure, vacancies, termination, account.
 *
 * A company is an entry of sponsor_companies (its Id is the app's sponsorNo), shared with SponsorApi,
 * whose dashboard record the account registration answers; RenewalBlocked marks a company whose card renewals
 * the ministry has stopped (apart from its bans). Its e-services account is the company of
 * auth_users with the same CR number, whose Password the CR login checks and the password change
 * and account registration set. Expat employees are SponsorApi's sponsor_cards (Days: the card's
 * days to expiry, counted from today); Omani employees are in sprequests_nationals. Payment pages
 * are a billing stand-in: they show the bill and report it unpaid ("-99") to the app's
 * PaymentInterface. Printed cards, bills, letters and reports are PDFs (MompServer.Reply.pdf) of
 * their records. Verification codes go to sprequests_outbox, which GET outbox/{to} shows (the stand-in
 * for the SMS and e-mail gateway).
 */
package ministry.server;

import static ministry.server.Data.str;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class SponsorRequestsApi {

	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d/M/yyyy");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	static void register(final MompServer s) {
		account(s);
		renewals(s);
		corrections(s);
		departure(s);
		vacancies(s);
		termination(s);
	}

	// --- the company account: contact details, password, registration ---

	static void account(final MompServer s) {
		// Sponsor {CRNo, Email, GSM, TEL, Password}: new contact details, confirmed by the password
		s.route("PUT", "secure/api/Sponsor", r -> {
			JsonObject b = r.json();
			JsonObject acc = login(s, str(b, "CRNo"));
			if (acc == null || !str(acc, "Password").equals(str(b, "Password")) || !str(b, "Email").contains("@")) {
				return MompServer.error("Wrong password");
			}
			JsonObject c = s.data.find("sponsor_companies", "CRNo", str(b, "CRNo"));
			c.addProperty("Email", str(b, "Email"));
			c.addProperty("Tel1", str(b, "GSM"));
			c.addProperty("Tel2", str(b, "TEL"));
			return affected(1);
		});
		// Sponsor/UpdatePassword {CRNo, OldPassword, NewPassword}
		s.route("PUT", "secure/api/Sponsor/UpdatePassword", r -> {
			JsonObject b = r.json();
			JsonObject acc = login(s, str(b, "CRNo"));
			if (acc == null || !str(acc, "Password").equals(str(b, "OldPassword")) || str(b, "NewPassword").length() < 6) {
				return MompServer.error("The password was not changed");
			}
			acc.addProperty("Password", str(b, "NewPassword"));
			return affected(1);
		});
		// Sponsor/VerifySposorAuthorizedPerson {CRNO, CivilId, Email, GSM, DeviceId}: the company's owner gets a
		// code by e-mail and SMS where these match the owner's own
		s.route("POST", "secure/api/Sponsor/VerifySposorAuthorizedPerson", r -> {
			JsonObject b = r.json();
			JsonObject owner = owner(s, str(b, "CRNO"));
			JsonObject o = MompServer.ok(null, null);
			boolean ok = owner != null && str(owner, "sCivilID").equals(str(b, "CivilId"));
			boolean mail = ok && str(owner, "sEmail").equalsIgnoreCase(str(b, "Email"));
			boolean sms = ok && str(owner, "sGSM").equals(str(b, "GSM"));
			o.addProperty("IsAuthorized", ok);
			o.addProperty("SentVerificationCodeByEmail", mail);
			o.addProperty("SentVerificationCodeBySMS", sms);
			if (ok) {
				String code = String.valueOf(100000 + new Random().nextInt(900000));
				for (String to : new String[] { mail ? str(b, "Email") : "", sms ? str(b, "GSM") : "" }) {
					if (!to.isEmpty()) {
						JsonObject m = new JsonObject();
						m.addProperty("To", to);
						m.addProperty("Text", "Your verification code for CR " + str(b, "CRNO") + " is " + code);
						m.addProperty("CRNo", str(b, "CRNO"));
						m.addProperty("Code", code);
						s.data.list("sprequests_outbox").add(m);
					}
				}
			}
			return o;
		});
		// Sponsor/CreateAccount {UserClaim (the password), CRNo, Token (the code sent)}: sets the account's password
		s.route("POST", "secure/api/Sponsor/CreateAccount", r -> {
			JsonObject b = r.json();
			JsonObject acc = login(s, str(b, "CRNo"));
			boolean sent = false;
			for (JsonElement m : s.data.list("sprequests_outbox")) {
				JsonObject o = m.getAsJsonObject();
				sent |= str(o, "CRNo").equals(str(b, "CRNo")) && str(o, "Code").equals(str(b, "Token")) && !o.has("Used");
			}
			if (acc == null || !sent || str(b, "UserClaim").length() < 6) {
				return MompServer.error("Wrong verification code");
			}
			for (JsonElement m : s.data.list("sprequests_outbox")) { // the company's codes are spent
				if (str(m.getAsJsonObject(), "CRNo").equals(str(b, "CRNo"))) {
					m.getAsJsonObject().addProperty("Used", true);
				}
			}
			acc.addProperty("Password", str(b, "UserClaim"));
			return MompServer.ok("Result", SponsorApi.dashboard(s, str(b, "CRNo")));
		});
		// outbox/{to}: the messages the stand-in sent to an e-mail address or mobile number
		s.route("GET", "outbox/{to}", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : s.data.list("sprequests_outbox")) {
				if (str(e.getAsJsonObject(), "To").equalsIgnoreCase(r.var("to"))) {
					out.add(e.getAsJsonObject().get("Text"));
				}
			}
			return MompServer.ok("Messages", out);
		});
	}

	// --- card renewal and the payment pages ---

	static void renewals(final MompServer s) {
		// CardRenwal/GetEmployee?nLanguage&dclSponsorNo&sCivilNo: the card and the fees to renew it
		s.route("GET", "api/CardRenwal/GetEmployee", r -> {
			boolean ar = r.arabic("nLanguage");
			JsonObject c = s.data.find("sponsor_companies", "Id", r.q("dclSponsorNo", ""));
			JsonObject e = employee(s, r.q("dclSponsorNo", ""), r.q("sCivilNo", ""));
			JsonObject o = MompServer.ok(null, null, "RowsCount", e == null ? 0 : 1);
			if (c != null && c.has("RenewalBlocked")) {
				o.addProperty("OperationResult", -1);
				return o;
			}
			if (e == null) {
				return o;
			}
			int days = e.get("Days").getAsInt();
			JsonObject card = new JsonObject();
			card.addProperty("WORKER_NAME_ARB", str(e, ar ? "Name_ar" : "Name"));
			card.addProperty("CIVIL_NO", str(e, "Civil"));
			card.addProperty("NATIONALITY", nationality(s, e, ar));
			card.addProperty("ISSUE_DATE", expiry(e).minusYears(2).format(DAY));
			card.addProperty("EXPIRE_DATE", expiry(e).format(DAY));
			card.addProperty("Remaining_Days", days);
			card.add("CARD_NO", e.get("Card"));
			card.addProperty("PASSPORT_NO", str(e, "Passport"));
			card.addProperty("STATUS_TYPE_ID", days < 0 ? 1 : 2);
			card.add("NATIONALITY_NUMERICAL_CODE", e.get("Nat"));
			o.add("Employee", card);
			JsonObject fees = fees(s, e);
			boolean due = days <= 90;
			fees.addProperty("bIsVerified", due);
			fees.addProperty("nStatus", due ? 1 : -99);
			if (!due) {
				fees.addProperty("ErrorsCodes", "E90");
				fees.addProperty("ErrorsMessages", ar ? "البطاقة سارية حتى " + expiry(e).format(DAY) + "، يبدأ التجديد قبل 90 يوما من انتهائها"
						: "The card is valid until " + expiry(e).format(DAY) + "; it can be renewed from 90 days before it expires");
			}
			o.add("RenewalFees", fees);
			return o;
		});
		// CardRenwal/StartPayment {sCivilNo, sCardNo, sNewPassportNo?, dclSponsorNo, nUserID, ...}: an unpaid request to pay
		s.route("POST", "api/CardRenwal/StartPayment", r -> {
			JsonObject b = r.json();
			JsonObject e = employee(s, str(b, "dclSponsorNo"), str(b, "sCivilNo"));
			JsonObject o = MompServer.ok(null, null);
			String message = e == null ? "No card of this company has this civil number"
					: e.get("Days").getAsInt() > 90 ? "This card can't be renewed yet"
					: b.has("sNewPassportNo") && !str(b, "sNewPassportNo").matches("[A-Za-z0-9]{6,12}") ? "The new passport number is not valid" : "";
			for (JsonElement x : s.data.list("sprequests_renewals")) {
				JsonObject q = x.getAsJsonObject();
				if (e != null && str(q, "Civil").equals(str(e, "Civil")) && q.get("Paid").getAsInt() == 1
						&& !LocalDate.parse(str(q, "Date")).isBefore(LocalDate.now().minusDays(90))) {
					o.addProperty("OperationResult", -4);
					o.addProperty("OperationMessage", "This card was renewed on " + str(q, "Date"));
					return o;
				}
			}
			if (!message.isEmpty()) {
				o.addProperty("OperationResult", 0);
				o.addProperty("OperationMessage", message);
				return o;
			}
			JsonObject q = unpaid(s, "sprequests_renewals", "Civil", str(e, "Civil"));
			if (q == null) {
				q = new JsonObject();
				q.addProperty("Ref", "RN-" + (2600 + s.data.list("sprequests_renewals").size()));
				q.addProperty("SponsorNo", str(e, "SponsorNo"));
				q.addProperty("Civil", str(e, "Civil"));
				q.addProperty("Paid", 0);
				q.addProperty("Token", "TK-" + Integer.toHexString(new Random().nextInt()));
				s.data.list("sprequests_renewals").add(q);
			}
			q.addProperty("Date", LocalDate.now().toString());
			q.add("Fees", fees(s, e).get("nTotalAmount"));
			q.addProperty("DoneBy", str(b, "nUserID"));
			q.addProperty("NewPassport", str(b, "sNewPassportNo"));
			o.addProperty("OperationResult", 1);
			o.addProperty("OperationMessage", "");
			o.addProperty("ApplRefNo", str(q, "Ref"));
			o.addProperty("sTokenNo", str(q, "Token"));
			o.add("ManpowerCardInformationLocal", new JsonObject());
			return o;
		});
		// CardRenwal/GetRequests?nPageIndex&nPageSize&nLanguage&dclSponsorNo&sFromDate&sToDate (dd/MM/yyyy), newest first
		s.route("GET", "api/CardRenwal/GetRequests", r -> {
			boolean ar = r.arabic("nLanguage");
			LocalDate from = LocalDate.parse(r.q("sFromDate", ""), DMY), to = LocalDate.parse(r.q("sToDate", ""), DMY);
			JsonArray found = new JsonArray();
			for (JsonElement x : newest(s.data.list("sprequests_renewals"))) {
				JsonObject q = x.getAsJsonObject();
				LocalDate day = LocalDate.parse(str(q, "Date"));
				JsonObject e = employee(s, str(q, "SponsorNo"), str(q, "Civil"));
				if (str(q, "SponsorNo").equals(r.q("dclSponsorNo", "")) && !day.isBefore(from) && !day.isAfter(to)) {
					JsonObject i = new JsonObject();
					i.addProperty("REFNO", str(q, "Ref"));
					i.addProperty("WORKER_NAME", str(e, ar ? "Name_ar" : "Name"));
					i.addProperty("CIVIL_NO", str(q, "Civil"));
					i.addProperty("NATIONALITY", nationality(s, e, ar));
					i.addProperty("RENEWAL_DATE", day + "T00:00:00");
					i.addProperty("ISSUE_DATE", day + "T00:00:00");
					i.addProperty("EXPIRE_DATE", day.plusYears(2) + "T00:00:00");
					i.add("RENEWAL_FEES", q.get("Fees"));
					i.add("Status", q.get("Paid"));
					found.add(i);
				}
			}
			return MompServer.ok("lstCardsRenewalTransactions", Data.page(found, r.qi("nPageIndex", 1), r.qi("nPageSize", 20)), "RowsCount", found.size());
		});
		// PrintRenewalCard?dRefNo&dSponsorNo: the receipt of a paid renewal
		s.route("GET", "NamalApi/MobileWeb/PrintRenewalCard", r -> {
			JsonObject q = s.data.find("sprequests_renewals", "Ref", r.q("dRefNo", ""));
			if (q == null || q.get("Paid").getAsInt() != 1 || !str(q, "SponsorNo").equals(r.q("dSponsorNo", ""))) {
				return MompServer.Reply.status(404, MompServer.error("No paid renewal " + r.q("dRefNo", "")));
			}
			JsonObject e = employee(s, str(q, "SponsorNo"), str(q, "Civil"));
			return MompServer.Reply.pdf("Labour card renewal receipt " + str(q, "Ref"), "Worker: " + str(e, "Name") + ", civil no. " + str(q, "Civil"),
					"Card no. " + str(e, "Card") + ", renewed on " + str(q, "Date"), "Fees paid: " + str(q, "Fees") + " OMR");
		});
		// The payment pages: the bill the headers name, reported unpaid to the app
		for (final String[] page : new String[][] { { "StartRenewalPayment", "sprequests_renewals", "Ref", "Fees" },
				{ "StartPayment", "sprequests_departures", "RefNo", "Amount" } }) {
			s.route("GET", "NamalApi/MobileWeb/" + page[0], r -> {
				JsonObject bill = s.data.find(page[1], page[2], r.headers.getOrDefault("ApplRefNo", ""));
				String text = bill == null || !str(bill, "Token").equals(r.headers.getOrDefault("TokenNo", ""))
						? "<h1>Unknown bill</h1>"
						: "<h1>Bill " + str(bill, page[2]) + "</h1><p>Amount: " + str(bill, page[3]) + " OMR</p><p id='state'>Unpaid</p>";
				return MompServer.Reply.html(text + "<script>PaymentInterface.showResult('-99');</script>");
			});
		}
	}

	// --- data-correction requests ---

	static void corrections(final MompServer s) {
		// LabourAuditingRequest/GetRequests?nPageIndex&nPageSize&nLanguage&dclSponsorNo, newest first
		s.route("GET", "api/LabourAuditingRequest/GetRequests", r -> {
			boolean ar = r.arabic("nLanguage");
			JsonArray found = new JsonArray();
			for (JsonElement x : newest(s.data.list("sprequests_corrections"))) {
				JsonObject q = x.getAsJsonObject();
				JsonObject e = employee(s, str(q, "SponsorNo"), str(q, "Civil"));
				if (str(q, "SponsorNo").equals(r.q("dclSponsorNo", ""))) {
					JsonObject i = new JsonObject();
					i.addProperty("REFCode", str(q, "Ref"));
					i.addProperty("CURRENT_NAME_AR", str(e, "Name_ar"));
					i.addProperty("CURRENT_NAME_EN", str(e, "Name"));
					i.addProperty("CIVIL_NO", str(q, "Civil"));
					i.addProperty("NATIONALITY", nationality(s, e, ar));
					i.addProperty("PASSPORT_NO", str(e, "Passport"));
					i.addProperty("REQUEST_DATE", str(q, "Date") + "T00:00:00");
					i.add("Status", q.get("Status"));
					found.add(i);
				}
			}
			return MompServer.ok("lstAuidtingRequestsLists", Data.page(found, r.qi("nPageIndex", 1), r.qi("nPageSize", 20)), "RowsCount", found.size());
		});
		// LabourAuditingRequest/GetEmployee?sCivilNo&nLanguage&dclSponsorNo
		s.route("GET", "api/LabourAuditingRequest/GetEmployee", r -> {
			JsonObject e = employee(s, r.q("dclSponsorNo", ""), r.q("sCivilNo", ""));
			JsonObject o = MompServer.ok(null, null, "RowsCount", e == null ? 0 : 1);
			if (e != null) {
				JsonObject i = new JsonObject();
				i.addProperty("CIVIL_NO", str(e, "Civil"));
				i.addProperty("NATIONALITY", nationality(s, e, r.arabic("nLanguage")));
				i.addProperty("CURRENT_NAME_AR", str(e, "Name_ar"));
				i.addProperty("CURRENT_NAME_EN", str(e, "Name"));
				i.addProperty("PASSPORT_NO", str(e, "Passport"));
				i.add("CARD_NO", e.get("Card"));
				i.add("StatusID", e.get("Status"));
				i.add("NATIONALITY_ID", e.get("Nat"));
				o.add("Employee", i);
			}
			return o;
		});
		// LabourAuditingRequest/SubmitModifyRequest {CURRENT_CIVIL_NO, SPONSER_NO, NEW_CIVIL_NO?, NEW_NAME_AR?, NEW_NAME_EN?,
		// NEW_NATIONALITY?, NEW_PASSPORT_NO?, DONE_BY}: a new request (status 12), or OperationResult 0 and why not
		s.route("POST", "api/LabourAuditingRequest/SubmitModifyRequest", r -> {
			JsonObject b = r.json();
			JsonObject e = employee(s, str(b, "SPONSER_NO"), str(b, "CURRENT_CIVIL_NO"));
			boolean open = false;
			for (JsonElement x : s.data.list("sprequests_corrections")) {
				JsonObject q = x.getAsJsonObject();
				open |= str(q, "Civil").equals(str(b, "CURRENT_CIVIL_NO")) && q.get("Status").getAsInt() <= 13;
			}
			String why = e == null ? "No employee of this company has this civil number"
					: !b.has("NEW_CIVIL_NO") && !b.has("NEW_NAME_AR") && !b.has("NEW_NAME_EN") && !b.has("NEW_NATIONALITY") && !b.has("NEW_PASSPORT_NO")
							? "Choose at least one detail to correct"
					: b.has("NEW_CIVIL_NO") && !str(b, "NEW_CIVIL_NO").matches("[0-9]{8}") ? "A civil number has 8 digits"
					: b.has("NEW_NATIONALITY") && s.data.find("citizen_nationalities", "Code_ID", str(b, "NEW_NATIONALITY")) == null
							? "Unknown nationality"
					: open ? "This employee already has a correction request in progress" : "";
			JsonObject o = MompServer.ok(null, null);
			if (!why.isEmpty()) {
				o.addProperty("OperationResult", 0);
				o.addProperty("OperationMessage", why);
				return o;
			}
			JsonObject q = new JsonObject();
			String ref = "LA-" + (2600 + s.data.list("sprequests_corrections").size());
			q.addProperty("Ref", ref);
			q.addProperty("SponsorNo", str(e, "SponsorNo"));
			q.addProperty("Civil", str(e, "Civil"));
			q.addProperty("Date", LocalDate.now().toString());
			q.addProperty("Status", 12);
			for (String k : new String[] { "NEW_CIVIL_NO", "NEW_NAME_AR", "NEW_NAME_EN", "NEW_NATIONALITY", "NEW_PASSPORT_NO", "DONE_BY" }) {
				q.add(k, b.get(k));
			}
			s.data.list("sprequests_corrections").add(q);
			o.addProperty("OperationResult", s.data.list("sprequests_corrections").size());
			o.addProperty("OperationMessage", (r.arabic() ? "تم تقديم الطلب " : "Request submitted: ") + ref);
			return o;
		});
	}

	// --- departure fees, payment and bills ---

	static void departure(final MompServer s) {
		// DepartureFees/GetResidentCardInfo?sCivilNo&sCrNo&lSponsorNo&sLeaveDate&nLanguageId: status 1 fees due (the card
		// has expired by the leave date), -97 no fees, -98 paid (print the bill), 0 no such card
		s.route("GET", "api/DepartureFees/GetResidentCardInfo", r -> {
			boolean ar = r.arabic("nLanguageId");
			JsonObject e = resident(s, r.q("sCivilNo", ""), r.q("sCrNo", ""));
			LocalDate leave = LocalDate.parse(r.q("sLeaveDate", ""), DMY);
			JsonObject card = new JsonObject();
			JsonObject o = MompServer.ok("ResidentCard", card);
			if (e == null) {
				card.addProperty("ResponseStatus", 0);
				return o;
			}
			JsonObject bill = null;
			for (JsonElement x : s.data.list("sprequests_departures")) {
				if (str(x.getAsJsonObject(), "Civil").equals(str(e, "Civil")) && x.getAsJsonObject().get("Paid").getAsBoolean()) {
					bill = x.getAsJsonObject();
				}
			}
			int[] fees = departureFees(s, e, leave);
			int status = bill != null ? -98 : fees[3] == 0 ? -97 : 1;
			card.addProperty("ResponseStatus", status);
			card.addProperty("ResponseMessage", status == -98 ? (ar ? "تم دفع الرسوم، الفاتورة " : "The fees were paid, bill ") + str(bill, "BillNo")
					: status == -97 ? (ar ? "لا توجد رسوم، البطاقة سارية حتى تاريخ المغادرة" : "No fees are due: the card is valid on the leave date") : "");
			String[] names = { "P_Pvt_Amt", "P_Comm_Amt", "P_Penalty_Amt", "TotalBillValue" };
			for (int i = 0; i < 4; i++) {
				card.addProperty(names[i], String.valueOf(fees[i]));
			}
			card.addProperty("P_Bill_No", bill == null ? "" : str(bill, "BillNo"));
			JsonObject c = s.data.find("sponsor_companies", "Id", str(e, "SponsorNo"));
			JsonObject info = new JsonObject();
			info.addProperty("Worker_Name", str(e, "Name_ar"));
			info.addProperty("Worker_Name_Eng", str(e, "Name"));
			info.addProperty("Civil_No", str(e, "Civil"));
			info.addProperty("Card_No", str(e, "Card"));
			info.addProperty("Nationality_Desc", nationality(s, e, true));
			info.addProperty("Nationality_Desc_Eng", nationality(s, e, false));
			info.addProperty("Occupation_Desc", str(e, "Occ_ar"));
			info.addProperty("Occupation_Desc_Eng", str(e, "Occ"));
			info.addProperty("Cr_No", str(c, "CRNo"));
			info.addProperty("Sponsor_Name", str(c, "Name"));
			info.addProperty("Sponsor_Name_Eng", str(c, "NameEn"));
			info.addProperty("LeaveDate", leave.format(DAY));
			info.addProperty("Expire_Date", expiry(e) + "T00:00:00");
			card.add("DepartureCardInfo", info);
			return o;
		});
		// DepartureFees/StartPayment {sCivilNo, sCrNo, lSponsorNo, sLeaveDate, nLanguageId}: an unpaid bill
		s.route("POST", "api/DepartureFees/StartPayment", r -> {
			JsonObject b = r.json();
			JsonObject e = resident(s, str(b, "sCivilNo"), str(b, "sCrNo"));
			if (e == null) {
				return MompServer.error("No card");
			}
			int total = departureFees(s, e, LocalDate.parse(str(b, "sLeaveDate"), DMY))[3];
			if (total == 0) {
				return MompServer.error("No fees are due");
			}
			JsonObject bill = unpaid(s, "sprequests_departures", "Civil", str(e, "Civil"));
			if (bill == null) {
				int n = 2601 + s.data.list("sprequests_departures").size();
				bill = new JsonObject();
				bill.addProperty("Civil", str(e, "Civil"));
				bill.addProperty("SponsorNo", str(e, "SponsorNo"));
				bill.addProperty("RefNo", "DP-" + n);
				bill.addProperty("Token", "TK-" + Integer.toHexString(new Random().nextInt()));
				bill.addProperty("BillNo", "B-" + n);
				bill.addProperty("Paid", false);
				s.data.list("sprequests_departures").add(bill);
			}
			bill.addProperty("LeaveDate", str(b, "sLeaveDate"));
			bill.addProperty("Amount", total);
			JsonObject card = new JsonObject();
			card.add("P_RefNo", bill.get("RefNo"));
			card.add("TokenNo", bill.get("Token"));
			card.add("P_Bill_No", bill.get("BillNo"));
			return MompServer.ok("ResidentCard", card);
		});
		// PrintBillReport?sCivilNo&sBillNo&sCrNo&lSponsorNo: a paid departure bill
		s.route("GET", "NamalApi/MobileWeb/PrintBillReport", r -> {
			JsonObject bill = s.data.find("sprequests_departures", "BillNo", r.q("sBillNo", ""));
			JsonObject e = resident(s, r.q("sCivilNo", ""), r.q("sCrNo", ""));
			if (bill == null || e == null || !bill.get("Paid").getAsBoolean() || !str(bill, "Civil").equals(str(e, "Civil"))) {
				return MompServer.Reply.status(404, MompServer.error("No paid bill " + r.q("sBillNo", "")));
			}
			return MompServer.Reply.pdf("Departure bill " + str(bill, "BillNo"), "Worker: " + str(e, "Name") + ", civil no. " + str(e, "Civil"),
					"Leave date: " + str(bill, "LeaveDate"), "Paid: " + str(bill, "Amount") + " OMR");
		});
		// PrintBillReportWithoutFees?sCivilNo&sLeaveDate&sCrNo&lSponsorNo: the departure form when no fees are due
		s.route("GET", "NamalApi/MobileWeb/PrintBillReportWithoutFees", r -> {
			JsonObject e = resident(s, r.q("sCivilNo", ""), r.q("sCrNo", ""));
			LocalDate leave = LocalDate.parse(r.q("sLeaveDate", ""), DMY);
			if (e == null || departureFees(s, e, leave)[3] != 0) {
				return MompServer.Reply.status(404, MompServer.error("Fees are due"));
			}
			return MompServer.Reply.pdf("Departure form", "Worker: " + str(e, "Name") + ", civil no. " + str(e, "Civil"),
					"Leave date: " + leave.format(DAY), "Card valid until " + expiry(e).format(DAY) + ": no fees due");
		});
	}

	// --- posted vacancies and their candidates ---

	static void vacancies(final MompServer s) {
		// JobseekerCandidates/GetVacancies?pageSize&page&sponsorNo&langId
		s.route("GET", "api/JobseekerCandidates/GetVacancies", r -> {
			boolean ar = r.arabic("langId");
			JsonArray found = new JsonArray();
			for (JsonElement x : s.data.list("sprequests_vacancies")) {
				JsonObject v = x.getAsJsonObject();
				if (str(v, "SponsorNo").equals(r.q("sponsorNo", ""))) {
					int valid = 0, self = 0;
					for (JsonElement c : s.data.list("sprequests_candidates")) {
						if (str(c.getAsJsonObject(), "VacId").equals(str(v, "VacId"))) {
							self += c.getAsJsonObject().has("SelfRejected") ? 1 : 0;
							valid += c.getAsJsonObject().has("SelfRejected") ? 0 : 1;
						}
					}
					JsonObject i = new JsonObject();
					i.addProperty("vacancydetailid", str(v, "VacId"));
					i.addProperty("occupationdescarb", str(v, ar ? "Occ_ar" : "Occ"));
					i.addProperty("vacdmale", str(v, "Male"));
					i.addProperty("vacdfemale", str(v, "Female"));
					i.addProperty("vacdbothgender", str(v, "Both"));
					i.addProperty("TotalValid", String.valueOf(valid));
					i.addProperty("TotalSelfRejected", String.valueOf(self));
					i.addProperty("totalapplied", String.valueOf(valid + self));
					found.add(i);
				}
			}
			return MompServer.ok("JobSeekers", Data.page(found, r.qi("page", 1), r.qi("pageSize", 10)), "ResultCount", found.size());
		});
		// JobseekerCandidates/GetVacancyCandidates?pageSize&page&vacId&langId&statusId: -1 all, 0 no result yet,
		// 1 interviewed (J), 2 rejected or absent (R, A), 3 selected (S)
		s.route("GET", "api/JobseekerCandidates/GetVacancyCandidates", r -> {
			boolean ar = r.arabic("langId");
			String want = new String[] { "-JRAS", "-", "J", "RA", "S" }[r.qi("statusId", -1) + 1];
			JsonArray found = new JsonArray();
			for (JsonElement x : s.data.list("sprequests_candidates")) {
				JsonObject c = x.getAsJsonObject();
				String flag = c.has("Flag") ? str(c, "Flag") : "-";
				if (str(c, "VacId").equals(r.q("vacId", "")) && !c.has("SelfRejected") && want.contains(flag)) {
					JsonObject i = candidate(c, ar);
					i.add("Inter_flag", c.has("Flag") ? c.get("Flag") : JsonNull.INSTANCE);
					i.addProperty("Iflag", c.has("Flag") ? s.data.object("sprequests_lookups").getAsJsonObject("Flags")
							.getAsJsonArray(flag).get(ar ? 1 : 0).getAsString() : null);
					i.add("Inter_Date", c.get("InterDate"));
					i.add("GSM", c.get("GSM"));
					i.add("National_ID", c.get("NationalID"));
					i.add("Date_of_Birth", c.get("DOB"));
					i.add("education_desc", i.remove("EducationDesc"));
					found.add(i);
				}
			}
			return MompServer.ok("JobsDetails", Data.page(found, r.qi("page", 1), r.qi("pageSize", 10)));
		});
		// JobseekerCandidates/GetSelfRejected?pageSize&page&vacId&langId: candidates who turned the vacancy down
		s.route("GET", "api/JobseekerCandidates/GetSelfRejected", r -> {
			boolean ar = r.arabic("langId");
			JsonArray found = new JsonArray();
			for (JsonElement x : s.data.list("sprequests_candidates")) {
				JsonObject c = x.getAsJsonObject();
				if (str(c, "VacId").equals(r.q("vacId", "")) && c.has("SelfRejected")) {
					JsonObject i = candidate(c, ar);
					i.add("NationalID", c.get("NationalID"));
					i.add("DOB", c.get("DOB"));
					i.add("RejectDate", c.get("SelfRejected"));
					i.addProperty("RejectDesc", s.data.object("sprequests_lookups").getAsJsonObject("SelfReasons")
							.getAsJsonArray(str(c, "SelfReason")).get(ar ? 1 : 0).getAsString());
					found.add(i);
				}
			}
			return MompServer.ok("SelfRejectedJSList", Data.page(found, r.qi("page", 1), r.qi("pageSize", 10)));
		});
		// JobseekerCandidates {ID, InterFlag, InterDate (d/M/yyyy), RejectionCode?, RejDate?, RejNote?}: the
		// interview result, by a signed-in owner of the vacancy's company
		AuthApi.forUser(s, "PUT", "secure/api/JobseekerCandidates", (r, user) -> {
			JsonObject b = r.json();
			JsonObject c = s.data.find("sprequests_candidates", "ID", str(b, "ID"));
			boolean mine = false;
			if (c != null) {
				JsonObject v = s.data.find("sprequests_vacancies", "VacId", str(c, "VacId"));
				String cr = str(s.data.find("sponsor_companies", "Id", str(v, "SponsorNo")), "CRNo");
				for (JsonElement co : user.getAsJsonArray("arrCompany")) {
					mine |= str(co.getAsJsonObject(), "sCRNO").equals(cr);
				}
			}
			if (!mine || !s.data.object("sprequests_lookups").getAsJsonObject("Flags").has(str(b, "InterFlag"))) {
				return affected(0);
			}
			LocalDate.parse(str(b, "InterDate"), DMY);
			c.addProperty("Flag", str(b, "InterFlag"));
			c.addProperty("InterDate", str(b, "InterDate"));
			for (String k : new String[] { "RejectionCode", "RejDate", "RejNote" }) {
				c.add(k, b.get(k));
			}
			return affected(1);
		});
	}

	// --- recommendation letters, termination and its report ---

	static void termination(final MompServer s) {
		// RecommendationLetter {NationalID, SponsorNo, LangID, OccupCode}: Status 1 and the letter's link for an
		// Omani without work, 2 for one who works (not authorised), 0 for an unknown ID or occupation
		s.route("POST", "api/RecommendationLetter", r -> {
			JsonObject b = r.json();
			JsonObject p = s.data.find("sprequests_nationals", "NationalID", str(b, "NationalID"));
			JsonObject occ = s.data.find("vacancy_occupations", "OccupationCode", str(b, "OccupCode"));
			JsonObject o = MompServer.ok(null, null);
			o.addProperty("Status", p == null || occ == null ? 0 : str(p, "Employer").isEmpty() ? 1 : 2);
			if (o.get("Status").getAsInt() == 1) {
				JsonObject letter = new JsonObject();
				letter.addProperty("Ref", "RL-" + (2600 + s.data.list("sprequests_letters").size()));
				letter.addProperty("NationalID", str(p, "NationalID"));
				letter.addProperty("SponsorNo", str(b, "SponsorNo"));
				letter.addProperty("OccupCode", str(occ, "OccupationCode"));
				letter.addProperty("Date", LocalDate.now().toString());
				s.data.list("sprequests_letters").add(letter);
				o.addProperty("ReportLink", "{base}reports/recommendation/" + str(letter, "Ref"));
			}
			return o;
		});
		s.route("GET", "reports/recommendation/{ref}", r -> {
			JsonObject l = s.data.find("sprequests_letters", "Ref", r.var("ref"));
			if (l == null) {
				return MompServer.Reply.status(404, MompServer.error("No letter " + r.var("ref")));
			}
			JsonObject p = s.data.find("sprequests_nationals", "NationalID", str(l, "NationalID"));
			JsonObject c = s.data.find("sponsor_companies", "Id", str(l, "SponsorNo"));
			return MompServer.Reply.pdf("Recommendation letter " + str(l, "Ref") + " of " + str(l, "Date"), "To: " + str(c, "NameEn"),
					"The Ministry recommends " + str(p, "Name") + " (national ID " + str(p, "NationalID") + ")",
					"for the occupation " + str(s.data.find("vacancy_occupations", "OccupationCode", str(l, "OccupCode")), "OccupationDesc") + ".");
		});
		// Termination/CheckEmployee {NationalID, SponsorNo, LanguageID}: the company's Omani employee
		s.route("POST", "api/Termination/CheckEmployee", r -> {
			JsonObject b = r.json();
			boolean ar = "1".equals(str(b, "LanguageID"));
			JsonObject p = worker(s, str(b, "NationalID"), str(b, "SponsorNo"));
			JsonObject o = MompServer.ok(null, null);
			o.addProperty("IsExisted", p != null && !p.has("Terminated"));
			if (p == null || p.has("Terminated")) {
				o.addProperty("Note", p == null ? "Not an employee of this company" : "Already terminated");
				return o;
			}
			JsonObject w = Data.localize(p, ar).getAsJsonObject();
			JsonObject c = s.data.find("sponsor_companies", "Id", str(p, "Employer"));
			w.addProperty("OccupationCode", str(p, "OccCode"));
			w.addProperty("OccupationDesc", occupation(s, p, ar));
			w.addProperty("CRNo", str(c, "CRNo"));
			w.addProperty("SponsorName", str(c, ar ? "Name" : "NameEn"));
			o.add("RegisteredWorker", w);
			return o;
		});
		// Termination/ReasonTypes?lang=: the reason types and their reasons
		s.route("GET", "api/Termination/ReasonTypes", r -> MompServer.ok("TerminationReasonTypesList",
				Data.localize(s.data.object("sprequests_lookups").get("Termination"), r.arabic("lang"))));
		// Termination/Terminate {TTEmpID, RegNo, SponsorNo, TerminationCode (the reason's TermID), TerminationType (its
		// TermTypeID), TerminationNote, TerminationDate (dd/MM/yyyy, not after today)}
		s.route("POST", "api/Termination/Terminate", r -> {
			JsonObject b = r.json();
			JsonObject p = s.data.find("sprequests_nationals", "TT_Emp_ID", str(b, "TTEmpID"));
			boolean reason = false;
			for (JsonElement t : s.data.object("sprequests_lookups").getAsJsonArray("Termination")) {
				for (JsonElement x : t.getAsJsonObject().getAsJsonArray("TerminationList")) {
					reason |= str(t.getAsJsonObject(), "TermTypeID").equals(str(b, "TerminationType"))
							&& str(x.getAsJsonObject(), "TermID").equals(str(b, "TerminationCode"));
				}
			}
			LocalDate day = LocalDate.parse(str(b, "TerminationDate"), DMY);
			if (p == null || p.has("Terminated") || !str(p, "RegistrationNo").equals(str(b, "RegNo"))
					|| !str(p, "Employer").equals(str(b, "SponsorNo")) || !reason || day.isAfter(LocalDate.now())) {
				return affected(0);
			}
			JsonObject t = new JsonObject();
			t.addProperty("Date", day.format(DAY));
			t.addProperty("TermTypeID", Integer.parseInt(str(b, "TerminationType")));
			t.addProperty("TermID", Integer.parseInt(str(b, "TerminationCode")));
			t.addProperty("Note", str(b, "TerminationNote"));
			p.add("Terminated", t);
			return affected(1);
		});
		// Termination/Report {NationalID, SponsorNo, LanguageID, DateFrom, DateTo}: the report of a termination
		s.route("POST", "api/Termination/Report", r -> {
			JsonObject b = r.json();
			JsonObject p = worker(s, str(b, "NationalID"), str(b, "SponsorNo"));
			JsonObject o = MompServer.ok(null, null);
			o.addProperty("IsExist", p != null && p.has("Terminated"));
			if (o.get("IsExist").getAsBoolean()) {
				o.addProperty("ReportLink", "{base}reports/termination/" + str(p, "NationalID") + "?sponsorNo=" + str(p, "Employer"));
			}
			return o;
		});
		s.route("GET", "reports/termination/{id}", r -> {
			JsonObject p = worker(s, r.var("id"), r.q("sponsorNo", ""));
			if (p == null || !p.has("Terminated")) {
				return MompServer.Reply.status(404, MompServer.error("No termination of " + r.var("id")));
			}
			JsonObject t = p.getAsJsonObject("Terminated");
			String why = "";
			for (JsonElement x : s.data.object("sprequests_lookups").getAsJsonArray("Termination")) {
				for (JsonElement y : x.getAsJsonObject().getAsJsonArray("TerminationList")) {
					why = str(y.getAsJsonObject(), "TermID").equals(str(t, "TermID"))
							? str(x.getAsJsonObject(), "TerminationType") + ": " + str(y.getAsJsonObject(), "TerminationDesc") : why;
				}
			}
			return MompServer.Reply.pdf("Termination report", "Employee: " + str(p, "Name") + ", national ID " + str(p, "NationalID"),
					"Employer: " + str(s.data.find("sponsor_companies", "Id", str(p, "Employer")), "NameEn"),
					"Terminated on " + str(t, "Date") + " - " + why, "Note: " + str(t, "Note"));
		});
	}

	// --- helpers ---

	/** The company of auth_users with this CR number (its account, with the Password), or null. */
	static JsonObject login(MompServer s, String cr) {
		JsonObject u = owner(s, cr);
		if (u != null) {
			for (JsonElement c : u.getAsJsonArray("arrCompany")) {
				if (str(c.getAsJsonObject(), "sCRNO").equals(cr)) {
					return c.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The user of auth_users who holds the company with this CR number, or null. */
	static JsonObject owner(MompServer s, String cr) {
		for (JsonElement e : s.data.list("auth_users")) {
			for (JsonElement c : e.getAsJsonObject().getAsJsonArray("arrCompany")) {
				if (!cr.isEmpty() && str(c.getAsJsonObject(), "sCRNO").equals(cr)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** An expat employee of the company with this sponsor number (its Id). */
	static JsonObject employee(MompServer s, String sponsorNo, String civil) {
		JsonObject e = expat(s, civil);
		return e != null && str(e, "SponsorNo").equals(sponsorNo) ? e : null;
	}

	/** An expat by civil number and the CR number of the company whose employee he is. */
	static JsonObject resident(MompServer s, String civil, String cr) {
		JsonObject e = expat(s, civil);
		return e != null && SponsorApi.crOf(s, str(e, "SponsorNo")).equals(cr) ? e : null;
	}

	/**
	 * The card of sponsor_cards with this civil number, or null, in the fields read here: SponsorNo (its
	 * company's Id), Civil, Card, Name, Name_ar, Nat (the numeric code), Passport, Occ, Occ_ar, Days and
	 * Status (1 working, 2 departed, 3 absent).
	 */
	static JsonObject expat(MompServer s, String civil) {
		JsonObject c = s.data.find("sponsor_cards", "CivilNumber", civil);
		if (c == null) {
			return null;
		}
		JsonObject codes = s.data.object("sponsor_codes");
		JsonArray occ = codes.getAsJsonObject("Occupation").getAsJsonArray(str(c, "Occ"));
		JsonObject e = new JsonObject();
		e.addProperty("SponsorNo", str(s.data.find("sponsor_companies", "CRNo", str(c, "CRNo")), "Id"));
		e.addProperty("Civil", civil);
		e.add("Card", c.get("CardNo"));
		e.add("Name", c.get("NameEnglish"));
		e.add("Name_ar", c.get("NameArabic"));
		e.add("Nat", codes.getAsJsonObject("Nationality").getAsJsonArray(str(c, "Nat")).get(2));
		e.addProperty("Passport", str(c, "PassportNo"));
		e.add("Occ", occ.get(0));
		e.add("Occ_ar", occ.get(1));
		e.add("Days", c.get("Days"));
		e.addProperty("Status", "WDR".indexOf(str(c, "Status")) + 1);
		return e;
	}

	/** An Omani worker of the company. */
	static JsonObject worker(MompServer s, String nationalId, String sponsorNo) {
		JsonObject p = s.data.find("sprequests_nationals", "NationalID", nationalId);
		return p != null && str(p, "Employer").equals(sponsorNo) ? p : null;
	}

	static LocalDate expiry(JsonObject e) {
		return LocalDate.now().plusDays(e.get("Days").getAsInt());
	}

	/** The fees of renewing the card: card fee, subscription and a penalty a month (started) since it expired. */
	static JsonObject fees(MompServer s, JsonObject e) {
		JsonObject f = s.data.object("sprequests_lookups").getAsJsonObject("Fees");
		int late = Math.max(0, -e.get("Days").getAsInt());
		int penalty = (late + 29) / 30 * f.get("PenaltyPerMonth").getAsInt();
		JsonObject o = new JsonObject();
		o.add("nFees", f.get("Card"));
		o.add("nSubscriptionFees", f.get("Subscription"));
		o.addProperty("nPenaltyAmount", penalty);
		o.addProperty("nTotalAmount", f.get("Card").getAsInt() + f.get("Subscription").getAsInt() + penalty);
		return o;
	}

	/** Private, commercial, penalty and total departure fees: none while the card is valid on the leave date. */
	static int[] departureFees(MompServer s, JsonObject e, LocalDate leave) {
		JsonObject f = s.data.object("sprequests_lookups").getAsJsonObject("Fees");
		long late = ChronoUnit.DAYS.between(expiry(e), leave);
		if (late <= 0) {
			return new int[4];
		}
		int[] o = { f.get("DeparturePrivate").getAsInt(), f.get("DepartureCommercial").getAsInt(),
				(int) ((late + 29) / 30) * f.get("PenaltyPerMonth").getAsInt(), 0 };
		o[3] = o[0] + o[1] + o[2];
		return o;
	}

	static String nationality(MompServer s, JsonObject e, boolean ar) {
		JsonObject n = s.data.find("citizen_nationalities", "Code_ID", str(e, "Nat"));
		return n == null ? "" : str(n, ar ? "Description_ar" : "Description");
	}

	static String occupation(MompServer s, JsonObject p, boolean ar) {
		JsonObject o = s.data.find("vacancy_occupations", "OccupationCode", str(p, "OccCode"));
		return o == null ? "" : str(o, ar ? "OccupationDesc_ar" : "OccupationDesc");
	}

	/** The fields both candidate lists show. */
	static JsonObject candidate(JsonObject c, boolean ar) {
		JsonObject i = new JsonObject();
		i.add("ID", c.get("ID"));
		i.addProperty("JSName", str(c, ar ? "Name_ar" : "Name"));
		i.add("Gender", c.get("Gender"));
		i.addProperty("EducationDesc", str(c, ar ? "Edu_ar" : "Edu"));
		i.addProperty("Address", str(c, ar ? "Address_ar" : "Address"));
		return i;
	}

	/** The unpaid entry of a list for this civil number, or null. */
	static JsonObject unpaid(MompServer s, String list, String field, String civil) {
		for (JsonElement x : s.data.list(list)) {
			JsonElement paid = x.getAsJsonObject().get("Paid");
			if (str(x.getAsJsonObject(), field).equals(civil) && (paid.getAsJsonPrimitive().isBoolean() ? !paid.getAsBoolean() : paid.getAsInt() == 0)) {
				return x.getAsJsonObject();
			}
		}
		return null;
	}

	/** The items by Date, newest first. */
	static List<JsonElement> newest(JsonArray items) {
		List<JsonElement> out = new ArrayList<JsonElement>();
		items.forEach(out::add);
		out.sort((a, b) -> str(b.getAsJsonObject(), "Date").compareTo(str(a.getAsJsonObject(), "Date")));
		return out;
	}

	static JsonObject affected(int rows) {
		return MompServer.ok(null, null, "AffectedRows", rows);
	}
}
