/*
 * Stand-in for Google's Firebase Authentication service (a sign-in credential), written for this
 * app: it carries the Google account's e-mail, name and photo to FirebaseAuth. No public members.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String correo;
    final String nombre;
    final String foto;

    AuthCredential(String correo, String nombre, String foto) {
        this.correo = correo;
        this.nombre = nombre;
        this.foto = foto;
    }
}
