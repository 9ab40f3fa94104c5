/*
 * Stand-in for Google's Firebase Authentication service (the result of a sign-in), written for
 * this app: only the members the app calls exist.
 */
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
