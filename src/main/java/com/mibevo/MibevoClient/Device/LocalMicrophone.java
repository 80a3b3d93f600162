/*
 * Wraps a native microphone object behind a Java handle. The constructor asks native code for its
 * own copy of the object at the given address and keeps the returned value in objPtr. Each other
 * public method, except GetObjectPtr, forwards that handle and its arguments to a matching private
 * native method and returns the native result, if any, unchanged. The handle is the only state
 * these methods share. dispose releases the native copy once and zeroes it, and finalize calls
 * dispose when the object is collected.
 */
package com.mibevo.MibevoClient.Device;

public class LocalMicrophone {
	
	/*!
		VoiceProcessing Mode
	*/
	public enum VoiceProcessingMode
	{
		/**
		 * The chosen constant goes to setVoiceProcessingNative as the enum object itself, together
		 * with the on/off flag, so native code decides what each mode means.
		 */
		MIBEVO_VOICEPROCESSINGMODE_Default,
		MIBEVO_VOICEPROCESSINGMODE_Mibevo,
		MIBEVO_VOICEPROCESSINGMODE_Platform
	}

	/*!
		GetObjectPtr
		Get the pointer to the internal c++ object
	*/
	public long GetObjectPtr(){
		// Returns the handle produced by constructCopyNative, not the address given to the
		// constructor, and returns 0 once dispose has run.
		return this.objPtr;
	}
	
	/**
	 * Native handle owned by this wrapper; it is nonzero from construction until dispose, which is
	 * the only place that clears it.
	 */
	private long objPtr;
    
    public String id;

    public String name;

	public LocalMicrophone(long lobjPtr) {
		// The address passed in only serves as the source for constructCopyNative; only the
		// returned handle is stored, and dispose later destroys that handle.
		this.objPtr = constructCopyNative(lobjPtr);
	}

	protected void dispose() {
		// The zero check, together with the reset below, makes a second dispose skip
		// destructNative instead of destroying the same handle twice. An example is the call from
		// finalize after an explicit dispose.
		if (this.objPtr != 0) destructNative(objPtr);
		this.objPtr = 0;
	}
		
	@Override
	protected void finalize() throws Throwable {
		try {
			// dispose runs inside try, so super.finalize is still reached if native destruction
			// throws.
			dispose();
		} finally {
			super.finalize();
		}
	}

	public boolean addToLocalSpeaker(LocalSpeaker localSpeaker) {
		return this.addToLocalSpeakerNative(objPtr, localSpeaker);
	}

	public boolean addToRemoteSpeaker(RemoteSpeaker remoteSpeaker) {
		return this.addToRemoteSpeakerNative(objPtr, remoteSpeaker);
	}

	public boolean disableDebugRecording() {
		return this.disableDebugRecordingNative(objPtr);
	}

	public boolean enableDebugRecording(String fileName) {
		return this.enableDebugRecordingNative(objPtr, fileName);
	}

	public boolean getAutoGain() {
		return this.getAutoGainNative(objPtr);
	}

	public String	getId(){
		return this.getIdNative(objPtr);
	}

	public String	getName(){
		return this.getNameNative(objPtr);
	}

	public Device.DeviceAudioSignalType getSignalType() {
		return this.getSignalTypeNative(objPtr);
	}

	public boolean getVoiceProcessing() {
		return this.getVoiceProcessingNative(objPtr);
	}

	public int	getVolume(){
		return this.getVolumeNative(objPtr);
	}

	public void hideDebugDialog() {
		this.hideDebugDialogNative(objPtr);
	}

	public boolean isDebugRecordingEnabled() {
		return this.isDebugRecordingEnabledNative(objPtr);
	}

    public boolean isPaused() {
        return this.isPausedNative(objPtr);
    }

    public void pause() {
        this.pauseNative(objPtr);
    }

	public void playTone(char tone) {
		this.playToneNative(objPtr, tone);
	}

	public boolean removeFromLocalSpeaker(LocalSpeaker localSpeaker) {
		return this.removeFromLocalSpeakerNative(objPtr, localSpeaker);
	}

	public boolean removeFromRemoteSpeaker(RemoteSpeaker remoteSpeaker) {
		return this.removeFromRemoteSpeakerNative(objPtr, remoteSpeaker);

	}

    public void resume() {
        this.resumeNative(objPtr);
    }

	public boolean setAutoGain(boolean enable) {
		return this.setAutoGainNative(objPtr, enable);

	}

	public boolean setEchoCancellation(LocalSpeaker localSpeaker, boolean useAEC) {
		// The speaker object and the flag go to native code together in a single call, and the
		// native boolean result is returned as is.
		return this.setEchoCancellationNative(objPtr, localSpeaker, useAEC);
	}

	public boolean setSignalType(Device.DeviceAudioSignalType signalType) {
        return this.setSignalTypeNative(objPtr, signalType);
	}

	public boolean setVoiceProcessing(boolean useVoiceProcessing, VoiceProcessingMode mode) {
		
		// The flag and the mode go to native code in one call, and the mode is passed even when
		// useVoiceProcessing is false.
		return this.setVoiceProcessingNative(objPtr, useVoiceProcessing, mode);
	}

	public void setVolume(int volume){
		// This method returns nothing, so the value actually applied can only be read back through
		// getVolume.
		this.setVolumeNative(objPtr, volume);
	}

	public void showDebugDialog() {
		this.showDebugDialogNative(objPtr);
	}
	
	/**
	 * constructCopyNative and destructNative are the pair that creates and releases the handle
	 * kept in objPtr; every other native below takes that handle as its first argument.
	 */
	private native long constructCopyNative(long objPtr);
	private native void destructNative(long objPtr);

	private native boolean addToLocalSpeakerNative(long objPtr, LocalSpeaker localSpeaker);

	private native boolean addToRemoteSpeakerNative(long objPtr, RemoteSpeaker remoteSpeaker);

	private native boolean disableDebugRecordingNative(long objPtr);

	private native boolean enableDebugRecordingNative(long objPtr, String fileName);

	private native boolean getAutoGainNative(long objPtr);

	private native String getIdNative(long objPtr);

	private native	String	getNameNative(long objPtr);

	private native Device.DeviceAudioSignalType getSignalTypeNative(long objPtr);

	private native boolean getVoiceProcessingNative(long objPtr);

	private native int	getVolumeNative(long objPtr);

	private native void hideDebugDialogNative(long objPtr); 

	private native boolean isDebugRecordingEnabledNative(long objPtr);

    private native boolean isPausedNative(long objPtr);

    private native void pauseNative(long objPtr);

	private native void playToneNative(long objPtr, char tone);

	private native boolean removeFromLocalSpeakerNative(long objPtr, LocalSpeaker localSpeaker);

	private native boolean removeFromRemoteSpeakerNative(long objPtr, RemoteSpeaker remoteSpeaker);

    private native void resumeNative(long objPtr);

	private native boolean setAutoGainNative(long objPtr, boolean enable);

	private native boolean setEchoCancellationNative(long objPtr, LocalSpeaker localSpeaker, boolean useAEC);

    private native boolean setSignalTypeNative(long objPtr, Device.DeviceAudioSignalType signalType);

	private native boolean setVoiceProcessingNative(long objPtr, boolean useVoiceProcessing, VoiceProcessingMode mode);

	private native void	setVolumeNative(long objPtr, int volume);

	private native void showDebugDialogNative(long objPtr); 
}
