/* Stand-in for Firebase Remote Config (firebase-config, not served): one parameter's value. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public double asDouble() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
