package com.mibevo.neomobile.util.messages;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.conference_service.presenter.ConferenceCallbacks;
import com.mibevo.neomobile.logging.LogLevelConfigBuilder;
import com.mibevo.neomobile.managers.providers.ClientProvider;

/**
 * Targets of the chat debug commands: the endpoint's debug switches, the log level presets and
 * the call's callbacks, which have the logs collected. errorMessage is what the command answers
 * in the chat: empty while the command runs without error.
 */
public final class SpecialMessageCommandExecutor {
    /**
     * Empty means no error to report. A non-empty value becomes the command's chat reply.
     */
    public String errorMessage = "";
    /**
     * Taken from ClientProvider once, when the executor is built.
     */
    public final ConferenceController debugSettings = ClientProvider.getInstance();
    public final LogLevelConfigBuilder loggingFilters = new LogLevelConfigBuilder();
    public final ConferenceCallbacks logCollector;

    public SpecialMessageCommandExecutor(ConferenceCallbacks logCollector) {
        this.logCollector = logCollector;
    }
}
