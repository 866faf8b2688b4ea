/*
 * Part of the ministry API stand-in (stubs/server): labour law, ministerial rules, services directory, FAQ and contacts.
 */
package ministry.server;

class LawApi {

	static void register(final MompServer s) {
	}
}
