package unnamed;

public class PostStatePage extends SubtitleState {
	private PlaybackState postState;

	public PostStatePage(String name, PlaybackState playbackState) {
		super(name);
		postState = playbackState;
	}
	public PostStatePage(String name) {
		super(name);
	}

	@Override
	//base class virtual function
	protected Playlist getPlaylist() {
		return null;
	}
	@Override
	//base class virtual function
	public boolean isValid() {
		if (postState != null)
			return postState.isValid();
		else return true;
	}
	@Override
	//base class virtual function
	protected boolean onEntry() {
		return false;
	}
}
