/*
 * Part of the ministry API stand-in (stubs/server): home page vacancies and the call centre.
 */
package ministry.server;

class HomeApi {

	static void register(final MompServer s) {
	}
}
