/*
 * Plays the forced trailers in DiscConfig.forcedTrailersMap one after another, each keyed by an
 * Integer index and naming a playlist. isValid loads the map at index 0. onEntry sets up streams
 * for the current trailer. onExit advances the index, stores it in register 801 and saves the
 * forced settings.
 */
package unnamed;

import java.util.HashMap;

public class ForcedTrailerPage extends SubtitleSelectionState {
	int currTrailerIndex = 0;
	/**
	 * Keys are Integer indexes from 0 and values are playlist names; getAllPlaylists replaces the
	 * whole map.
	 */
	HashMap forcedTrailersMap = new HashMap();
	/**
	 * A value of -1 means no start index is pending; onEntry uses a non-negative value once and
	 * then clears it.
	 */
	int trailerIndexToPlay = -1;
	public ForcedTrailerPage(String name) {
		super(name);
		persistPlayerChanges = false;
		// Every non-binge branch sets 2, so only binge mode changes requiredTitle.
		if (DiscConfig.IS_BINGE_MODE)
			requiredTitle = 1;
		else if (DiscAttributes.isRental())
			requiredTitle = 2;
		else if (DiscAttributes.isExclusive())
			requiredTitle = 2;
		else requiredTitle = 2;
	}
	
	@Override
	//base class virtual function
	public boolean isValid() {
		// Reloading only at index 0 keeps the position as trailers advance; with 3 entries,
		// indexes 0 to 2 are valid.
		if (currTrailerIndex == 0)
			getAllPlaylists();
		if(forcedTrailersMap.size()>0 && currTrailerIndex<forcedTrailersMap.size())
			return true;
		else
			return false;
	}
	
	protected void onPresented() {
		Player2.getInstance().setSubtitleFlag(true);
		super.onPresented();
	}

	@Override
	//base class virtual function
	protected Playlist getPlaylist() {
			// StringBuffer.append turns the map value for the current index into the playlist
			// name.
			return PlaylistManager.getInstance().getPlaylistByName(new StringBuffer()
			.append(forcedTrailersMap.get(new Integer(currTrailerIndex))).toString());
		
	}
	protected void getAllPlaylists() {
		forcedTrailersMap = DiscConfig.forcedTrailersMap;
		currTrailerIndex = 0;
	}
	
	protected void onExit() {
		// The index is incremented before saving, so register 801 holds the next trailer's index.
		currTrailerIndex++;
		PlayerRegisters.setIntReg801(currTrailerIndex);
		saveForcedTrailersSettings(true);
	}
	
	public void resetState() {
		//reset to the initial trailer
		currTrailerIndex = 0;
	}
	
	protected boolean onEntry() {
		if (trailerIndexToPlay >= 0) {
			currTrailerIndex = trailerIndexToPlay;
			trailerIndexToPlay = -1;
		}
		// Past the last trailer this returns before super.onEntry, so audio and subtitle streams
		// stay unchanged.
		if(currTrailerIndex == forcedTrailersMap.size()) {
			//if we are exiting..dont change audio/subtitle streams
			return false;
		}
		
		if (DiscConfig.CAN_PLAY_3D)
			DisplayManager.getInstance().prepare3DPlayback();
		super.onEntry();
		boolean restored = false;
		
		// Later trailers reuse the saved forced settings; fresh streams are chosen for the first
		// trailer or when the restore fails.
		if(currTrailerIndex!=0)
			restored = restoreForcedSettings();
		//if the forced settings have not been restored..ie: it is the first time
		if (!restored) {
			setForcedTrailerStreams(currTrailerIndex);
		}
		saveForcedTrailersSettings(false);
		return true;
	}
	
	public void initTrailers() {
		currTrailerIndex = 0;
		getAllPlaylists();
	}
	
	/**
	 * Sets the index of the trailer to start with on the next entry.
	 * @param trailerId
	 */
	public void setStartTrailerIndex(int trailerId) {
		trailerIndexToPlay = trailerId;
	}
	
	public boolean isLastTrailer() {
		if (forcedTrailersMap == null || forcedTrailersMap.size() == 0) {
			return false;
		}
		// With three trailers, index 2 is the last.
		if (currTrailerIndex == forcedTrailersMap.size() - 1) {
			return true;
		}
		return false;
	}
	
	public int getCurrentTrailerIndex() {
		return currTrailerIndex;
	}
}
