/*
 * Stand-in for Google's Sign-In service, written for this app: only the members the app calls
 * exist. The host answers the sign-in intent with a result Intent whose extras are the chosen
 * account: "email", "displayName", "photoUrl" (the last two may be absent). A result with no
 * "email" extra (or no Intent) is a sign-in without an account: a failed Task holding an
 * ApiException with status 12501 (sign-in cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return Tasks.forException(new ApiException(new Status(12501, "No se eligió ninguna cuenta de Google")));
        }
        String nombre = data.getStringExtra("displayName");
        String foto = data.getStringExtra("photoUrl");
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("email"),
                nombre == null ? "" : nombre, foto == null ? "" : foto));
    }
}
