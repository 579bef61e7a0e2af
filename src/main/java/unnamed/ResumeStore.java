/*
 * Saves and restores a disc's playback position across sessions as two files named from the disc
 * id: a packed binary file written field by field with DataOutputStream, and a Properties file
 * holding the state name, menu history and exported state machine settings. saveResume gathers
 * values from PlaybackController, PlayerRegisters, PlayerRegisters2 and the current PlaybackState.
 * loadResume reads the same layout back, range-checking each field and comparing several header
 * values with the current registers. Any mismatch or exception goes through abortRestore, which
 * resets playback state and deletes both files. initMediaState seeds the registers the header is
 * compared against, and adjustResumeTime pulls a restored time back from the end of its playlist.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;

/**
 * All members are static, so the flags, the loaded properties and the captured singletons below
 * are shared by every caller for the life of the class.
 */
public class ResumeStore {
   
    /**
     * Set once loadResume passes its mode check, and cleared only on the failure paths
     * (abortRestore and the missing-file branch), so after a complete, successful load it stays
     * true.
     */
    private static boolean resumeInProgress = false; 
    /**
     * Singleton captured at class initialisation; loadResume writes restored player fields into
     * it, and saveResume reads the secondary stream, subtitle and text stream values from it.
     */
    private static PlaybackController playerState =  PlaybackController.getInstance();
    /**
     * Source of the GPR list written at the end of the resume file, and target of the entries
     * replayed on load.
     */
    private static PlayerRegisters2 gprRegisters = PlayerRegisters2.getInstance(); 	
    /**
     * Replaced by loadStateProperties on each load; after restoreStateProperties has removed the
     * keys it consumes, it holds the remaining entries plus a mediaTime string. Null until a load
     * reaches that point.
     */
    private static Properties stateProperties ;
    /**
     * Set by checkResumeDisabled after a load and cleared by resetPlaybackState; while true,
     * saveResume writes nothing and a finished load keeps both files instead of deleting them.
     */
    public static boolean resumeDisabled;
		
	/**
	 * Reports resumeInProgress; see that field for when it is cleared.
	 */
	public static boolean isRestoring() {
		return resumeInProgress;
	}
			
    /**
     * Reads the binary file in the exact field order saveResume writes it, applying player fields
     * to playerState as they pass, then replays the GPR list and loads the properties file. Every
     * failed check calls abortRestore and returns, and its reset wipes any fields applied before
     * the failure. When DiscConfig.BDLiteMode or IS_VAM_ONLY_DISC is set, no file is read and
     * playback state is only reset.
     */
    public static void loadResume() {
        FileInputStream resumeFileInputStream = null;
        DataInputStream dataInputStream = null;
        if ( 
            !DiscConfig.BDLiteMode &&  
            !DiscConfig.IS_VAM_ONLY_DISC
        ) {
            try {
                // Set before either file is touched; each abort path below clears it again.
                ResumeStore.resumeInProgress = true;
                String resumeFileLocation = ResumeStore.getResumeFilePath();
                File resumeFile = new File(resumeFileLocation);
                File propertiesFile = new File(ResumeStore.getPropertiesFilePath());   
                // Both files must exist and the binary one must be non-empty; otherwise the else
                // branch resets state and deletes whichever file is left, so a lone file is not
                // kept for a later load.
                if ( resumeFile != null && resumeFile.exists() && propertiesFile.exists() && (resumeFile.length() > 0) ) {
                    resumeFileInputStream = new FileInputStream(resumeFile);
                    dataInputStream = new DataInputStream(resumeFileInputStream);
                    // The three header bytes are consumed without being compared.
                    dataInputStream.readByte(); // read 'R' byte on file
                    dataInputStream.readByte(); // read 'I' byte on file
                    dataInputStream.readByte(); // read 'F' byte on file
                    // The version byte must lie in 0..4 and equal register 506, which
                    // initMediaState fills; a file whose byte differs from the current register
                    // value is discarded.
                    byte versionByte = dataInputStream.readByte();
                    if (ResumeStore.isIntOutOfRange(versionByte, 0x04)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (PlayerRegisters.getByteReg506() != versionByte) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    
                    // Three bytes, least significant first, as packInt24 writes them: bytes 56 34
                    // 12 give 0x123456. The result must equal register 507.
                    byte[] tempBuffer = new byte[3];
                    dataInputStream.read(tempBuffer);
                    int reg507Value = (tempBuffer[0] & 0xFF) | ((tempBuffer[1] & 0xFF) << 8) | ((tempBuffer[2] & 0xFF) << 16);
                    if (ResumeStore.isIntOutOfRange(reg507Value, 0x00FFFFFF)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (PlayerRegisters.getIntReg507() != reg507Value) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Two bytes, least significant first, as packInt16 writes them: 34 12 gives
                    // 0x1234, compared with register 508.
                    tempBuffer = new byte[2];
                    dataInputStream.read(tempBuffer);
                    int reg508Value = (tempBuffer[0] & 0xFF) | ((tempBuffer[1] & 0xFF) << 8);
                    if (ResumeStore.isIntOutOfRange(reg508Value, 0x0000FFFF)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (PlayerRegisters.getIntReg508() != reg508Value) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Skips the byte that saveResume writes after register 508 for flags 509 and
                    // 510; it is not checked on load.
                    dataInputStream.readByte(); // skip one byte
                    // Exactly 16 bytes are read because saveResume pads shorter disc ids with
                    // zeros to 16; their hex form must pass DiscVersion.isVersionMatch.
                    byte[] discVersionBytes = new byte[16];
                    dataInputStream.readFully(discVersionBytes, 0, 16);
                    String discVersionString = DiscVersion.bytesToHex(discVersionBytes);
                    if (!DiscVersion.isVersionMatch(discVersionString)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // One byte packs four 2-bit disc attributes: rental in bits 0-1, single in
                    // 2-3, exclusive in 4-5, forced in 6-7, matching saveResume's shifts, and each
                    // must equal the current DiscAttributes value. Example: 0x1B (00 01 10 11)
                    // decodes to rental 3, single 2, exclusive 1, forced 0.
                    byte rentalFlags = dataInputStream.readByte();
                    if (ResumeStore.isByteOutOfRange((byte)(rentalFlags & 0x03), (byte)0x03)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if ((byte)(rentalFlags & 0x03) != DiscAttributes.getRental()) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (ResumeStore.isByteOutOfRange((byte)((rentalFlags>>>2) & 0x03), (byte)0x03)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if ((byte)((rentalFlags>>>2) & 0x03) != DiscAttributes.getSingle()) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (ResumeStore.isByteOutOfRange((byte)((rentalFlags>>>4) & 0x03), (byte)0x03)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if ((byte)((rentalFlags>>>4) & 0x03) != DiscAttributes.getExclusive()) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (ResumeStore.isByteOutOfRange((byte)((rentalFlags>>>6) & 0x03), (byte)0x03)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if ((byte)((rentalFlags>>>6) & 0x03) != DiscAttributes.getForced()) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // The psr4 value must lie in 0..999 (0x03E7); a short read as 0xFFFF is -1 and
                    // fails. It is applied to playerState immediately.
                    short psr4Value = dataInputStream.readShort();
                    if (ResumeStore.isIntOutOfRange(psr4Value, 0x03E7)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setPsr4(psr4Value);
                    // Bit 15 holds the media-started flag and bits 0-14 the playlist, which must
                    // be 0..1999. Example: 0x8005 gives started with playlist 5; 0x0005 gives not
                    // started, which aborts the restore.
                    int primaryPlaylist = dataInputStream.readUnsignedShort();
                    if (ResumeStore.isShortOutOfRange((short)(primaryPlaylist & 0x7FFF), (short)0x07CF)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setMediaStarted(((primaryPlaylist>>>15) & 0x01) == 0x01 ? true : false);
                    if (!ResumeStore.playerState.isMediaStarted()) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setPlaylist((short)(primaryPlaylist & 0x7FFF)); //set primary playlist
                    // Playlist position; a negative long fails, since only 0..Long.MAX_VALUE
                    // passes.
                    long mediaTime = dataInputStream.readLong();
                    if (ResumeStore.isLongOutOfRange(mediaTime, 0x7FFFFFFFFFFFFFFFL)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setPlaylistMediaTime(mediaTime);
                    // Bits 7, 6 and 5 carry the secondary video ready, displayed and audio
                    // presented flags, and bits 0-4 the secondary video stream number.
                    byte streamStates = dataInputStream.readByte();
                    if (ResumeStore.isByteOutOfRange((byte)(streamStates & 0x1F), (byte)0x1F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setSecondaryVideoReady(((streamStates>>>7) & 0x01) == 0x01 ? true : false);
                    ResumeStore.playerState.setSecondaryVideoDisplayed(((streamStates>>>6) & 0x01) == 0x01 ? true : false);
                    ResumeStore.playerState.setSecondaryAudioPresented(((streamStates>>>5) & 0x01) == 0x01 ? true : false);
                    ResumeStore.playerState.setSecondaryVideoStream((byte)(streamStates & 0x1F));
                    // Short layout: bits 0-4 secondary audio stream, bit 5 mixing flag, bits 6-10
                    // audio set. Example: 0x00E3 gives stream 3, mixing on, audio set 3.
                    short audioStates = dataInputStream.readShort();
                    if (ResumeStore.isByteOutOfRange((byte)(audioStates & 0x1F), (byte)0x1F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (ResumeStore.isByteOutOfRange((byte)((audioStates>>>6) & 0x1F), (byte)0x1F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setAudioSet((byte)((audioStates>>>6) & 0x1F));
                    ResumeStore.playerState.setSecondaryAudioMixing(((audioStates>>>5) & 0x01) == 0x01 ? true : false);
                    ResumeStore.playerState.setSecondaryAudioStream((byte)(audioStates & 0x1F));
                    // Subtitle set and subtitle stream each take one unsigned byte; 255 is
                    // rejected, since only 0..254 passes.
                    int streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange(streamNumber, 0xFE)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setSubtitleSet(streamNumber);
                    streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange(streamNumber, 0xFE)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setSubtitleStream(streamNumber);
                    // Bit 6 subtitle flag, bit 5 IG stream changed, bit 4 text stream changed,
                    // bits 0-3 text stream state, which must not exceed 8.
                    byte nibbleFlags = dataInputStream.readByte();
                    if (ResumeStore.isByteOutOfRange((byte)(nibbleFlags & 0x0F), (byte)0x08)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    ResumeStore.playerState.setSubtitleFlag(((nibbleFlags>>>6) & 0x01) == 0x01 ? true : false);
                    ResumeStore.playerState.setIgStreamChanged(((nibbleFlags>>>5) & 0x01) == 0x01 ? true : false);
                    ResumeStore.playerState.setTextStreamChanged(((nibbleFlags>>>4) & 0x01) == 0x01 ? true : false);
                    ResumeStore.playerState.setTextStreamState((byte)(nibbleFlags & 0x0F));
                    // From here to the GPR count the file holds the block that saveResume writes
                    // from PlayerRegisters 511 to 556; these fields are only range-checked, and
                    // the locals are reused from field to field. This first short is the flag
                    // word, with register 519 in bits 6-7 checked for 0..3.
                    short psr15Value = dataInputStream.readShort();
                    if (ResumeStore.isByteOutOfRange((byte)((psr15Value>>>6) & 0x03), (byte)0x03)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Byte of register 521; only its low six bits are checked.
                    int psr16Value = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isByteOutOfRange((byte)(psr16Value & 0x3F), (byte)0x3F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Register 522 short, with bit 15 masked off before the 0..1999 check.
                    psr15Value = (short)(dataInputStream.readShort() & 0x7FFF);
                    if (ResumeStore.isShortOutOfRange(psr15Value, (short)0x07CF)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Register 523 long, the main feature time, which must be non-negative;
                    // saveResume clamps negative values to zero before writing it.
                    mediaTime = dataInputStream.readLong();
                    if (ResumeStore.isLongOutOfRange(mediaTime, 0x7FFFFFFFFFFFFFFFL)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Packed short of register 527 (bits 11-15), 528 (bits 6-10), flag 529 (bit 5)
                    // and 530 (bits 0-4); each 5-bit field is checked for 0..31.
                    psr15Value = dataInputStream.readShort();
                    if (ResumeStore.isShortOutOfRange((short)(psr15Value & 0x001F), (short)0x001F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (ResumeStore.isShortOutOfRange((short)((psr15Value>>>6) & 0x001F), (short)0x001F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (ResumeStore.isShortOutOfRange((short)((psr15Value>>>11) & 0x001F), (short)0x001F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Bytes of registers 532 and 534, each 0..254.
                    streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange(streamNumber, 0xFE)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange(streamNumber, 0xFE)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Flags 525, 526, 531 and 533 in bits 7 to 4, and register 535 in bits 0-3,
                    // which must not exceed 8.
                    nibbleFlags = dataInputStream.readByte();
                    if (ResumeStore.isByteOutOfRange((byte)(nibbleFlags & 0x0F), (byte)0x08)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Bytes of registers 538 and 540.
                    streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange(streamNumber, 0xFE)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange(streamNumber, 0xFE)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Register 536 sits in bits 3-7, with flags 537 and 539 in bits 2 and 1.
                    streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange((streamNumber>>>3) & 0x1F, 0x1F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // The second group, for registers 541 to 554, repeats the layout of 522 to
                    // 535, with 542 as the VAM time.
                    psr15Value = (short)(dataInputStream.readShort() & 0x7FFF);
                    if (ResumeStore.isIntOutOfRange(psr15Value, 0x07CF)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    mediaTime = dataInputStream.readLong();
                    if (ResumeStore.isLongOutOfRange(mediaTime, 0x7FFFFFFFFFFFFFFFL)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    psr15Value = dataInputStream.readShort();
                    if (ResumeStore.isShortOutOfRange((short)(psr15Value & 0x001F), (short)0x001F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (ResumeStore.isShortOutOfRange((short)((psr15Value>>>6) & 0x001F), (short)0x001F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    if (ResumeStore.isShortOutOfRange((short)((psr15Value>>>11) & 0x001F), (short)0x001F)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange(streamNumber, 0xFE)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    streamNumber = dataInputStream.readUnsignedByte();
                    if (ResumeStore.isIntOutOfRange(streamNumber, 0xFE)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    nibbleFlags = dataInputStream.readByte();
                    if (ResumeStore.isByteOutOfRange((byte)(nibbleFlags & 0x0F), (byte)0x08)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    // Skips the register 555 flag byte, then checks the register 556 short.
                    dataInputStream.readByte(); // skip one byte
                    if (ResumeStore.isIntOutOfRange(dataInputStream.readUnsignedShort(), 0xFFFF)) {
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        return;
                    }
                    tempBuffer = new byte[3];
                    dataInputStream.readFully(tempBuffer, 0, 3); // number of saved GPR entries
                    // The count is stored most significant byte first, unlike registers 507 and
                    // 508: 00 00 52 gives 82, the count saveResume writes. Each entry that follows
                    // is a short register number and an int value.
                    int phServed = (tempBuffer[2] & 0xFF) | ((tempBuffer[1]<<8) & 0xFFFF) | ((tempBuffer[0]<<16) & 0x1FFFF);
                    for (int serverIndex = 0; serverIndex < phServed; serverIndex++) {
                        psr15Value = dataInputStream.readShort();
                        int gprValue = dataInputStream.readInt();
                        ResumeStore.gprRegisters.setGPR(psr15Value, gprValue);
                    }
                    // Closed here on success; the failure paths close them through abortRestore
                    // instead.
                    if (resumeFileInputStream != null) {
                        resumeFileInputStream.close();
                    }
                    if (dataInputStream != null) {
                        dataInputStream.close();
                    }
                    // The properties file is read only after every binary field has passed.
                    // checkResumeDisabled then decides whether the pair is consumed: unless resume
                    // is disabled, both files are deleted, so a saved position is used once.
                    ResumeStore.loadStateProperties();
                    ResumeStore.checkResumeDisabled();
                    if (!ResumeStore.resumeDisabled) {
                    	ResumeStore.deleteResumeFile();
                        ResumeStore.deletePropertiesFile();
                    }
                 } else {
                        // Missing or empty files take the same reset-and-delete path as a failed
                        // check.
                        ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                        ResumeStore.resumeInProgress = false;
                 }
            } catch (Throwable exception) {
                // Any exception, including the EOFException that DataInputStream throws on a
                // truncated file, resets state and deletes both files.
                ResumeStore.abortRestore(resumeFileInputStream, dataInputStream);
                exception.printStackTrace();
            }
        
        } else {
            // In these modes no resume is attempted; state is reset, but the files are left on
            // disk.
            ResumeStore.resetPlaybackState();
        }
    }
	
	/**
	 * Disables resume when the start title is 2 and GPR 557 holds 65, and then sets GPR 558 to 1;
	 * otherwise the flag is cleared. It runs after the GPR list has been replayed, so GPR 557
	 * holds the restored value.
	 */
	private static void checkResumeDisabled() {
			if( (DiscConfig.startTitle == 2 || DiscConfig.startTitle == 2 || DiscConfig.startTitle == 2) 
					&& PlayerRegisters2.getInstance().getGPR(557) == 65)
			{
					resumeDisabled = true;
					PlayerRegisters2.getInstance().setGPR(558, 1);
			}
			else
				resumeDisabled = false;
			
	}
	
    /**
     * Loads the properties file into a fresh stateProperties and hands it to
     * restoreStateProperties. A read or parse failure discards the resume through abortRestore,
     * and the stream is closed in finally either way.
     */
    private static void loadStateProperties() {
        FileInputStream inputStream = null;
        stateProperties =  new Properties();
        try {
            inputStream = new FileInputStream(ResumeStore.getPropertiesFilePath());
            stateProperties.load(inputStream);
            ResumeStore.restoreStateProperties(stateProperties);
        } catch (Throwable exception) {
            ResumeStore.abortRestore(null, null);
            exception.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }
    }

    private static byte[] packInt24(){ // write a 32bit integer to 3 bytes
        byte[] buffer = new byte[3];
        int value = PlayerRegisters.getIntReg507();
        // Register 507 goes out least significant byte first, and bits 24-31 are dropped. Example:
        // 0x00123456 becomes 56 34 12, the order loadResume reassembles.
        buffer[0] = (byte)(value & 0xFF);
        buffer[1] = (byte)((value>>8) & 0xFF);
        buffer[2] = (byte)((value>>16) & 0xFF);
        return buffer;
    }

    private static byte[] packInt16(){
        byte[] buffer = new byte[2]; // write a 16bit integer to 2 bytes
        int value = PlayerRegisters.getIntReg508();
        // Low byte first: 0x1234 becomes 34 12; bits above 15 are dropped.
        buffer[0] = (byte)(value & 0xFF);
        buffer[1] = (byte)((value>>8) & 0xFF);
        return buffer;
    }
					
  /**
   * Writes the binary resume file and then the properties file, but only in the states checked
   * below. Errors are printed and logged, not thrown, and every opened stream is closed in
   * finally.
   */
  public static void saveResume() {
        if ( resumeDisabled ) return;
  
        
        if ( DiscConfig.BDLiteMode )  return;

        PlaybackStateMachine machine = PlaybackStateMachine.getInstance();
        PlaybackState state = machine.getCurrentState();
        FileOutputStream resumeFileOutputStream = null;
        DataOutputStream dataOutputStream = null;
        FileOutputStream propertiesFileOutputStream = null;
        Properties properties = null;
        // In binge mode a save needs a pending state name and a current state of MAIN_FEATURE, VAM
        // or MAIN_MENU. From MAIN_MENU the pending state's own object supplies the saved values;
        // from MAIN_FEATURE or VAM the current media time is first copied into register 523 or
        // 542.
        if(DiscConfig.IS_BINGE_MODE) {
        	if ( state != null && ("MAIN_FEATURE".equals(state.getStateName()) ||
        							"VAM".equals(state.getStateName()) || "MAIN_MENU".equals(state.getStateName()))) {
        		if(MenuPlaybackHelper.pendingStateName != null) {
        			if(state.getStateName().equals("MAIN_MENU")) {
        				state = machine.getStateByName(MenuPlaybackHelper.pendingStateName);
        			} else {
        				long mediaTime = state.getPlaylistMediaTime();
        				if(state.getStateName().equals("MAIN_FEATURE"))
        					PlayerRegisters.setLongReg523(mediaTime);
        				else if(state.getStateName().equals("VAM"))
        					PlayerRegisters.setLongReg542(mediaTime);
        			}
        		}
        		else
        			return;
        	}
        	else
        		return;
        }
        else
        {
            // Outside binge mode, a non-null state is saved only when it is MAIN_FEATURE, or VAM
            // with DiscConfig.VAM_HAS_STOP_RESUME_FUNCTIONALITY set. Example: VAM with the flag
            // off makes both clauses true and returns.
            if (
                ( state == null || !"VAM".equals(state.getStateName()) || !DiscConfig.VAM_HAS_STOP_RESUME_FUNCTIONALITY ) &&
                ( state != null && !"MAIN_FEATURE".equals(state.getStateName()) ) 
            ) {
                return;
            }
        }
        
        try {          
            String resumeFileLocation = ResumeStore.getResumeFilePath();
            Logger.log("RESUME FILE: " + resumeFileLocation);
            
            
            //write file to disk 
            File saveFile = new File(resumeFileLocation);
            
            // Parent directories are created first because FileOutputStream cannot create them.
            // createNewFile does nothing when the file already exists, and the stream below
            // truncates it either way.
            File parentDirectories = saveFile.getParentFile();
            if ( !parentDirectories.exists() ) {
                parentDirectories.mkdirs();
            }
            saveFile.createNewFile();
            // Permissions are set only when not running on a PC; a failure there is printed and
            // the write still goes ahead.
            if (!GlobalConfig.isOnPC)
            {
	            try
	            {
	                FileAccessPermissions perms = new FileAccessPermissions(
	                        false, false, // world
	                        true, true, // organisation
	                        true, true); // application
	                FileAttributes attr = FileAttributes.getFileAttributes(saveFile);
	                attr.setPermissions(perms);
	                FileAttributes.setFileAttributes(attr,saveFile);
	            }
	            catch (Exception ex) {ex.printStackTrace();}
            }
            resumeFileOutputStream = new FileOutputStream(saveFile);
            dataOutputStream = new DataOutputStream(resumeFileOutputStream);
            // Field order from here on must match the reads in loadResume byte for byte; adding or
            // moving a field means changing both.
            dataOutputStream.writeByte('R');
            dataOutputStream.writeByte('I');
            dataOutputStream.writeByte('F');
            dataOutputStream.writeByte(PlayerRegisters.getByteReg506());
            dataOutputStream.write(ResumeStore.packInt24());
            dataOutputStream.write(ResumeStore.packInt16());
            // Flags 509 and 510 in bits 1 and 0; loadResume skips this byte.
            dataOutputStream.writeByte((PlayerRegisters.getFlagReg509()?1:0)<<1 | (PlayerRegisters.getFlagReg510()?1:0));
            //write disc id padded to 16 bytes
            byte[] discVersionBytes = DiscVersion.hexToBytes(DiscVersion.getVersionId());
            dataOutputStream.write(discVersionBytes, 0, discVersionBytes.length);
            // Ids shorter than 16 bytes are padded with zero bytes so the attribute byte lands
            // where loadResume reads it; an 8-byte id is followed by 8 zeros.
            if(discVersionBytes.length < 16) {
                byte[] restBuffer = new byte[16-discVersionBytes.length];
                dataOutputStream.write(restBuffer, 0, restBuffer.length);
            }
            //write disc attributes
            dataOutputStream.writeByte(
                DiscAttributes.getForced()<<6 | DiscAttributes.getExclusive()<<4 | 
                DiscAttributes.getSingle()<<2 | DiscAttributes.getRental()
            );
            // psr4 is taken from PageRouter here, while loadResume applies it to playerState.
            dataOutputStream.writeShort(PageRouter.getInstance().getPsr4());
            // Bit 15 marks media as started, which loadResume requires; the playlist number fills
            // the low bits.
            dataOutputStream.writeShort(
                ((short)(state.isStateMediaStarted() ? 1 : 0)<<15) | Player2.getInstance().getPlaylist()
            );
            // state is the one chosen above, which in binge mode from MAIN_MENU is the pending
            // state.
            dataOutputStream.writeLong(state.getPlaylistMediaTime());
            // Flag bits 7 to 5 and the secondary video stream in the low bits, as loadResume
            // decodes them.
            dataOutputStream.writeByte(
                (byte)(((byte)((playerState.isSecondaryVideoReady()) ? 1 : 0))<<7) |
                (byte)(((byte)((playerState.isSecondaryVideoDisplayed()) ? 1 : 0))<<6) |
                (byte)(((byte)((playerState.isSecondaryAudioPresented()) ? 1 : 0))<<5) |
                playerState.getSecondaryVideoStream()
            );
            // Audio set shifted to bits 6-10, mixing flag to bit 5, secondary audio stream in bits
            // 0-4.
            dataOutputStream.writeShort(
                (short)((short)(state.getAudioSet()<<6) |
                (short)(((short)((playerState.isSecondaryAudioMixing()) ? 1 : 0))<<5) |
                (short)playerState.getSecondaryAudioStream())
            );
            dataOutputStream.writeByte(state.getSubtitleSet());
            dataOutputStream.writeByte(playerState.getSubtitleStream());
            dataOutputStream.writeByte(
                (byte)(((byte)((state.isSubtitleFlagSet()) ? 1 : 0))<<6) |
                (byte)(((byte)((playerState.isIgStreamChanged()) ? 1 : 0))<<5) |
                (byte)(((byte)((playerState.isTextStreamChanged()) ? 1 : 0))<<4) |
                playerState.getTextStreamState()
            );
            // Flag word for registers 511 to 519 and 558; loadResume reads this short and checks
            // only bits 6-7.
            dataOutputStream.writeShort((byte)(
                (byte)(((byte)((PlayerRegisters.getFlagReg511()) ? 1 : 0))<<15) |
                (byte)(((byte)((PlayerRegisters.getFlagReg512()) ? 1 : 0))<<14) |
                (byte)(((byte)((PlayerRegisters.getFlagReg513()) ? 1 : 0))<<13) |
                (byte)(((byte)((PlayerRegisters.getFlagReg514()) ? 1 : 0))<<12) |
                (byte)(((byte)((PlayerRegisters.getFlagReg515()) ? 1 : 0))<<11) |
                (byte)(((byte)((PlayerRegisters.getFlagReg516()) ? 1 : 0))<<10) |
                (byte)(((byte)((PlayerRegisters.getFlagReg517()) ? 1 : 0))<<9) |
                (byte)(((byte)((PlayerRegisters.getFlagReg518()) ? 1 : 0))<<8) |
                ((PlayerRegisters.getByteReg519())<<6 ) | 
                (byte)(((byte)((PlayerRegisters.getFlagReg558()) ? 1 : 0))<<5))
            );
            dataOutputStream.writeByte(PlayerRegisters.getByteReg521());
            dataOutputStream.writeShort(PlayerRegisters.getShortReg522());
            // Negative times are clamped to zero before writing, because loadResume rejects a
            // negative long and would then discard the whole file.
            if ( PlayerRegisters.getLongReg523() < 0 ) PlayerRegisters.setLongReg523(0L);
            dataOutputStream.writeLong(PlayerRegisters.getLongReg523());
            // Same 5/5/1/5-bit packing that loadResume checks field by field.
            dataOutputStream.writeShort(
                (short)((short)(PlayerRegisters.getByteReg527()<<11) |
                (short)(PlayerRegisters.getByteReg528()<<6) |
                (short)(((short)((PlayerRegisters.getFlagReg529()) ? 1 : 0))<<5) |
                (short)PlayerRegisters.getByteReg530())
            );
            dataOutputStream.writeByte(PlayerRegisters.getIntReg532());
            dataOutputStream.writeByte(PlayerRegisters.getIntReg534());
            dataOutputStream.writeByte(
                (byte)(((byte)((PlayerRegisters.getFlagReg525()) ? 1 : 0))<<7) |
                (byte)(((byte)((PlayerRegisters.getFlagReg526()) ? 1 : 0))<<6) |
                (byte)(((byte)((PlayerRegisters.getFlagReg531()) ? 1 : 0))<<5) |
                (byte)(((byte)((PlayerRegisters.getFlagReg533()) ? 1 : 0))<<4) |
                PlayerRegisters.getByteReg535()
            );
            dataOutputStream.writeByte(PlayerRegisters.getIntReg538());
            dataOutputStream.writeByte(PlayerRegisters.getIntReg540());
            // Register 536 in bits 3-7, flags 537 and 539 in bits 2 and 1; bit 0 stays clear.
            dataOutputStream.writeByte(
                (byte)(PlayerRegisters.getByteReg536()<<3) |
                (byte)(((byte)((PlayerRegisters.getFlagReg537()) ? 1 : 0))<<2) |
                (byte)(((byte)((PlayerRegisters.getFlagReg539()) ? 1 : 0))<<1) |
                0
            );
            dataOutputStream.writeShort(PlayerRegisters.getShortReg541());
            // Same clamp for the VAM time in register 542.
            if ( PlayerRegisters.getLongReg542() < 0 ) PlayerRegisters.setLongReg542(0L);
            dataOutputStream.writeLong(PlayerRegisters.getLongReg542());
            dataOutputStream.writeShort(
                (short)((short)(PlayerRegisters.getByteReg546()<<11) |
                (short)(PlayerRegisters.getByteReg547()<<6) |
                (short)(((short)((PlayerRegisters.getFlagReg548()) ? 1 : 0))<<5) |
                (short)PlayerRegisters.getByteReg549())
            );
            dataOutputStream.writeByte(PlayerRegisters.getIntReg551());
            dataOutputStream.writeByte(PlayerRegisters.getIntReg553());
            dataOutputStream.writeByte(
                (byte)(((byte)((PlayerRegisters.getFlagReg544()) ? 1 : 0))<<7) |
                (byte)(((byte)((PlayerRegisters.getFlagReg545()) ? 1 : 0))<<6) |
                (byte)(((byte)((PlayerRegisters.getFlagReg550()) ? 1 : 0))<<5) |
                (byte)(((byte)((PlayerRegisters.getFlagReg552()) ? 1 : 0))<<4) |
                PlayerRegisters.getByteReg554()
            );
            // Register 555 as a single 0/1 byte, skipped on load.
            dataOutputStream.writeByte(
                (byte)((PlayerRegisters.getFlagReg555()) ? 1 : 0)
            );
            dataOutputStream.writeShort(PlayerRegisters.getIntReg556());
            // number of GPR entries that follow, 3 bytes
            byte[] gprCountBytes = new byte[3];
            // 0x52 is 82, matching the loop below; loadResume reads these three bytes most
            // significant first and replays that many entries.
            gprCountBytes[0] = 0x00;
            gprCountBytes[1] = 0x00;
            gprCountBytes[2] = 0x52;
            dataOutputStream.write(gprCountBytes, 0, 3);
            //write GPRs
            for (int registerIndex = 0; registerIndex < 82; registerIndex++) {
                // Covers GPRs 500 to 581, each as a short number followed by an int value.
                int gprNumber = registerIndex + 500;
                dataOutputStream.writeShort(gprNumber);
                dataOutputStream.writeInt((int)ResumeStore.gprRegisters.getGPR(gprNumber));
            }   
            // VAM overrides are removed only after the binary fields have been taken from state.
            if (state != null) {
                if ( "VAM".equals(state.getStateName()) ) {
                    state.removeStateOverrides();
                }
            }
            // The properties file is written after the binary one: fillStateProperties stores
            // state and menu data, and exportSettings adds the state machine settings, which
            // restoreStateProperties leaves in place unless it names them.
            properties = new Properties();
            ResumeStore.fillStateProperties(properties);
            PlaybackStateMachine.getInstance().exportSettings(properties);
            propertiesFileOutputStream = new FileOutputStream(ResumeStore.getPropertiesFilePath());
            properties.save(propertiesFileOutputStream, "streams");
        } catch (Throwable exception){
            exception.printStackTrace();
            Logger.log(exception.getMessage());
        }finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (resumeFileOutputStream != null) {
                    resumeFileOutputStream.close();
                }
                if (propertiesFileOutputStream != null) {
                    propertiesFileOutputStream.close();
                }
            } catch (Throwable exception) {
                exception.printStackTrace();
                Logger.log(exception.getMessage());
            }
        }

    }
	
	/**
	 * Records the state name, with binge mode substituting the pending state, plus menu history,
	 * feature and first-play data for restoreStateProperties. Saving from MAIN_FEATURE, or from
	 * another state outside VAM and MAIN_MENU whose previousState setting is MAIN_FEATURE, resets
	 * menu state first.
	 */
	private static void fillStateProperties(Properties properties) {
		String stateName = PlaybackStateMachine.getInstance().getCurrentState().getStateName();
		if(DiscConfig.IS_BINGE_MODE && MenuPlaybackHelper.pendingStateName != null)
			stateName = MenuPlaybackHelper.pendingStateName;
		properties.put("stateName", stateName);
		if ("MAIN_FEATURE".equals(stateName)) {
			MenuPlaybackHelper.resetMenuState();
		} else if (!"MAIN_FEATURE".equals(stateName) && !"VAM".equals(stateName) && !"MAIN_MENU".equals(stateName)) {
			Object previousState = PlaybackStateMachine.getInstance().getSetting("previousState");
			if ( previousState != null && ((String)previousState).equals("MAIN_FEATURE") ) {
				MenuPlaybackHelper.resetMenuState();
			}
		}
		// Menu data is stored only while a menu id is set: history entry i becomes
		// savedMenusList_i, and its transition map value becomes savedMenusMap_<entry>. Example:
		// history [A, B] yields savedMenusList_0=A, savedMenusMap_A, savedMenusList_1=B and
		// savedMenusMap_B.
		if ( !"".equals(MenuPlaybackHelper.currentMenuId) ) {
            //currently opened menuId is saved in the static variable: MenuPlaybackHelper.currentMenuId
            //history of previously opened menus is saved in : MenuPlaybackHelper.menuHistory           
            for(int count = 0; count < MenuPlaybackHelper.menuHistory.size(); count++){
            	properties.put("savedMenusList_" + count, MenuPlaybackHelper.menuHistory.get(count));
            	properties.put("savedMenusMap_" + MenuPlaybackHelper.menuHistory.get(count), 
    					MenuPlaybackHelper.menuTransitionMap.get(MenuPlaybackHelper.menuHistory.get(count))); 
            	
            }
            properties.put("lastMenuOpenedID", MenuPlaybackHelper.currentMenuId);
            properties.put("lastVAMButtonID", MenuPlaybackHelper.currentSelectedId);	            
            
            properties.put("forcedTrailerNumber", Integer.toString(PlayerRegisters.getIntReg801()));
            
        } else if ("FORCED_TRAILER".equals(stateName)) {
            properties.put("forcedTrailerNumber", Integer.toString(PlayerRegisters.getIntReg801()));
        }
        // Stored as the text true or false; restore acts only on false.
        properties.put("firstFeaturePlay", MenuPlaybackHelper.isFirstPlay() + "");
        properties.put("currentFeature", MenuPlaybackHelper.getCurrentFeaturePlaylist());
		if(MenuPlaybackHelper.pendingStateName != null) {
			properties.put("saveLastStatePlayed", MenuPlaybackHelper.pendingStateName);	
		}
	}
	
	/**
	 * Applies the saved entries, removing each key as it is used, so what remains in the object is
	 * left in stateProperties. A missing stateName or currentFeature, or an unparsable trailer
	 * number, discards the resume through abortRestore.
	 */
	private static void restoreStateProperties(Properties properties) {
		if (properties.containsKey("stateName")) {
            String currentStateName = ((String)properties.remove("stateName"));
            playerState.setStateName(currentStateName);
            String currentMenuID = ((String)properties.remove("lastMenuOpenedID"));
            if (currentMenuID != null) {
                MenuPlaybackHelper.currentMenuId = currentMenuID;
                MenuPlaybackHelper.currentSelectedId = ((String)properties.remove("lastVAMButtonID"));
                int count = 0;
                
                // History is rebuilt from index 0 upward and appended to menuHistory, stopping at
                // the first missing index or at an entry without its map value. Example: with
                // savedMenusList_0=A, savedMenusMap_A, savedMenusList_1=B and no savedMenusMap_B,
                // A is restored fully and B joins the history without a map entry.
                Object menuHistoryEntry = properties.remove("savedMenusList_" + count);
                while(menuHistoryEntry != null){
                	MenuPlaybackHelper.menuHistory.add(menuHistoryEntry );
                	Object menuHistoryMapObj = properties.remove("savedMenusMap_" + menuHistoryEntry);
                	if(menuHistoryMapObj != null){
                		MenuPlaybackHelper.menuTransitionMap.put(menuHistoryEntry, menuHistoryMapObj);
                		menuHistoryEntry = properties.remove("savedMenusList_" + ++count);
                	}else{
                		break;
                	}
                }
                // A main feature restore drops the menu state just rebuilt.
                if ("MAIN_FEATURE".equals(currentStateName)) {
                	MenuPlaybackHelper.resetMenuState();
                }
                
            } else {
                // forcedTrailerNumber is read back only when no menu id was saved.
                if ("FORCED_TRAILER".equals(currentStateName)) {
                    if ( properties.containsKey("forcedTrailerNumber")) {
                        try {
                            PlayerRegisters.setIntReg801(Integer.parseInt((String)properties.remove("forcedTrailerNumber")));
                            
                        } catch (NumberFormatException e) {
                            ResumeStore.abortRestore(null, null);
                        }
                    }
                }
            }
            String currentFeaturePlaylist = ((String)properties.remove("currentFeature"));
            if ( currentFeaturePlaylist == null ) {
                ResumeStore.abortRestore(null, null);
            } else {
            	MenuPlaybackHelper.setCurrentFeaturePlaylist(currentFeaturePlaylist);
            }
            // A missing value or true leaves the first-play flag as it is.
            Object freshPlay = properties.remove("firstFeaturePlay");
            if ( freshPlay != null ) {
                if ( "false".equals((String)freshPlay) ) {
                	MenuPlaybackHelper.setFirstPlay(false);
                }
            }
			if(properties.containsKey("saveLastStatePlayed")) {
				MenuPlaybackHelper.pendingStateName = (String)properties.remove("saveLastStatePlayed");
			}
            // Adds the playlist time already applied to playerState from the binary file, so
            // readers of getStateProperties get it as a string.
            properties.put("mediaTime", Long.toString(playerState.getPlaylistMediaTime()));
        } else {
            ResumeStore.abortRestore(null, null);
        }
	}
	
	
	public static void adjustResumeTime(){
		//Moves a resume time that lies too close to the end of the
		//playlist back to 4000000000 before the end (not below zero)
		if(DiscConfig.IS_BINGE_MODE) {
			// Binge mode works from the pending state: its register time (523 for MAIN_FEATURE,
			// 542 for VAM) is clamped and the other register zeroed; the length comes from the
			// state named in playerState.
			if(MenuPlaybackHelper.pendingStateName == null) return;
			long mediaTime = 0;
			long length = 0;
			PlaybackState state = PlaybackStateMachine.getInstance().getStateByName(PlaybackController.getInstance().getStateName());
			if("MAIN_FEATURE".equals(MenuPlaybackHelper.pendingStateName)) {
				mediaTime = PlayerRegisters.getLongReg523();
				PlayerRegisters.setLongReg542(0);
				length = state.getLength();
				// Example: length 10000000000 and time 7000000000 leave 3000000000, under the
				// margin, so the time becomes 6000000000; a length of 3000000000 gives max(0,
				// -1000000000) = 0.
				if (length - mediaTime < 4000000000l) {
					mediaTime = Math.max(0, 
							(state.getLength() - 4000000000l));
					PlayerRegisters.setLongReg523(mediaTime);
				}
				PlaybackStateMachine.getInstance().putSetting("mediaTime", new Long(mediaTime));
			} else if("VAM".equals(MenuPlaybackHelper.pendingStateName)) {
				mediaTime = PlayerRegisters.getLongReg542();
				PlayerRegisters.setLongReg523(0);
				length = state.getLength();
				if (length - mediaTime < 4000000000l) {
					mediaTime = Math.max(0, 
							(state.getLength() - 4000000000l));
					PlayerRegisters.setLongReg542(mediaTime);
				}
				PlaybackStateMachine.getInstance().putSetting("mediaTime", new Long(mediaTime));
			}
		}
		else {
			// Outside binge mode the time comes from playerState and is clamped the same way, then
			// stored by state: MAIN_FEATURE sets register 523, clears 542 and updates the
			// mediaTime setting; VAM sets 542 and clears 523 without touching the setting; any
			// other state clears 542.
			long mediaTime = PlaybackController.getInstance().getPlaylistMediaTime();
			PlaybackState state = PlaybackStateMachine.getInstance().getStateByName(PlaybackController.getInstance().getStateName());
			if (state.getLength() - mediaTime < 4000000000l)
				mediaTime = Math.max(0, 
						(state.getLength() - 4000000000l));

			if("MAIN_FEATURE".equals(state.getStateName())) {
				PlayerRegisters.setLongReg523(mediaTime);
				PlayerRegisters.setLongReg542(0);
				PlaybackStateMachine.getInstance().putSetting("mediaTime", new Long(mediaTime));
			}
			else if("VAM".equals(state.getStateName())) {
				PlayerRegisters.setLongReg542(mediaTime);
				PlayerRegisters.setLongReg523(0);	
			}
			else
				PlayerRegisters.setLongReg542(0);
		}

	}

	/**
	 * Each range helper returns false only for 0 <= value <= the second argument, which acts as an
	 * inclusive upper bound, so negative values are always out of range. Example: a psr4 of 1000
	 * against 0x03E7 (999) is out of range.
	 */
	private static boolean isByteOutOfRange(byte byteValue, byte lowValue) {
        if ( byteValue >= 0 && byteValue <=  lowValue) {
            return false;
        }
        return true;
    }
    
    /**
     * Same test for shorts; callers cast masked fields to short first.
     */
    private static boolean isShortOutOfRange(short shortValue, short lowValue) {
        if ( shortValue >= 0 && shortValue <=  lowValue) {
            return false;
        }
        return true;
    }
    
    private static boolean isIntOutOfRange(int integerValue, int lowValue) {
        if ( integerValue >= 0 && integerValue <=  lowValue) {
            return false;
        }
        return true;
    }
    
    private static boolean isLongOutOfRange(long longValue, long lowValue) {
        if ( longValue >= 0 && longValue <=  lowValue) {
            return false;
        }
        return true;
    }
    
    /**
     * Common failure path: resets playback state, then closes the given streams (either may be
     * null) and deletes both files. Exceptions are printed, and resumeInProgress is cleared after
     * the try, so it is cleared even when closing fails.
     */
    private static void abortRestore(FileInputStream inputStream, DataInputStream stream) {
        try {
            ResumeStore.resetPlaybackState();
            if (inputStream != null) {
                inputStream.close();
            }
            if (stream != null) {
                stream.close();
            }
            ResumeStore.deleteResumeFile();
            ResumeStore.deletePropertiesFile();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        ResumeStore.resumeInProgress = false;
    }

    /**
     * A missing file is not an error; any exception is printed.
     */
    private static void deletePropertiesFile() {
    	try {
    		File propertiesFile = new File(ResumeStore.getPropertiesFilePath());
    		if(propertiesFile.exists())
    			propertiesFile.delete();
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    private static void deleteResumeFile() {
    	try {
    		File resumeFile = new File(ResumeStore.getResumeFilePath());
    		if(resumeFile.exists())
    			resumeFile.delete();
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Returns the player to a fresh start. Flag register 803 is cleared before initMediaState runs
     * because initMediaState does nothing while that flag is set, so this re-seeds registers 506
     * to 510 and 801. Resume is re-enabled and GPRs 557 and 558 are zeroed, undoing what
     * checkResumeDisabled sets.
     */
    private static void resetPlaybackState() {
        DiscVersion.preloadCacheEntries();
        PlayerRegisters.setFlagReg803(false);
        MenuPlaybackHelper.updateFeatureType();
        ResumeStore.playerState.reset();
        ResumeStore.initMediaState();
        MenuPlaybackHelper.setFirstPlay(true);
        MenuPlaybackHelper.resetMenuState();
        MenuPlaybackHelper.clearVamTrackSelection();
        MenuPlaybackHelper.setDeletedScenesCommentary(false);
        ResumeStore.resumeDisabled = false;
        PlayerRegisters2.getInstance().setGPR(558, 0);
        PlayerRegisters2.getInstance().setGPR(557, 0);
    }
    
    /**
     * Starts playback from the beginning: menu state is reset and both resume times zeroed, and a
     * branching disc gets its theatrical feature on every call. When flag 803 is already set it
     * returns before the preload, so the preload and flag set happen only while the flag is clear.
     */
    public static void beginNewPlayback() {
        MenuPlaybackHelper.resetMenuState();
        PlayerRegisters.setLongReg523(0L);
        PlayerRegisters.setLongReg542(0L);
		if(DiscConfig.IS_BRANCHING_DISC) {
			MenuPlaybackHelper.setCurrentFeaturePlaylist(DiscConfig.Theatrical_Feature);
		}
        if (PlayerRegisters.getFlagReg803() ) {
            return;
        }
        DiscVersion.preloadCacheEntries();
        PlayerRegisters.setFlagReg803(true);
    }
    
    /**
     * Seeds the registers that loadResume compares a file against: 506 from getPsr20, 507 from
     * getPsr18(true), 508 from getPsr19, plus flags 509 and 510, with 801 zeroed. Flag 803 guards
     * it, so repeated calls keep the first values until resetPlaybackState clears the flag.
     */
    public static void initMediaState() {
        if ( !PlayerRegisters.getFlagReg803() ) {
            DiscVersion.preloadCacheEntries();
            final PlayerRegisters2 registers = PlayerRegisters2.getInstance();
            PlayerRegisters.writeKeyHex(GlobalConfig.DISC_ID);
            PlayerRegisters.setByteReg506((byte)registers.getPsr20());
            PlayerRegisters.setIntReg507(registers.getPsr18(true));
            PlayerRegisters.setIntReg508(registers.getPsr19());
            PlayerRegisters.setFlagReg509(registers.isFalse());
            PlayerRegisters.setFlagReg510(registers.isNeverTrue());
            PlayerRegisters.setIntReg801(0);
            MenuPlaybackHelper.setDeletedScenesCommentary(false);
            PlayerRegisters.setFlagReg803(true);
        }
    }
    
    /**
     * Null until a load reaches loadStateProperties; after that it holds the unconsumed entries
     * plus mediaTime.
     */
    public static Properties getStateProperties(){
    	return stateProperties;
    }
    
    /**
     * Both files share a base name derived from the disc id and differ only in the .rif and .prp
     * extensions; resolution errors propagate to callers, which catch them.
     */
    private static String getResumeFilePath() throws LocatorException, FileLocationException {
    	return FileLocator.getInstance().resolvePath(SoundPlayer.fileNameFor(GlobalConfig.DISC_ID) + ".rif", false);
    }
    
    private static String getPropertiesFilePath() throws LocatorException, FileLocationException {
    	return FileLocator.getInstance().resolvePath(SoundPlayer.fileNameFor(GlobalConfig.DISC_ID) + ".prp", false);
    }

    /**
     * Resets playback state, clears state machine settings and reapplies DiscVersion defaults; the
     * files are left on disk.
     */
    public static void clearResumeState()   {
        ResumeStore.resetPlaybackState();
        PlaybackStateMachine.getInstance().clearSettings();
        DiscVersion.applyDefaultSettings();
    	
    }
    
    /**
     * Deletes both files before clearing state; exceptions are printed, not thrown.
     */
    public static void discardResume()  {
    	try {
    		ResumeStore.deletePropertiesFile();
    		ResumeStore.deleteResumeFile();
    		ResumeStore.clearResumeState();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
}
