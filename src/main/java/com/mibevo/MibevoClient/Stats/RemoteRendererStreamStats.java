package com.mibevo.MibevoClient.Stats;

/**
 * Snapshot of one rendered stream's counters. Fields are public and set directly, so nothing here
 * bounds their values.
 */
public class RemoteRendererStreamStats {
    /* name: String
     * The name of the stream whose stats are reported, e.g., "local video HD"
     */
    public String name;
    /* codecName: String
     * The codec name currently being used, e.g., "H264/90000"
     */
    public String codecName;
    /* codecNacks: int
     * The number of Nacks requested since connected
     */
    public int codecNacks;
    /* codecFir: int
     * The number of full intra frame requested since connected
     */
    public int codecFir;
    /* codecIFrames: int
     * The number of I-frames sent since connected
     */
    public int codecIFrames;
    /* codecLayers: int
     * The current number of encoder layers
     */
    public int codecLayers;
    /* fpsInput: int
     * The FPS the new produced frames since connected or since last stats reset
     */
    public int fpsInput;
    /* fpsSent: int
     * The FPS of the frames sent since connected or since last stats reset
     */
    public int fpsSent;
    /* fps: int
     * The current frame rate the renderer is set to (remote renderer only)
     */
    public int fps;
    /* framesDropped: long
     * The frames dropped (main/remote renderer only)
     */
    public long framesDropped;
    /* height: long
     * The height of the stream being decoded/rendered
     */
    public long height;
    /* width: long
     * The width of the stream being decoded/rendered
     */
    public long width;
    /* sendNetworkBitRate: int
     * The current network bit rate in kilobits/second (send side)
     */
    public int sendNetworkBitRate;
    /* sendNetworkRtt: long
     * The current network RTT in seconds (send side)
     */
    public long sendNetworkRtt;
    /* lastWidth: long
     * The width of the stream being decoded/rendered
     */
    public long lastWidth;
    /* lastHeight: long
     * The height of the stream being decoded/rendered
     */
    public long lastHeight;

    /**
     * Equal only when every field matches. Numbers use ==. name and codecName use String.equals
     * called on this object, so both must be non-null here or a NullPointerException is thrown.
     * Null fields on the other object just give false.
     */
    @Override
    public boolean equals (Object object){
        boolean result = false;
        // A null argument, or any other type, fails instanceof and returns false.
        if (object instanceof RemoteRendererStreamStats){
            RemoteRendererStreamStats other = (RemoteRendererStreamStats)(object);
            result = (other.codecFir == this.codecFir &&
                    other.codecIFrames == this.codecIFrames &&
                    other.codecLayers == this.codecLayers &&
                    other.codecNacks == this.codecNacks &&
                    this.codecName.equals(other.codecName) &&
                    other.fps == this.fps &&
                    other.fpsInput == this.fpsInput &&
                    other.fpsSent == this.fpsSent &&
                    other.framesDropped == this.framesDropped &&
                    other.height == this.height &&
                    other.lastHeight == this.lastHeight &&
                    other.lastWidth == this.lastWidth &&
                    this.name.equals(other.name) &&
                    other.sendNetworkBitRate == this.sendNetworkBitRate &&
                    other.sendNetworkRtt == this.sendNetworkRtt &&
                    other.width == this.width);

        }
        return result;
    }
}
