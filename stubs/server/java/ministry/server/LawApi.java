/*
 * Part of the ministry API stand-in (stubs/server): labour law, ministerial rules, services directory and FAQ.
 */
package ministry.server;

import java.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LawApi {

	/** The app's Basic credentials for the secure API. */
	static final String APP_AUTH = "Basic " + Base64.getEncoder().encodeToString("mompapp:mompapp".getBytes());

	static void register(final MompServer s) {
		// secure/api/LaborLaw?langId=1|2 (Basic auth): the law as a tree of sections
		s.route("GET", "secure/api/LaborLaw", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				if (!APP_AUTH.equals(r.headers.get("Authorization"))) {
					return MompServer.Reply.status(401, MompServer.error("Not authorized"));
				}
				return MompServer.ok("Sections", Data.localize(s.data.list("law_labor"), r.arabic("langId")));
			}
		});
		// Rules?lang=1|2&page=1&pagesize=20: the ministerial rules with their articles
		s.route("GET", "api/Rules", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonArray all = s.data.list("law_rules");
				return MompServer.ok("Rules", Data.localize(Data.page(all, r.qi("page", 1), r.qi("pagesize", 20)), r.arabic("lang")),
						"RecordsCounts", all.size());
			}
		});
		// ServiceDirectory?langId=: the categories; &catId=: one category's services; &serviceId=: one service
		s.route("GET", "api/ServiceDirectory", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				boolean ar = r.arabic("langId");
				int catId = r.qi("catId", 0), serviceId = r.qi("serviceId", 0);
				JsonArray cats = new JsonArray();
				for (JsonElement c : s.data.list("law_services")) {
					JsonObject cat = Data.localize(c, ar).getAsJsonObject();
					JsonArray services = cat.remove("Services").getAsJsonArray();
					if (catId == cat.get("Id").getAsInt()) {
						for (JsonElement e : services) {
							e.getAsJsonObject().remove("Description");
						}
						return MompServer.ok("Services", services);
					}
					for (JsonElement e : services) {
						if (serviceId == e.getAsJsonObject().get("Id").getAsInt()) {
							return MompServer.ok("ServiceDetails", e);
						}
					}
					cats.add(cat);
				}
				if (catId != 0 || serviceId != 0) {
					return MompServer.error("No such " + (catId != 0 ? "category " + catId : "service " + serviceId));
				}
				return MompServer.ok("Categories", cats);
			}
		});
		// FAQ/GetFAQ?languageId=1|2&applicationId=1: the questions by category
		s.route("GET", "api/FAQ/GetFAQ", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				return MompServer.ok("CategoryList", Data.localize(s.data.list("law_faq"), r.arabic("languageId")));
			}
		});
	}
}
