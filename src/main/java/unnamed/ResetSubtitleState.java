/*
 * On entry, clears stored resume data, resets the state the controller names as current, and turns
 * player subtitles off before the base entry runs. The default subtitle flag is false.
 */
package unnamed;

public class ResetSubtitleState extends AudioSubtitleLanguageState {

    public ResetSubtitleState(String name) {
         super(name);
    }

    protected boolean onEntry() {
    	ResumeStore.clearResumeState();
    	PlaybackStateMachine.getInstance().getStateByName(PlaybackController.getInstance().getStateName())
		.resetState();
    	Player2.getInstance().setSubtitleFlag(false);
        return super.onEntry();
    }

    /**
     * getDefaultSubtitleFlag
     * @return boolean
     */
    protected boolean getDefaultSubtitleFlag()
    {
        return false;
    }
}
