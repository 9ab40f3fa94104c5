/*
 * Start screen: signs the user in with Google through Firebase, registers that account with the
 * game server's iniciarSesion.php, copies the reply into BD_Usuario and only then shows the three
 * game buttons. Control runs from onCreate either straight to iniciarSesionServidor when Firebase
 * already has a user, or through modalLogin, the Google chooser launched by inicioGoogle,
 * iniciarSesionFirebase and then iniciarSesionServidor; success ends in mostrarJuegos. Each
 * failure writes a message to txterror and leaves the screen as it is. Tapping a game stores
 * tipoDeJuego, opens its lobby and closes this activity.
 */
package com.telbezo.puzzleneq.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.parchis.parchis;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;
import com.telbezo.puzzleneq.puzzle.puzzle;
import com.telbezo.puzzleneq.puzzle.servicios.VolleySingleton;
import com.telbezo.puzzleneq.serpientes.serpientes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class splash extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    BD_Usuario bdUsuario;
    LinearLayout splashIcono, splashJuegos;
    TextView txterror;
    /**
     * Created only by modalLogin; the Firebase success path dismisses it, and that path is
     * reachable only through the login button inside it.
     */
    AlertDialog dialogLogin;

    /**
     * Registered as a field initializer, before the activity is started, as the activity result
     * API requires. getResult throws ApiException when the chooser fails or is cancelled, and its
     * status code is shown.
     */
    private final ActivityResultLauncher<Intent> inicioGoogle = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        // The ID token is present because the sign-in options in onCreate request
                        // it with the web client id.
                        iniciarSesionFirebase(account.getIdToken());
                    } catch (ApiException e) {
                        txterror.setText("No se pudo iniciar sesión con Google (" + e.getStatusCode() + ")");
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash);
        bdUsuario = (BD_Usuario) getApplicationContext();
        mAuth = FirebaseAuth.getInstance();
        splashIcono = findViewById(R.id.splashIcono);
        splashJuegos = findViewById(R.id.splashJuegos);
        txterror = findViewById(R.id.txterror);

        // requestIdToken is what lets a Firebase credential be built from the Google account;
        // requestEmail supplies the email later sent as correo.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        FirebaseUser user = mAuth.getCurrentUser();
        // A Firebase session left from an earlier run skips the dialog entirely and goes straight
        // to the game server.
        if (user == null) {
            modalLogin();
        } else {
            iniciarSesionServidor(user);
        }
    }

    /**
     * Full-screen login dialog that back and outside taps cannot dismiss, so the only ways on are
     * a successful sign-in or the close button, which ends the activity.
     */
    private void modalLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.modal_login, null);
        builder.setView(dialogView);
        dialogLogin = builder.create();
        CardView btnLogin = dialogView.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the message of an earlier failed attempt before trying again.
                txterror.setText("");
                inicioGoogle.launch(mGoogleSignInClient.getSignInIntent());
            }
        });
        CardView btncerrarModalLogin = dialogView.findViewById(R.id.btncerrarModalLogin);
        btncerrarModalLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLogin.dismiss();
                // Closing the dialog finishes the activity without signing in.
                finish();
            }
        });
        dialogLogin.show();
        // Stretches the dialog window over the whole screen, starting from its current attributes
        // so its other settings are kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogLogin.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogLogin.getWindow().setAttributes(layoutParams);
        dialogLogin.setCanceledOnTouchOutside(false);
        dialogLogin.setCancelable(false);
        dialogLogin.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // txterror, behind, stays in sight
        dialogLogin.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void iniciarSesionFirebase(String idToken) {
        // Builds the credential from the Google ID token alone; no access token is passed.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        // Passing the activity scopes the listener to it, so the callback is dropped if the
        // activity stops before sign-in completes.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    dialogLogin.dismiss();
                    iniciarSesionServidor(mAuth.getCurrentUser());
                } else {
                    txterror.setText("No se pudo iniciar sesión: " + task.getException().getMessage());
                }
            }
        });
    }

    /**
     * Posts the Firebase user's email, display name and photo and expects a JSON object holding
     * all sixteen fields read below. getString throws on any missing key, so fields set before it
     * stay in BD_Usuario but the game buttons are not shown; a network or HTTP error likewise only
     * shows a message, with no retry.
     */
    private void iniciarSesionServidor(FirebaseUser user) {
        // Uses dominio_api rather than a game's domain, since no game has been chosen yet.
        String url = getString(R.string.dominio_api) + "iniciarSesion.php";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject datos = new JSONObject(response);
                            bdUsuario.setCorreo(datos.getString("correo"));
                            bdUsuario.setNombre(datos.getString("nombre"));
                            bdUsuario.setImg(datos.getString("img"));
                            bdUsuario.setToken(datos.getString("token"));
                            bdUsuario.setNivel(datos.getString("nivel"));
                            bdUsuario.setSaldo(datos.getString("saldo"));
                            bdUsuario.setNumero_cuenta(datos.getString("numero_cuenta"));
                            bdUsuario.setConteo_100(datos.getString("conteo_100"));
                            bdUsuario.setConteo_200(datos.getString("conteo_200"));
                            bdUsuario.setConteo_300(datos.getString("conteo_300"));
                            bdUsuario.setEstado_partida(datos.getString("estado_partida"));
                            bdUsuario.setId_tablero(datos.getString("id_tablero"));
                            bdUsuario.setPrecio(datos.getString("precio"));
                            bdUsuario.setPuzzle(datos.getString("puzzle"));
                            bdUsuario.setTipo(datos.getString("tipo"));
                            bdUsuario.setFiltro(datos.getString("filtro"));
                            mostrarJuegos();
                        } catch (JSONException e) {
                            txterror.setText("Respuesta inválida del servidor");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        txterror.setText("No se pudo conectar con el servidor");
                    }
                }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Uri foto = user.getPhotoUrl();
                params.put("correo", user.getEmail());
                params.put("nombre", user.getDisplayName());
                // A user without a photo sends an empty img.
                params.put("img", foto == null ? "" : foto.toString());
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * The game buttons get listeners only here, after a successful sign-in, so no lobby can open
     * with BD_Usuario unfilled.
     */
    private void mostrarJuegos() {
        splashIcono.setVisibility(View.GONE);
        splashJuegos.setVisibility(View.VISIBLE);
        abrirJuego(R.id.btnPuzzle, "puzzle", puzzle.class);
        abrirJuego(R.id.btnSerpientes, "serpientes", serpientes.class);
        abrirJuego(R.id.btnParchis, "parchis", parchis.class);
    }

    private void abrirJuego(int boton, String tipoDeJuego, Class<?> lobby) {
        CardView btnJuego = findViewById(boton);
        btnJuego.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the lobby starts so the lobby and UserStatusService talk to that
                // game's server.
                bdUsuario.setTipoDeJuego(tipoDeJuego);
                startActivity(new Intent(splash.this, lobby));
                // Finishing removes this screen, so back from the lobby does not return to it.
                finish();
            }
        });
    }
}
