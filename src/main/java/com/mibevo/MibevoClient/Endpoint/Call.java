package com.mibevo.MibevoClient.Endpoint;

/**
 * Java handle for a native call; like Room, it owns the native copy made from the handle it is
 * given.
 */
public class Call {

	private long objPtr;

	private native long constructCopyNative(long obj);
	private native void destructNative(long obj);

	public long GetObjectPtr() {
		return objPtr;
	}

	public Call(long objPtr) {
		// The field holds the native copy, so GetObjectPtr returns the copy, not the handle passed
		// in.
		this.objPtr = constructCopyNative(objPtr);
	}

	protected void dispose() {
		if (objPtr != 0)
			destructNative(objPtr);
		// Reset to 0 so dispose can safely run twice.
		objPtr = 0;
	}

	@Override protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}
}
