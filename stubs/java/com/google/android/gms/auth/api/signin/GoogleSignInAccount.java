/*
 * Stand-in for Google's Sign-In service (the chosen account), written for this app: only the
 * members the app calls exist. The ID token carries the account for the Firebase Authentication
 * stand-in: "idtoken:" + e-mail + ":" + name + ":" + photo URL, each URL-encoded.
 */
package com.google.android.gms.auth.api.signin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GoogleSignInAccount {

    private final String correo;
    private final String nombre;
    private final String foto;

    GoogleSignInAccount(String correo, String nombre, String foto) {
        this.correo = correo;
        this.nombre = nombre;
        this.foto = foto;
    }

    public String getIdToken() {
        return "idtoken:" + codificar(correo) + ":" + codificar(nombre) + ":" + codificar(foto);
    }

    private static String codificar(String texto) {
        try {
            return URLEncoder.encode(texto, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
