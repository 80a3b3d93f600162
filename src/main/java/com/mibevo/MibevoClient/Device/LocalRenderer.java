/*
 * Wraps a native renderer through the handle in objPtr. constructCopyNative produces the handle
 * from the constructor's address, and dispose releases it once, with finalize calling dispose as
 * well. Each other public method, except GetObjectPtr, hands the handle and its arguments to a
 * private native method, covering layout, colors, borders, picture in picture, multi-screen
 * limits, pinning, and on-screen meters, stats and labels. Picture in picture events come back
 * through a single stored listener. registerPipEventListener saves the listener and enables native
 * reporting; native code then calls onPipLocationChanged, which forwards the rectangle and enabled
 * flag to that listener.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Participant;

public class LocalRenderer {

    /*!
    LocalRendererBorderStyle
    The style of the LocalRenderer's highlighted border
    */
	public enum LocalRendererBorderStyle
    {
        /**
         * These values reach setBorderStyleNative as the enum object. Unlike most setters here,
         * setBorderStyle reports no result.
         */
        MIBEVO_LOCALRENDERERBORDERSTYLE_None,
        MIBEVO_LOCALRENDERERBORDERSTYLE_Same,
        MIBEVO_LOCALRENDERERBORDERSTYLE_Highlight,
        MIBEVO_LOCALRENDERERBORDERSTYLE_Flash
    }


    /*!
    LocalRendererPipPosition
    The vertical and horizontal picture in picture position
    */
    public enum LocalRendererPipPosition
    {
        /**
         * setPipPosition takes one value per axis, so MIN, CENTER and MAX give three times three,
         * or nine, possible combinations.
         */
        MIBEVO_LOCALRENDERERPIPPOSITION_MIN,
        MIBEVO_LOCALRENDERERPIPPOSITION_CENTER,
        MIBEVO_LOCALRENDERERPIPPOSITION_MAX
    }


    /*!
    LocalRendererViewStyle
    The UI style
    */
    public enum LocalRendererViewStyle
    {
        MIBEVO_LOCALRENDERERVIEWSTYLE_Default,
        MIBEVO_LOCALRENDERERVIEWSTYLE_Tiles,
        MIBEVO_LOCALRENDERERVIEWSTYLE_TilesWithRemoteCameraControlV2
    }

    /*!
     GetObjectPtr
     Get the pointer to the internal c++ object
     */
    public long GetObjectPtr(){
        // Returns the handle created by constructCopyNative, not the constructor's argument, and
        // returns 0 after dispose.
        return this.objPtr;
    }

    /**
     * Handle owned by this wrapper; it stays nonzero from construction until dispose clears it.
     */
    private long objPtr;

    public String id;
    public String name;

    public LocalRenderer(long lobjPtr) {
        // Only the handle returned by the native copy is stored, and that handle is the one
        // destructNative later receives.
        this.objPtr = constructCopyNative(lobjPtr);
    }

    protected void dispose() {
        // The zero check and the reset below make repeated dispose calls, including the one from
        // finalize, reach destructNative at most once per handle.
        if (this.objPtr != 0) destructNative(objPtr);
        this.objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // dispose runs inside try so super.finalize still runs if native destruction throws.
            dispose();
        } finally {
            super.finalize();
        }
    }

    public interface IRegisterPipEventListener {
        /**
         * Receives x, y, width, height and the enabled flag exactly as native code passes them to
         * onPipLocationChanged.
         */
        void onPipLocationChanged(int x, int y, int width, int height, boolean enabled);
    }

    /**
     * Single listener slot. Registering again replaces the previous listener, and
     * unregisterPipEventListener leaves this field unchanged.
     */
    private IRegisterPipEventListener RegisterPipEventListener;

    /*
     * Called from native code when the picture in picture location changes
     */
    public void onPipLocationChanged(int x, int y, int width, int height, boolean enabled) {
    	// Events that arrive before any listener has been stored are ignored.
    	if (RegisterPipEventListener != null) {
            RegisterPipEventListener.onPipLocationChanged(x, y, width, height, enabled);
        }
    }

    public boolean disable() {
        return this.disableNative(objPtr);

    }

    public boolean enableFECCIconCustomLayout(boolean customLayout) {
        return enableFECCIconCustomLayoutNative(objPtr, customLayout);
    }

	public void enableSelfViewCustomLayout(boolean enable) {
        this.enableSelfViewCustomLayoutNative(objPtr, enable);
	}

	public String getId(){
		return this.getIdNative(objPtr);
	}

	public String getName(){
		return this.getNameNative(objPtr);
	}

    public boolean isPaused() {
        return this.isPausedNative(objPtr);
    }

    public boolean isSelectedTileControllingRemoteCamera() {
        return this.isSelectedTileControllingRemoteCameraNative(objPtr);
    }

	public void pause() {
		this.pauseNative(objPtr);
	}

	public boolean pinParticipant(Participant participant, boolean pinState) {
		return this.pinParticipantNative(objPtr, participant, pinState);
	}

	public boolean registerPipEventListener(IRegisterPipEventListener listener) {
		// The listener is stored before native registration, so events raised during or after
		// registerPipEventListenerNative find it. It also stays stored when native registration
		// returns false.
		this.RegisterPipEventListener = listener;
		return this.registerPipEventListenerNative(objPtr);
	}

	public void resume() {
        this.resumeNative(objPtr);
    }

    /*
     * Set whether you wish to allow the content(share) tile to be out of the main screen
     */
    public boolean setAllowContentMultiScreen(boolean allowContentMultiScreen, int allowContentIndex) {
        return this.setAllowContentMultiScreenNative(objPtr, allowContentMultiScreen, allowContentIndex);
    }

    /*
     * Set whether you wish to allow the preview tile to be out of the main screen
     */
    public boolean setAllowPreviewMultiScreen(boolean allowPreviewMultiScreen, int allowPreviewIndex) {
        return this.setAllowPreviewMultiScreenNative(objPtr, allowPreviewMultiScreen, allowPreviewIndex);
    }

	public boolean setAnimationSpeed(int animationSpeed) {
		return this.setAnimationSpeedNative(objPtr, animationSpeed);
	}

	public boolean setBackgroundColor(byte red, byte green, byte blue) {
		// Java bytes are signed, so channel values above 127 must be cast: (byte) 200 arrives here
		// as -56 and (byte) 255 as -1. How native code reads these values is decided on that side.
		return this.setBackgroundColorNative(objPtr, red, green, blue);
	}

	public void setBorderStyle(LocalRendererBorderStyle borderStyle) {
		this.setBorderStyleNative(objPtr, borderStyle);
	}

	public boolean setCropped(boolean crop) {
		return this.setCroppedNative(objPtr, crop);
	}

	public boolean setMaxStreams(int value) {
		return this.setMaxStreamsNative(objPtr, value);
	}

    public boolean setMaxStreamsMultiScreen(int index, int value) {
        // Unlike setMaxStreams, which takes a single value, this method and setPriorityMultiScreen
        // take an index before the value and pass both through unchanged.
        return this.setMaxStreamsMultiScreenNative(objPtr, index, value);
    }

    public boolean setParametersForHighDPIDevice(float frameRateScale, float maxWidthScale,
                                                 boolean dontCropBackgroundClearing) {
        return this.setParametersForHighDPIDeviceNative(objPtr, frameRateScale, maxWidthScale,
                dontCropBackgroundClearing);
    }

	public boolean setPipPosition(LocalRendererPipPosition horizontalPosition, LocalRendererPipPosition verticalPosition, boolean showLabel) {
		// The horizontal position comes first and the vertical second, matching the order of the
		// native arguments.
		return this.setPipPositionNative(objPtr, horizontalPosition, verticalPosition, showLabel);
	}

	public boolean setPosition(int x, int y, int width, int height) {
        // The rectangle is passed as given; this wrapper does not check for negative or zero
        // sizes.
        return this.setPositionNative(objPtr, x, y, width, height);
	}

	public boolean setPriorityMultiScreen(int index, int value){
        return this.setPriorityMultiScreenNative(objPtr, index, value);
    }

    public boolean setRemoteWindowSharePinMode(boolean windowSharePin) {
        return this.setRemoteWindowSharePinModeNative(objPtr, windowSharePin);
    }

    public boolean setTilesBackgroundColor(byte red, byte green, byte blue) {
        // The same signed-byte rule as in setBackgroundColor applies to these three channels.
        return this.setTilesBackgroundColorNative(objPtr, red, green, blue);
    }

    public boolean showAudioMeters(boolean show) {
        return this.showAudioMetersNative(objPtr, show);
    }

	public boolean showDebugStats(boolean show) {
		return this.showDebugStatsNative(objPtr, show);
	}

	public boolean showLabel(boolean show) {
		return this.showLabelNative(objPtr, show);
	}

	public boolean unregisterPipEventListener() {
		// Only the native registration is removed. The Java listener field keeps its value, and
		// onPipLocationChanged would still forward to it if called.
		return this.unregisterPipEventListenerNative(objPtr);
	}
	
	/**
	 * The native pair that creates and releases the handle in objPtr; every other native takes
	 * that handle as its first argument.
	 */
	private native long constructCopyNative(long objPtr);
	private native void destructNative(long objPtr);

    private native boolean disableNative(long objPtr);

    private native boolean enableFECCIconCustomLayoutNative(long objPtr, boolean customLayout);

	private native void enableSelfViewCustomLayoutNative(long objPtr, boolean enable);

    private native String getIdNative(long objPtr);

    private native String getNameNative(long objPtr);

    private native boolean isPausedNative(long objPtr);

    private native boolean isSelectedTileControllingRemoteCameraNative(long objPtr);

    private native void pauseNative(long objPtr);

    private native boolean pinParticipantNative(long objPtr, Participant participant, boolean pinState);

    private native boolean registerPipEventListenerNative(long objPtr);

    private native void resumeNative(long objPtr);

    /*
     * Set whether you wish to allow the content(share) tile to be out of the main screen
     */
    private native boolean setAllowContentMultiScreenNative(long objPtr, boolean allowContentMultiScreen,
            int index);

    /*
     * Set whether you wish to allow the preview tile to be out of the main screen
     */
    private native boolean setAllowPreviewMultiScreenNative(long objPtr, boolean allowPreviewMultiscreen,
            int index);

    private native boolean setAnimationSpeedNative(long objPtr, int animationSpeed);

    private native boolean setBackgroundColorNative(long objPtr, byte red, byte green, byte blue);

    private native void setBorderStyleNative(long objPtr, LocalRendererBorderStyle borderStyle);

    private native boolean setCroppedNative(long objPtr, boolean crop);

    private native boolean setMaxStreamsNative(long objPtr, int value);

    private native boolean setMaxStreamsMultiScreenNative(long objPtr, int index, int value);

    private native boolean setParametersForHighDPIDeviceNative(long objPtr, float frameRateScale,
                                                               float maxWidthScale, boolean dontCropBackgroundClearing);

    private native boolean setPipPositionNative(long objPtr, LocalRendererPipPosition horizontalPosition, LocalRendererPipPosition verticalPosition, boolean showLabel);

    private native boolean setPositionNative(long objPtr, int x, int y, int width, int height);

    private native boolean setPriorityMultiScreenNative(long objPtr, int index, int value);

    private native boolean setRemoteWindowSharePinModeNative(long objPtr, boolean windowSharePin);

    private native boolean setTilesBackgroundColorNative(long objPtr, byte red, byte green, byte blue);

    private native boolean showAudioMetersNative(long objPtr, boolean show);

    private native boolean showDebugStatsNative(long objPtr, boolean show);

    private native boolean showLabelNative(long objPtr, boolean show);

    private native boolean unregisterPipEventListenerNative(long objPtr);

}
