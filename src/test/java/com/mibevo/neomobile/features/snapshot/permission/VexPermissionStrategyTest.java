package com.mibevo.neomobile.features.snapshot.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.UrlQuerySanitizer;

import com.mibevo.neomobile.features.InRoom;
import com.mibevo.neomobile.features.snapshot.SnapshotOption;
import com.mibevo.neomobile.login.splash.deeplink.UrlQueryParser;
import com.mibevo.neomobile.model.GuestUriPayload;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.stubs.vex.VexStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A join link of type VEX names the agent's server: a snapshot asks the agent over HTTP and waits
 * for the answer (refreshing an expired token on the way); leaving closes the interaction.
 */
@RunWith(RobolectricTestRunner.class)
public class VexPermissionStrategyTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void agentGrantsSnapshot() throws Exception {
        Participant2 bob = new InRoom().participant("bob");
        VexStandInServer agent = new VexStandInServer("refreshed-acme");
        try {
            // The join link names the agent's server; the token in it has expired.
            GuestUriPayload link = UrlQueryParser.parseParams(new UrlQuerySanitizer("https://portal.example.test/join?type=VEX"
                    + "&serverURL=" + agent.baseUrl() + "&token=expired-token&refreshToken=agent-authorization"
                    + "&tenant=acme&apiKey=key-1&agentCode=agent-7&interaction=interaction-42"));

            PermissionStrategy strategy = new VexPermissionStrategy(link);
            PermissionHandler handler = strategy.createHandler();
            List<PermissionHandler.PermissionState> states = new CopyOnWriteArrayList<>();
            handler.requestState.subscribe(states::add);
            handler.requestPermission(new SnapshotOption(bob, SnapshotOption.OptionType.CAMERA, bob.participantId));

            await(() -> agent.requests.size() == 1);
            assertEquals("interaction-42", agent.requests.get(0).interaction);
            assertEquals("bob", agent.requests.get(0).customer);
            assertEquals("refreshed-acme", agent.requests.get(0).authorization);

            agent.answer(true);
            await(() -> states.contains(PermissionHandler.PermissionState.GRANTED));

            strategy.destroy();
            await(() -> agent.closedInteractions.contains("interaction-42"));
        } finally {
            agent.stop();
        }
    }
}
