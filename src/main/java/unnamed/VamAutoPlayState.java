/*
 * Plays the ids in AudioState.recentPlaylistIds one by one, with currVAMIndex as the cursor shared
 * by onEntry, getPlaylist, onExit and isLastVAM. The preferred next state is this state itself, so
 * each exit advances the cursor and the next entry plays the following id. The run stops when the
 * cursor reaches the list size.
 */
package unnamed;

/**
 * This state is used to play multiple VAMs one after another.
 * 
 * @see VamFeatureState
 * 
 */
public class VamAutoPlayState extends VamFeatureState {
	int currVAMIndex = -1;
	/**
	 * Start index set by setStartVAMIndex; -1 means none, and onEntry clears it once used.
	 */
	int VAMIndexToPlay = -1;

	public VamAutoPlayState(String name) {
		super(name);
		persistPlayerChanges = false;
		requiredTitle = 3;
		getAllPlaylists();
	}

	public boolean isValid() {
		getAllPlaylists();
		// Valid only while a reset is pending and at least one id is listed.
		if (AudioState.resetPending && AudioState.recentPlaylistIds != null
				&& AudioState.recentPlaylistIds.size() > 0)
			return true;
		else
			return false;
	}

	public String getPreferredNextState() {
		return "VAMAutoPlay";
	}

	protected Playlist getPlaylist() {

		if (currVAMIndex < AudioState.recentPlaylistIds.size()) {
			PlaybackStateMachine.getInstance().putSetting("vamPieceName",
					(String) AudioState.recentPlaylistIds.get(currVAMIndex));
			return (Playlist) PlaylistManager.getInstance().getPlaylistByName(
					(String) AudioState.recentPlaylistIds.get(currVAMIndex));
		}
		return null;
	}

	protected void getAllPlaylists() {
		// Hook for subclasses
	}

	protected void onExit() {
		if (isLastVAM())
			vamExitPatching();
		
		// With three ids, exiting at index 2 moves the cursor to 3, so the next onEntry sees the
		// end and stops the run.
		currVAMIndex++;
		if (!AudioState.resetPending)
		{
			currVAMIndex = -1;
		}
		// An incomplete piece steps the cursor back to the piece that just played and ends the
		// run.
		if (!isCompleted) {
			if (currVAMIndex > 0)
				currVAMIndex--;
			
			vamExitPatching();			
			AudioState.resetPending = false;
		} 
	}

	public void resetState() {
		currVAMIndex = -1;
	}

	protected boolean onEntry() {
		if (VAMIndexToPlay >= 0) {
			currVAMIndex = VAMIndexToPlay;
			VAMIndexToPlay = -1;
		}
		if (currVAMIndex == AudioState.recentPlaylistIds.size()) {
			AudioState.resetPending = false;
			currVAMIndex = -1;
			return false;
		}

		if (DiscConfig.CAN_PLAY_3D) {
			
			DisplayManager.getInstance().reset();

		}			
		// Hands the cursor to AudioState before the superclass entry runs.
		AudioState.failedAttemptCount = currVAMIndex;
		super.onEntry();

		PlaybackStateMachine.getInstance().putSetting("mediaTime", new Long(0));
		PlayerRegisters.setLongReg542(0);

		return true;
	}

	public void initVAMs() {
		AudioState.recentPlaylistIds.clear();
		currVAMIndex = -1;
	}

	public void setStartVAMIndex(int index) {
		VAMIndexToPlay = index;
	}

	public boolean isLastVAM() {
		if (AudioState.recentPlaylistIds == null
				|| AudioState.recentPlaylistIds.size() == 0) {
			return false;
		} else if (currVAMIndex == AudioState.recentPlaylistIds.size() - 1) {
			return true;
		}
		return false;

	}

	public int getCurrentVAMIndex() {
		return currVAMIndex;
	}

}
