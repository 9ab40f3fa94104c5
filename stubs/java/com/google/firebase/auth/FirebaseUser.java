/*
 * Stand-in for Google's Firebase Authentication service (the signed-in user), written for this
 * app: only the members the app calls exist.
 */
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String correo;
    private final String nombre;
    private final String foto;

    FirebaseUser(String correo, String nombre, String foto) {
        this.correo = correo;
        this.nombre = nombre;
        this.foto = foto;
    }

    public String getEmail() {
        return correo;
    }

    public String getDisplayName() {
        return nombre;
    }

    /** null when the Google account has no photo. */
    public Uri getPhotoUrl() {
        return foto.isEmpty() ? null : Uri.parse(foto);
    }
}
