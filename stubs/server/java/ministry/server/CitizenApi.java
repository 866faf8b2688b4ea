/*
 * Part of the ministry API stand-in (stubs/server): citizen profile, vacancies, applications, clearances and cards.
 */
package ministry.server;

class CitizenApi {

	static void register(final MompServer s) {
	}
}
