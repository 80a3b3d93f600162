/*
 * Wraps a native remote microphone. The constructor stores a native copy of the given object,
 * every getter and action passes that copy's handle to a native method, and dispose or
 * finalization frees it.
 */
package com.mibevo.MibevoClient.Device;

/**
 * Java handle for a native remote microphone; it has the same copy-on-construct and idempotent
 * dispose rules as RemoteCamera.
 */
public class RemoteMicrophone {

	private long objPtr;

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native Device.DeviceAudioSignalType getSignalTypeNative(long objPtr);
	private native boolean addToLocalSpeakerNative(long objPtr, LocalSpeaker speaker, RemoteMicrophoneMode mode);
	private native boolean removeFromLocalSpeakerNative(long objPtr, LocalSpeaker speaker);

	public long GetObjectPtr() {
		return objPtr;
	}

	public RemoteMicrophone(long p) {
		objPtr = constructCopyNative(p);
	}

	/**
	 * Frees the copy only while the handle is non-zero and then zeroes it, so a second call, or
	 * finalize after an explicit dispose, does nothing.
	 */
	protected void dispose() {
		if (objPtr != 0)
			destructNative(objPtr);
		objPtr = 0;
	}

	protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}

	public enum RemoteMicrophoneMode {
		MIBEVO_REMOTEMICROPHONEMODE_Dynamic,
		MIBEVO_REMOTEMICROPHONEMODE_Static,
	}

	public boolean addToLocalSpeaker(LocalSpeaker speaker, RemoteMicrophoneMode mode) {
		return addToLocalSpeakerNative(objPtr, speaker, mode);
	}

	public boolean removeFromLocalSpeaker(LocalSpeaker speaker) {
		return removeFromLocalSpeakerNative(objPtr, speaker);
	}

	/**
	 * Nothing in this class assigns it; getId asks the native object on each call instead.
	 */
	public String id;

	public String getId() {
		return getIdNative(objPtr);
	}

	public String name;

	public String getName() {
		return getNameNative(objPtr);
	}

	public Device.DeviceAudioSignalType getSignalType() {
		return getSignalTypeNative(objPtr);
	}
}
