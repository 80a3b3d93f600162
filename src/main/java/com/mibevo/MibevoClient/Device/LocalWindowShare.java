/*
 * Wraps a native local window-share object behind the long handle objPtr. The constructor copies a
 * native object from a given pointer, and dispose releases that copy. Each public method forwards
 * objPtr and its arguments to a matching native function and returns the native result unchanged.
 * Two asynchronous requests, for a preview frame and for an application icon as data URIs, store
 * the caller's callback in a field before starting the native request. The matching public
 * on...Complete method later forwards a result to that stored callback.
 */
package com.mibevo.MibevoClient.Device;

public class LocalWindowShare {

	//****************************
	// Associated Inline JNI
	//****************************
	
	private long objPtr;

	
	//****************************
	// Associated Native Functions
	//****************************

	private native long constructCopyNative(long p);
	private native void destructNative(long objPtr);
	private native String getApplicationNameNative(long objPtr);
	private native String getIdNative(long objPtr);
	private native int getProcessIdNative(long objPtr);
	private native String getProcessNameNative(long objPtr);
	private native boolean getApplicationIconFrameDataUriAsyncNative(long objPtr, long width, long height);
	private native boolean getPreviewFrameDataUriAsyncNative(long objPtr, long maxWidth, long maxHeight);
	private native boolean isApplicationNameSetNative(long objPtr);
	private native boolean isNameSetNative(long objPtr);
	private native boolean setCursorVisibilityNative(long objPtr, boolean visible);
	private native boolean setLowLatencyProfileNative(long objPtr, boolean useLowLatency);
	private native long addToLocalRendererNative(long objPtr, LocalRenderer renderer);
	private native boolean addToRemoteRendererNative(long objPtr, RemoteRenderer renderer);
	private native void clearConstraintsNative(long objPtr);
	private native String getNameNative(long objPtr);
	private native String getPreviewLabelNative(long objPtr);
	private native String getUpdatedNameNative(long objPtr);
	private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer renderer);
	private native boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer renderer);
	private native boolean setBoundsConstraintsNative(long objPtr, long width, long height, int freezeWidth, int freezeHeight, int freezeX, int freezeY);
	private native boolean setCapabilityNative(long objPtr, long capability, boolean visible, boolean isPrimary);
	private native boolean setDiscreteConstraintsNative(long objPtr, long width, long height, int freezeWidth, int freezeHeight, float aspectRatio);
	private native boolean setFrameIntervalNative(long objPtr, long milliseconds);
	private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer renderer, int x, int y, int width, int height, long zOrder);
	private native boolean setPreviewLabelNative(long objPtr, String label);
	private native boolean setScaleFactorNative(long objPtr, float scaleFactor);
    private native boolean setRedactOccludedAreasNative(long objPtr, boolean redact);

	
	/**
	 * Returns the raw native handle, which is 0 once dispose has run; while the object lives, it
	 * is the same value every native call in this class receives.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}

	/**
	 * The native side builds a copy from p and objPtr keeps the returned handle; dispose passes
	 * this returned handle, not p, to destructNative.
	 */
	public LocalWindowShare(long p) {
		objPtr = constructCopyNative(p);
	}

	/**
	 * The zero check skips destructNative when the handle is already 0, and resetting objPtr to 0
	 * makes a second call, such as the one from finalize after an explicit dispose, do nothing.
	 * Any method called afterwards passes 0 to its native function.
	 */
	protected void dispose() {
		if (objPtr != 0)
			destructNative(objPtr);
		objPtr = 0;
	}

	/**
	 * Releases the native copy when the object is collected; the finally block makes
	 * super.finalize run even if dispose throws.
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

	
    public interface IGetPreviewFrameDataUriAsync {
        void onPreviewDataUriComplete(String dataUri, LocalWindowShareState state);
    }
    /**
     * Holds only the most recent preview callback, since each getPreviewFrameDataUriAsync call
     * overwrites it; any completion delivered after a second call goes to the newer callback.
     */
    private IGetPreviewFrameDataUriAsync GetPreviewFrameDataUriAsync;
	
    /**
     * Forwards a preview result and its state to the stored callback; when no request has set one,
     * the result is dropped without notice.
     */
    public void onPreviewDataUriComplete(String dataUri, LocalWindowShareState state) {
    	if(GetPreviewFrameDataUriAsync != null)
    		GetPreviewFrameDataUriAsync.onPreviewDataUriComplete(dataUri, state);
    }

    public interface IGetApplicationIconFrameDataUriAsync {
        void onApplicationIconDataUriComplete(String dataUri);
    }
    /**
     * Single slot for the icon callback, replaced by each getApplicationIconFrameDataUriAsync call
     * in the same way as the preview slot.
     */
    private IGetApplicationIconFrameDataUriAsync GetApplicationIconFrameDataUriAsync;
	
    /**
     * Forwards an icon data URI to the stored callback, or drops it when none is set.
     */
    public void onApplicationIconDataUriComplete(String dataUri) {
    	if(GetApplicationIconFrameDataUriAsync != null)
    		GetApplicationIconFrameDataUriAsync.onApplicationIconDataUriComplete(dataUri);
    }

	
	//****************************
	// Associated Enumerations
	//****************************

	
	public enum LocalWindowShareState {
		/**
		 * These constants are the state values that accompany a preview data URI in
		 * onPreviewDataUriComplete.
		 */
		MIBEVO_LOCALWINDOWSHARESTATE_Ok,
		MIBEVO_LOCALWINDOWSHARESTATE_NotVisible,
		MIBEVO_LOCALWINDOWSHARESTATE_Minimized,
		MIBEVO_LOCALWINDOWSHARESTATE_Closed,
		MIBEVO_LOCALWINDOWSHARESTATE_MiscError,
	}
	

	//****************************
	// Associated Methods
	//****************************

	public long addToLocalRenderer(LocalRenderer renderer) {
		// Returns the native long result as is, unlike the remote-renderer variant, which returns
		// a boolean.
		return addToLocalRendererNative(objPtr, renderer);
	}
	
	public boolean addToRemoteRenderer(RemoteRenderer renderer) {
		return addToRemoteRendererNative(objPtr, renderer);
	}
	
	public void clearConstraints() {
		clearConstraintsNative(objPtr);
	}
	
	public boolean getApplicationIconFrameDataUriAsync(
	    long nMaxWidth, long nMaxHeight, IGetApplicationIconFrameDataUriAsync cb) {
    	// The callback is stored before the native request starts, so a completion arriving while
    	// the native call is still running already finds it; a null cb makes
    	// onApplicationIconDataUriComplete drop the result.
    	GetApplicationIconFrameDataUriAsync = cb;
	    // The boolean is the native result of starting the request, not the data URI, which
	    // arrives only through the callback.
	    return getApplicationIconFrameDataUriAsyncNative(objPtr, nMaxWidth, nMaxHeight);
	}
	
	public boolean getPreviewFrameDataUriAsync(
	    long nMaxWidth, long nMaxHeight, IGetPreviewFrameDataUriAsync cb) {
    	// Same ordering as the icon request: the callback is stored first, then the native request
    	// starts with the maximum width and height.
    	GetPreviewFrameDataUriAsync = cb;
	    return getPreviewFrameDataUriAsyncNative(objPtr, nMaxWidth, nMaxHeight);
	}
	
	public boolean isNameSet() {
		return isNameSetNative(objPtr);
	}
	
	public boolean removeFromLocalRenderer(LocalRenderer renderer) {
		return removeFromLocalRendererNative(objPtr, renderer);
	}
	
	public boolean removeFromRemoteRenderer(RemoteRenderer renderer) {
		return removeFromRemoteRendererNative(objPtr, renderer);
	}
	
	public boolean setBoundsConstraints(
	    long minBounds, long maxBounds, int freezeSize, int alignAspectRatioToSize, int maximumBoundsScalePercent, int minimumBoundsScalePercent) {
		return setBoundsConstraintsNative(objPtr, minBounds, maxBounds, freezeSize, alignAspectRatioToSize, maximumBoundsScalePercent, minimumBoundsScalePercent);
	}
	
	public boolean setCursorVisibility(boolean nVisible) {
		return setCursorVisibilityNative(objPtr, nVisible);
	}
	
	public boolean setLowLatencyProfile(boolean nLowLatency) {
		return setLowLatencyProfileNative(objPtr, nLowLatency);
	}
	
	public boolean setDiscreteConstraints(
	    long maxBounds, long minBounds, int freezeSize, int alignAspectRatioToSize, float maximumSamplingScale) {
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

	public boolean setCapability(long type, boolean enabled, boolean useEncryption) {
	    return setCapabilityNative(objPtr, type, enabled, useEncryption);
    }
	
    public boolean setRedactOccludedAreas(boolean includeVisibility) {
	  return setRedactOccludedAreasNative(objPtr, includeVisibility);
    }

	
	//****************************
	// Associated Properties
	//****************************

	public String applicationName;
	
	public String getApplicationName() {
		// Property getters here query the native object on every call rather than caching, so each
		// value reflects the native state at the moment of the call.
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
	
	public int getProcessId() {
	    return getProcessIdNative(objPtr);
	}

	public String getProcessName() {
	    return getProcessNameNative(objPtr);
	}
	
	public String getPreviewLabel() {
		return getPreviewLabelNative(objPtr);
	}
	
	public String getUpdatedName() {
		return getUpdatedNameNative(objPtr);
	}
	
	/**
	 * Native check, separate from getApplicationName, that reports whether an application name is
	 * set.
	 */
	public boolean isApplicationNameSet() {
		return isApplicationNameSetNative(objPtr);
	}
	
	public boolean setPreviewLabel(String previewLabel) {
		// Returns the native success flag; getPreviewLabel reads the label back from native.
		return setPreviewLabelNative(objPtr, previewLabel);
	}
}
