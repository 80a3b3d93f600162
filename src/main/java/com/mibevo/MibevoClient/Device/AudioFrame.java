package com.mibevo.MibevoClient.Device;

/**
 * Java handle for a native audio frame, handed to the audio frame listeners.
 */
public class AudioFrame {

	private long objPtr;

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);

	public long GetObjectPtr() {
		return objPtr;
	}

	public AudioFrame(long p) {
		// Stores the native copy made from p, not p itself.
		objPtr = constructCopyNative(p);
	}

	protected void dispose() {
		// Zeroing after destruction makes a second dispose, such as from finalize, a no-op.
		if (objPtr != 0) destructNative(objPtr);
		objPtr = 0;
	}

	protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}
}
