/*
 * Wraps a handle to a native local camera and passes each call straight to a native method
 * together with that handle, returning the native result unchanged. The handle is obtained at
 * construction, released at most once by dispose, and dispose also runs from finalize. The calls
 * cover attaching the camera to local or remote renderers, pan/tilt/zoom control, capture
 * constraints on size, frame rate and bandwidth, framerate and resolution trade-off profiles, and
 * preview and state queries. resume, setControlDigital and setTargetBitRate return nothing, so
 * callers of these three get no result to check.
 */
package com.mibevo.MibevoClient.Device;

import java.util.ArrayList;

/**
 * LocalCamera
 */
public class LocalCamera
{
	/**
	 * Local Camera Trade Off Profile
	 */
	public enum LocalCameraTradeOffProfile
	{
		/** High */
		MIBEVO_LOCALCAMERATRADEOFFPROFILE_High,
		/** Medium */
		MIBEVO_LOCALCAMERATRADEOFFPROFILE_Medium,
		/** Low */
		MIBEVO_LOCALCAMERATRADEOFFPROFILE_Low,
	}

	/**
	 * Local Camera Position
	 */
	public enum LocalCameraPosition
	{
		/** Unknown */
		MIBEVO_LOCALCAMERAPOSITION_Unknown,
		/** Front */
		MIBEVO_LOCALCAMERAPOSITION_Front,
		/** Back */
		MIBEVO_LOCALCAMERAPOSITION_Back,
	}
	
	
	//----------------------
	// Native methods
	
    private native long constructCopyNative(long obj_ptr);
    private native void destructNative(long obj_ptr);
    
    private native long addToLocalRendererNative(long obj_ptr, LocalRenderer in_renderer);
    private native boolean addToRemoteRendererNative(long obj_ptr, RemoteRenderer in_renderer);
    private native boolean allowRemoteCameraControlNative(long obj_ptr, boolean in_on_off);
    private native boolean controlPTZNative (long obj_ptr, int in_pan_speed, int in_tilt_speed, int in_zoom_speed);
    private native boolean controlPTZStartNative(long obj_ptr, CameraControlCapabilities.CameraControlDirection in_direction, long in_speed);
    private native boolean controlPTZStopNative(long obj_ptr);
    private native boolean getBacklightCompensationNative(long obj_ptr);
    private native CameraControlCapabilities getControlCapabilitiesNative(long obj_ptr);
    private native LocalCameraTradeOffProfile getFramerateTradeOffProfileNative(long obj_ptr);
    private native String  getIdNative(long obj_ptr);
    private native String  getNameNative(long obj_ptr);
    private native LocalCameraPosition  getPositionNative(long obj_ptr);
    private native String  getPreviewLabelNative(long obj_ptr);
    private native LocalCameraTradeOffProfile getResolutionTradeOffProfileNative(long obj_ptr);
    private native boolean getVideoCapabilitiesNative(long obj_ptr, ArrayList<VideoCapability> out_list);
    private native boolean isControlDigitalNative(long obj_ptr);
    private native boolean isPausedNative(long obj_ptr);
    private native boolean isSuspendedNative(long obj_ptr);
    private native boolean removeFromLocalRendererNative(long obj_ptr, LocalRenderer in_renderer);
    private native boolean removeFromRemoteRendererNative(long obj_ptr, RemoteRenderer in_renderer);
    private native void resumeNative(long obj_ptr);
    private native boolean setAspectRatioConstraintNative(long obj_ptr, int in_aspect_w, int in_aspect_h);
    private native boolean setBacklightCompensationNative(long obj_ptr, boolean in_on_off);
    private native boolean setBoundsConstraintNative(long obj_ptr, int in_min_width, int in_max_width, int in_min_height, int in_max_height, long in_min_focal_len, long in_max_focal_len, int in_fps_num, int in_fps_den, int in_bandwidth);
    private native boolean setCapabilitiesConstraintNative(long obj_ptr, ArrayList<VideoCapability> in_list, int in_bandwidth);
    private native boolean setConstraintsNative(long obj_ptr, int in_min_width, int in_max_width, int in_min_height, int in_max_height, int in_min_fps_num, int in_min_fps_den, int in_max_fps_num, int in_max_fps_den, int in_bandwidth, ArrayList<VideoCapability> in_list);
    private native boolean setControlCapabilitiesNative(long obj_ptr, CameraControlCapabilities ccc);
    private native void setControlDigitalNative(long obj_ptr, boolean in_on_off);
    private native boolean setFramerateTradeOffProfileNative(long obj_ptr, LocalCameraTradeOffProfile in_profile);
    private native boolean setMaxConstraintNative(long obj_ptr, int in_max_width, int in_max_height, long in_max_fps);
    private native boolean setNudgeTimesNative(long obj_ptr, long in_pan_tilt, long in_zoom, long in_auto_focus);
    private native boolean setPositionInLocalRendererNative(long obj_ptr, LocalRenderer in_renderer, int in_x, int in_y, int in_width, int in_height, long in_z_order);
    private native boolean setPreviewLabelNative(long obj_ptr, String in_label);
    private native boolean setResolutionTradeOffProfileNative(long obj_ptr, LocalCameraTradeOffProfile in_profile);
    private native void setTargetBitRateNative(long obj_ptr, int in_bps);
    private native boolean showCameraControlNative(long obj_ptr, boolean in_on_off);

    
	//----------------------
	// Public variables
	
	public String id;
	public String name;
	
	
	//----------------------
	// Private variables
	
	private long objPtr;
	
	
	//----------------------
	// Public functions
	
    public long  GetObjectPtr() { return objPtr; }
	
	/**
	 * Constructor
	 */
	public LocalCamera(long in_obj_ptr)
	{
		// dispose releases the handle stored here, never in_obj_ptr itself.
		objPtr = constructCopyNative(in_obj_ptr);
	}
	
	/**
	 * dispose
	 */
	protected void dispose()
	{
		// A zero handle is skipped and the field is zeroed afterwards, so an explicit dispose
		// followed by the one from finalize releases the native camera once.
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
	        // Sits in finally so the superclass cleanup runs even if the native release throws.
	        super.finalize();
	    }
	}
	
	/**
	 * Returns a long where addToRemoteRenderer returns a boolean, so callers must read the two
	 * results differently.
	 */
	public long       		addToLocalRenderer(LocalRenderer in_renderer) { return addToLocalRendererNative(objPtr, in_renderer); }
	public boolean     		addToRemoteRenderer(RemoteRenderer in_renderer) { return addToRemoteRendererNative(objPtr, in_renderer); }
	
	public boolean			allowRemoteCameraControl(boolean in_on_off) { return allowRemoteCameraControlNative(objPtr, in_on_off); }
	/**
	 * Takes one speed per axis in a single call, whereas controlPTZStart takes one
	 * CameraControlDirection and one speed.
	 */
	public boolean 			controlPTZ(int in_pan_speed, int in_tilt_speed, int in_zoom_speed) { return controlPTZNative(objPtr, in_pan_speed, in_tilt_speed, in_zoom_speed); }
	public boolean 			controlPTZStart (CameraControlCapabilities.CameraControlDirection in_direction, long in_speed) { return controlPTZStartNative(objPtr, in_direction, in_speed); }
	public boolean 			controlPTZStop () { return controlPTZStopNative(objPtr); }
	public boolean 			getBacklightCompensation() { return getBacklightCompensationNative(objPtr); }
	/**
	 * The returned CameraControlCapabilities compares all seven of its flags in equals, so it can
	 * be checked against the value given to setControlCapabilities.
	 */
	public CameraControlCapabilities getControlCapabilities() { return getControlCapabilitiesNative(objPtr); }
	/**
	 * Framerate and resolution profiles share the LocalCameraTradeOffProfile enum but are read and
	 * set through separate native calls.
	 */
	public LocalCameraTradeOffProfile getFramerateTradeOffProfile() { return getFramerateTradeOffProfileNative(objPtr); }
	public String           getId() { return getIdNative(objPtr); }
	public String           getName() { return getNameNative(objPtr); }
	public LocalCameraPosition getPosition() { return getPositionNative(objPtr); }
	public String 			getPreviewLabel() { return getPreviewLabelNative(objPtr); }
	public LocalCameraTradeOffProfile getResolutionTradeOffProfile() { return getResolutionTradeOffProfileNative(objPtr); }
	/**
	 * Fills the caller's out_list instead of returning a new list; the caller creates the list and
	 * reads it after the boolean comes back.
	 */
	public boolean getVideoCapabilities(ArrayList<VideoCapability> out_list) { return getVideoCapabilitiesNative(objPtr, out_list); }
	public boolean              isControlDigital() { return isControlDigitalNative(objPtr); }
	public boolean 				isPaused() { return isPausedNative(objPtr); }
	public boolean 				isSuspended() { return isSuspendedNative(objPtr); }
	
	public boolean removeFromLocalRenderer(LocalRenderer in_renderer) { return removeFromLocalRendererNative(objPtr, in_renderer); }
	public boolean removeFromRemoteRenderer(RemoteRenderer in_renderer) { return removeFromRemoteRendererNative(objPtr, in_renderer); }
	
	/**
	 * Returns nothing, so a failed resume cannot be detected through this call.
	 */
	public void        resume() { resumeNative(objPtr); }
	
	/**
	 * The ratio is given as a width and height pair, for example 16 and 9.
	 */
	public boolean		setAspectRatioConstraint(int in_aspect_w, int in_aspect_h) { return setAspectRatioConstraintNative(objPtr, in_aspect_w, in_aspect_h); }
	public boolean 		setBacklightCompensation(boolean in_on_off) { return setBacklightCompensationNative(objPtr, in_on_off); }
	/**
	 * Frame rate is a single numerator and denominator pair, e.g. 30000 over 1001 gives about
	 * 29.97 fps; focal lengths are longs, while sizes and bandwidth are ints.
	 */
	public boolean 			setBoundsConstraint(int in_min_width, int in_max_width, int in_min_height, int in_max_height, long in_min_focal_len, long in_max_focal_len, int in_fps_num, int in_fps_den, int in_bandwidth) { return setBoundsConstraintNative(objPtr, in_min_width, in_max_width, in_min_height, in_max_height, in_min_focal_len, in_max_focal_len, in_fps_num, in_fps_den, in_bandwidth); }
	public boolean          setCapabilitiesConstraint(ArrayList<VideoCapability> in_list, int in_bandwidth) { return setCapabilitiesConstraintNative(objPtr, in_list, in_bandwidth); }
	/**
	 * Minimum and maximum frame rates are each a fraction, e.g. min 15/1 and max 30/1 bound the
	 * rate from 15 to 30 fps, passed alongside a bandwidth and a VideoCapability list.
	 */
	public boolean 			setConstraints(int in_min_width, int in_max_width, int in_min_height, int in_max_height, int in_min_fps_num, int in_min_fps_den, int in_max_fps_num, int in_max_fps_den, int in_bandwidth, ArrayList<VideoCapability> in_list) { return setConstraintsNative(objPtr, in_min_width, in_max_width, in_min_height, in_max_height, in_min_fps_num, in_min_fps_den, in_max_fps_num, in_max_fps_den, in_bandwidth, in_list); }
	public boolean 			setControlCapabilities(CameraControlCapabilities ccc) { return setControlCapabilitiesNative(objPtr, ccc); }
	public void         setControlDigital(boolean in_on_off) { setControlDigitalNative(objPtr, in_on_off); }
	
	public boolean setFramerateTradeOffProfile(LocalCameraTradeOffProfile in_profile) { return setFramerateTradeOffProfileNative(objPtr, in_profile); }
	/**
	 * Unlike the fraction-based constraint calls, the frame rate here is a single long value.
	 */
	public boolean 				setMaxConstraint(int in_max_width, int in_max_height, long in_max_fps) { return setMaxConstraintNative(objPtr, in_max_width, in_max_height, in_max_fps); }
	public boolean 				setNudgeTimes (long in_pan_tilt, long in_zoom, long in_auto_focus) { return setNudgeTimesNative(objPtr, in_pan_tilt, in_zoom, in_auto_focus); }
	/**
	 * Places this camera in the given LocalRenderer by an x, y, width, height rectangle plus a
	 * z_order stacking value.
	 */
	public boolean 				setPositionInLocalRenderer(LocalRenderer in_renderer, int in_x, int in_y, int in_width, int in_height, long in_z_order) { return setPositionInLocalRendererNative(objPtr, in_renderer, in_x, in_y, in_width, in_height, in_z_order); }
	public boolean 				setPreviewLabel(String in_label) { return setPreviewLabelNative(objPtr, in_label); }
	public boolean 				setResolutionTradeOffProfile(LocalCameraTradeOffProfile in_profile) { return setResolutionTradeOffProfileNative(objPtr, in_profile); }
	/**
	 * in_bps is an int, so the largest rate it can carry is 2147483647 bits per second, about 2147
	 * Mbps.
	 */
	public void        			setTargetBitRate(int in_bps) { setTargetBitRateNative(objPtr, in_bps); }

	public boolean 				showCameraControl(boolean in_on_off) { return showCameraControlNative(objPtr, in_on_off); }

}
