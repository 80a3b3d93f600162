/*
 * Describes one media connection's transport: address, component and connection kinds, the
 * interface name and type, internal and external addresses for both ends, the transport plug-in,
 * and a numeric connection id. Equality covers all eleven fields.
 */
package com.mibevo.MibevoClient.Stats;

public class MediaConnectionTransportInfo {
  public String addressType;
  public String componentType;
  public int connectionId;
  public String connectionType;
  public String externalLocalAddr;
  public String externalRemoteAddr;
  public String interfaceName;
  public String interfaceType;
  public String internalLocalAddr;
  public String internalRemoteAddr;
  public String transportPlugIn;

    /**
     * connectionId is the only primitive and uses ==. The ten String fields use equals, so each
     * must be non-null on this object, and the chain stops at the first field that differs.
     */
    public boolean equals(Object object) {
        if (object instanceof MediaConnectionTransportInfo) {
            MediaConnectionTransportInfo compare = (MediaConnectionTransportInfo)object;
            return
                addressType.equals(compare.addressType) &&
                componentType.equals(compare.componentType) &&
                connectionId == compare.connectionId &&
                connectionType.equals(compare.connectionType) &&
                externalLocalAddr.equals(compare.externalLocalAddr) &&
                externalRemoteAddr.equals(compare.externalRemoteAddr) &&
                interfaceName.equals(compare.interfaceName) &&
                interfaceType.equals(compare.interfaceType) &&
                internalLocalAddr.equals(compare.internalLocalAddr) &&
                internalRemoteAddr.equals(compare.internalRemoteAddr) &&
                transportPlugIn.equals(compare.transportPlugIn);
        }
        
        return false;
    }
}
