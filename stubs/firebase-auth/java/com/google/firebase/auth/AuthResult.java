// Stand-in for Firebase Auth's phone sign-in, for running the app here (no sign-in service).
package com.google.firebase.auth;

/** The result of a successful sign-in; the app only checks that the sign-in succeeded. */
public interface AuthResult {
}
