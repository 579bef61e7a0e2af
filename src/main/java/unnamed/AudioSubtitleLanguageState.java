package unnamed;

import java.util.HashMap;

public class AudioSubtitleLanguageState extends PlaybackState 
{	
	private static final String ENG = "eng";
	private String invalidStreamValue;

	public AudioSubtitleLanguageState (String name)
	{
		super( name );
		
		// This is the value we expect if the index names have not been initialized.
		invalidStreamValue = PlayerRegisters2.getInstance().intToString(0xFFFFFF);
	}
	
	protected Playlist getPlaylist () { return null; }

	protected boolean onEntry () { return false; }

	public boolean isValid () { return true; }

	protected void updateState (HashMap veps)
	{
		super.updateState(veps);

		// Get current default audio language from PSR16
		String audioLanguage = PlayerRegisters2.getInstance().getPsr16Code(true);
		
		// If the audio language is not available then take english instead.
		if (audioLanguage.equals(this.invalidStreamValue))
			audioLanguage = ENG;
		
		String subsLanguage = PlayerRegisters2.getInstance().getPsr17Code(true);
		if (subsLanguage.equals(this.invalidStreamValue))
			subsLanguage = ENG;	
		
		// Perform "cat" mapping only for parental E
		if ("cat".equals(audioLanguage) && BitUtils.parentalEd())
			audioLanguage = "spa";
		
		if ("cat".equals(subsLanguage) && BitUtils.parentalEd())
			subsLanguage = "spa";
		
		// Perform "eus" mapping only for parental spa
		if ("eus".equals(audioLanguage) && BitUtils.parentalSpa())
			audioLanguage = "spa";
		
		if ("eus".equals(subsLanguage) && BitUtils.parentalSpa())
			subsLanguage = "spa";
		
		// Default subtitle flag
		boolean subsOn = getDefaultSubtitleFlag();
		
		// Make sure Japanese material has an English language track with JP subtitles.
		Object japanFlag = veps.get("japaneseTitle");
		if ("YES".equals(japanFlag))
		{
			audioLanguage = ENG;
			subsLanguage = "jpn";
			subsOn = true;
		}
		
		// Set audio default language
		veps.put("ADLG", audioLanguage);
		veps.put("ACOM", audioLanguage);
		veps.put("ATRI", audioLanguage);
		veps.put("ADES", audioLanguage);
		
		// Set subtitle default language
		veps.put("SDLG", subsLanguage);
		veps.put("SCOM", subsLanguage);
		veps.put("STRI", subsLanguage);
		
		// Set default region to the default region of its language
		String audioRegion = PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(audioLanguage);

		// Special case: Check chinese audio regions
		PlaybackState state = PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
		if ("zho".equalsIgnoreCase(audioLanguage) && state != null)
		{
			if (PlayerRegisters2.getInstance().getPsr20() == GlobalConfig.REGION_C)
			{
				if (state.hasAudioStreamWithRegion("zho", "SM"))
					audioRegion = "SM";
				else
					if (state.hasAudioStreamWithRegion("zho", "TM"))
						audioRegion = "TM";
					else
						if (state.hasAudioStreamWithRegion("zho", "CAN"))
							audioRegion = "CAN";
			}
			else
			{
				if (state.hasAudioStreamWithRegion("zho", "TM"))
					audioRegion = "TM";
				else
					if (state.hasAudioStreamWithRegion("zho", "CAN"))
						audioRegion = "CAN";
					else
						if (state.hasAudioStreamWithRegion("zho", "SM"))
							audioRegion = "SM";
			}
		}
		
		PlaybackStateMachine.getInstance().putAudioRegion("ADLG", audioRegion);
		PlaybackStateMachine.getInstance().putAudioRegion("ACOM", audioRegion);
		PlaybackStateMachine.getInstance().putAudioRegion("ATRI", audioRegion);
		PlaybackStateMachine.getInstance().putAudioRegion("ADES", audioRegion);
	
		// Set default subtitle region
		String subtitleRegion = PlaybackStateMachine.getInstance().getDefaultRegionCodeForLanguage(subsLanguage);

		// Special case: Check chinese subtitles regions
		if ("zho".equalsIgnoreCase(subsLanguage) && state != null)
		{
			if (PlayerRegisters2.getInstance().getPsr20() == GlobalConfig.REGION_C)
			{
				if (state.hasSubtitleStreamWithRegion("zho", "SM"))
					subtitleRegion = "SM";
				else 
					if (state.hasSubtitleStreamWithRegion("zho", "TM"))
						subtitleRegion = "TM";
					else
						if (state.hasSubtitleStreamWithRegion("zho", "CAN"))
							subtitleRegion = "CAN";
			}
			else
			{
				if (state.hasSubtitleStreamWithRegion("zho", "TM"))
					subtitleRegion = "TM";
				else
					if (state.hasSubtitleStreamWithRegion("zho", "CAN"))
						subtitleRegion = "CAN";
					else
						if (state.hasSubtitleStreamWithRegion("zho", "SM"))
							subtitleRegion = "SM";
			}
		}
		veps.put("SREG", subtitleRegion);
		
		// set the default audiocodecs
		PlaybackStateMachine.getInstance().putAudioCodec("ADLG", "DTS" );
		PlaybackStateMachine.getInstance().putAudioCodec("ACOM", "DTS" );
		PlaybackStateMachine.getInstance().putAudioCodec("ATRI", "DTS" );
		PlaybackStateMachine.getInstance().putAudioCodec("ADES", "DTS" );
		
		// Set subtitle type
		veps.put("subType", "SDLG");
		
		// Set audio type
		veps.put("audioSetting", "ADLG");
		veps.put("subFlag", subsOn + "");
		veps.put("subSetting", "NOR");
		veps.put("lastStream", "audio");
		
		// Set subtitle
		PlaybackStateMachine.getInstance().applySubtitleSelection("MAIN_FEATURE", true);
		
		// Debug: log end of initialization
		Logger.log("end of init", 50);
	}
		
	protected boolean getDefaultSubtitleFlag()
	{
		return false;
	}
	
}
