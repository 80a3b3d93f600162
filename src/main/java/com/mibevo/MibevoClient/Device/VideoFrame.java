/*
 * Wraps a native video frame through the long handle objPtr, created either by copying an existing
 * native frame from a pointer or by building one from a caller's byte buffer described by a
 * MediaFormat. Every getter queries the native frame on each call. They cover overall width,
 * height, size, format, elapsed time and timestamp, and, for each of the Y, Cb and Cr planes, its
 * data value, offset, pitch, width, height and size. dispose destroys the native frame once, and
 * finalize calls it on collection.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class VideoFrame {

	//****************************
	// Associated Inline JNI
	//****************************
	
	private long objPtr;

	public long GetObjectPtr() {
		return objPtr;
	}
	
	//****************************
	// Associated Native Functions
	//****************************

	private native long constructCopyNative(long p);
	private native long constructFromKnownFormatWithExternalBufferNative(MediaFormat f, byte [] buf, long elapsed, long timestamp, long flags);
	private native void destructNative(long objPtr);
	private native long getDataCbNative(long objPtr);
	private native long getDataCrNative(long objPtr);
	private native long getDataYNative(long objPtr);
	private native long getElapsedTimeNative(long objPtr);
	private native String getFormatNative(long objPtr);
	private native long getHeightCbNative(long objPtr);
	private native long getHeightCrNative(long objPtr);
	private native long getHeightNative(long objPtr);
	private native long getHeightYNative(long objPtr);
	private native long getOffsetCbNative(long objPtr);
	private native long getOffsetCrNative(long objPtr);
	private native long getOffsetYNative(long objPtr);
	private native long getPitchCbNative(long objPtr);
	private native long getPitchCrNative(long objPtr);
	private native long getPitchYNative(long objPtr);
	private native long getSizeCbNative(long objPtr);
	private native long getSizeCrNative(long objPtr);
	private native long getSizeNative(long objPtr);
	private native long getSizeYNative(long objPtr);
	private native long getTimestampNative(long objPtr);
	private native long getWidthCbNative(long objPtr);
	private native long getWidthCrNative(long objPtr);
	private native long getWidthNative(long objPtr);
	private native long getWidthYNative(long objPtr);

	//****************************
	// Associated Properties
	//****************************
	
	public VideoFrame(MediaFormat mf, byte [] buffer, long elapsedTime, long elapsedTimeDenominator, long flags) {
		// The buffer, format, two time values and flags all go into one native construction call,
		// whose returned handle becomes objPtr, the only state this constructor sets.
		objPtr = constructFromKnownFormatWithExternalBufferNative(mf, buffer, elapsedTime, elapsedTimeDenominator, flags);
	}	
	public VideoFrame(long param) {
		// Copy constructor from an existing native frame pointer; dispose destroys this copy, not
		// param.
		objPtr = constructCopyNative(param);
	}
	
	/**
	 * Setting objPtr to 0 after destruction turns any later dispose, including the one from
	 * finalize, into a no-op.
	 */
	protected void dispose() {
		if (objPtr != 0) destructNative(objPtr);
		objPtr = 0;
	}
	
	/**
	 * The finally block keeps super.finalize running even if dispose throws.
	 */
	protected void finalize() throws Throwable {
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}
	
	public byte [] data;

	public long dataCb;
	/**
	 * getDataCb, getDataCr and getDataY each return a long from native for one plane, not a byte
	 * array; this getter and all those below read live native values rather than the public field
	 * beside them.
	 */
	public long getDataCb(){
		return getDataCbNative(objPtr);
	}

	public long dataCr;
	public long getDataCr(){
		return getDataCrNative(objPtr);
	}

	public long dataY;
	public long getDataY (){
		return getDataYNative(objPtr);
	}

	public long elapsedTime;
	public long getElapsedTime(){
		return getElapsedTimeNative(objPtr);
	}

	public String format;
	public String getFormat(){
		return getFormatNative(objPtr);
	}

	public long height;
	public long getHeight(){
		return getHeightNative(objPtr);
	}

	public long heightCb;
	public long getHeightCb(){
		return getHeightCbNative(objPtr);
	}

	public long heightCr;
	public long getHeightCr(){
		return getHeightCrNative(objPtr);
	}

	public long heightY;
	public long getHeightY(){
		return getHeightYNative(objPtr);
	}

	public long offsetCb;
	/**
	 * Each plane has its own offset, pitch, width, height and size getter, while getWidth,
	 * getHeight and getSize, which take no plane, come from separate native calls.
	 */
	public long getOffsetCb(){
		return getOffsetCbNative(objPtr);
	}

	public long offsetCr;
	public long getOffsetCr(){
		return getOffsetCrNative(objPtr);
	}

	public long offsetY;
	public long getOffsetY (){
		return getOffsetYNative(objPtr);
	}

	public long pitchCb;
	public long getPitchCb(){
		return getPitchCbNative(objPtr);
	}

	public long pitchCr;
	public long getPitchCr(){
		return getPitchCrNative(objPtr);
	}

	public long pitchY;
	public long getPitchY(){
		return getPitchYNative(objPtr);
	}

	public long size;
	public long getSize(){
		return getSizeNative(objPtr);
	}

	public long sizeCb;
	public long getSizeCb(){
		return getSizeCbNative(objPtr);
	}

	public long sizeCr;
	public long getSizeCr(){
		return getSizeCrNative(objPtr);
	}

	public long sizeY;
	public long getSizeY (){
		return getSizeYNative(objPtr);
	}

	public long timestamp;
	public long getTimestamp(){
		return getTimestampNative(objPtr);
	}

	public long width;
	public long getWidth(){
		return getWidthNative(objPtr);
	}

	public long widthCb;
	public long getWidthCb(){
		return getWidthCbNative(objPtr);
	}

	public long widthCr;
	public long getWidthCr(){
		return getWidthCrNative(objPtr);
	}

	public long widthY;
	public long getWidthY(){
		return getWidthYNative(objPtr);
	}
}
