/*
 * Collects one endpoint's statistics into a tree. It holds plain counters and text about the host,
 * build and timings, plus lists of per-device stats for cameras, monitors, window shares,
 * microphones, speakers and renderers, along with network interface, user and log stats. equals
 * walks the whole tree and delegates to each nested class's own equals, so two EndpointStats are
 * equal only when every nested list and object matches as well. All fields are public, and nothing
 * in this class fills them.
 */
package com.mibevo.MibevoClient.Stats;

import java.util.ArrayList;

public class EndpointStats {
    public String applicationTag;
    public String buildTag;
    public long bytesReceivedTcp;
    public long bytesReceivedUdp;
    public long bytesSentTcp;
    public long bytesSentUdp;
    public String connectTime;
    public String id;
    public String libraryVersion;
    /**
     * The camera, monitor, window-share and virtual window-share lists share the
     * LocalVideoSourceStats element type and are told apart only by the field that holds them.
     */
    public ArrayList < LocalVideoSourceStats > localCameraStats;
    public ArrayList < LocalMicrophoneStats > localMicrophoneStats;
    public ArrayList < LocalVideoSourceStats > localMonitorStats;
    public ArrayList < LocalRendererStats > localRendererStats;
    public ArrayList < LocalSpeakerStats > localSpeakerStats;
    public ArrayList < LocalVideoSourceStats > localWindowShareStats;
    /**
     * Compared through LogStats.equals, which checks its error and warning lists in order.
     */
    public LogStats logStats;
    public long loginTimeConsumedMs;
    public long maxBitRate;
    public long maxEncodePixelRateInitial;
    public long mediaEnableTimeConsumedMs;
    public long mediaRouteAcquireTimeConsumedMs;
    public ArrayList < NetworkInterfaceStats > networkInterfaceStats;
    public String osName;
    public String osVersion;
    public String processorBrand;
    public int processorLogicalCores;
    public String processorModel;
    public int processorPhysicalCores;
    public int processorSpeed;
    public long roomEnterTimeConsumedMs;
    public String timeStamp;
    public ArrayList < UserStats > userStats;
    public ArrayList < LocalVideoSourceStats > virtualWindowShareStats;

    /**
     * Strings and lists use equals and must be non-null on this object, while counts, sizes and
     * times use ==. Lists are equal only with equal elements in the same order, so the same camera
     * stats in another order count as different. The && chain stops at the first mismatch, so
     * later list comparisons are skipped once an early field differs.
     */
    public boolean equals(Object object) {
        if (object instanceof EndpointStats) {
            EndpointStats compare = (EndpointStats)object;
            return
                applicationTag.equals(compare.applicationTag) &&
                buildTag.equals(compare.buildTag) &&
                bytesReceivedTcp == compare.bytesReceivedTcp &&
                bytesReceivedUdp == compare.bytesReceivedUdp &&
                bytesSentTcp == compare.bytesSentTcp &&
                bytesSentUdp == compare.bytesSentUdp &&
                connectTime.equals(compare.connectTime) &&
                id.equals(compare.id) &&
                libraryVersion.equals(compare.libraryVersion) &&
                localCameraStats.equals(compare.localCameraStats) &&
                localMicrophoneStats.equals(compare.localMicrophoneStats) &&
                localMonitorStats.equals(compare.localMonitorStats) &&
                localRendererStats.equals(compare.localRendererStats) &&
                localSpeakerStats.equals(compare.localSpeakerStats) &&
                localWindowShareStats.equals(compare.localWindowShareStats) &&
                logStats.equals(compare.logStats) &&
                loginTimeConsumedMs == compare.loginTimeConsumedMs &&
                maxBitRate == compare.maxBitRate &&
                maxEncodePixelRateInitial == compare.maxEncodePixelRateInitial &&
                mediaEnableTimeConsumedMs == compare.mediaEnableTimeConsumedMs &&
                mediaRouteAcquireTimeConsumedMs == compare.mediaRouteAcquireTimeConsumedMs &&
                networkInterfaceStats.equals(compare.networkInterfaceStats) &&
                osName.equals(compare.osName) &&
                osVersion.equals(compare.osVersion) &&
                processorBrand.equals(compare.processorBrand) &&
                processorLogicalCores == compare.processorLogicalCores &&
                processorModel.equals(compare.processorModel) &&
                processorPhysicalCores == compare.processorPhysicalCores &&
                processorSpeed == compare.processorSpeed &&
                roomEnterTimeConsumedMs == compare.roomEnterTimeConsumedMs &&
                timeStamp.equals(compare.timeStamp) &&
                userStats.equals(compare.userStats) &&
                virtualWindowShareStats.equals(compare.virtualWindowShareStats);
        }
        
        return false;
    }
}
