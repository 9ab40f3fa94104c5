/*
 * Stand-in for Google's Sign-In service (the client), written for this app: only the members the
 * app calls exist. Google's account chooser is the host's part: the app starts the intent below
 * for a result, and the host answers it with the chosen account (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
