/*
 * Part of the ministry API stand-in (stubs/server): the read-aloud audio of articles. (The home
 * page's vacancies come from CitizenApi's vacancy search.)
 */
package ministry.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class HomeApi {

	static void register(final MompServer s) {
		// tts/speak?key=&lang=&voice=&text=: the text read aloud, as a WAV of a tone 60 ms a letter
		s.route("GET", "tts/speak", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				String text = r.q("text", "");
				if (text.trim().isEmpty()) {
					return MompServer.Reply.status(400, MompServer.error("No text to read"));
				}
				int samples = 8000 * 60 / 1000 * Math.min(text.length(), 2000);
				ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
				wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
						.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
						.putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
				for (int i = 0; i < samples; i++) {
					wav.put((byte) (128 + 40 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
				}
				return new MompServer.Reply(200, wav.array(), "audio/wav");
			}
		});
	}
}
