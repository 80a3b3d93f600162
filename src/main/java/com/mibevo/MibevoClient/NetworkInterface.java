package com.mibevo.MibevoClient;

/**
 * Java handle for a native network interface, handed to the network interface listeners.
 */
public class NetworkInterface {

	/**
	 * Both enums have no constants, so null is the only value either type can hold.
	 */
	public enum NetworkInterfaceTransportType {
	}

	public enum NetworkInterfaceState {
	}

	private long objPtr;

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);

	public long GetObjectPtr() {
		return objPtr;
	}

	public NetworkInterface(long p) {
		objPtr = constructCopyNative(p);
	}

	protected void dispose() {
		// The guard plus the reset to 0 keeps finalize from freeing a handle dispose already
		// freed.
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
