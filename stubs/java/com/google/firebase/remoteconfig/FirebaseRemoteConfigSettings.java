// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (not served on Maven Central).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
