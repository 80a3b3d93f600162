/*
 * Notes one network interface's name, type and up state, compared by value.
 */
package com.mibevo.MibevoClient.Stats;

public class NetworkInterfaceStats {
    public boolean isUp;
    public String name;
    public String type;

    /**
     * isUp is compared with ==, then name and type with equals.
     */
    public boolean equals(Object object) {
        if (object instanceof NetworkInterfaceStats) {
            NetworkInterfaceStats compare = (NetworkInterfaceStats)object;
            return
                isUp == compare.isUp &&
                name.equals(compare.name) &&
                type.equals(compare.type);
        }
        
        return false;
    }
}
