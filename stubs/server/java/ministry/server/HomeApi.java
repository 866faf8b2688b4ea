/*
 * Part of the ministry API stand-in (stubs/server): the read-aloud audio of articles. (The home
 * page's vacancies come from CitizenApi's vacancy search.)
 */
package ministry.server;

class HomeApi {

	static void register(final MompServer s) {
		// tts/speak?key=&lang=&voice=&text=: the text read aloud, as a WAV of a tone 60 ms a letter
		s.route("GET", "tts/speak", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				String text = r.q("text", "");
				if (text.trim().isEmpty()) {
					return MompServer.Reply.status(400, MompServer.error("No text to read"));
				}
				return MompServer.Reply.wav(8000 * 60 / 1000 * Math.min(text.length(), 2000), 40);
			}
		});
	}
}
