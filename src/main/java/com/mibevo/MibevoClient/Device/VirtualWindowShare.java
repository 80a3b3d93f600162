/*
 * Wraps a native virtual window share through the long handle objPtr, which is either created new
 * from a name, id and application name or copied from an existing native pointer. The creating
 * constructor stores an IConstruct before the native construction, and the public reconfigure,
 * start and stop callback methods forward to it when it is set. Frames are pushed in with onFrame.
 * Renderer membership, constraints, frame interval, scale, latency profile, preview label and
 * statistics calls each pass objPtr to a native function and return its result unchanged.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;
import com.mibevo.MibevoClient.Stats.LocalVideoSourceStats;

public class VirtualWindowShare {

	//****************************
	// Associated Inline JNI
	//****************************
	
	private long objPtr;

	
	//****************************
	// Associated Native Functions
	//****************************

	private native long constructCopyNative(long p);
	private native long constructNative(String name, String id, String appName);
	private native void destructNative(long objPtr);
	private native String getApplicationNameNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native String getPreviewLabelNative(long objPtr);
	private native long getUserDataNative(long objPtr);
	private native long addToLocalRendererNative(long objPtr, LocalRenderer renderer);
	private native boolean addToRemoteRendererNative(long objPtr, RemoteRenderer renderer);
	private native void clearConstraintsNative(long objPtr);
	private native void onFrameNative(long objPtr, VideoFrame frame, MediaFormat format);
	private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer);
	private native boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer renderer);
	private native boolean setBoundsConstraintsNative(long objPtr, long width, long height, int freezeWidth, int freezeHeight, int freezeX, int freezeY);
	private native boolean setDiscreteConstraintsNative(long objPtr, long width, long height, int freezeWidth, int freezeHeight, float aspectRatio);
	private native boolean setFrameIntervalNative(long objPtr, long milliseconds);
	private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int width, int height, long zOrder);
	private native boolean setPreviewLabelNative(long objPtr, String label);
	private native boolean setScaleFactorNative(long objPtr, float scaleFactor);
	private native boolean setLowLatencyProfileNative(long objPtr, boolean useLowLatency);
    private native boolean getStatsNative(long objptr, LocalVideoSourceStats stats);	


	public long GetObjectPtr() {
		return objPtr;
	}

	/**
	 * Construct is assigned before constructNative so that a callback arriving during native
	 * construction already finds it; passing null for cb makes the three callback methods do
	 * nothing.
	 */
	public VirtualWindowShare(String name, String id, String appName, IConstruct cb) {
		Construct = cb;
		objPtr = constructNative(name, id, appName);
	}

	/**
	 * Copies from an existing native pointer and sets no IConstruct, so callbacks on this object
	 * are ignored.
	 */
	public VirtualWindowShare(long p) {
		objPtr = constructCopyNative(p);
	}

	/**
	 * Resetting objPtr to 0 after destructNative makes a second dispose, such as the one from
	 * finalize, skip destruction.
	 */
	protected void dispose() {
		if (objPtr != 0)
			destructNative(objPtr);
		objPtr = 0;
	}

	/**
	 * super.finalize runs in the finally block even when dispose throws.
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

	public interface IConstruct {
		void reconfigureCallback(long sourceType, MediaFormat format, long flags); 
		void startCallback(long sourceType, MediaFormat format, long flags); 
		void stopCallback(long sourceType); 
	}
	/**
	 * Single shared slot for all three callbacks; only the creating constructor sets it, and no
	 * method here changes it afterwards.
	 */
	private IConstruct Construct;
	
	/**
	 * Forwards sourceType, format and flags unchanged to the stored IConstruct.
	 */
	public void reconfigureCallback(long sourceType, MediaFormat format, long flags) {
		if(Construct != null) {
			Construct.reconfigureCallback(sourceType, format, flags);
		}
	}

	public void startCallback(long sourceType, MediaFormat format, long flags) {
		if(Construct != null) {
			Construct.startCallback(sourceType, format, flags);
		}
	}

	/**
	 * Only sourceType is forwarded on a stop; no format or flags accompany it.
	 */
	public void stopCallback(long sourceType) {
		if(Construct != null) {
			Construct.stopCallback(sourceType);
		}
	}
	
	//****************************
	// Associated Enumerations
	//****************************

	public enum VirtualWindowShareState {
		MIBEVO_VIRTUALWINDOWSHARESTATE_Ok,
		MIBEVO_VIRTUALWINDOWSHARESTATE_NotVisible,
		MIBEVO_VIRTUALWINDOWSHARESTATE_Minimized,
		MIBEVO_VIRTUALWINDOWSHARESTATE_Closed,
		MIBEVO_VIRTUALWINDOWSHARESTATE_MiscError,
	}

	//****************************
	// Associated Methods
	//****************************

	public long addToLocalRenderer(LocalRenderer renderer) {
		// Returns the native long as is, while the remote-renderer variant returns a boolean.
		return addToLocalRendererNative(objPtr, renderer);
	}
	
	public boolean addToRemoteRenderer(RemoteRenderer renderer) {
		return addToRemoteRendererNative(objPtr, renderer);
	}
	
	public void clearConstraints() {
		clearConstraintsNative(objPtr);
	}
	
	public void onFrame(VideoFrame frame, MediaFormat format) {
		// The call returns nothing, so whether native accepted the frame is not visible here.
		onFrameNative(objPtr, frame, format);
	}
	
	public boolean removeFromLocalRenderer(LocalRenderer renderer) {
		return removeFromLocalRendererNative(objPtr, renderer);
	}
	
	public boolean removeFromRemoteRenderer(RemoteRenderer renderer) {
		return removeFromRemoteRendererNative(objPtr, renderer);
	}
	
	public boolean setBoundsConstraints(long maxBounds, long minBounds, int freezeSize, int alignAspectRatioToSize, int maximumBoundsScalePercent, int minimumBoundsScalePercent) {
		// Arguments reach native in the order given, with no checks on the scale percentages here.
		return setBoundsConstraintsNative(objPtr, maxBounds, minBounds, freezeSize, alignAspectRatioToSize, maximumBoundsScalePercent, minimumBoundsScalePercent);
	}
	
	public boolean setDiscreteConstraints(long maxBounds, long minBounds, int freezeSize, int alignAspectRatioToSize, float maximumSamplingScale) {
		return setDiscreteConstraintsNative(objPtr, maxBounds, minBounds, freezeSize, alignAspectRatioToSize, maximumSamplingScale);
	}
	
	public boolean setFrameInterval(long frameInterval) {
		return setFrameIntervalNative(objPtr, frameInterval);
	}
	
	public boolean setPositionInLocalRenderer(LocalRenderer renderer, int x, int y, int width, int height, long zOrder) {
		return setPositionInLocalRendererNative(objPtr, renderer, x, y, width, height, zOrder);
	}
	
	public boolean setScaleFactor(float scaleFactor) {
		return setScaleFactorNative(objPtr, scaleFactor);
	}
	
	public boolean setLowLatencyProfile(boolean nLowLatency) {
		return setLowLatencyProfileNative(objPtr, nLowLatency);
	}

    public boolean getStats(LocalVideoSourceStats stats) {
        // Passes the caller's stats object to native along with the handle; the boolean native
        // result is the only status this method reports.
        return getStatsNative(objPtr, stats);
    } 	
	

	//****************************
	// Associated Properties
	//****************************

	public String applicationName;
	
	public String getApplicationName() {
		return getApplicationNameNative(objPtr);
	}
	
	public String id;
	
	public String getId() {
		return getIdNative(objPtr);
	}
	
	public String name;
	
	public String getName() {
		return getNameNative(objPtr);
	}

	public String getPreviewLabel() {
		return getPreviewLabelNative(objPtr);
	}

	public long getUserData() {
		// Returns the native user data value as a raw long.
		return getUserDataNative(objPtr);
	}
	
	/**
	 * Returns the native success flag; getPreviewLabel reads the stored label back from native.
	 */
	public boolean setPreviewLabel(String label) {
		return setPreviewLabelNative(objPtr, label);
	}
	
	
}
