/*
 * Part of the ministry API stand-in (stubs/server): company renewals, payments, corrections, departure, vacancies, termination, account.
 */
package ministry.server;

class SponsorRequestsApi {

	static void register(final MompServer s) {
	}
}
