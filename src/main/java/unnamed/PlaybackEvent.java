package unnamed;

public class PlaybackEvent extends EmptyEvent {
}
