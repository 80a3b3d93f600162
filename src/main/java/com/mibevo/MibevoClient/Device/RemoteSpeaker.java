/*
 * Wraps a native remote speaker through a copy made in the constructor, forwarding pause, resume
 * and the id and name lookups to native methods with that copy's handle.
 */
package com.mibevo.MibevoClient.Device;

/**
 * Java handle for a native remote speaker; dispose() frees the native copy exactly once.
 */
public class RemoteSpeaker {

	private long objPtr;

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native boolean pauseNative(long objPtr);
	private native boolean resumeNative(long objPtr);

	public long GetObjectPtr() {
		return objPtr;
	}

	public RemoteSpeaker(long p) {
		objPtr = constructCopyNative(p);
	}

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

	/**
	 * Both pause and resume return the native call's boolean result unchanged.
	 */
	public boolean pause() {
		return pauseNative(objPtr);
	}

	public boolean resume() {
		return resumeNative(objPtr);
	}

	/**
	 * Left unassigned here; getId queries the native object instead.
	 */
	public String id;

	public String getId() {
		return getIdNative(objPtr);
	}

	public String name;

	public String getName() {
		return getNameNative(objPtr);
	}
}
