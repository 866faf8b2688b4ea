/*
 * Part of the ministry API stand-in (stubs/server): company services: dashboard, employees, work cards, clearances, cars.
 */
package ministry.server;

class SponsorApi {

	static void register(final MompServer s) {
	}
}
