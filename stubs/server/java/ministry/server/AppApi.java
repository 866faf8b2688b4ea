/*
 * Part of the ministry API stand-in (stubs/server): push-message registration and the app's own lookups.
 */
package ministry.server;

class AppApi {

	static void register(final MompServer s) {
	}
}
