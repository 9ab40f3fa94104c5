/*
 * Stand-in for Google's Firebase Authentication service (the result of a sign-in), written for
 * this app: the app reads none of its members.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
