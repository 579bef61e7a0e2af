/*
 * Builds the playback state graph. init creates one state object per screen, binds a
 * SubtitleAudioSelector to the shared PlaybackStateMachine singleton, wires directed edges with
 * addTransition, and ends by passing dummyStreamZero to registerState; no other state is
 * registered. The edges form a pre-menu chain of warnings, logo and trailers ending at a
 * checkpoint, then a main-menu hub, two breaker chains leading into the feature, and a
 * post-feature chain of cards and warnings that mostly return to the menu. Several edges depend on
 * static DiscConfig flags, so the graph's shape reflects their values at the moment init runs.
 */
package unnamed;

/**
 * This class initializes the state graph by adding all the playback states.
 * It assigns the track selector to the state machine before adding the transitions.
 */
public class StateGraphInitializer {

	/**
	 * Reads its inputs from DiscConfig statics and one player register. Each call creates new
	 * state objects and adds their edges to the same singleton machine.
	 */
	public static void init() {
		// Required title for resumeState and resumeDummy. It is 2 by default and drops to 0 only
		// when DiscConfig.startTitle is 0 and register 557, read through getGPR, is nonzero. With
		// startTitle 0 and register 557 equal to 1 it becomes 0. With startTitle 0 and the
		// register equal to 0, or with startTitle 3, it stays 2.
		int loopWhileMenusDisabledTitle = 2;
		if (DiscConfig.startTitle == 0 && PlayerRegisters2.getInstance().getGPR(557) != 0L) {
			loopWhileMenusDisabledTitle = 0;
		}

		JpnStreamState dummyStreamZero = new JpnStreamState("INIT_DUMMY");
		JpnStreamState postLangSelect = new JpnStreamState("POST_LANG_SELECT");
		PlaybackState postLangDummyStreamOne = new JpnStreamState("PRE_DUMMY");
		JpnStreamState dummyStreamOne = new JpnStreamState("POST_RESUME_DUMMY");
		// This PRE_DUMMY instance is the one wired in below, between the top-menu checkpoint and
		// the main menu, and automatic advance is switched off on it.
		postLangDummyStreamOne.setAutoMoveToNextState(false);
		PlaybackState resumeDummy = new PlaceholderState("PRE_DUMMY");
		resumeDummy.setRequiredTitle(loopWhileMenusDisabledTitle);
		resumeDummy.setAutoMoveToNextState(false);

		LanguagePlaylistPage copyCardDubStream = new LanguagePlaylistPage("COPYRIGHT_CARD");
		// ASSET_LOADER is reached from dummyStreamZero and from the 4K warning, and fans out to
		// the pre-menu screens. Automatic advance is disabled on it.
		PlaybackState assetLoader = new PostStatePage("ASSET_LOADER");
		assetLoader.setAutoMoveToNextState(false);
		ForcedTrailerPage forcedTrailer = new ForcedTrailerPage("FORCED_TRAILER");

		// The checkpoint is pinned to title 0 rather than loopWhileMenusDisabledTitle. Most
		// pre-menu states have an edge to it.
		PlaybackState postStateCheckPoint = new PostStatePage("TOP_MENU_CHECKPOINT");
		postStateCheckPoint.setRequiredTitle(0);

		VamFeatureState vamFeature = new VamFeatureState("VAM");
		PlayAllState vamInterlude = new PlayAllState("VAM_PLAY_ALL");
		VamDisclaimerState vamDisclaimer = new VamDisclaimerState("VAM_DISCLAIMER");
		CopyrightDisclaimerState vamCopyright = new CopyrightDisclaimerState("VAM_COPYRIGHT");
		VamAutoPlayState vamAutoPlay = new VamAutoPlayState("VAMAutoPlay");

		LanguageSelectState langSelectLaunchPoint = new LanguageSelectState("LANG_SELECT");

		Uhd4kWarningState uhdWarning = new Uhd4kWarningState("NO4K_WARNING");

		PlaybackState resumeState = new ResumeMenuState("RESUME");
		resumeState.setRequiredTitle(loopWhileMenusDisabledTitle);
		resumeState.setAutoMoveToNextState(false);
		JapaneseWarningState jpnWarning = new JapaneseWarningState("JAPAN_WARNING");
		LogoState logoState = new LogoState("WARNER_LOGO");
		GermanFskState gfsk = new GermanFskState("FSK_CARD");
		AutoPlayDisclaimerState forcedTrailerDisclaimer = new AutoPlayDisclaimerState("FORCEDTRAILERS_DISCLAIMER");
		MainMenuState mainMenuState = new MainMenuState("MAIN_MENU");

		// breaking dummy states
		AntiPiracyWarningPage fbiBreaker = new AntiPiracyWarningPage("FBI");
		MpaaState mpaaBreaker = new MpaaState("MPAA");
		FrenchVisaState frVisaBreaker = new FrenchVisaState("FRENCH_VISA");

		AntiPiracyWarningPage fbiBreaker2 = new AntiPiracyWarningPage("FBI_INTRO");
		MpaaState mpaaBreaker2 = new MpaaState("MPAA_INTRO");
		FrenchVisaState frVisaBreaker2 = new FrenchVisaState("FRENCH_VISA_INTRO");
		FeatureIntroState featureIntroState = new FeatureIntroState("MAIN_FEATURE_INTRO");

		MainFeatureState mainFeatureState = new MainFeatureState("MAIN_FEATURE");
		DubCardPage dubCard = new DubCardPage("DUB_CARD");

		InterpolState interpol = new InterpolState("INTERPOL");
		
		EuropeWarningState europeWarning = new EuropeWarningState("WARNING_EUR");
		LamWarningState lamWarning = new LamWarningState("WARNING_LAM");
		AsiaWarningState asiaWarning = new AsiaWarningState("WARNING_ASIA");

		IndiaCertState indiaCert = new IndiaCertState("INDIA_CERT");
		Check3DState check3D = new Check3DState("THREE_D_ERROR_CARD");
		PhotosensitiveState photoState = new PhotosensitiveState("PHOTO_SENSETIVE");

		// get the state machine, set a track selector
		PlaybackStateMachine stateMachine = PlaybackStateMachine.getInstance();
		// The selector is attached before any edge is added. SubtitleAudioSelector calls back into
		// this same singleton for audio settings, region and codec.
		stateMachine.setTrackSelector(new SubtitleAudioSelector());

		/************ Setup the State Machine *****************/
		stateMachine.addTransition(dummyStreamZero, uhdWarning);
		// The 3D error card is reachable only on a 3D disc when the player cannot play 3D.
		if (DiscConfig.IS_3D_DISC && !DiscConfig.CAN_PLAY_3D) {
			stateMachine.addTransition(dummyStreamZero, check3D);
		}
		stateMachine.addTransition(dummyStreamZero, assetLoader);
		stateMachine.addTransition(uhdWarning, assetLoader);

		// assetLoader has edges to every later pre-menu stage, from resume and language select
		// through to the checkpoint.
		stateMachine.addTransition(assetLoader, resumeState);
		stateMachine.addTransition(assetLoader, langSelectLaunchPoint);
		stateMachine.addTransition(assetLoader, jpnWarning);
		stateMachine.addTransition(assetLoader, logoState);
		stateMachine.addTransition(assetLoader, gfsk);
		stateMachine.addTransition(assetLoader, forcedTrailerDisclaimer);
		stateMachine.addTransition(assetLoader, forcedTrailer);
		stateMachine.addTransition(assetLoader, postStateCheckPoint);

		// Language select's only exit is postLangSelect, which rejoins the chain at the Japanese
		// warning, the logo or the checkpoint.
		stateMachine.addTransition(langSelectLaunchPoint, postLangSelect);

		stateMachine.addTransition(postLangSelect, jpnWarning);
		stateMachine.addTransition(postLangSelect, logoState);
		stateMachine.addTransition(postLangSelect, postStateCheckPoint);

		// jpnWarning leads only to the logo. From the logo onward each state has an edge to every
		// later stage (photoState, gfsk, trailer disclaimer, trailers, checkpoint), so any of them
		// can be passed over.
		stateMachine.addTransition(jpnWarning, logoState);
		stateMachine.addTransition(logoState, photoState);
		stateMachine.addTransition(logoState, gfsk);
		stateMachine.addTransition(logoState, forcedTrailerDisclaimer);
		stateMachine.addTransition(logoState, forcedTrailer);
		stateMachine.addTransition(logoState, postStateCheckPoint);

		stateMachine.addTransition(photoState, gfsk);
		stateMachine.addTransition(photoState, forcedTrailerDisclaimer);
		stateMachine.addTransition(photoState, forcedTrailer);
		stateMachine.addTransition(photoState, postStateCheckPoint);

		// dummyStreamOne rejoins the pre-menu chain at language select, the Japanese warning or
		// the logo.
		stateMachine.addTransition(dummyStreamOne, langSelectLaunchPoint);
		stateMachine.addTransition(dummyStreamOne, jpnWarning);
		stateMachine.addTransition(dummyStreamOne, logoState);
		// Its direct jump to the checkpoint exists only when DiscConfig.SKIP_LOGO is set.
		if (DiscConfig.SKIP_LOGO) {
			stateMachine.addTransition(dummyStreamOne, postStateCheckPoint);
		}

		stateMachine.addTransition(gfsk, forcedTrailerDisclaimer);
		stateMachine.addTransition(gfsk, forcedTrailer);
		stateMachine.addTransition(gfsk, postStateCheckPoint);

		stateMachine.addTransition(forcedTrailerDisclaimer, forcedTrailer);
		stateMachine.addTransition(forcedTrailerDisclaimer, postStateCheckPoint);

		// forcedTrailer has a self-edge. Further down it also gets edges straight to the breaker
		// states and the main feature, bypassing the menu.
		stateMachine.addTransition(forcedTrailer, forcedTrailer);
		stateMachine.addTransition(forcedTrailer, postStateCheckPoint);

		// The checkpoint reaches the main menu only through this PRE_DUMMY state.
		stateMachine.addTransition(postStateCheckPoint, postLangDummyStreamOne);
		stateMachine.addTransition(postLangDummyStreamOne, mainMenuState);

		stateMachine.addTransition(forcedTrailer, fbiBreaker);
		stateMachine.addTransition(forcedTrailer, mpaaBreaker);
		stateMachine.addTransition(forcedTrailer, frVisaBreaker);
		stateMachine.addTransition(forcedTrailer, mainFeatureState);

		// The main menu is the hub. It has a self-edge, edges into the first breaker chain and the
		// main feature, and edges to vamFeature, vamInterlude and vamAutoPlay. Its edges to the
		// second breaker chain and featureIntroState are added further down.
		stateMachine.addTransition(mainMenuState, mainMenuState);
		stateMachine.addTransition(mainMenuState, fbiBreaker);
		stateMachine.addTransition(mainMenuState, mpaaBreaker);
		stateMachine.addTransition(mainMenuState, frVisaBreaker);
		stateMachine.addTransition(mainMenuState, mainFeatureState);
		stateMachine.addTransition(mainMenuState, vamFeature);
		stateMachine.addTransition(mainMenuState, vamInterlude);
		stateMachine.addTransition(mainMenuState, vamAutoPlay);

		// vamAutoPlay can repeat itself or move to the menu, the main feature, vamFeature or
		// vamInterlude.
		stateMachine.addTransition(vamAutoPlay, vamAutoPlay);
		stateMachine.addTransition(vamAutoPlay, mainMenuState);
		stateMachine.addTransition(vamAutoPlay, mainFeatureState);
		stateMachine.addTransition(vamAutoPlay, vamFeature);
		stateMachine.addTransition(vamAutoPlay, vamInterlude);
		
		// In the first breaker chain each breaker can move to any later breaker, straight to the
		// main feature, or back to the menu.
		stateMachine.addTransition(fbiBreaker, mpaaBreaker);
		stateMachine.addTransition(fbiBreaker, frVisaBreaker);
		stateMachine.addTransition(fbiBreaker, mainFeatureState);
		stateMachine.addTransition(fbiBreaker, mainMenuState);

		stateMachine.addTransition(mpaaBreaker, frVisaBreaker);
		stateMachine.addTransition(mpaaBreaker, mainFeatureState);
		stateMachine.addTransition(mpaaBreaker, mainMenuState);

		// Exactly one of these two edges is added. On IS_VAM_ONLY_DISC discs the last breaker
		// leads to vamFeature instead of the main feature.
		if (DiscConfig.IS_VAM_ONLY_DISC) {
			stateMachine.addTransition(frVisaBreaker, vamFeature);
		} else {
			stateMachine.addTransition(frVisaBreaker, mainFeatureState);
		}
		stateMachine.addTransition(frVisaBreaker, mainMenuState);

		// The second breaker chain mirrors the first, but it ends in featureIntroState instead of
		// mainFeatureState.
		stateMachine.addTransition(mainMenuState, fbiBreaker2);
		stateMachine.addTransition(mainMenuState, mpaaBreaker2);
		stateMachine.addTransition(mainMenuState, frVisaBreaker2);

		stateMachine.addTransition(fbiBreaker2, mpaaBreaker2);
		stateMachine.addTransition(fbiBreaker2, frVisaBreaker2);
		stateMachine.addTransition(fbiBreaker2, featureIntroState);
		stateMachine.addTransition(fbiBreaker2, mainMenuState);

		stateMachine.addTransition(mpaaBreaker2, frVisaBreaker2);
		stateMachine.addTransition(mpaaBreaker2, featureIntroState);
		stateMachine.addTransition(mpaaBreaker2, mainMenuState);

		stateMachine.addTransition(frVisaBreaker2, featureIntroState);
		stateMachine.addTransition(frVisaBreaker2, mainMenuState);

		// featureIntroState rejoins the first breaker chain at its second or third state, or goes
		// straight to the main feature.
		stateMachine.addTransition(mainMenuState, featureIntroState);
		stateMachine.addTransition(featureIntroState, mpaaBreaker);
		stateMachine.addTransition(featureIntroState, frVisaBreaker);
		stateMachine.addTransition(featureIntroState, mainFeatureState);
		stateMachine.addTransition(featureIntroState, mainMenuState);

		// From the main feature the graph can reach any post-feature card or warning. The feature
		// can also repeat itself, return to the menu, move to vamFeature or vamInterlude, or
		// re-enter the first breaker chain at mpaaBreaker.
		stateMachine.addTransition(mainFeatureState, dubCard);
		stateMachine.addTransition(mainFeatureState, indiaCert);
		stateMachine.addTransition(mainFeatureState, interpol);
		stateMachine.addTransition(mainFeatureState, europeWarning);
		stateMachine.addTransition(mainFeatureState, lamWarning);
		stateMachine.addTransition(mainFeatureState, asiaWarning);
		stateMachine.addTransition(mainFeatureState, vamDisclaimer);
		stateMachine.addTransition(mainFeatureState, copyCardDubStream);
		stateMachine.addTransition(mainFeatureState, mainMenuState);
		stateMachine.addTransition(mainFeatureState, vamFeature);
		stateMachine.addTransition(mainFeatureState, vamInterlude);
		stateMachine.addTransition(mainFeatureState, mainFeatureState);
		stateMachine.addTransition(mainFeatureState, mpaaBreaker);

		// dubCard and indiaCert each reach every later card, the menu and the main feature.
		stateMachine.addTransition(dubCard, indiaCert);
		stateMachine.addTransition(dubCard, interpol);
		stateMachine.addTransition(dubCard, europeWarning);
		stateMachine.addTransition(dubCard, lamWarning);
		stateMachine.addTransition(dubCard, asiaWarning);
		stateMachine.addTransition(dubCard, vamDisclaimer);
		stateMachine.addTransition(dubCard, copyCardDubStream);
		stateMachine.addTransition(dubCard, mainMenuState);
		stateMachine.addTransition(dubCard, mainFeatureState);

		stateMachine.addTransition(indiaCert, interpol);
		stateMachine.addTransition(indiaCert, europeWarning);
		stateMachine.addTransition(indiaCert, lamWarning);
		stateMachine.addTransition(indiaCert, asiaWarning);
		stateMachine.addTransition(indiaCert, vamDisclaimer);
		stateMachine.addTransition(indiaCert, copyCardDubStream);
		stateMachine.addTransition(indiaCert, mainMenuState);
		stateMachine.addTransition(indiaCert, mainFeatureState);

		// From interpol on, the warnings only move forward through europeWarning, lamWarning and
		// asiaWarning, and each can return to the menu. asiaWarning's only exit is the menu.
		stateMachine.addTransition(interpol, europeWarning);
		stateMachine.addTransition(interpol, lamWarning);
		stateMachine.addTransition(interpol, asiaWarning);
		stateMachine.addTransition(interpol, mainMenuState);

		stateMachine.addTransition(europeWarning, lamWarning);
		stateMachine.addTransition(europeWarning, asiaWarning);
		stateMachine.addTransition(europeWarning, mainMenuState);
		stateMachine.addTransition(lamWarning, asiaWarning);		
		stateMachine.addTransition(lamWarning, mainMenuState);
		stateMachine.addTransition(asiaWarning, mainMenuState);

		// On IS_VAM_ONLY_DISC discs, vamFeature and vamInterlude feed into interpol and
		// europeWarning. Otherwise vamFeature goes to vamCopyright instead. vamInterlude's edge to
		// vamCopyright is added in both cases below.
		if (DiscConfig.IS_VAM_ONLY_DISC) {
			stateMachine.addTransition(vamFeature, interpol);
			stateMachine.addTransition(vamInterlude, interpol);

			stateMachine.addTransition(vamFeature, europeWarning);
			stateMachine.addTransition(vamInterlude, europeWarning);
		} else {
			stateMachine.addTransition(vamFeature, vamCopyright);
		}
		stateMachine.addTransition(vamFeature, mainMenuState);
		stateMachine.addTransition(vamFeature, fbiBreaker);
		stateMachine.addTransition(vamFeature, mpaaBreaker);
		stateMachine.addTransition(vamFeature, frVisaBreaker);
		stateMachine.addTransition(vamFeature, mainFeatureState);
		stateMachine.addTransition(vamFeature, vamFeature);

		stateMachine.addTransition(vamInterlude, vamInterlude);
		stateMachine.addTransition(vamInterlude, vamCopyright);
		stateMachine.addTransition(vamInterlude, mainMenuState);
		stateMachine.addTransition(vamInterlude, fbiBreaker);
		stateMachine.addTransition(vamInterlude, mpaaBreaker);
		stateMachine.addTransition(vamInterlude, frVisaBreaker);
		stateMachine.addTransition(vamInterlude, mainFeatureState);

		// vamDisclaimer, copyCardDubStream and vamCopyright all end at the main menu or the main
		// feature, and vamDisclaimer may first pass through copyCardDubStream.
		stateMachine.addTransition(vamDisclaimer, copyCardDubStream);
		stateMachine.addTransition(vamDisclaimer, mainMenuState);
		stateMachine.addTransition(vamDisclaimer, mainFeatureState);

		stateMachine.addTransition(copyCardDubStream, mainMenuState);
		stateMachine.addTransition(copyCardDubStream, mainFeatureState);

		stateMachine.addTransition(vamCopyright, mainMenuState);
		stateMachine.addTransition(vamCopyright, mainFeatureState);

		// registerState is called once, after every edge has been added.
		stateMachine.registerState(dummyStreamZero);
	}
}
