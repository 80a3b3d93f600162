/*
 * Wraps a handle to a native device object and forwards each query to a native method along with
 * that handle. The constructor obtains a handle from the given pointer and keeps it in objPtr.
 * dispose releases it at most once and zeroes it, and finalize calls dispose when the wrapper is
 * collected. The nested enums list device kinds, device states and audio signal types.
 */
package com.mibevo.MibevoClient.Device;

/**
 * Device
 */
public class Device
{
	//----------------------
	// Native methods
	
    private native long constructCopyNative(long obj_ptr);
    private native void destructNative(long obj_ptr);
    
    private native boolean derivedEqualNative(long obj_ptr);
    private native String getIdNative(long obj_ptr);
    private native String getNameNative(long obj_ptr);
    private native DeviceType getTypeNative(long obj_ptr);
    
    
	//----------------------
	// Public variables
	
	public String id;
	public String name;
	public DeviceType type;
	
	
	//----------------------
	// Private variables
	
	private long objPtr;
	
	
	//----------------------
	// Public functions
	
    public long  GetObjectPtr() { return objPtr; }
	
	/**
	 * Constructor
	 */
	public Device(long in_obj_ptr)
	{
		// dispose later releases the handle stored here, never in_obj_ptr itself.
		objPtr = constructCopyNative(in_obj_ptr);
	}
	
	/**
	 * dispose
	 */
	protected void dispose()
	{
		// Skipping a zero handle and zeroing afterwards make a second dispose, such as the one
		// finalize runs after an explicit call, do nothing.
		if (objPtr != 0) {
			destructNative(objPtr);
		}
		objPtr = 0;
	}
	
	/**
	 * finalize
	 */
	@Override
	protected void finalize() throws Throwable
	{
	    try {
	        dispose();
	    } finally {
	        // Sits in finally so the superclass cleanup still runs if releasing the native object
	        // throws.
	        super.finalize();
	    }
	}

	public enum DeviceType {
		MIBEVO_DEVICETYPE_LocalCamera,
		MIBEVO_DEVICETYPE_LocalMicrophone,
		MIBEVO_DEVICETYPE_LocalMonitor,
		MIBEVO_DEVICETYPE_LocalWindowShare,
		MIBEVO_DEVICETYPE_LocalSpeaker,
		MIBEVO_DEVICETYPE_LocalRenderer,
		MIBEVO_DEVICETYPE_RemoteCamera,
		MIBEVO_DEVICETYPE_RemoteMicrophone,
		MIBEVO_DEVICETYPE_RemoteWindowShare,
		MIBEVO_DEVICETYPE_RemoteSpeaker,
		MIBEVO_DEVICETYPE_RemoteRenderer
	}

	public enum DeviceState {
		MIBEVO_DEVICESTATE_Added,
		MIBEVO_DEVICESTATE_Removed,
		MIBEVO_DEVICESTATE_Started,
		MIBEVO_DEVICESTATE_Stopped,
		MIBEVO_DEVICESTATE_Suspended,
		MIBEVO_DEVICESTATE_Unsuspended,
		MIBEVO_DEVICESTATE_InUse,
		MIBEVO_DEVICESTATE_Available,
		MIBEVO_DEVICESTATE_Paused,
		MIBEVO_DEVICESTATE_ControlledByRemoteEntity,
		MIBEVO_DEVICESTATE_NotControlledByRemoteEntity,
		MIBEVO_DEVICESTATE_Resumed,
		MIBEVO_DEVICESTATE_Controllable,
		MIBEVO_DEVICESTATE_NotControllable,
		MIBEVO_DEVICESTATE_DefaultChanged,
		MIBEVO_DEVICESTATE_ConfigureSuccess,
		MIBEVO_DEVICESTATE_ConfigureError,
		MIBEVO_DEVICESTATE_Error
	}

	public enum DeviceAudioSignalType {
		MIBEVO_DEVICEAUDIOSIGNALTYPE_Voice,
		MIBEVO_DEVICEAUDIOSIGNALTYPE_Unprocessed
	}

	/**
	 * Each accessor asks the native object on every call, so results reflect its current state
	 * rather than the public fields above.
	 */
	public boolean 			derivedEqual() 								{ return derivedEqualNative(objPtr); }
	public String 			getId() 									{ return getIdNative(objPtr); }
	public String 			getName() 									{ return getNameNative(objPtr); }
	public DeviceType 		getType() 									{ return getTypeNative(objPtr); }
}
