/*
 * Stand-in for Google's Firebase Authentication service, written for this app: only the members
 * the app calls exist. The signed-in user is process state (static), like the real one; it is made
 * from the Google account carried in the credential and cleared by signOut().
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth instancia = new FirebaseAuth();
    private static FirebaseUser usuarioActual;

    public static FirebaseAuth getInstance() {
        return instancia;
    }

    public FirebaseUser getCurrentUser() {
        return usuarioActual;
    }

    public void signOut() {
        usuarioActual = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        usuarioActual = new FirebaseUser(credential.correo, credential.nombre, credential.foto);
        return Tasks.forResult(new AuthResult() {
        });
    }
}
