/*
 * Stores a payload type plus a string map of named parameters; getParam returns an empty string
 * instead of null when a key is missing or mapped to null.
 */
package com.mibevo.neomobile.model;

import java.io.Serializable;
import java.util.HashMap;

public final class GuestUriPayload implements Serializable {

    private final HashMap<String, String> params;
    public final String payloadType;

    public GuestUriPayload(String payloadType) {
        this.payloadType = payloadType;
        params = new HashMap<>();
    }

    public final void putParam(String key, String value) {
        params.put(key, value);
    }

    public final String getParam(String key) {
        String result = params.get(key);

        return result != null ? result : "";
    }

    /**
     * Lists parameter key names as a shared constant array; putParam and getParam accept any key,
     * not only these.
     */
    public interface ParamKeys {
        String[] keys = { "serverURL",
                          "tenant",
                          "refreshToken",
                          "token",
                          "interaction",
                          "agentCode",
                          "apiKey" };
    }

}
