package com.mibevo.MibevoClient.Endpoint;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A User logs in through the native library's stand-in: a right password passes, a wrong one fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserLoginTest {
    static class Login implements User.ILogin {
        User.UserLoginResult result;
        User.TenantCapabilities caps;
        public void onLoginComplete(User.UserLoginResult r, boolean useRefreshToken, User.TenantCapabilities c) { result = r; caps = c; }
        public void onConnectionStatusChanged(User.UserConnectionStatusChangedReason reason) { }
        public void onLoggedOut(User.UserLogoutReason reason) { }
        public void onWebProxyCredentialsRequest(String proxyAddress) { }
        public void onTokenReceived(String token, User.UserTokenType type) { }
    }

    private User.UserLoginResult login(User user, String password, Login cb) {
        // The app's order: user name, password, host.
        assertTrue(user.login("alice@portal.example.test", password, "portal.example.test", 443, "portal", cb));
        shadowOf(Looper.getMainLooper()).idle();
        return cb.result;
    }

    @Test
    public void rightPasswordLogsIn() {
        EndpointPkg.initialize();
        User user = new User((Endpoint) null);
        Login cb = new Login();
        assertEquals(User.UserLoginResult.MIBEVO_USERLOGINRESULT_OK, login(user, "alice-pass", cb));
        assertNotNull(cb.caps);
        assertEquals("alice", user.getId());
    }

    @Test
    public void wrongPasswordFails() {
        User user = new User((Endpoint) null);
        assertEquals(User.UserLoginResult.MIBEVO_USERLOGINRESULT_InvalidPassword, login(user, "guess", new Login()));
        assertNull(user.getId());
    }
}
