package com.mibevo.MibevoClient.Device;

/**
 * Java handle for a native remote window share; it has the same copy-on-construct and idempotent
 * dispose rules as RemoteCamera.
 */
public class RemoteWindowShare {

	private long objPtr;

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);

	public long GetObjectPtr() {
		return objPtr;
	}

	/**
	 * Owns the native copy made from p; dispose frees that copy, not p.
	 */
	public RemoteWindowShare(long p) {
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
	 * Never assigned in this class; getId and getName ask native code on each call.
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
