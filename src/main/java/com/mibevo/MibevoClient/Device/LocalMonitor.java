/*
 * Wraps a native monitor object through a handle in objPtr. constructCopyNative copies the handle
 * from the constructor's address, and dispose releases it once; finalize also calls dispose. Each
 * other public method, except GetObjectPtr, forwards the handle and its arguments to a private
 * native method. Preview frames can be fetched directly, which returns a LocalMonitorState. They
 * can also be fetched asynchronously: getPreviewFrameDataUriAsync stores a callback in a single
 * field and starts the native request, and native code later calls onPreviewDataUriComplete, which
 * passes the data URI and state to that stored callback.
 */
package com.mibevo.MibevoClient.Device;

public class LocalMonitor {

    /*!
    LocalMonitorState
    Outcome status of a request
    */
    public enum LocalMonitorState
    {
        /**
         * getPreviewFrameDataUri returns these states directly, and onPreviewDataUriComplete hands
         * them to the async callback.
         */
        MIBEVO_LOCALMONITORSTATE_Ok,
        MIBEVO_LOCALMONITORSTATE_NotVisible,
        MIBEVO_LOCALMONITORSTATE_MiscError
    }

    /*!
     GetObjectPtr
     Get the pointer to the internal c++ object
     */
    public long GetObjectPtr(){
        // Returns the copied handle rather than the constructor's argument, and returns 0 after
        // dispose.
        return this.objPtr;
    }

    /**
     * Handle owned by this wrapper; it is the first argument to every native call below.
     */
    private long objPtr;

    public String id;
    public String name;

    public LocalMonitor(long lobjPtr) {
        // Only the handle returned by the native copy is kept; dispose later destroys that handle.
        this.objPtr = constructCopyNative(lobjPtr);
    }

    protected void dispose() {
        // Zeroing after destruction lets finalize call dispose again without a second
        // destructNative on the same handle.
        if (this.objPtr != 0) destructNative(objPtr);
        this.objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // dispose is wrapped in try so super.finalize runs even if native destruction throws.
            dispose();
        } finally {
            super.finalize();
        }
    }

    public interface IGetPreviewFrameDataUriAsync {
        /**
         * Receives the preview result as a data URI string together with a LocalMonitorState,
         * using the same state values the synchronous call returns.
         */
        void onPreviewDataUriComplete(final String dataUri, final LocalMonitorState state);
    }

    /**
     * Holds only one callback at a time. Each getPreviewFrameDataUriAsync call overwrites it, and
     * nothing clears it after a completion, so it stays set until the next request replaces it.
     */
    private IGetPreviewFrameDataUriAsync GetPreviewFrameDataUriAsync;

    /*
     * Called from native code when an asynchronous preview frame request completes
     */
    public void onPreviewDataUriComplete(final String dataUri, final LocalMonitorState state) {
    	// With no callback stored, the result is dropped. With several requests outstanding, every
    	// completion goes to whichever callback was stored last, since there is only one slot.
    	if (GetPreviewFrameDataUriAsync != null) {
            GetPreviewFrameDataUriAsync.onPreviewDataUriComplete(dataUri, state);
        }
    }

    public long addToLocalRenderer(LocalRenderer localRenderer) {
        // Unlike the other add and remove methods, this returns the native long result rather than
        // a boolean.
        return this.addToLocalRendererNative(objPtr, localRenderer);
    }

    public boolean addToRemoteRenderer(RemoteRenderer remoteRenderer) {
        return this.addToRemoteRendererNative(objPtr, remoteRenderer);
    }

    public void clearConstraints() {
        this.clearConstraintsNative(objPtr);
    }

    public String getId(){
        return this.getIdNative(objPtr);
    }

    public String getName(){
        return this.getNameNative(objPtr);
    }

    public LocalMonitorState getPreviewFrameDataUri(long width, long height, String mimeType) {
    	// In this synchronous variant the state comes back as the return value and no callback is
    	// involved. Only this variant passes a mime type; the async request has none.
    	return this.getPreviewFrameDataUriNative(this.objPtr, width, height, mimeType);
    }

    public boolean getPreviewFrameDataUriAsync(long width, long height, IGetPreviewFrameDataUriAsync runnable) {
    	// The callback is stored before the native request starts, so a completion delivered at
    	// any point after the request begins already finds it. The callback stays stored even if
    	// the native call returns false.
    	this.GetPreviewFrameDataUriAsync = runnable;
    	return this.getPreviewFrameDataUriAsyncNative(this.objPtr, width, height);
    }

    public boolean isPrimary(){
        return this.isPrimaryNative(objPtr);
    }

    public void precludeApplication(LocalWindowShare object){
        this.precludeApplicationNative(objPtr, object);
    }

    public void precludeWindow(LocalWindowShare object){
        this.precludeWindowNative(objPtr, object);
    }

    public boolean removeFromLocalRenderer(LocalRenderer localRenderer) {
        return this.removeFromLocalRendererNative(objPtr, localRenderer);

    }

    public boolean removeFromRemoteRenderer(RemoteRenderer remoteRenderer) {
        return this.removeFromRemoteRendererNative(objPtr, remoteRenderer);
    }

    public boolean setBoundsConstraints(long imageWidth, long imageHeight, int x, int y, int width, int height) {
        // The image size is passed as long and the rectangle as int; all six values reach native
        // code unchanged.
        return this.setBoundsConstraintsNative(objPtr, imageWidth, imageHeight, x, y, width, height);
    }

    /**
     * setCaptureInterval and setFrameInterval both take milliseconds as a long and differ only in
     * which native method they reach.
     */
    public boolean setCaptureInterval(long millisec) {
        return this.setCaptureIntervalNative(objPtr, millisec);
    }

    public boolean setDiscreteConstraints(long width, long height, int maxWidth, int maxHeight, float maxFPS) {
        return this.setDiscreteConstraintsNative(objPtr, width, height, maxWidth, maxHeight, maxFPS);
    }

    public boolean setFrameInterval(long millisec) {
        return this.setFrameIntervalNative(objPtr, millisec);
    }

    public boolean setLowLatencyProfile(boolean enable) {
        return this.setLowLatencyProfileNative(objPtr, enable);
    }

    public boolean setPositionInLocalRenderer(LocalRenderer localRenderer, int x, int y, int width, int height, long zOrder){
        return this.setPositionInLocalRendererNative(objPtr, localRenderer, x, y, width, height, zOrder);
    }

    /**
     * The native pair that creates and releases the handle held in objPtr; all other natives
     * receive that handle first.
     */
    private native long constructCopyNative(long objPtr);
    private native void destructNative(long objPtr);

    private native long addToLocalRendererNative(long objPtr, LocalRenderer localRenderer);

    private native boolean addToRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer);

    private native void clearConstraintsNative(long objPtr);

    private native String getIdNative(long objPtr);

    private native String getNameNative(long objPtr);

    private native LocalMonitorState getPreviewFrameDataUriNative(long objPtr, long width, long height, String mimeType);

    private native boolean getPreviewFrameDataUriAsyncNative(long objPtr, long width, long height);

    private native boolean isPrimaryNative(long objPtr);

    private native void precludeApplicationNative(long objPtr, LocalWindowShare object);

    private native void precludeWindowNative(long objPtr, LocalWindowShare object);

    private native boolean removeFromLocalRendererNative(long objPtr, LocalRenderer localRenderer);

    private native boolean removeFromRemoteRendererNative(long objPtr, RemoteRenderer remoteRenderer);

    private native boolean setBoundsConstraintsNative(long objPtr, long imageWidth, long imageHeight, int x, int y, int width, int height);

    private native boolean setCaptureIntervalNative(long objPtr, long millisec);

    private native boolean setDiscreteConstraintsNative(long objPtr, long width, long height, int maxWidth, int maxHeight, float maxFPS);

    private native boolean setFrameIntervalNative(long objPtr, long millisec);

    private native boolean setLowLatencyProfileNative(long objPtr, boolean enable);

    private native boolean setPositionInLocalRendererNative(long objPtr, LocalRenderer localRenderer, int x, int y, int width, int height, long zOrder);

}
