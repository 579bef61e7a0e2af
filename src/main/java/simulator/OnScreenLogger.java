/*
 * Shows debugging text rows for the current playback on screen and checks the current playlist's
 * chapter marks. After start() launches a low-priority thread, refresh() runs every 500 ms and
 * draws the playlist, title, audio, subtitle, register, help and image cache rows through
 * writeLine into a fixed screen region of the shared Graphics. findPlaylist scans the disc's
 * playlist map and caches the matched id and name, which getPlaylistName reads; on a cache miss
 * getPlaylistName runs validateMarks, which ends the process when a chapter check fails. Event
 * 2007 updates markIndex, which the title row shows.
 */
package simulator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.bluray.media.PlaybackMarkEvent;

import unnamed.GlobalConfig;
import unnamed.Logger;
import unnamed.ChapterMark;
import unnamed.SubtitleStream;
import unnamed.PlayListInfo;
import unnamed.AudioStream;
import unnamed.DiscDatabase;
import unnamed.PlatformSupport;
import unnamed.EventReceiver;
import unnamed.EventDispatcher;
import unnamed.Player2;
import unnamed.PlayerRegisters2;
import unnamed.PlaybackState;
import unnamed.PlaybackStateMachine;
import unnamed.SceneManager;

/**
 * Prints out debugging information to the screen. 
 */
public class OnScreenLogger implements EventReceiver, Runnable {
	/**
	 * Row indexes for the first eight rows; the help and image cache rows use literal indexes 8
	 * and above.
	 */
	final static int LINE_0 = 0;
	final static int LINE_1 = 1;
	final static int LINE_2 = 2;
	final static int LINE_3 = 3;
	final static int LINE_4 = 4;
	final static int LINE_5 = 5;
	final static int LINE_6 = 6;
	final static int LINE_7 = 7;
	
	/**
	 * Static and shared by every draw; the constructor copies SceneManager.graphics only while
	 * this is still null.
	 */
	public static Graphics graphics = null;
	int fontSize = 16;
	int maxLines = 8;
	int linePadding = 10;
	public static int originX = 1400;
	public static int originY = 0;
	public static int panelWidth = 632;
	/**
	 * 16 + 10 = 26 px per row, so row n draws its baseline at originY + (n + 1) * 26, e.g. row 0
	 * at y = 26.
	 */
	int lineHeight = (fontSize + linePadding);
	/**
	 * Worked out once at construction from the static origin and width, so later changes to
	 * originX or panelWidth do not update it.
	 */
	int clipRight = originX + panelWidth;
	/**
	 * Starts at 0 + 8 * 26 + 50 = 258 and is recomputed from lines.size() on every writeLine.
	 */
	int clipHeight = originY + (maxLines * (lineHeight)) + 50;
	Thread thread;
	/**
	 * Holds the last text written to each row, indexed by row number.
	 */
	ArrayList lines = new ArrayList();
	/**
	 * Zero-based mark number from the last mark event; the title row shows it plus one.
	 */
	private int markIndex = 0;
	private Color textColor = Color.white;
	private int currentPlaylistID = 0;
	/**
	 * Paired with currentPlaylistID; since both start at 0 and null, getPlaylistName(0) before any
	 * successful lookup returns null.
	 */
	private String cachedPlaylistName;
	/**
	 * Taken lazily from DiscDatabase.objFromBin.plMap on the first findPlaylist call.
	 */
	private HashMap plMap;
	private static OnScreenLogger instance;
	/**
	 * Event codes returned by listeningOn; receive acts only on 2007.
	 */
	private int[] listenedEvents = { 2000, 
									 2001,
									 2007,
									 2008,
									 2009,
									 2015,
									 2016,
									 2017,
									 2019,
									 2018,
									 9989,
									 9988
		};

	/**
	 * Creates the thread but does not start it; start() does that.
	 */
	private OnScreenLogger() {
		if(graphics == null)
			graphics = SceneManager.graphics;
		
		thread = new Thread(this);
		thread.setName("PlayerLogger");
		thread.setPriority(Thread.MIN_PRIORITY);
	}
	
	/**
	 * Lazily creates the single instance on first call.
	 */
	public static OnScreenLogger getInstance() {
		if(instance == null) {
			instance = new OnScreenLogger();
		}
		return instance;
	}
	
	/**
	 * Starts the refresh loop and registers with the dispatcher; a second call throws from
	 * Thread.start.
	 */
	public void start() {
		thread.start();
		EventDispatcher.getInstance().addListener(this);
	}
	
	/**
	 * Deletes every zero-length file in the resources folder; listFiles returns null when the path
	 * is not a readable directory, and the resulting exception is swallowed by showPlaylistInfo's
	 * catch.
	 */
	private void removeEmptyResources() {
		File[] files = listFilesIn(GlobalConfig.RESOURCES_PATH);
		for(int i = 0; i < files.length; i++) {
			File file = files[i];
			long length = file.length();
			if(length == 0) {
				Logger.log("REMOVED "+file.getName()+" BECAUSE IT WAS AN EMPTY FILE!",
					100);
				file.delete();
			}
		}
	}

	private File[] listFilesIn(String path) {
		File folder = new File(path);
		return folder.listFiles();
	}
	
	/**
	 * Validates that all chapters of the current playlist are at least 3 seconds apart,
	 * that there are no link marks and that the last chapter is near the end of the playlist. 
	 * Exits if a check fails.
	 */
	protected void validateMarks() {
		ChapterMark[] marks = getMarks();
		long thresholdSecs = 3;
		float t1 = 0;
		float t2 = 0;
		String errorPrefix;
		
		// Any link mark ends the process before the spacing checks run.
		if(this.hasLinkMarks()) {
			Logger.log("HAS LINK MARKS, PLEASE REMOVE!", 100);
			System.exit(-1);
		}
		
		PlayListInfo pl = findPlaylist(Player2.getInstance().getPlaylist());

		// check for presence of link-marks
		if(this.hasLinkMarks()) {
			Logger.log("LINK MARK EXISTS!", 100);
			System.exit(-1);
		}

		// check that FPL has chapters
		String plName = this.findPlaylist(
			Player2.getInstance().getPlaylist()).name;

		// A name starting with FPL needs at least two marks.
		if(plName.startsWith("FPL") && marks.length < 2) {
			Logger.log("CHAPTERS NOT ADDED IN FEATURE!", 100);
			System.exit(-1);
		}
			
		// check that SF has chapters
		if(plName.startsWith("SF") && marks.length == 1) {
			Logger.log("NO CHAPTER OUT IN " + pl.name, 100);
			System.exit(-1);
		}
		
		// The last mark is never t1; when no entry mark follows, t2 keeps its value from the
		// previous pass.
		for(int i = 0; i < marks.length - 1; i++) {
			// every mark checked here must be an entry mark
			if(!marks[i].type.equals("entry-mark")) {
				Logger.log("LINK MARK EXISTS!", 100);
				System.exit(-1);
			} else {
				t1 = marks[i].time_seconds;
			}
			
			// if the next mark is not an entry mark, compare 
			// with the one after it
			if(i + 1 < marks.length 
					&& marks[i+1].type.equals("entry-mark")) {
				t2 = marks[i+1].time_seconds;
			} else if(this.hasLinkMarks() 
					&& (i+2 < marks.length 
						&& marks[i+2].type.equals("entry-mark"))) {
				t2 = marks[i+2].time_seconds;
			}
			

			// Example: marks at 10.0 and 12.5 give 2.5 < 3, reported as less than (int)2.5 + 1 = 3
			// seconds; names containing TMPL skip this check.
			if(t2 - t1 < thresholdSecs 
				&& plName.indexOf("TMPL") < 0) {
				errorPrefix = plName + ": CHAPTERS NEAR " + (i+1) + " AND " 
					+ (i+2) + " ARE TOO CLOSE, PLEASE REVIEW! CHAPTERS ARE "
					+ "LESS THAN " + (((int)(t2 - t1))+1) + " SECOND(S) APART!";
				Logger.log(errorPrefix, 100);
				System.exit(-1);
			}
			
			// also check for FPL_ and SF_ at the end of the PL
			if(findPlaylist(Player2.getInstance().getPlaylist()
					).name.startsWith("FPL_")
				|| findPlaylist(Player2.getInstance().getPlaylist()
					).name.startsWith("SF_"))
			{
				// Truncated gap from the last mark to the last play item's OUT time, e.g. 120.0 -
				// 116.5 = 3.5 gives 3 and passes, while a 4.5 gap gives 4 and exits.
				int diff = (int)((pl.PlayItem[pl.PlayItem.length-1].OUT_time_seconds 
						- marks[marks.length-1].time_seconds) / 1.0f);
				if(diff > thresholdSecs) {
					errorPrefix = "LAST CHAPTER IS " + diff + " SECONDS FROM END OF PL: " 
						+ this.findPlaylist(Player2.getInstance().getPlaylist()).name + 
						".  PLEASE REVIEW!";
					Logger.log(errorPrefix, 100);
					System.exit(-1);
				}
			}
		}
	}

	/**
	 * Sets a bold font at fontSize, blacks out the row, draws inside a temporary clip, then
	 * restores the clip and records the text.
	 */
	public void writeLine(String text, int currentLine) {
		Font font = new Font(graphics.getFont().getName(), Font.BOLD, fontSize);
		graphics.setFont(font);
		clearLine(currentLine);
		graphics.setColor(textColor);
		Shape originalClip = graphics.getClip();
		// Grows with the rows written so far, e.g. 12 rows give 12 * 26 + 50 = 362.
		clipHeight = originY 
			+ (lines.size() * lineHeight) + 50;
		graphics.setClip(originX, originY, clipRight, clipHeight);
		graphics.drawString(
			" " + text,
			originX,
			originY + ((currentLine + 1) * 
			(lineHeight))
		);
		// Flushes the drawing so it shows without waiting for the toolkit.
		Toolkit.getDefaultToolkit().sync();
		graphics.setClip(originalClip);
		// ArrayList.add throws when currentLine exceeds the list size, so rows must first be
		// written in ascending order, as refresh does.
		if(lines.size() > currentLine)
			lines.set(currentLine, text);
		else 
			lines.add(currentLine, text);
	}
	
	private void clearLine(int lineNum) {
		graphics.setColor(Color.black);
		// The bottom row (7) is cleared 36 px tall instead of 26, adding linePadding below it.
		if(lineNum == maxLines-1) {
			graphics.fillRect(
				originX, 
				originY + lineNum * (lineHeight),
				panelWidth, 
				lineHeight + linePadding
			);
		} else {
			graphics.fillRect(
				originX, 
				originY + lineNum * (lineHeight),
				panelWidth, 
				lineHeight
			);	
		}
	}
	
	/**
	 * Both parameters are ignored; the cleared height is 8 * 16 = 128 px, less than the 8 * 26 the
	 * rows occupy.
	 */
	public void clearPanel(Object newGraphics, Object oldGraphics) {
		graphics.clearRect(originX, originY, panelWidth, maxLines * fontSize);
	}
	
	protected void showPlaylistInfo() {
		int currentPlaylist = Player2.getInstance().getPlaylist();
		String spaces = "";
		// getPlaylistName can run validateMarks, so this row may end the process on a new
		// playlist.
		writeLine(spaces + "Playlist ID: " + currentPlaylist + " Name: " 
			+ getPlaylistName(currentPlaylist) 
			+ ((hasLinkMarks()) ? " HAS LINK MARKS!":""), 
		LINE_0);
		try {
			removeEmptyResources();
		} catch(Exception e) {
		}
	}
	
	protected void showFirmwareInfo() {
		String spaces = "";
		writeLine(spaces + "Firmware - " 
				+ " Menu: " + PlayerRegisters2.getInstance().getPsr18Code(true)
				+ "  Aud: " + PlayerRegisters2.getInstance().getPsr16Code(true) 
				+ "  Sub: " + PlayerRegisters2.getInstance().getPsr17Code(true)
				+ "  Region: " + PlayerRegisters2.getInstance().getPsr20(), 
		LINE_6);
	}
	
	protected void showTitleInfo() {
		String spaces = "";
		int maxChapters = getMarks().length;
		if(this.hasLinkMarks())
			maxChapters = maxChapters / 2 + 1;
		writeLine(spaces 
			+ PlaybackStateMachine.getInstance().getCurrentState().getStateName() 
			+ ": Title " + PlayerRegisters2.getInstance().getPsr4() 
			+ " Time: " + (int)(Player2.getInstance().getMediaTime()/1000000000L)
			+ " / " + (int)getPlaylistDuration(Player2.getInstance().getPlaylist())
			+ " Mark: " + (markIndex + 1) + " / " + maxChapters + 
			" Rate: " + Player2.getInstance().getRate() + "x", 
		LINE_1);
	}
	
	protected void showAudioName() {
		String audioName = "";
		if(PlaybackStateMachine.getInstance().getCurrentState() != null
			&& PlaybackState.getCurrentAudioStream(
					PlaybackStateMachine.getInstance().getCurrentState()) != null)
		{
			audioName = 
				PlaybackState.getCurrentAudioStream(
					PlaybackStateMachine.getInstance().getCurrentState()).name;
		}
		writeLine("Audio Name: " + audioName, LINE_2);
	}
	
	protected void showAudioInfo() {
		AudioStream currentAudioStream =
			PlaybackState.getCurrentAudioStream(
				PlaybackStateMachine.getInstance().getCurrentState());
		String audioName = "";
		if(currentAudioStream != null) {
			String comm = 
				", Type: " + currentAudioStream.streamType
				+ " , Lang: " + currentAudioStream.language
				+ " , Codec: " + currentAudioStream.audioCodecType
				+ " , Reg: " + currentAudioStream.streamLanguageRegion;
			if(currentAudioStream.commentaryType != null)
				comm += ", Comm: " + currentAudioStream.commentaryType;
			writeLine("ID: " + currentAudioStream.number + comm,
				LINE_3
			);
		} else {
			// With no known stream the row falls back to the player's audio number.
			writeLine(" ID: " + Player2.getInstance().getAudio(),
				LINE_3
			);
		}
	}
	
	protected void showSubtitleName() {
		String subName = "";
		if(PlaybackStateMachine.getInstance().getCurrentState() != null
			&& PlaybackState.getCurrentSubtitleStream(
					PlaybackStateMachine.getInstance().getCurrentState()) != null)
		{
			subName = 
				PlaybackState.getCurrentSubtitleStream(
					PlaybackStateMachine.getInstance().
					getCurrentState()).name;
		}
		String subVisibilityText = (PlayerRegisters2.getInstance().isSubtitleDisplayOn()) 
			? "ON" : "OFF";
		writeLine("Subtitle Name: " + subName+ " and " + subVisibilityText, LINE_4);
	}
	
	protected void showSubtitleInfo() {
		PlaybackState state = PlaybackStateMachine.getInstance().getCurrentState();
		SubtitleStream currentSubtitleStream = null;
		// The stream lookup runs only when a current state exists.
		if(state != null)
			currentSubtitleStream =
				PlaybackState.getCurrentSubtitleStream(PlaybackStateMachine.getInstance().getCurrentState());
		String subName = "";
		if(currentSubtitleStream != null) {
			String comm = "ID: " + currentSubtitleStream.number + " lang: " + currentSubtitleStream.language
				+ ", Region: " + currentSubtitleStream.streamLanguageRegion
				+ ", Type: " + currentSubtitleStream.streamType
				+ ", Set: " + currentSubtitleStream.subtitleStreamSetting;
			if(currentSubtitleStream.commentaryType != null)
				comm += " Comm: " + currentSubtitleStream.commentaryType;
			writeLine(comm, LINE_5);
		} else {
			// Without a stream object the row shows the low part of register 2 and the state
			// machine's subtitle type.
			writeLine("ID: " + PlayerRegisters2.getInstance().getPsr2Low() + ", Lang: " +
				PlaybackStateMachine.getInstance().getSubType(), LINE_5);
		}
	}
	
	protected void showRate() {
		writeLine("Rate: " + Player2.getInstance().getRate() + "x", LINE_7);
	}
	
	protected void showHelp() {
		String help = "Nav: \u25BC\u25B2\u25C4\u25BA     Play/Pause: P     Chapter Forward: N     Skip Playlist: ,";
		String help2 = "FFW: PgUp     RW: PgDown        Top Menu: T            Popup Menu: O";
		String help3 = "Toggle Audio: A     Toggle Subtitles: S        Toggle Sub Flag: X";
		String help4 = "Red: L     Green: I        Yellow: K     Blue: J";
		writeLine(help, LINE_7);
		writeLine(help2, 8);
		writeLine(help3, 9);
		writeLine(help4, 10);
	}
	
	private void showImageCache() {
		try {
			LinkedList list = new LinkedList(PlatformSupport.getImageCache().entrySet());
			Iterator iter = list.iterator();
			// Cache rows start at 11, after the four help rows; the first shows the image count
			// and the total bytes divided by 1048576.
			int line = 11;
			long totalSize = PlatformSupport.getImageCacheSize();
			int mb = 1024*1024;
			writeLine("" + PlatformSupport.getImageCache().size() + " images " + (totalSize/(mb*1.0)) + " MB", line);
			int i = 1;
			while(iter.hasNext()) {
				line++;
				Map.Entry entry = (Map.Entry)iter.next();
				Image image = (Image)entry.getKey();
				String filename = (String)entry.getValue();
				writeLine(i + " " + image.getWidth(null) + "x" + image.getHeight(null) + ":" + filename, line);
				i++;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void refresh() {
		// Nothing draws until a playback state exists.
		if(PlaybackStateMachine.getInstance().getCurrentState() != null) {
			showPlaylistInfo();
			showTitleInfo();
			showAudioName();
			showAudioInfo();
			showSubtitleName();
			showSubtitleInfo();
			showFirmwareInfo();
			showHelp();
			showImageCache();
		}
	}
	public void run() {
		try {
		// Runs until interrupted, which ends the loop and prints the trace.
		while(true) {
			refresh();
			Thread.sleep(500);
		} 
		} catch(InterruptedException e) {
			e.printStackTrace();
		} 
	}
	
	public ChapterMark[] getMarks() {
		ChapterMark[] marks = null;
		PlayListInfo pi = findPlaylist(Player2.getInstance().getPlaylist());
		// Unknown playlists yield an empty array, so callers can loop without a null check.
		marks = (pi == null) ? new ChapterMark[0] : pi.Mark;
		return marks;
	}
	
	// true if the current playlist contains any link marks
	public boolean hasLinkMarks() {
		ChapterMark[] marks = null;
		marks = getMarks();
		for(int i = 0; i < marks.length; i++) {
			ChapterMark mark = marks[i];
			// Either type spelling counts as a link mark.
			if(mark.type.equals("link point")
				|| mark.type.equals("link-mark"))
			{
				return true;
			}
		}
		return false;
	}

	public void playbackListener_onMarkReached(Object title, Object event) {
		// Same update as receive does for event 2007.
		markIndex = ((PlaybackMarkEvent)event).getMark();
	}

	public int[] listeningOn() {
		return listenedEvents;
	}

	public boolean receive(int e, Object cookie) {
		switch(e) {
		case 2007:
			markIndex = ((PlaybackMarkEvent)cookie).getMark();
			break;
		}
		// Reports every event as handled, including those it ignores.
		return true;
	}

	public PlayListInfo findPlaylist(int playlist) {
		Map.Entry entry = null;
		String key = null;
		PlayListInfo pi = null;
		if(plMap == null) 
			plMap = DiscDatabase.objFromBin.plMap;
		// Linear scan; on a match it also fills the id and name cache that getPlaylistName reads.
		Iterator iter = plMap.entrySet().iterator();
		while(iter.hasNext()) {
			entry = (Map.Entry)iter.next();
			key = (String)entry.getKey();
			pi = (PlayListInfo)entry.getValue();
			if(pi.id == playlist) {
				// cache the current playlist id and the name
				currentPlaylistID = playlist; 
				cachedPlaylistName = pi.name;
				return pi;
			}
		}
		return null;
	}

	public String getPlaylistName(int pl) {
		// cache hit
		if(currentPlaylistID == pl) {
			return cachedPlaylistName;
		} 

		// cache miss
		PlayListInfo pi = findPlaylist(pl);
		if(pi == null) {
			currentPlaylistID = 0;
			cachedPlaylistName = "";
			return cachedPlaylistName;
		}
		// Any failed chapter check exits before the name is returned.
		validateMarks();
		return pi.name;
	}
	
	public float getPlaylistDuration(int pl) {
		PlayListInfo pi = findPlaylist(pl);
		if(pi == null) {
			// Resets the name cache so the next getPlaylistName call looks up again.
			currentPlaylistID = 0;
			cachedPlaylistName = "";
			return 0;
		}
		return pi.duration;
	}
}
