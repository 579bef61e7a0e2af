/*
 * Parses the line-based project text file into playlists, each holding play items with one angle
 * and numbered marks, and installs the result in objFromBin as a single disc. While parsing it
 * keeps the current playlist and angle plus collecting vectors. A playlist record closes the
 * previous playlist through finish, and an item record closes the previous angle through
 * finishAngle; both copy the vectors into arrays and clear them for reuse. If a line fails,
 * reading stops there, but the playlists added so far are still published, without finish being
 * run for the one being read.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The project database: the playlists of the disc with their marks, play items and streams.
 * The file is text, one record a line ('#' starts a comment, times in seconds):
 *   playlist  id name                   a new playlist; the name is the rest of the line
 *   duration  seconds
 *   item      in out                    a new play item with one angle, holding the lines below
 *   video     application_type hdr sd
 *   audio     number name language region type codec commentary
 *   subtitle  number name language region type setting forced_only commentary
 *   mark      type time                 numbered 0, 1, ... in the order given
 * A commentary of "-" means none.
 */
public class DiscDatabase {

	/**
	 * Replaced only at the end of loadProject, so readers see the previous project object until
	 * the new one is fully built.
	 */
	public static ProjectData objFromBin = new ProjectData();

	public static void loadProject(String path) {
		ProjectData project = new ProjectData();
		Vector playlists = new Vector();
		BufferedReader reader = null;
		int lineNumber = 0;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			PlayListInfo pl = null;
			AngleInfo angle = null;
			// These vectors are shared by every playlist and item; finish and finishAngle empty
			// them after copying.
			Vector items = new Vector(), marks = new Vector(), audio = new Vector(), subtitles = new Vector();
			String line;
			while ((line = reader.readLine()) != null) {
				lineNumber++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				StringTokenizer st = new StringTokenizer(line);
				String key = st.nextToken();
				if (key.equals("playlist")) {
					// Closes the previous playlist first; for the first playlist pl is null and
					// finish returns at once.
					finish(pl, items, marks, angle, audio, subtitles);
					pl = new PlayListInfo();
					pl.id = Integer.parseInt(st.nextToken());
					// Takes the rest of the line, spaces included, so "playlist 3 Main Feature"
					// gives id 3 and name "Main Feature".
					pl.name = st.nextToken("").trim();
					angle = null;
					// Two playlists with the same name keep only the later one in plMap, but both
					// stay in the disc's list.
					project.plMap.put(pl.name, pl);
					playlists.addElement(pl);
				} else if (key.equals("duration")) {
					// A duration line before any playlist line throws here and ends the load at
					// that line.
					pl.duration = Float.parseFloat(st.nextToken());
				} else if (key.equals("item")) {
					// Audio and subtitle lines read so far go to the previous item's angle, so
					// stream lines belong to the latest item.
					finishAngle(angle, audio, subtitles);
					PlayItemInfo item = new PlayItemInfo();
					item.IN_time_seconds = Float.parseFloat(st.nextToken());
					item.OUT_time_seconds = Float.parseFloat(st.nextToken());
					angle = new AngleInfo();
					item.Angle = new AngleInfo[] { angle };
					items.addElement(item);
				} else if (key.equals("video")) {
					// A video line before any item line finds angle null, throws, and ends the
					// load.
					angle.PrimaryVideoStream.application_type = Byte.parseByte(st.nextToken());
					angle.PrimaryVideoStream.isHDR = "true".equals(st.nextToken());
					angle.PrimaryVideoStream.isSD = "true".equals(st.nextToken());
				} else if (key.equals("audio")) {
					AudioStream s = new AudioStream();
					s.number = Integer.parseInt(st.nextToken());
					s.name = st.nextToken();
					s.language = st.nextToken();
					s.streamLanguageRegion = st.nextToken();
					s.streamType = st.nextToken();
					s.audioCodecType = st.nextToken();
					s.commentaryType = optional(st.nextToken());
					audio.addElement(s);
				} else if (key.equals("subtitle")) {
					SubtitleStream s = new SubtitleStream();
					s.number = Integer.parseInt(st.nextToken());
					s.name = st.nextToken();
					s.language = st.nextToken();
					s.streamLanguageRegion = st.nextToken();
					s.streamType = st.nextToken();
					s.subtitleStreamSetting = st.nextToken();
					s.isForcedOnly = "true".equals(st.nextToken());
					s.commentaryType = optional(st.nextToken());
					subtitles.addElement(s);
				} else if (key.equals("mark")) {
					ChapterMark mark = new ChapterMark();
					mark.type = st.nextToken();
					mark.time_seconds = Float.parseFloat(st.nextToken());
					// Numbered by position within its playlist, because finish clears marks: the
					// first mark of each playlist is 0.
					mark.number = marks.size();
					marks.addElement(mark);
				} else {
					// Unknown records are logged and skipped; reading goes on.
					Logger.log(path + ":" + lineNumber + ": unknown record " + key, 100);
				}
			}
			// Closes the last playlist, which no later playlist line would close.
			finish(pl, items, marks, angle, audio, subtitles);
		} catch (Exception e) {
			Logger.log("Project database " + path + " line " + lineNumber + ": " + e, 100);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		// The project always holds exactly one disc, even when reading failed or found no
		// playlists.
		DiscData disc = new DiscData();
		disc.PlayList = new PlayListInfo[playlists.size()];
		playlists.copyInto(disc.PlayList);
		project.Disc = new DiscData[] { disc };
		objFromBin = project;
		Logger.log("Project database: " + playlists.size() + " playlists", 40);
	}

	// closes the playlist being read
	private static void finish(PlayListInfo pl, Vector items, Vector marks, AngleInfo angle, Vector audio, Vector subtitles) {
		if (pl == null) {
			return;
		}
		// Attaches the pending streams to the last item's angle before the items are copied.
		finishAngle(angle, audio, subtitles);
		// A playlist without item lines gets one item ending at its duration, so PlayItem[0]
		// always exists for a finished playlist.
		if (items.isEmpty()) {
			PlayItemInfo item = new PlayItemInfo();
			item.OUT_time_seconds = pl.duration;
			item.Angle = new AngleInfo[] { new AngleInfo() };
			items.addElement(item);
		}
		pl.PlayItem = new PlayItemInfo[items.size()];
		items.copyInto(pl.PlayItem);
		pl.Mark = new ChapterMark[marks.size()];
		marks.copyInto(pl.Mark);
		items.removeAllElements();
		marks.removeAllElements();
	}

	private static void finishAngle(AngleInfo angle, Vector audio, Vector subtitles) {
		if (angle != null) {
			angle.PrimaryAudioStream = new AudioStream[audio.size()];
			audio.copyInto(angle.PrimaryAudioStream);
			angle.PGtextSTStream = new SubtitleStream[subtitles.size()];
			subtitles.copyInto(angle.PGtextSTStream);
		}
		// Cleared even when angle is null, so stream lines that come before any item in a playlist
		// are dropped.
		audio.removeAllElements();
		subtitles.removeAllElements();
	}

	private static String optional(String value) {
		return "-".equals(value) ? null : value;
	}
}
