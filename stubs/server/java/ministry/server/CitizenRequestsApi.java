/*
 * Part of the ministry API stand-in (stubs/server): citizen contracts, occupation changes, complaints and expat services.
 */
package ministry.server;

class CitizenRequestsApi {

	static void register(final MompServer s) {
	}
}
