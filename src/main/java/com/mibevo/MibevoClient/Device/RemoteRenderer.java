/*
 * Wraps a native remote renderer through the long handle objPtr, which is copied from a given
 * pointer at construction and destroyed once by dispose. Every method forwards objPtr to a native
 * function for pause and resume control and for property reads.
 */
package com.mibevo.MibevoClient.Device;

public class RemoteRenderer {

	//****************************
	// Associated Inline JNI
	//****************************
	
	private long objPtr;

	
	//****************************
	// Associated Native Functions
	//****************************

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native boolean isClientCanResumeNative(long objPtr);
	private native boolean isPausedNative(long objPtr);
	private native boolean pauseNative(long objPtr);
	private native boolean resumeNative(long objPtr);
	
	public long GetObjectPtr() {
		return objPtr;
	}

	public RemoteRenderer(long p) {
		objPtr = constructCopyNative(p);
	}

	/**
	 * Repeat calls, such as finalize after an explicit dispose, skip destructNative because objPtr
	 * is reset to 0.
	 */
	protected void dispose() {
		if (objPtr != 0)
			destructNative(objPtr);
		objPtr = 0;
	}

	protected void finalize() throws Throwable
	{
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}
	
	//****************************
	// Associated Methods
	//****************************

	public boolean isPaused() {
		return isPausedNative(objPtr);
	}
	
	/**
	 * pause and resume return native success flags, while isPaused and isClientCanResume report
	 * the native state on each call.
	 */
	public boolean pause() {
		return pauseNative(objPtr);
	}
	
	public boolean resume() {
		return resumeNative(objPtr);
	}
	
	//****************************
	// Associated Properties
	//****************************

	public String id;
	
	public String getId() {
		return getIdNative(objPtr);
	}
	
	public String name;
	
	public String getName() {
		return getNameNative(objPtr);
	}
	
	public boolean isClientCanResume() {
		return isClientCanResumeNative(objPtr);
	}
	
}
