package com.mibevo.MibevoClient.Device;

/**
 * CameraControlCapabilities
 */
public class CameraControlCapabilities
{
	/**
	 * Camera Control Direction
	 */
	public enum CameraControlDirection
	{
		/** Pan Left */
		MIBEVO_CAMERACONTROLDIRECTION_PanLeft,
		/** Pan Right */
		MIBEVO_CAMERACONTROLDIRECTION_PanRight,
		/** Tilt Up */
		MIBEVO_CAMERACONTROLDIRECTION_TiltUp,
		/** Tilt Down */
		MIBEVO_CAMERACONTROLDIRECTION_TiltDown,
		/** Zoom In */
		MIBEVO_CAMERACONTROLDIRECTION_ZoomIn,
		/** Zoom Out */
		MIBEVO_CAMERACONTROLDIRECTION_ZoomOut,
	}

	public boolean hasPhotoCapture; 	// True if the camera can produce still photos.
	public boolean panTiltHasContinuousMove;		// True if the pan/tilt settings can accept sustained values over time.
	public boolean panTiltHasNudge;		// True if the pan/tilt settings can accept single values.
	public boolean panTiltHasRubberBand;	// True if the pan/tilt settings can accept start/stop coordinate values.
	public boolean zoomHasNudge; 	// True if the zoom setting can accept single values.
	public boolean zoomHasRubberBand;	// True if the zoom setting can accept start/stop coordinate values.
	/**
	 * The field name is spelled "zooom", and other code uses that exact spelling, so it cannot be
	 * corrected without updating those references.
	 */
	public boolean zooomHasContinuousMove;	// True if the zoom setting can accept sustained values over time.

	/**
	 * equals method
	 */
	@Override
	public boolean equals(Object in_obj)
	{
		// All seven flags must match. Because they are primitives, no null can arise here.
		boolean is_equal = false;
		if (in_obj instanceof CameraControlCapabilities)
		{
			CameraControlCapabilities ccc = (CameraControlCapabilities)in_obj;
			is_equal = ((this.hasPhotoCapture == ccc.hasPhotoCapture) &&
					    (this.panTiltHasContinuousMove == ccc.panTiltHasContinuousMove) &&
					    (this.panTiltHasNudge == ccc.panTiltHasNudge) &&
					    (this.panTiltHasRubberBand == ccc.panTiltHasRubberBand) &&
					    (this.zoomHasNudge == ccc.zoomHasNudge) &&
					    (this.zoomHasRubberBand == ccc.zoomHasRubberBand) &&
					    (this.zooomHasContinuousMove == ccc.zooomHasContinuousMove));
		}
		return is_equal;
	}
}
