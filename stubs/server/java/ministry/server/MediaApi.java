/*
 * Part of the ministry API stand-in (stubs/server): awards, videos, photo albums, Instagram feed, audio files, read-aloud audio.
 */
package ministry.server;

class MediaApi {

	static void register(final MompServer s) {
	}
}
