/*
 * Part of the ministry API stand-in (stubs/server): sign-in (PKI, CR login, SSO registration, logout), a plain stand-in.
 */
package ministry.server;

class AuthApi {

	static void register(final MompServer s) {
	}
}
