/*
 * Part of the ministry API stand-in (stubs/server): push-message registration and the app's own lookups.
 */
package ministry.server;

import com.google.gson.JsonObject;

class AppApi {

	static void register(final MompServer s) {
		// secure/api/Device {NotificationToken, DeviceId, AppVersion}: a device's push token is
		// kept once; sending a known token again gives its id back
		s.route("POST", "secure/api/Device", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject device = r.json();
				if (!device.has("NotificationToken") || device.get("NotificationToken").getAsString().isEmpty()) {
					return MompServer.error("No notification token");
				}
				JsonObject known = s.data.find("app_devices", "NotificationToken", device.get("NotificationToken").getAsString());
				if (known == null) {
					known = device;
					known.addProperty("RegisteredDeviceId", s.data.list("app_devices").size() + 1);
					s.data.list("app_devices").add(known);
				}
				return MompServer.ok("RegisteredDeviceId", known.get("RegisteredDeviceId"));
			}
		});
		// secure/api/Device?notificationToken=: the device registered with that token
		s.route("GET", "secure/api/Device", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject device = s.data.find("app_devices", "NotificationToken", r.q("notificationToken", ""));
				return device == null ? MompServer.error("No device with this token") : MompServer.ok("Device", device);
			}
		});
		// Videos/overview: the app overview video's page, for a device without the YouTube app
		s.route("GET", "api/Videos/overview", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject v = Data.localize(s.data.object("app_overview"), r.arabic()).getAsJsonObject();
				return MompServer.Reply.html("<h1>" + v.get("Title").getAsString() + "</h1><p>" + v.get("VideoId").getAsString() + "</p>");
			}
		});
	}
}
