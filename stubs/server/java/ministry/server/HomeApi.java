/*
 * Part of the ministry API stand-in (stubs/server): home page vacancies (and the vacancy search
 * they open by reference) and the read-aloud audio of articles.
 */
package ministry.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeApi {

	static void register(final MompServer s) {
		// Vacancy?PageSize=&CurrentPage=&EducationCode=&RefCode=&OccupationName=&RegCode=&WilayatCode=
		// &SponsorName=&Gender=ANY|M|F&LanguageID=1|2: the newest first; an empty filter matches all
		s.route("GET", "api/Vacancy", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				String ref = r.q("RefCode", "");
				String gender = r.q("Gender", "ANY");
				JsonArray found = new JsonArray();
				for (JsonElement e : s.data.list("home_vacancies")) {
					JsonObject v = e.getAsJsonObject();
					if ((ref.isEmpty() || v.get("VacDetRefID").getAsString().equalsIgnoreCase("MOM" + ref))
							&& same(v, "EducationCode", r.q("EducationCode", ""))
							&& same(v, "RegCode", r.q("RegCode", ""))
							&& same(v, "WilayatCode", r.q("WilayatCode", ""))
							&& has(v, "OccupationDesc", r.q("OccupationName", ""))
							&& has(v, "SponsorName", r.q("SponsorName", ""))
							&& (gender.equalsIgnoreCase("ANY") || v.get("VacdBothGender").getAsInt() > 0
									|| v.get(gender.equalsIgnoreCase("F") ? "NoReqfemale" : "NoReqMale").getAsInt() > 0)) {
						found.add(v);
					}
				}
				JsonArray page = Data.page(found, r.qi("CurrentPage", 1), r.qi("PageSize", 10));
				JsonObject out = MompServer.ok("RequestVacancyDetailsList", Data.localize(page, r.arabic("LanguageID")));
				out.addProperty("RowCount", found.size());
				return out;
			}
		});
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

	/** An empty wanted value matches every item. */
	private static boolean same(JsonObject v, String field, String wanted) {
		return wanted.isEmpty() || wanted.equalsIgnoreCase(v.get(field).getAsString());
	}

	/** The field holds the wanted words, in either language. */
	private static boolean has(JsonObject v, String field, String wanted) {
		String w = wanted.toLowerCase();
		return w.isEmpty() || v.get(field).getAsString().toLowerCase().contains(w)
				|| v.get(field + "_ar").getAsString().contains(wanted);
	}
}
