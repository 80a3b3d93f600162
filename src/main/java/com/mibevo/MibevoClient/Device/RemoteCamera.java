/*
 * Wraps a native remote-camera object through the long handle objPtr, which is copied from a given
 * pointer at construction and destroyed by dispose. Every public method passes objPtr and its
 * arguments to the matching native function and returns the result unchanged, covering renderer
 * placement, pan-tilt-zoom control and property reads. Frame size updates follow a
 * register-then-forward pattern: registerFrameSizeListener stores the listener and calls the
 * native registration, and onFrameSizeUpdate forwards each width and height it receives to that
 * listener.
 */
package com.mibevo.MibevoClient.Device;

public class RemoteCamera {

	//****************************
	// Associated Inline JNI
	//****************************
	
	private long objPtr;

	
	//****************************
	// Associated Native Functions
	//****************************

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);
	private native CameraControlCapabilities getControlCapabilitiesNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native RemoteCameraPosition getPositionNative(long objPtr);
	private native boolean isControllableNative(long objPtr);
	private native boolean showCameraControlNative(long objPtr, boolean simple);
	private native boolean controlPTZNudgeNative(long objPtr, int pan, int tilt, int zoom);
	private native boolean controlPTZStartNative(long objPtr, CameraControlCapabilities.CameraControlDirection direction, long speed);
	private native boolean controlPTZStopNative(long objPtr);
	private native boolean registerFrameSizeListenerNative(long objPtr);
	private native boolean unregisterFrameSizeListenerNative(long objPtr);
	private native long getLocalRenderingStreamIdNative(long objPtr, int streamIndex);
	private native long addToLocalRendererNative(long objPtr, LocalRenderer renderer, RemoteCameraMode mode);
	private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer);
	private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int width, int height, long zOrder);
	
	public long GetObjectPtr() {
		return objPtr;
	}

	/**
	 * objPtr takes the handle of a native copy made from p; dispose destroys that copy.
	 */
	public RemoteCamera(long p) {
		objPtr = constructCopyNative(p);
	}

	/**
	 * The zero check plus the reset to 0 make repeated calls, including the one from finalize,
	 * destroy the native copy only once.
	 */
	protected void dispose() {
		if (objPtr != 0)
			destructNative(objPtr);
		objPtr = 0;
	}

	/**
	 * The finally block makes super.finalize run even when dispose throws.
	 */
	protected void finalize() throws Throwable
	{
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}
	
	//****************************
	// Associated Callbacks
	//****************************
	
	public interface IRegisterFrameSizeListener {
		void onFrameSizeUpdate(long width, long height);
	}
	/**
	 * Single listener slot; a later registerFrameSizeListener call replaces the previous listener.
	 */
	private IRegisterFrameSizeListener RegisterFrameSizeListener;
	
	/**
	 * Drops the update when no listener is stored, for instance on an object that never
	 * registered.
	 */
	public void onFrameSizeUpdate(long width, long height) {
		if(RegisterFrameSizeListener != null) {
			RegisterFrameSizeListener.onFrameSizeUpdate(width, height);
		}
	}
	
	//****************************
	// Associated Enumerations
	//****************************

	
	public enum RemoteCameraPosition {
		MIBEVO_REMOTECAMERAPOSITION_Unknown,	//! Position is unknown.
		MIBEVO_REMOTECAMERAPOSITION_Front,	//! Front position.
		MIBEVO_REMOTECAMERAPOSITION_Back 	//! Rear position.
	}

	public enum RemoteCameraMode {
      MIBEVO_REMOTECAMERAMODE_Dynamic,
      MIBEVO_REMOTECAMERAMODE_Static,
	}
	
	//****************************
	// Associated Methods
	//****************************

	public long addToLocalRenderer(LocalRenderer renderer, RemoteCameraMode mode) {
		// The mode is passed to native as the enum object itself, and the long result is returned
		// as is.
		return addToLocalRendererNative(objPtr, renderer, mode);
	}
	
	public boolean controlPTZNudge(int pan, int tilt, int zoom) {
		// Each axis value is an int handed straight to native, with no range check here.
		return controlPTZNudgeNative(objPtr, pan, tilt, zoom);
	}
	
	public boolean controlPTZStart(CameraControlCapabilities.CameraControlDirection direction, long amount) {
		// Pairs with controlPTZStop, which takes no direction and calls the native stop.
		return controlPTZStartNative(objPtr, direction, amount);
	}

	public boolean controlPTZStop() {
		return controlPTZStopNative(objPtr);
	}
	
	public boolean registerFrameSizeListener(IRegisterFrameSizeListener OnSize) {
		// Stores the listener before the native registration so that an update delivered during
		// registration reaches it; the return value is the native registration result.
		RegisterFrameSizeListener = OnSize;
		return registerFrameSizeListenerNative(objPtr);
	}
	
	public boolean removeFromLocalRenderer(LocalRenderer renderer) {
		return removeFromLocalRendererNative(objPtr, renderer);
	}
	
	public boolean setPositionInLocalRenderer(LocalRenderer renderer, int x, int y, int width, int height, long zOrder) {
		return setPositionInLocalRendererNative(objPtr, renderer, x, y, width, height, zOrder);
	}
	
	public boolean unregisterFrameSizeListener() {
		// Only the native registration is undone; the stored listener field keeps its value.
		return unregisterFrameSizeListenerNative(objPtr);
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
	
	public RemoteCameraPosition getPosition() {
		return getPositionNative(objPtr);
	}
	
	public boolean isControllable() {
		return isControllableNative(objPtr);
	}
	
	public long getLocalRenderingStreamId(int streamIndex) {
		// streamIndex is passed through unchecked, and the returned id is whatever native reports
		// for that index.
		return getLocalRenderingStreamIdNative(objPtr, streamIndex);
	}
	
	public boolean showCameraControl(boolean simple) {
		return showCameraControlNative(objPtr, simple);
	}
	
	public CameraControlCapabilities getControlCapabilities() {
		return getControlCapabilitiesNative(objPtr);
	}
}
