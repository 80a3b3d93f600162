package com.mibevo.MibevoClient.Device;

/**
 * Java handle for a native local speaker; like LocalMicrophone it owns a native copy that
 * dispose() frees at most once.
 */
public class LocalSpeaker {

	private long objPtr;

	/**
	 * These public fields are never assigned in this class; getId and getName query native code on
	 * each call instead.
	 */
	public String id;
	public String name;

	public long GetObjectPtr() {
		return objPtr;
	}

	public LocalSpeaker(long p) {
		// Keeps the native copy made from p; dispose frees that copy, not p.
		objPtr = constructCopyNative(p);
	}

	protected void dispose() {
		if (objPtr != 0)
			destructNative(objPtr);
		// Resetting to 0 makes repeated dispose calls, including the one from finalize, do
		// nothing.
		objPtr = 0;
	}

	protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}

	public String getId() {
		return getIdNative(objPtr);
	}

	public String getName() {
		return getNameNative(objPtr);
	}

	/**
	 * Plays a DTMF tone on this speaker.
	 */
	public void playTone(char tone) {
		playToneNative(objPtr, tone);
	}

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native void playToneNative(long objPtr, char tone);
}
