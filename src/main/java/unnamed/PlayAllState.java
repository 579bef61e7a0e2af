package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays the VAM pieces of a play-all group one after another.
 * <br>
 * The member variable currVAMIndex holds the index of the Playlist which
 * is going to be played. It is written to a player register when this
 * state is exited and read back from that register when the state is entered.
 */
public class PlayAllState extends SubtitleState
{
    public final static String SF_PLAY_ALL_BASE_NAME = "SF_PlayAll";

    int currVAMIndex = 0;
    boolean lastVAMPlayed = false;
    HashMap vamPlayAllMap = new HashMap();
    private String groupID = "";
    private boolean playAllFromButton = false;
    private boolean blockExitIncrement = false; //when set to true, onExit does not advance the vam index
    int default_audio = -1;
    int default_subtitle = -1;
    boolean default_subFlag = false;

    private boolean exitingVAM;
    public static boolean isVAMSurfed = false;

    //true while onPresented restores the saved stream settings
    boolean changeStreamOnPresented = false;

    protected long start_time;

    /**
     * @param stateName the name of the state
     */
    public PlayAllState(String stateName)
    {
        super(stateName);

        requiredTitle = 3;

        persistPlayerChanges = false;

        updatePlaylistMap();
    }

    public void saveCurrentSubtitlesSettings(HashMap map)
    {
        if (stateMediaStarted)
        {
            Playlist pl = getPlaylist();

            if (pl != null && pl.getSubtitleStreams().length > 0)
            {
                int currentSubs = Player2.getInstance().getSubtitle();
                int oldSubs = subtitleSet;

                if ((currentSubs == subtitleSet) && (subtitleFlagSet == Player2.getInstance().getSubtitleFlag()))
                {
                    return;
                }
                Logger.log("current subtite:" + currentSubs + " subtitleSet:" +
                           subtitleSet, 50);
                subtitleSet = currentSubs;

                if (pl.getSubtitleStreams().length > 0 && persistPlayerChanges == true)
                {
                    map.put("lastStream", "subtitle");
                    map.put("subsSet", "YES");

                    // persist the settings of the selected subtitle stream
                    if (pl.getSubtitleStreams().length >= subtitleSet)
                    {
                        persistSubtitleSettingsToStatemap(map, pl.getSubtitleStreams()[subtitleSet - 1]);
                    }
                }

                onSubtitleChanged(oldSubs); //passes the previous subtitle number
                AppContext.getInstance().dispatchEvent(stateName, "onSubtitleChange");
            }
        }
    }

    /**
     * @see SubtitleState#isValid()
     */
    public boolean isValid()
    {
        if (isStandaloneVAM())
        {
            return false;
        }

        if (lastVAMPlayed)
        {//set once the last vam has been played
            return false;
        }

        boolean isLessThanVAMSize = false;

        if (vamPlayAllMap.size() > 0 && currVAMIndex < vamPlayAllMap.size())
        {
            isLessThanVAMSize = true;
        }

        if (isLessThanVAMSize)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns true when the piece which is about to play is a standalone piece,
     * i.e. vamPieceName names an existing playlist that is not a play-all piece.
     * @return whether a standalone vam is set
     */
    private boolean isStandaloneVAM()
    {
        String standaloneVamName = (String) PlaybackStateMachine.getInstance().getSetting("vamPieceName");

        if (standaloneVamName != null && getPlaylistByName(standaloneVamName) != null &&
                !standaloneVamName.equals(""))
        {
            if (!standaloneVamName.startsWith(SF_PLAY_ALL_BASE_NAME))
            {
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * @see SubtitleState#getPlaylist()
     */
    protected Playlist getPlaylist()
    {
        setVAMIndexFromGPR(false);

        HashMap vam = vamPlayAllMap;
        Object obj = vam.get(new Integer(currVAMIndex));
        String ss = (obj) + "";
        Playlist pl = getPlaylistByName(ss);
        return pl;
    }

    /**
     * Returns the current Playlist which is played back.
     * @return the current playlist
     */
    public Playlist getCurrentPlaylist()
    {
        return getPlaylist();
    }

    /**
     * Sets the index for the current playlist to be played by
     * using the index stored in the player register.
     */
    public void setVAMIndexFromGPR(boolean force)
    {
        if (currVAMIndex == -1 || force)
        {

            currVAMIndex = PlayerRegisters.getIntReg811();
        }
    }

    /**
     * Simply resets the counter.
     */
    public void resetVAMIndex()
    {
        currVAMIndex = 0;
    }

    /**
     * Rebuilds the map of play-all playlists for the current group.
     */
    public void updatePlaylistMap()
    {
        String suffix = "_eng";
        String rad = SF_PLAY_ALL_BASE_NAME + "_" + groupID;
        List suffixes = new LinkedList();
        suffixes.add("");
        suffixes.add(suffix);
        Logger.log("VAM PlayAll.updatePlaylistMap()", 50);
        buildPlayAllMap(vamPlayAllMap, rad, suffixes, currVAMIndex);
        currVAMIndex = -1;
    }

    /**
     * Builds the Playlist map from the playlists named vamName + index + suffix.
     * @param vamPlayAll the map to fill, keyed by index
     * @param vamName the base name of the playlists
     * @param suffixes the suffixes which may follow the index
     * @param startVamInd the first index to look for
     */
    protected void buildPlayAllMap(HashMap vamPlayAll, String vamName,
                                     List suffixes, int startVamInd)
    {
        vamPlayAll.clear();
        Playlist foundPl = null;
        String oldSuffix = "";
        for (Iterator it = getAllOrderedStringCombos(suffixes).iterator(); it.hasNext();)
        {
            oldSuffix = (String) it.next();

            //check first if it exists
            foundPl = getPlaylistWithSuffix(vamName + startVamInd, oldSuffix);
            if (foundPl != null)
            {
                //the suffix of the first playlist is used for all of them
                break;
            }

        }
        //then with the suffix and startVamInd we can simply iterate until there are no more
        for (; foundPl != null; startVamInd++)
        {
            vamPlayAll.put(new Integer(startVamInd), vamName + startVamInd + oldSuffix);

            Logger.log("Playlist found: " + vamPlayAll.get(new Integer(startVamInd)), 50);

            //find next playlist name
            foundPl = getPlaylistByName(vamName + (startVamInd + 1) + oldSuffix);
        }
    }

    /**
     * Searches for a playlist which has <code>vamName</code> and <code>oldSuffix</code>.
     * @param vamName the name before the suffix
     * @param oldSuffix the suffix
     * @return the playlist, or null if not found
     */
    protected Playlist getPlaylistWithSuffix(String vamName, String oldSuffix)
    {
        return getPlaylistByName(vamName + oldSuffix);
    }

    /**
     * Returns "" first if <code>suffixes</code> contains it (it is removed from
     * <code>suffixes</code>), followed by the concatenations of every non-empty
     * subset of the remaining items, keeping their list order.
     * @param suffixes the items to combine
     * @return the combined strings
     */
    private List getAllOrderedStringCombos(List suffixes)
    {
        List rec = new LinkedList();
        List different_order = new LinkedList();
        if (suffixes.contains(""))
        {
            suffixes.remove("");
            rec.add("");
        }
        for (int i = 1; i <= suffixes.size(); i++)
        {
            different_order.addAll(getCombos(suffixes, i));
        }

        for (int i = 0; i < different_order.size(); i++)
        {
            List comb = (List) different_order.get(i);
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < comb.size(); j++)
            {
                sb.append(comb.get(j));
            }
            rec.add(sb.toString());
        }

        return rec;
    }

    private List getCombos(List l, int k)
    {
        if (k == 0)
        {//only the empty combination has no elements
            List res = new LinkedList();
            res.add(new LinkedList());
            return res;
        }
        if (l.isEmpty())
        {
            return new LinkedList();
        }
        List res = new LinkedList();
        //get the head of the list
        String head = (String) l.iterator().next();
        List tailList = new LinkedList(l);
        tailList.remove(head);
        //get all combos of k - 1 elements from the tail list and put the head in front
        List alone = getCombos(tailList, k - 1);
        for (int i = 0; i < alone.size(); i++)
        {
            List base = (List) alone.get(i);
            List copy = new LinkedList(base);
            copy.add(0, head);
            res.add(copy);
        }
        //get all combos of k elements without the head
        res.addAll(getCombos(tailList, k));
        return res;
    }

    /**
     * Gets a playlist with name <code>vamName</code>. Returns null
     * if not found.
     * @param vamName the playlist name
     * @return the playlist, or null
     */
    private Playlist getPlaylistByName(String vamName)
    {
        return PlaylistManager.getInstance().getPlaylistByName(vamName);
    }

    /**
     * Override of parent.
     * Stores the name of the playing piece in the vamPieceName setting.
     */
    public void playlist_onMediaStart(Object sender, Object args)
    {
        start_time = System.currentTimeMillis();

        PlaybackStateMachine.getInstance().putSetting("vamPieceName",
                getPlaylist().getName());

        super.playlist_onMediaStart(sender, args);
    }

    public void playlist_onMediaEnd(Object sender, Object args)
    {
        if (currVAMIndex == vamPlayAllMap.size() - 1)
        {
            lastVAMPlayed = true;
        }
        vamExitPatching();
        super.playlist_onMediaEnd(sender, args);
    }

    public String getPreferredNextState()
    {
        if (isValid())
        {
            return null;
        }
        return (String) PlaybackStateMachine.getInstance().getSetting("previousState");
    }

    /**
     * Saves the media time if the piece was not completed and stores the
     * next vam index in the player register.
     */
    protected void onExit()
    {

        vamExitPatching();

        if (!isCompleted)
            PlayerRegisters.setLongReg542(mediaTime);

        if (blockExitIncrement == false)
        {

            currVAMIndex++;
        }
        PlayerRegisters.setIntReg811(currVAMIndex);

    }

    /**
     * Set this to default state
     */
    public void resetState()
    {
        currVAMIndex = 0;
        lastVAMPlayed = false;
        groupID = "";
        playAllFromButton = false;

        String standaloneVamName = (String) PlaybackStateMachine.getInstance().getSetting("vamPieceName");

        if (standaloneVamName != null && getPlaylistByName(standaloneVamName) != null &&
                !standaloneVamName.equals(""))
        {
            PlaybackStateMachine.getInstance().putSetting("vamPieceName_back", standaloneVamName);
        }
        PlaybackStateMachine.getInstance().putSetting("vamPieceName", "");

        PlayerRegisters.setIntReg811(currVAMIndex);
    }

    public void setPlayAllGroup(String playAllGroup)
    {
        this.groupID = playAllGroup;
    }

    public String getPlayAllGroup()
    {
        return this.groupID;
    }

    public void setPlayAllFromButton(boolean playAllFromButton)
    {
        this.playAllFromButton = playAllFromButton;
    }

    public boolean getPlayAllFromButton()
    {
        return this.playAllFromButton;
    }

    public void setBlockExitIncrement(boolean blockInc)
    {
        this.blockExitIncrement = blockInc;
    }

    /**
     * Refuses entry when all pieces have been played.
     */
    protected boolean onEntry()
    {
        setVAMIndexFromGPR(false);
        if (currVAMIndex == vamPlayAllMap.size())
        {
            return false;
        }

        if (DiscConfig.CAN_PLAY_3D)
        {
            DisplayManager.getInstance().prepare3D();
        }

        setVAMSubtitles(currVAMIndex);

        PlaybackStateMachine.getInstance().putSetting("vamPieceName",
                getPlaylist().getName());
        return super.onEntry();
    }

    /**
     * Presented method.
     * Stores the playlist id and restores the saved vam stream settings
     * if all of them exist in the current piece.
     */
    protected void onPresented()
    {
        Playlist vamPl = getPlaylist();
        PlayerRegisters.setShortReg541((short) vamPl.getId());
        MenuPlaybackHelper.pendingStateName = stateName;
        MenuPlaybackHelper.vamStartRequested = false;
        changeStreamOnPresented = true;

        default_audio = Player2.getInstance().getAudio();
        default_subtitle = Player2.getInstance().getSubtitle();
        default_subFlag = Player2.getInstance().getSubtitleFlag();

        if (MenuPlaybackHelper.vamAudioLanguage != null && isAllSavedStreamExistsInCurrentEC())
        {
            restoreVAMSettings();
        }

        changeStreamOnPresented = false;
    }

    /**
     * Returns the subtitle streams of the list whose language matches
     * <code>vamLanguage</code> (Spanish also matches Catalan and Basque).
     */
    protected List checkSubsLanguage(String vamLanguage, List subsList)
    {
        List checkedSubsLanguage = new ArrayList();
        for (int i = 0; i < subsList.size(); i++)
        {
            StreamInfo si = (SubtitleStream) subsList.get(i);
            if (si.language.equals(vamLanguage) || (si.language.equals("spa") && vamLanguage.equals("cat"))
                    || (si.language.equals("spa") && vamLanguage.equals("eus")))
            {
                checkedSubsLanguage.add((SubtitleStream) subsList.get(i));
            }
        }
        return checkedSubsLanguage;
    }

    /**
     * Returns the audio streams of the list whose language matches
     * <code>vamLanguage</code> (Spanish also matches Catalan and Basque).
     */
    protected List checkLanguage(String vamLanguage, List audioList)
    {
        List checkedSubsLanguage = new ArrayList();
        for (int i = 0; i < audioList.size(); i++)
        {
            StreamInfo si = (AudioStream) audioList.get(i);
            if (si.language.equals(vamLanguage) || (si.language.equals("spa") && vamLanguage.equals("cat"))
                    || (si.language.equals("spa") && vamLanguage.equals("eus")))
                checkedSubsLanguage.add((AudioStream) audioList.get(i));
        }
        return checkedSubsLanguage;
    }

    /* Checks if the subtitle language matches the audio language setting */
    protected boolean checkIfSubsMatchesAudio(SubtitleStream ss)
    {

        if (ss.language.equals("spa") && PlaybackStateMachine.getInstance().getAudioSettingValue().equals("cat") && !checkIfCatalanSubsExist())
            return true;
        else if (ss.language.equals("spa") && PlaybackStateMachine.getInstance().getAudioSettingValue().equals("eus") && !checkIfEuskaraSubsExist())
            return true;
        else if (ss.language.equals(PlaybackStateMachine.getInstance().getAudioSettingValue()))
            return true;

        return false;
    }

    private boolean isAllSavedStreamExistsInCurrentEC()
    {
        if (MenuPlaybackHelper.vamAudioLanguage != null && MenuPlaybackHelper.vamAudioStreamType != null && MenuPlaybackHelper.vamAudioRegion != null && MenuPlaybackHelper.vamSubLanguage != null && MenuPlaybackHelper.vamSubStreamType != null && MenuPlaybackHelper.vamSubRegion != null)
        {
            if (!hasAudioStream(MenuPlaybackHelper.vamAudioStreamType, MenuPlaybackHelper.vamAudioLanguage, MenuPlaybackHelper.vamAudioRegion, false, null))
                return false;
            if (!hasSubtitleStream(MenuPlaybackHelper.vamSubStreamType, MenuPlaybackHelper.vamSubLanguage, MenuPlaybackHelper.vamSubRegion))
                return false;
        }
        else
        {
            return false;
        }

        return true;
    }
}
