/*
 * Keeps one in-memory Basic Authorization value, encoded by OkHttp from an email and password and
 * read back through getAuthCredentials. Nothing is persisted, so the value is gone when the
 * process restarts.
 */
package fr.valnodor.aoc2.servicecalls;

import okhttp3.Credentials;

/** Process-wide holder of the Basic Authorization value of the last login attempt. */
public class BasicAuthCredentials {

    private static final BasicAuthCredentials INSTANCE = new BasicAuthCredentials();

    private String authCredentials;

    public static BasicAuthCredentials getInstance() {
        return INSTANCE;
    }

    public void setAuthCredentials(String email, String password) {
        // A null email or password clears the value instead of encoding it, so the getter returns
        // null until both are given.
        authCredentials = email == null || password == null ? null : Credentials.basic(email, password);
    }

    public String getAuthCredentials() {
        return authCredentials;
    }
}
