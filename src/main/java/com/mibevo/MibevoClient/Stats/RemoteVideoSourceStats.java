package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

/**
 * Snapshot of one received video source: codec, frame rate, packet and display figures, plus the
 * renderer streams it feeds.
 */
public class RemoteVideoSourceStats {
    /* id: String
     * The id of the video source
     */
    public String id;
    /* name: String
     * The name of the video source
     */
    public String name;
    /* codecName: String
     * The codec name currently being used, e.g., "H264/90000"
     */
    public String codecName;
    /* codecNacks: long
     * The number of Nacks requested since connected
     */
    public long codecNacks;
    /* codecFir: long
     * The number of full intra frame requested since connected
     */
    public long codecFir;
    /* codecIFrames: long
     * The number of I-frames sent since connected
     */
    public long codecIFrames;
    /* codecLayers: long
     * The current number of encoder layers
     */
    public long codecLayers;
    /* fpsDecoderInput: long
     * The FPS of input to the decoder since connected or since last stats reset
     */
    public long fpsDecoderInput;
    /* fpsDecoded: long
     * The FPS of frames inflated since connected or since last stats reset
     */
    public long fpsDecoded;
    /* fpsRendered: long
     * The FPS of images drawn since connected or since last stats reset
     */
    public long fpsRendered;
    /* receiveNetworkBitRate: long
     * The current network bit rate in kilobits/second (receive side)
     */
    public long receiveNetworkBitRate;
    /* receiveNetworkPacketsReordered: long
     * The number of reordered network packets (receive side)
     */
    public long receiveNetworkPacketsReordered;
    /* receiveNetworkPacketsLost: long
     * The number of missed network packets (receive side)
     */
    public long receiveNetworkPacketsLost;
    /* receiveNetworkPacketsConcealed: long
     * The number of network packets that were concealed (receive side)
     */
    public long receiveNetworkPacketsConcealed;
    /* receiveNetworkRecoveredWithFec: long
     * The number of recovered packets with FEC (receive side)
     */
    public long receiveNetworkRecoveredWithFec;
    /* maxStreamFrameRate: int
     * The video max frame rate as signaled on stream in frames/second (Video Stream Only)
     */
    public int maxStreamFrameRate;
    /* maxStreamHeight: long
     * The video max height as signaled on stream (Video Stream Only)
     */
    public long maxStreamHeight;
    /* maxStreamWidth: long
     * The video max width as signaled on stream (Video Stream Only)
     */
    public long maxStreamWidth;
    /* lastFrameMs: int
     * The time in milliseconds from when the last frame was received
     */
    public int lastFrameMs;
    /* height: long
     * The height of the packet being decoded
     */
    public long height;
    /* width: long
     * The width of the current image packet being decoded
     */
    public long width;
    /* videoDeltaFromAudioMs: int
     * How much video trail audio for audio/video sync
     */
    public int videoDeltaFromAudioMs;
    /* showState: String
     * Show the stream being received? "Yes" or "No" reason
     */
    public String showState;
    /* showFrameRate: int
     * The current frame rate of the stream
     */
    public int showFrameRate;
    /* showWidth: long
     * The current frame width of the stream
     */
    public long showWidth;
    /* showHeight: long
     * The current frame height of the stream
     */
    public long showHeight;
    /* showPixelRate: long
     * The current pixel rate of the stream
     */
    public long showPixelRate;
    /* localRendererStreams: ArrayList<LocalRendererStreamStats>
     * Renderers display one or more video sources
     */
    public ArrayList<LocalRendererStreamStats> localRendererStreams;

    /**
     * Equal only when all 28 fields match. id, name, codecName, showState and localRendererStreams
     * are compared by calling equals on this object's values, so each must be non-null here or a
     * NullPointerException is thrown. Because && stops at the first mismatch, a null is only
     * reached once every earlier comparison has matched. A null or other-typed argument returns
     * false.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof RemoteVideoSourceStats) {
            RemoteVideoSourceStats other = (RemoteVideoSourceStats) (object);
            result = (other.codecFir == this.codecFir &&
                    other.codecIFrames == this.codecIFrames &&
                    other.codecLayers == this.codecLayers &&
                    other.codecNacks == this.codecNacks &&
                    this.codecName.equals(other.codecName) &&
                    other.fpsDecoded == this.fpsDecoded &&
                    other.fpsDecoderInput == this.fpsDecoderInput &&
                    other.fpsRendered == this.fpsRendered &&
                    other.height == this.height &&
                    this.id.equals(other.id) &&
                    other.lastFrameMs == this.lastFrameMs &&
                    this.localRendererStreams.equals(other.localRendererStreams) &&
                    other.maxStreamFrameRate == this.maxStreamFrameRate &&
                    other.maxStreamHeight == this.maxStreamHeight &&
                    other.maxStreamWidth == this.maxStreamWidth &&
                    this.name.equals(other.name) &&
                    other.receiveNetworkBitRate == this.receiveNetworkBitRate &&
                    other.receiveNetworkPacketsConcealed == this.receiveNetworkPacketsConcealed &&
                    other.receiveNetworkPacketsLost == this.receiveNetworkPacketsLost &&
                    other.receiveNetworkPacketsReordered == this.receiveNetworkPacketsReordered &&
                    other.receiveNetworkRecoveredWithFec == this.receiveNetworkRecoveredWithFec &&
                    other.showFrameRate == this.showFrameRate &&
                    other.showHeight == this.showHeight &&
                    other.showPixelRate == this.showPixelRate &&
                    this.showState.equals(other.showState) &&
                    other.showWidth == this.showWidth &&
                    other.videoDeltaFromAudioMs == this.videoDeltaFromAudioMs &&
                    other.width == this.width);

        }
        return result;
    }
}
