/*
 * Pairs a portal address with its authentication type and keeps a list of such pairs unique by
 * portal: mergeWithPortals puts this object in place of the first entry with the same portal
 * string, drops later matches it meets, and appends itself when none match.
 */
package com.mibevo.neomobile.model;

import com.google.gson.annotations.SerializedName;
import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.util.LogUtils;

import java.util.List;
import java.util.Objects;

public final class AuthPortal {

    @SerializedName("mPortal")
    public String portal;
    @SerializedName("mUserAuthType")
    public User.UserAuthType userAuthType;

    public AuthPortal(String portal, User.UserAuthType userAuthType) {
        this.portal = portal;
        this.userAuthType = userAuthType;
    }

    public final boolean mergeWithPortals(List<AuthPortal> portals) {
        LogUtils.debug("AuthPortal", ">> mergeWithPortals");

        // Returns false without touching the list when either is null; every other path returns
        // true.
        if (portal == null || portals == null) {
            LogUtils.debug("AuthPortal", "mergeWithPortals, input data is wrong");
            return false;
        }

        boolean isAlreadyMerged = false;

        // Matches by portal string only, so an entry with another auth type is still replaced.
        // Example: merging A(z) into [A(x), B, A(y)] sets index 0, skips B, removes index 2,
        // giving [A(z), B].
        for (int i = 0; i < portals.size(); i++) {
            if (portal.equals(portals.get(i).portal)) {
                LogUtils.debug("AuthPortal", ">> mergeOrDeleteDuplicate, portals["
                        + portals
                        + "], isAlreadyMerged[" + isAlreadyMerged + "], index["
                        + i +"]");

                if (!isAlreadyMerged)
                    portals.set(i, this);
                else
                    portals.remove(i);

                isAlreadyMerged = true;
            }
        }

        if (!isAlreadyMerged) {
            portals.add(this);
        }

        return true;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthPortal that = (AuthPortal) o;
        return Objects.equals(portal, that.portal) &&
                userAuthType == that.userAuthType;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(portal, userAuthType);
    }

}
