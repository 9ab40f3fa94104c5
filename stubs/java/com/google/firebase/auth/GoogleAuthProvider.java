/*
 * Stand-in for Google's Firebase Authentication service (Google provider), written for this app:
 * only the members the app calls exist. The ID token made by the Google Sign-In stand-in carries
 * the account as "idtoken:" + e-mail + ":" + name + ":" + photo URL, each URL-encoded; the
 * credential is read from it (accessToken is not used).
 */
package com.google.firebase.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        String[] partes = idToken.split(":", -1);
        return new AuthCredential(decodificar(partes[1]), decodificar(partes[2]), decodificar(partes[3]));
    }

    private static String decodificar(String texto) {
        try {
            return URLDecoder.decode(texto, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
