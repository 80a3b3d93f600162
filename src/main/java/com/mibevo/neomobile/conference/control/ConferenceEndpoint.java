/*
 * Passes the log file path, log filter, app context and screen density straight to the parent
 * event handler, and re-declares the protected getEndpoint so classes in this package can call it.
 */
package com.mibevo.neomobile.conference.control;

import android.content.Context;

import com.mibevo.MibevoClient.Endpoint.Endpoint;
import com.mibevo.neomobile.camera.EndpointEventHandler;

public final class ConferenceEndpoint extends EndpointEventHandler {

    public ConferenceEndpoint(String logFileName,
            String logFilter,
            Context appContext,
            final float pixelsPerInch) {
        super(logFileName, logFilter, appContext, pixelsPerInch);
    }

    @Override
    protected final Endpoint getEndpoint() {
        return super.getEndpoint();
    }
}
