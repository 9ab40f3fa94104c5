/*
 * Runs the main lobby of the snakes-and-ladders game. It reads the logged-in session from the
 * application object and fills three horizontal lists of boards from the game server. It also
 * opens full-screen dialogs for the profile, the payout account, top-ups, withdrawals, open
 * matches, global chat and rewarded videos. Every request built here goes through the shared
 * Volley queue, and its response arrives on the main thread, where it updates lists, labels and
 * the session object. Recurring work runs on separate handlers: mHandler refreshes the balance
 * every second and the online count every 15 seconds, mHandlerP counts down the open-match
 * refresh, and handler2 polls chat every 3 seconds. Polling tied to a dialog starts after that
 * dialog's first load and stops through its close button, so those dialogs block back and outside
 * taps.
 */
package com.telbezo.puzzleneq.serpientes;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.admob.RewardedAdmob;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_chat;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_partidas;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_tableros;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_transacciones;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Chat;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Partidas;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Tableros;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Transacciones;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;
import com.telbezo.puzzleneq.puzzle.servicios.UserStatusService;
import com.telbezo.puzzleneq.puzzle.servicios.VolleySingleton;
import com.telbezo.puzzleneq.splash.splash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the reward listener so that RewardedAdmob, created in the video dialog, can call
 * onRewardEarned back on this activity when a rewarded ad pays out.
 */
public class serpientes extends AppCompatActivity implements RewardedAdmob.RewardListener {
    /**
     * Holds the player for sonido and sonidoInicio, so a new click sound releases and replaces
     * whatever was playing before.
     */
    private MediaPlayer mediaPlayer;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    FirebaseUser user;
    /**
     * Session state cast from the application object: user data, balance, token and any unfinished
     * match; the dialogs read it, and server responses write to it.
     */
    BD_Usuario bdUsuario;
    TextView txtDinero, ApodoUser, txtNivel;
    /**
     * Carries two repeating tasks at once: the 15-second online-count refresh and the 1-second
     * balance refresh; each is removed separately by its own Runnable.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnablOnline;
    /**
     * Drives only the open-match countdown, so closing that dialog can stop the countdown without
     * touching the balance or online-count tasks.
     */
    private Handler mHandlerP = new Handler();
    private Runnable mRunnablOnlineP;
    /**
     * Balance-refresh period in milliseconds, used for both the first delay and every later
     * reschedule of actualizarSaldoRunnable.
     */
    private final int INTERVALO_ACTUALIZACION = 1000;


    LinearLayout cardPartidas, cardPracticar, cardEnlinea, cardAmigos, amarilloAmigos, amarilloEnlinea, amarilloPracticar, amarilloChat, layoutBonificaciones, layoutTransacciones;
    LinearLayout video1, video2, video3, video4, video5, video6;
    CardView btnRecargar, btnOcultarrecompensado;
    TextView txttableros, cantidaVistasVideo, txtDineroGanancias, txtConteoPartidas, txtError;

    RecyclerView recyclerTableros, recyclerPartidas, recyclerTablerosAmigos, recyclerTablerosPracticar, recyclerTransacciones;
    List<BD_Tableros> bd_tableros, bd_tableros_amigos, bd_tableros_practicar;
    List<BD_Transacciones> transacciones;
    List<BD_Partidas> partidas, nuevasPartidas;
    Adaptador_partidas adaptador_partidas;
    AlertDialog cerrarModalPartidas;
    ProgressBar progresbarRespuesta;
    List<BD_Chat> bd_chats, bd_chatsNuevos;
    int cantidadChat = 0;
    private boolean cancelarConsultaChat = false;
    /**
     * Used only for chat polling; detenerActualizacion clears every callback on it, so nothing
     * else should be scheduled here.
     */
    private Handler handler2 = new Handler();
    RecyclerView recyclerChat;
    Adaptador_chat adaptador_chat;
    Adaptador_tableros adaptador_tableros, adaptador_tableros_Amigos, adaptador_tableros_practicar;
    Adaptador_transacciones adaptador_transacciones;
    private RewardedAdmob rewardedAdmob;
    /**
     * Counts rewarded ads watched while the video dialog is open; it is capped at 5 before an ad
     * is shown and reset to 0 when the dialog is closed.
     */
    int cantidadVistas = 0;
    private Handler mHandlerOnlinea = new Handler();
    /**
     * Guards the offline report: onStart clears it, and the first of onStop or onDestroy sets it,
     * so one stop/destroy sequence sends the offline status once.
     */
    private boolean isServiceRunning = false;
    /**
     * Seconds elapsed in the current 11-second open-match refresh cycle, advanced by
     * buscarPartidas and reset by modalPartidas.
     */
    int contadorPartida = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the lobby, or first relaunches a match left open in the session; any exception
        // during setup sends the user back to the splash screen.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_puzzle);
        // Immersive flags hide the status and navigation bars; the sticky mode lets a swipe reveal
        // them briefly without leaving full screen. The dialogs below repeat the same set on their
        // own windows.
        int visibilidad = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(visibilidad);
        // Runs early so the permission prompt can appear over the lobby while the board lists
        // load.
        askNotificationPermission();
        //Instancio la base de datos y las respectivas clases para interctuar con ella
        bdUsuario = (BD_Usuario) getApplicationContext();
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        try {

            // A non-empty match state on the 10x10 puzzle means a game was left unfinished. The
            // matching play activity is started, but this method keeps going and builds the lobby
            // underneath, so leaving the game returns here.
            if (!bdUsuario.getEstado_partida().isEmpty() && bdUsuario.getPuzzle().equals("10x10")) {
               Intent intent;
                // A type of exactly "Gjbot" selects the bot-opponent game screen; any other type
                // goes to the online game screen.
                if (bdUsuario.getTipo().equals("Gjbot")) {
                    intent = new Intent(this, playserpientesgjbot.class);
                } else {
                    intent = new Intent(this, playserpientes.class);
                }
                // Hands the game screen every session field it needs to rebuild the match: board
                // id, price, puzzle size, level, filter and type.
                intent.putExtra("id_tablero",bdUsuario.getId_tablero());
                intent.putExtra("Precio",bdUsuario.getPrecio());
                intent.putExtra("Puzzle",bdUsuario.getPuzzle());
                intent.putExtra("Nivel",bdUsuario.getNivel());
                intent.putExtra("filtro",bdUsuario.getFiltro());
                intent.putExtra("tipo",bdUsuario.getTipo());
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            // findy must run before the three loaders, because their callbacks set adapters on the
            // RecyclerViews that findy looks up and configures.
            findy();
            cargarTablerosEnLinea();
            cargarTablerosAmigos();
            cargarTablerosPracticar();
            sonidoInicio();
            // Comes last because it fills txtDinero and txtNivel before starting the 1-second
            // balance refresh that writes to them.
            actualizarDatosUsuarioLogueado();

        } catch (Exception e) {
            // Any failure while reading the session or wiring the views ends here: the splash
            // screen is opened and this activity closes, so a broken session is not shown
            // half-built.
            Intent intent = new Intent(this, splash.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Asks for the notification permission only on API 33 and above. The request is made only
     * while the permission is missing and no rationale is due, so the prompt is not repeated once
     * the system wants an explanation first.
     */
    private void askNotificationPermission() {
        // This is only necessary for API 33 and higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Si el permiso no está otorgado y no debemos mostrar una explicación, solicítalo
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }


    /**
     * Registered as a field initializer so it exists before the activity is started, which
     * registerForActivityResult requires. The callback ignores the result, so a denial changes
     * nothing here.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });

    /**
     * Each start marks the user online through the service, refreshes the online count at once and
     * starts its 15-second polling.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startUserStatusService(true);
        actualizarUIConUsuariosOnline();
        startUpdatingOnlineUsers();
        // Re-arms the offline report so that the next onStop or onDestroy sends it.
        isServiceRunning = false;
    }

    /**
     * Stops only the online-count polling. The balance refresh on the same handler keeps its own
     * schedule until onDestroy removes it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopUpdatingOnlineUsers();
        // onDestroy normally follows onStop, and this flag keeps the pair from starting the
        // service twice with the offline status.
        if (!isServiceRunning) {
            startUserStatusService(false);
            isServiceRunning = true;
        }
    }

    /**
     * Removes every recurring task this screen may have scheduled: online count, balance,
     * open-match countdown and chat polling. It then sends the offline status if onStop has not
     * already sent it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUpdatingOnlineUsers();
        // The balance runnable reschedules itself every second for the whole life of the activity;
        // this is the only place it is removed.
        mHandler.removeCallbacks(actualizarSaldoRunnable);
        mHandlerP.removeCallbacks(mRunnablOnlineP);
        detenerActualizacion();
        if (!isServiceRunning) {
            startUserStatusService(false);
            isServiceRunning = true;
        }
    }

    /**
     * Passes presence to UserStatusService as a boolean extra; true from onStart, false from
     * onStop or onDestroy.
     */
    private void startUserStatusService(boolean isOnline) {
        Intent intent = new Intent(this, UserStatusService.class);
        intent.putExtra("isOnline", isOnline);
        startService(intent);
    }

    /**
     * A new Runnable is created on every onStart, and stopUpdatingOnlineUsers removes the current
     * one. Because the field is replaced, only the latest runnable can be cancelled.
     */
    private void startUpdatingOnlineUsers() {
        mRunnablOnline = new Runnable() {
            @Override
            public void run() {
                actualizarUIConUsuariosOnline();
                // Rescheduling from inside run keeps a steady 15-second loop without a separate
                // timer; the loop ends only when the callback is removed.
                mHandler.postDelayed(this, 15000); // Vuelve a ejecutar después del intervalo de actualización
            }
        };
        mHandler.post(mRunnablOnline);
    }

    private void stopUpdatingOnlineUsers() {
        mHandler.removeCallbacks(mRunnablOnline);
    }

    /**
     * Sends a POST with no parameters and expects a JSON array whose first object has an integer
     * "online". A malformed body is logged and the label keeps its old value; network errors are
     * ignored.
     */
    private void actualizarUIConUsuariosOnline() {
        String usuariosEnLinea = getString(R.string.dominio_serpientes) + "verUsuariosEnLinea.php";
        StringRequest requestOnline = new StringRequest(Request.Method.POST, usuariosEnLinea, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only element 0 is read, so a reply such as [{"online":7}] shows 7.
                    int onlineCount = jsonArray.getJSONObject(0).getInt("online");
                    // Suponiendo que tienes un TextView en tu layout con el id R.id.txtOnline
                    TextView txtOnline = findViewById(R.id.txtOnline);
                    txtOnline.setText(String.valueOf(onlineCount));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Queued on the app-wide singleton queue; the response is delivered on the main thread,
        // which lets the listener touch views directly.
        VolleySingleton.getInstance(this).addToRequestQueue(requestOnline);
    }
    /**
     * Opens the top-up dialog. It validates the amount and the 10-character payout number and
     * sends them, with the user's email and token, to the top-up endpoint. The new balance is not
     * read back here; the user is told to approve the charge in the payment app and restart.
     */
    private void ToasRecargar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.modal_recargar, null);
        builder.setView(dialogView);
        // Built but not shown yet; the close and submit listeners capture this instance so either
        // can dismiss it later.
        final AlertDialog alertDialog = builder.create();

        // Encuentra y configura los elementos del diseño
        // Implementa la lógica de los botones y otros elementos

        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        // Closing plays the click and dismisses the dialog. Because the dialog is not cancelable,
        // this button is the only way out.
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                alertDialog.dismiss();
            }
        });
        CardView btnRecargarNequi = dialogView.findViewById(R.id.btnRecargarNequi);
        btnRecargarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Encuentra los elementos para cambiar su visibilidad
                sonido();
                // The fields are read at click time, so the values sent are whatever the user
                // typed last.
                EditText txtValorDepositar = dialogView.findViewById(R.id.txtValorDepositar);
                EditText txtNumeroNequiCobro = dialogView.findViewById(R.id.txtNumeroNequiCobro);
                String valorRecarga = txtValorDepositar.getText().toString();
                String numeroNequi = txtNumeroNequiCobro.getText().toString();
                TextView txterror = dialogView.findViewById(R.id.txterror);
                // Accepts any non-empty amount and a number of exactly 10 characters: "5000" with
                // "3001234567" is sent, while "300123456" (9 characters) or an empty amount shows
                // the validation toast.
                if (!valorRecarga.isEmpty() && numeroNequi.length() == 10) {
                    String urlnequi = getString(R.string.dominio_serpientes) + "recargarNequi.php";
                    StringRequest RequestNequi = new StringRequest(Request.Method.POST, urlnequi, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // "errorToken" means the server rejected the session token; any other
                            // reply is taken as a request that is now waiting for approval.
                            if (response.equals("errorToken")) {
                                mostrarToast("Error de Token, deslogueate e intenta de nuevo");
                            } else {
                                // Cambiar visibilidad
                                btnRecargarNequi.setVisibility(View.GONE);
                                // Hides the submit button and shows progress for 3 seconds, so the
                                // same charge is not submitted again from this view during that
                                // time.
                                ProgressBar progresbarRespuesta = dialogView.findViewById(R.id.progresbarRespuesta);
                                progresbarRespuesta.setVisibility(View.VISIBLE);
                                // Después de 3 segundos
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the pause, the instructions go into the dialog's
                                        // error label and the form is cleared for a fresh entry.
                                        mostrarToast("Debes aprobar la recargar en NEQUI");
                                        txterror.setText("Ingresa a la aplicación de NEQUI y aprueba la transacción desde la opción de notificaciones, una vez aprobada reinicia la aplicación para que se cargue el nuevo saldo");
                                        // Restaurar elementos a su estado inicial
                                        btnRecargarNequi.setVisibility(View.VISIBLE);
                                        progresbarRespuesta.setVisibility(View.GONE);
                                        txtValorDepositar.setText("");
                                        txtNumeroNequiCobro.setText("");
                                    }
                                }, 3000); // 3000 milisegundos = 3 segundos
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Parameters are built when Volley sends the request, from the
                            // captured amount and number plus the session email and token.
                            Map<String, String> params = new HashMap<>();
                            // Agregar parámetros
                            params.put("correo", bdUsuario.getCorreo());
                            params.put("valorRecarga", valorRecarga);
                            params.put("numeroNequi", numeroNequi);
                            params.put("token", bdUsuario.getToken());
                            return params;
                        }
                    };
                    // Uses the outer activity as context because plain this inside the listener
                    // would be the click listener.
                    VolleySingleton.getInstance(serpientes.this).addToRequestQueue(RequestNequi);
                } else {
                    // Covers both failed checks with one message: empty amount, or a number that
                    // is not exactly 10 characters long.
                    mostrarToast("Los campos no pueden estar vacios y el numero de Nequi debe ser de  10 digitos");
                }
            }
        });


        // The window is resized after show() so that the full-screen size replaces the layout the
        // dialog applies while it is being shown.
        alertDialog.show();

        // Establecer el tamaño del diálogo para llenar la pantalla completa
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // copyFrom keeps the window's existing attributes and changes only width and height to
        // fill the screen.
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        // Blocks outside taps and the back button, so the dialog closes only through its close
        // button or its own success paths.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    /**
     * Opens the withdrawal dialog, showing the registered payout account and the current balance.
     * A request is sent only when an account exists and the amount is at least 10000. On success
     * the reply becomes the new session balance and the dialog closes after 3 seconds.
     */
    private void ToasRetirar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.modal_retiro, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        // Encuentra y configura los elementos del diseño
        // Implementa la lógica de los botones y otros elementos
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                alertDialog.dismiss();
            }
        });
        // The account shown is the session copy, which modalNequi updates after a successful
        // change.
        TextView txtCuetaRetiro = dialogView.findViewById(R.id.txtCuetaRetiro);
        txtCuetaRetiro.setText(bdUsuario.getNumero_cuenta());
        TextView txtDineroGanancias = dialogView.findViewById(R.id.txtDineroGanancias);
        // Shows the balance as it was when the dialog opened; later changes reach the lobby header
        // through the 1-second refresh, not this label.
        txtDineroGanancias.setText(bdUsuario.getSaldo());
        TextView txterror = dialogView.findViewById(R.id.txterror);
        CardView btnRecargarNequi = dialogView.findViewById(R.id.btnRecargarNequi);
        btnRecargarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Encuentra los elementos para cambiar su visibilidad
                sonido();
                // With no registered account there is nowhere to pay out, so the user must add one
                // in the profile dialog first.
                if (bdUsuario.getNumero_cuenta().isEmpty()) {
                    mostrarToast("Debes agregar la cuenta de retiro");
                } else {
                    EditText txtRetiro = dialogView.findViewById(R.id.txtRetiro);
                    String retiroString = txtRetiro.getText().toString();
                    if (retiroString.length() > 0) {
                        // The input is parsed as a whole number of pesos; an empty field never
                        // reaches this line because of the length check above.
                        int valorRetiro = Integer.parseInt(retiroString);
                        // The minimum is inclusive: 10000 is sent, 9999 gets the minimum-amount
                        // toast.
                        if (valorRetiro >= 10000) {
                            String urlnequi = getString(R.string.dominio_serpientes) + "retiroNequi.php";
                            StringRequest RequestNequi = new StringRequest(Request.Method.POST, urlnequi, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    // The server replies "errorToken", "Sin saldo" for an
                                    // insufficient balance, or otherwise the remaining balance as
                                    // text.
                                    if (response.equals("errorToken")) {
                                        mostrarToast("Error de Token, deslogueate e intenta de nuevo");
                                    } else if (response.equals("Sin saldo")) {
                                        mostrarToast("Saldo insuficiente para retirar");
                                    } else {
                                        // Cambiar visibilidad
                                        btnRecargarNequi.setVisibility(View.GONE);
                                        ProgressBar progresbarRespuesta = dialogView.findViewById(R.id.progresbarRespuesta);
                                        progresbarRespuesta.setVisibility(View.VISIBLE);
                                        // Storing the returned balance in the session lets
                                        // actualizarSaldoRunnable show it in the lobby header
                                        // within a second.
                                        bdUsuario.setSaldo(response);

                                        // The pause keeps the progress indicator visible for 3
                                        // seconds before the pending-withdrawal toast and the
                                        // dismissal.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mostrarToast("Retiro Pendiente");
                                                alertDialog.dismiss();
                                            }
                                        }, 3000); // 3000 milisegundos = 3 segundos
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();
                                    // Agregar parámetros
                                    params.put("correo", bdUsuario.getCorreo());
                                    // Sends the parsed value back as text, so leading zeros typed
                                    // by the user are dropped: "010000" is sent as "10000".
                                    params.put("valorRetiro", String.valueOf(valorRetiro));
                                    params.put("token", bdUsuario.getToken());
                                    return params;
                                }
                            };
                            VolleySingleton.getInstance(serpientes.this).addToRequestQueue(RequestNequi);
                        } else {
                            // Covers amounts from 1 to 9999 (and zero or negatives if typed).
                            mostrarToast("El valor de retiro minimo es de  $10.000");
                        }
                    } else {
                        mostrarToast("Ingresa el valor a retirar");
                    }
                }
            }
        });

        alertDialog.show();

        // Establecer el tamaño del diálogo para llenar la pantalla completa
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    /**
     * Fills the lobby header from the session: photo, name, email, balance and level. It keeps
     * txtDinero and txtNivel in fields for the refresh runnable, then starts that refresh. Tapping
     * the photo opens the profile dialog.
     */
    private void actualizarDatosUsuarioLogueado() {

        ApodoUser = findViewById(R.id.ApodoUser);
        TextView txtCorreo = findViewById(R.id.txtCorreo);
        ImageView imgUser = findViewById(R.id.imgUser);
        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                modalUsuario();
            }
        });
        txtDinero = findViewById(R.id.txtDinero);
        txtNivel = findViewById(R.id.txtNivel);

        // Glide loads the session image URL asynchronously and crops it to the view's shape.
        Glide.with(this).load(bdUsuario.getImg()).centerCrop().into(imgUser);
        ApodoUser.setText(bdUsuario.getNombre());
        txtCorreo.setText(bdUsuario.getCorreo());
        txtDinero.setText(bdUsuario.getSaldo());
        txtNivel.setText("Nivel " + bdUsuario.getNivel());
        // Paints the values once immediately, so the header is correct before the first delayed
        // tick one second later.
        actualizarSaldo();
        // Starts the self-rescheduling balance refresh; onDestroy removes it.
        mHandler.postDelayed(actualizarSaldoRunnable, INTERVALO_ACTUALIZACION);

    }

    /**
     * Opens the full-screen profile dialog. It has two tabs (bonuses and transactions), three
     * bonus progress bars built from the session counters, the payout account with a change
     * button, and sign-out. The transaction history is loaded asynchronously each time it opens.
     */
    private void modalUsuario() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.modal_perfil, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        // Encuentra y configura los elementos del diseño
        // Implementa la lógica de los botones y otros elementos
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                alertDialog.dismiss();
            }
        });
        TextView txtDineroGanancias = dialogView.findViewById(R.id.txtDineroGanancias);
        txtDineroGanancias.setText(bdUsuario.getSaldo());
        TextView ApodoUser = dialogView.findViewById(R.id.ApodoUser);
        ApodoUser.setText(bdUsuario.getNombre());
        TextView txtCorreo = dialogView.findViewById(R.id.txtCorreo);
        txtCorreo.setText(bdUsuario.getCorreo());
        TextView txtNivel = dialogView.findViewById(R.id.txtNivel);
        txtNivel.setText("Nivel " + bdUsuario.getNivel());
        ImageView imgUser = dialogView.findViewById(R.id.imgUser);
        TextView txtBonificacionx100 = dialogView.findViewById(R.id.txtBonificacionx100);
        // Each counter is shown against its target, for example "37 / 100".
        txtBonificacionx100.setText(bdUsuario.getConteo_100() + " / 100");
        TextView txtBonificacionx200 = dialogView.findViewById(R.id.txtBonificacionx200);
        txtBonificacionx200.setText(bdUsuario.getConteo_200() + " / 200");
        TextView txtBonificacionx300 = dialogView.findViewById(R.id.txtBonificacionx300);
        txtBonificacionx300.setText(bdUsuario.getConteo_300() + " / 300");

        Glide.with(this).load(bdUsuario.getImg()).centerCrop().into(imgUser);
        LinearLayout amarillo1 = dialogView.findViewById(R.id.amarillo1);
        LinearLayout amarillo2 = dialogView.findViewById(R.id.amarillo2);
        LinearLayout cardTransacciones = dialogView.findViewById(R.id.cardTransacciones);
        LinearLayout cardBonificaciones = dialogView.findViewById(R.id.cardBonificaciones);
        // Initial state: the bonuses tab is highlighted and its yellow marker is lit, matching the
        // bonuses layout being the one visible first.
        cardBonificaciones.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
        amarillo1.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));
        cardTransacciones.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));

        // Stored in fields so the tab click listeners can toggle their visibility; reopening the
        // dialog replaces them with the new instance's views.
        layoutBonificaciones = dialogView.findViewById(R.id.layoutBonificaciones);
        layoutTransacciones = dialogView.findViewById(R.id.layoutTransacciones);
        // The two tab listeners mirror each other: each highlights its own card and marker, resets
        // the other's, and shows only its own layout.
        cardBonificaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Lógica cuando se hace clic en la segunda opción
                cardBonificaciones.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
                cardTransacciones.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                amarillo1.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));
                amarillo2.setBackgroundColor(Color.TRANSPARENT);
                layoutBonificaciones.setVisibility(View.VISIBLE);
                layoutTransacciones.setVisibility(View.GONE);
            }
        });
        cardTransacciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Lógica cuando se hace clic en la primera opción
                cardTransacciones.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
                amarillo2.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));
                amarillo1.setBackgroundColor(Color.TRANSPARENT);
                cardBonificaciones.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));

                layoutBonificaciones.setVisibility(View.GONE);
                layoutTransacciones.setVisibility(View.VISIBLE);
            }
        });
        // Turns the counter into a 0–100 progress value: a counter of "37" gives 37 / 100.0 =
        // 0.37, then (int)(0.37 × 100) = 37.
        double contadorBonificado100 = Integer.parseInt(bdUsuario.getConteo_100());
        double porcentajeCompletado = (contadorBonificado100 / 100.0);
        ProgressBar progressBarBonificacion100 = dialogView.findViewById(R.id.progressBarBonificacion100);
        int progreso = (int) (porcentajeCompletado * 100);
        progressBarBonificacion100.setProgress(progreso);

        // Same mapping against 200: a counter of "50" gives 0.25 and a progress of 25; the cast
        // truncates, so "51" gives 25.5 and shows 25.
        double contadorBonificado200 = Integer.parseInt(bdUsuario.getConteo_200());
        double porcentajeCompletado2 = (contadorBonificado200 / 200.0);
        ProgressBar progressBarBonificacion200 = dialogView.findViewById(R.id.progressBarBonificacion200);
        int progreso2 = (int) (porcentajeCompletado2 * 100);
        progressBarBonificacion200.setProgress(progreso2);

        // Against 300: "150" gives 0.5 and a progress of 50; "299" gives 99.66 and shows 99.
        int contadorPuzzleCompleto300 = Integer.parseInt(bdUsuario.getConteo_300());
        double porcentajeCompletado3 = (contadorPuzzleCompleto300 / 300.0);
        ProgressBar progressBarBonificacion300 = dialogView.findViewById(R.id.progressBarBonificacion300);
        int progreso3 = (int) (porcentajeCompletado3 * 100);
        progressBarBonificacion300.setProgress(progreso3);
        TextView txtcodigoNequi2 = dialogView.findViewById(R.id.txtcodigoNequi2);
        // An empty account string is shown as not registered, the same check the withdrawal dialog
        // uses to refuse payouts.
        if (bdUsuario.getNumero_cuenta().isEmpty()) {
            txtcodigoNequi2.setText("No registrada");
        } else {
            txtcodigoNequi2.setText(bdUsuario.getNumero_cuenta());
        }

        CardView btnCambiarNumeroNequi = dialogView.findViewById(R.id.btnCambiarNumeroNequi);
        btnCambiarNumeroNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Passes this dialog's account label so modalNequi can update it in place after a
                // successful save.
                modalNequi(txtcodigoNequi2);
            }
        });
        CardView btnCerrarSesion = dialogView.findViewById(R.id.btnCerrarSesion);
        btnCerrarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sonido();
                // Signs out of Firebase and restarts at the splash screen, finishing the lobby so
                // it cannot be reached with back.
                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(serpientes.this, splash.class);
                startActivity(intent);
                finish();

            }
        });

        // Fixed size is set because item changes do not alter the RecyclerView's own dimensions in
        // this full-screen dialog.
        recyclerTransacciones = dialogView.findViewById(R.id.recyclerTransacciones);
        recyclerTransacciones.setHasFixedSize(true);
        recyclerTransacciones.setLayoutManager(new LinearLayoutManager(serpientes.this, LinearLayoutManager.VERTICAL, false));
        // A new list on each open keeps earlier loads from piling up before mostrarTransacciones
        // appends the fresh rows.
        transacciones = new ArrayList<>();
        mostrarTransacciones();
        // The history request runs while the dialog shows; its rows appear when the response
        // arrives.
        alertDialog.show();

        // Establecer el tamaño del diálogo para llenar la pantalla completa

        alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Same full-screen sizing as the other dialogs, applied after show() on the dialog's own
        // window.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    /**
     * Fetches the user's transaction history with a GET whose query carries the email and token.
     * It expects a JSON array of objects with valor, tipo, fecha, estado and cuenta, and attaches
     * a new adapter over transacciones. Parse and network failures leave the list empty.
     */
    private void mostrarTransacciones() {
        // Uri.encode escapes both values, so characters such as "+" or "@" in the email survive
        // inside the query string.
        String urltransacciones = getString(R.string.dominio_serpientes) + "transacciones.php?correo=" + Uri.encode(bdUsuario.getCorreo()) + "&token=" + Uri.encode(bdUsuario.getToken());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urltransacciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    // Appends to the list modalUsuario has just reset; an empty array gives an
                    // empty list with an adapter still attached.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject transaccionesJson = array.getJSONObject(i);
                        transacciones.add(new BD_Transacciones(transaccionesJson.getString("valor"), transaccionesJson.getString("tipo"), transaccionesJson.getString("fecha"),
                                transaccionesJson.getString("estado"), transaccionesJson.getString("cuenta")));
                    }
                    // The adapter is created only after every row is parsed, so the list is shown
                    // in one step rather than row by row.
                    adaptador_transacciones = new Adaptador_transacciones(serpientes.this, transacciones);
                    recyclerTransacciones.setAdapter(adaptador_transacciones);
                } catch (JSONException e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Opens the dialog that changes the payout account number. It accepts exactly 10 characters
     * and posts them with the email and token. On success it stores the returned number in the
     * session and on the caller's label, then closes after one second.
     */
    private void modalNequi(TextView txtnumeronequi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.modal_cambiar_cuenta, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        // Encuentra y configura los elementos del diseño
        // Implementa la lógica de los botones y otros elementos
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                alertDialog.dismiss();
            }
        });
        EditText txtcodigoNequiNuevo = dialogView.findViewById(R.id.txtcodigoNequiNuevo);

        CardView btnGuardarNequi = dialogView.findViewById(R.id.btnGuardarNequi);
        btnGuardarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                String txtnequi = txtcodigoNequiNuevo.getText().toString();
                // Length is the only check: "3001234567" passes, while 9 or 11 characters show the
                // validation toast.
                if (txtnequi.length() != 10) {
                    mostrarToast("Por favor, ingresa un número de Nequi de 10 dígitos.");
                } else {
                    String urlnequi = getString(R.string.dominio_serpientes) + "guardarNumeroNequi.php";
                    StringRequest RequestNequi = new StringRequest(Request.Method.POST, urlnequi, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("errorToken")) {
                                mostrarToast("Error de Token, deslogueate e intenta de nuevo");
                            } else {
                                // Any reply other than "errorToken" is taken as the saved number
                                // and shown to the user.
                                mostrarToast("Cuenta actualizada " + response);
                                // Saving the server's value rather than the typed one keeps the
                                // session in line with what the server stored; the withdrawal
                                // dialog reads it later.
                                bdUsuario.setNumero_cuenta(response);
                                txtnumeronequi.setText(response);
                                txtcodigoNequiNuevo.setText("");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The one-second delay leaves the confirmation toast and
                                        // updated label visible briefly before the dialog closes.
                                        alertDialog.dismiss();
                                    }
                                }, 1000);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // Agregar parámetros
                            params.put("correo", bdUsuario.getCorreo());
                            // Captured from the click that sent the request, so later edits to the
                            // field do not change what is posted.
                            params.put("nequi", txtnequi);
                            params.put("token", bdUsuario.getToken());

                            return params;
                        }
                    };
                    VolleySingleton.getInstance(serpientes.this).addToRequestQueue(RequestNequi);
                }
            }
        });

        alertDialog.show();
        // Establecer el tamaño del diálogo para llenar la pantalla completa
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }
    /**
     * Copies balance and level from the session into the header every INTERVALO_ACTUALIZACION
     * milliseconds. This is how values written by withdrawals and rewards reach the lobby without
     * a direct call.
     */
    private Runnable actualizarSaldoRunnable = new Runnable() {
        @Override
        public void run() {
            actualizarSaldo();
            mHandler.postDelayed(this, INTERVALO_ACTUALIZACION);
        }
    };
    /**
     * Reads only session fields, so it makes no network call. It relies on
     * actualizarDatosUsuarioLogueado having set txtDinero and txtNivel before the first run.
     */
    private void actualizarSaldo() {
        txtDinero.setText(bdUsuario.getSaldo());
        txtNivel.setText("Nivel " + bdUsuario.getNivel());
    }

    /**
     * Looks up the lobby's views and wires every button. It sets up the three board lists and
     * their tab selector, with online selected by default, and starts the title pulse. It must run
     * before the board loaders, which use the RecyclerViews configured here.
     */
    private void findy() {
        CardView btnJuegos = findViewById(R.id.btnJuegos);
        btnJuegos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Going back to the games menu means the splash screen, and finishing the lobby
                // keeps it from stacking under the new screen.
                Intent intent = new Intent(serpientes.this, splash.class);
                startActivity(intent);
                finish();

            }
        });
        CardView btnCerrarApp = findViewById(R.id.btnCerrarApp);
        btnCerrarApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Only finishes this activity; onStop and onDestroy then stop polling and report
                // offline.
                finish();
            }
        });

        CardView cardrecompensas = findViewById(R.id.cardrecompensas);
        cardrecompensas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Shares a plain-text invitation through the system share sheet, with the app name
                // as subject and the promotional text as body.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String aux = "¡Hola jugadores! 🎮✨\n\n¿Te gustaría ganar dinero real mientras te diviertes? Con PlayArena ahora es posible. Compite en juegos clásicos como Serpientes y Escaleras y enfrenta a otros jugadores por premios en efectivo.\n\nDescarga PlayArena hoy y disfruta de:\n\nRecargas rápidas y seguras con NEQUI 📲\nPartidas emocionantes en tiempo real 🎲\nGanancias instantáneas directamente a tu cuenta 💰\nNo pierdas esta oportunidad. Descarga PlayArena en tu dispositivo Android y empieza a ganar dinero con cada victoria. ¡El próximo campeón podrías ser tú!\n\nJuega, compite y gana dinero real con PlayArena. ¡Nos vemos en el juego! 🏆";
                aux = aux + "https://playarena.example/";
                i.putExtra(Intent.EXTRA_TEXT, aux);
                startActivity(i);
            }
        });

        CardView btnSoporte = findViewById(R.id.btnSoporte);
        btnSoporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "https://t.me/+INVITE_PLACEHOLDER";
                // Tries the Telegram app first by pinning its package; if it is not installed,
                // startActivity throws and the catch opens the web client instead.
                Intent intentNav = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intentNav.setPackage("org.telegram.messenger");

                // Si Telegram no está instalado, se abre la versión web
                try {
                    startActivity(intentNav);
                } catch (ActivityNotFoundException ex) {
                    // The fallback drops the package restriction, so any installed browser can
                    // handle the web address.
                    Uri webUri = Uri.parse("https://web.telegram.org/k/#-GROUP_ID_PLACEHOLDER");
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                    startActivity(webIntent);
                }
            }
        });
        cardPartidas = findViewById(R.id.cardPartidas);
        cardPartidas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Opens the open-matches dialog without changing the tab highlight.
                modalPartidas();
            }
        });
        txttableros = findViewById(R.id.txttableros);
        // The newline splits the title over two lines before the pulse animation starts.
        txttableros.setText("Serpientes & \nEscaleras");
        // Starts an endless grow-and-shrink loop on the title that keeps rescheduling itself for
        // the life of the view.
        efectoZoomTxt();

        cardPracticar = findViewById(R.id.cardPracticar);
        cardEnlinea = findViewById(R.id.cardEnlinea);
        cardAmigos = findViewById(R.id.cardAmigos);
        amarilloAmigos = findViewById(R.id.amarilloAmigos);
        amarilloEnlinea = findViewById(R.id.amarilloEnlinea);
        amarilloPracticar = findViewById(R.id.amarilloPracticar);
        amarilloChat = findViewById(R.id.amarilloChat);

        // All three board lists scroll horizontally; only one is visible at a time, chosen by the
        // tab cards below.
        recyclerTableros = findViewById(R.id.recyclerTableros);
        recyclerTableros.setHasFixedSize(true);
        recyclerTableros.setLayoutManager(new LinearLayoutManager(serpientes.this, LinearLayoutManager.HORIZONTAL, false));

        recyclerTablerosAmigos = findViewById(R.id.recyclerTablerosAmigos);
        recyclerTablerosAmigos.setHasFixedSize(true);
        recyclerTablerosAmigos.setLayoutManager(new LinearLayoutManager(serpientes.this, LinearLayoutManager.HORIZONTAL, false));

        recyclerTablerosPracticar = findViewById(R.id.recyclerTablerosPracticar);
        recyclerTablerosPracticar.setHasFixedSize(true);
        recyclerTablerosPracticar.setLayoutManager(new LinearLayoutManager(serpientes.this, LinearLayoutManager.HORIZONTAL, false));

        // Matches the default tab, online, with the online list being the one visible at start.
        cardEnlinea.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
        amarilloEnlinea.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));

        CardView btnChat = findViewById(R.id.btnChat);
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Sets the flag before opening chat; modalChat then loads messages and starts the
                // 3-second polling.
                cancelarConsultaChat = true;
                modalChat();
            }
        });
        CardView btnRecargarNequi = findViewById(R.id.btnRecargarNequi);
        btnRecargarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                ToasRecargar();

            }
        });
        CardView btnRetirar = findViewById(R.id.btnRetirar);
        btnRetirar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                ToasRetirar();

            }
        });
        // Each tab listener follows one pattern: every card goes back to the plain colour, every
        // yellow marker goes transparent, then its own card and marker are highlighted and only
        // its own list is shown.
        cardPracticar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardPartidas.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                cardPracticar.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
                cardEnlinea.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                cardAmigos.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                amarilloAmigos.setBackgroundColor(Color.TRANSPARENT);
                amarilloEnlinea.setBackgroundColor(Color.TRANSPARENT);
                amarilloChat.setBackgroundColor(Color.TRANSPARENT);
                amarilloPracticar.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));

                sonido();
                recyclerTablerosAmigos.setVisibility(View.GONE);
                recyclerTableros.setVisibility(View.GONE);
                // Practice tab: only the bot-board list stays visible.
                recyclerTablerosPracticar.setVisibility(View.VISIBLE);
            }
        });
        // Online tab: only recyclerTableros stays visible.
        cardEnlinea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardPartidas.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                cardPracticar.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                cardEnlinea.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
                cardAmigos.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                amarilloAmigos.setBackgroundColor(Color.TRANSPARENT);
                amarilloPracticar.setBackgroundColor(Color.TRANSPARENT);
                amarilloChat.setBackgroundColor(Color.TRANSPARENT);
                amarilloEnlinea.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));

                sonido();
                recyclerTablerosAmigos.setVisibility(View.GONE);
                recyclerTableros.setVisibility(View.VISIBLE);
                recyclerTablerosPracticar.setVisibility(View.GONE);
            }
        });

        // Friends tab: only recyclerTablerosAmigos stays visible.
        cardAmigos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardPartidas.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                cardPracticar.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                cardEnlinea.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                cardAmigos.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
                amarilloEnlinea.setBackgroundColor(Color.TRANSPARENT);
                amarilloPracticar.setBackgroundColor(Color.TRANSPARENT);
                amarilloChat.setBackgroundColor(Color.TRANSPARENT);
                amarilloAmigos.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));

                sonido();
                recyclerTablerosAmigos.setVisibility(View.VISIBLE);
                recyclerTableros.setVisibility(View.GONE);
                recyclerTablerosPracticar.setVisibility(View.GONE);

            }
        });

        btnRecargar = findViewById(R.id.btnRecargar);
        btnRecargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rewarded-video dialog with no click sound, unlike the other lobby
                // buttons.
                modalVideoRecompensados();
            }
        });

    }

    /**
     * Pulses the title: a 1-second grow from 1.0 to 1.2 around the view's centre, then a 1-second
     * shrink back. One second after the grow ends, the whole sequence starts again, giving a
     * steady two-second beat.
     */
    private void efectoZoomTxt() {
        float escalaInicial = 1.0f; // Escala inicial (1.0 = tamaño original)
        float escalaFinal = 1.2f; // Escala final (1.2 = 20% más grande)

        long duracion = 1000;

        // The pivot 0.5 of the view's own size in both axes scales from the centre, so the text
        // grows evenly in every direction.
        Animation animacionAgrandar = new ScaleAnimation(escalaInicial, escalaFinal, escalaInicial, escalaFinal, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animacionAgrandar.setDuration(duracion);

        animacionAgrandar.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shrink mirrors the grow, from 1.2 back to 1.0 over the same duration, so the
                // text ends at its normal size.
                Animation animacionEncoger = new ScaleAnimation(escalaFinal, escalaInicial, escalaFinal, escalaInicial, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                animacionEncoger.setDuration(duracion);
                txttableros.startAnimation(animacionEncoger);

                // The 1-second delay equals the shrink's duration, so the next grow starts just as
                // the shrink finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        efectoZoomTxt();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        txttableros.startAnimation(animacionAgrandar);
    }

    /**
     * Plays the click sound from the start on each tap. Any player already held is released first,
     * so quick taps never stack players and each tap restarts the sound.
     */
    private void sonido() {
        // Also releases a start-up sound that is still playing, so the first tap cuts it off.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Verificar si el MediaPlayer ya existe
        if (mediaPlayer == null) {
            // Si no existe, crear el efecto de sonido
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);
            // Releases the player when the sound ends, so an idle screen holds no media resources.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar el MediaPlayer después de que termine el sonido
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }

        // The newly created player is already at position 0; the seek makes a replayed sound
        // restart from the beginning.
        mediaPlayer.seekTo(0); // Reiniciar la posición
        mediaPlayer.start(); // Iniciar la reproducción
    }

    /**
     * Plays the start-up sound once from onCreate. A player is created only when none exists; the
     * completion listener releases it and clears the field.
     */
    private void sonidoInicio() {
        // Verificar si el MediaPlayer ya existe
        if (mediaPlayer == null) {
            // Si no existe, crear el efecto de sonido
            mediaPlayer = MediaPlayer.create(this, R.raw.inicio);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar el MediaPlayer después de que termine el sonido
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });

        }

        // Starts playback right after creation; the listener clears the field when it ends so
        // sonido can create a fresh player.
        mediaPlayer.seekTo(0); // Reiniciar la posición
        mediaPlayer.start(); // Iniciar la reproducción
    }

    /**
     * Loads the online boards. It GETs a JSON array of boards with nivel, puzzle, bonificacion,
     * partidas_bonificacion, precio, tipo and juego, and attaches a new adapter. The practice and
     * friends loaders below repeat this pattern with their own endpoint, list and RecyclerView.
     */
    private void cargarTablerosEnLinea() {
        // A fresh list per call keeps a second load from appending duplicate boards to an earlier
        // result.
        bd_tableros = new ArrayList<>();
        String urlOpciones;
        urlOpciones = getString(R.string.dominio_serpientes) + "cargar_tablero_enlinea.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tableros = array.getJSONObject(i);
                        // Every field is read with getString, so a board missing any of the seven
                        // keys throws. The catch then skips the adapter, and the list shows
                        // nothing.
                        bd_tableros.add(new BD_Tableros(tableros.getString("nivel"), tableros.getString("puzzle"), tableros.getString("bonificacion"),
                                tableros.getString("partidas_bonificacion"), tableros.getString("precio"), tableros.getString("tipo"), tableros.getString("juego")));
                    }
                    // The adapter is attached only after the loop finishes, so the list appears
                    // fully populated or not at all.
                    adaptador_tableros = new Adaptador_tableros(serpientes.this, bd_tableros);
                    recyclerTableros.setAdapter(adaptador_tableros);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Friends boards: same request shape and parsing as the online loader, filling
     * bd_tableros_amigos and recyclerTablerosAmigos.
     */
    private void cargarTablerosAmigos() {
        bd_tableros_amigos = new ArrayList<>();
        String urlOpciones;
        urlOpciones = getString(R.string.dominio_serpientes) + "cargar_tablero_amigos.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tableros = array.getJSONObject(i);
                        bd_tableros_amigos.add(new BD_Tableros(tableros.getString("nivel"), tableros.getString("puzzle"), tableros.getString("bonificacion"),
                                tableros.getString("partidas_bonificacion"), tableros.getString("precio"), tableros.getString("tipo"), tableros.getString("juego")));
                    }
                    adaptador_tableros_Amigos = new Adaptador_tableros(serpientes.this, bd_tableros_amigos);
                    recyclerTablerosAmigos.setAdapter(adaptador_tableros_Amigos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Practice boards against the bot: same parsing as the other two loaders, and it also sets the
     * practice tab's label before the request.
     */
    private void cargarTablerosPracticar() {
        TextView txtPracticar = findViewById(R.id.txtPracticar);
        // The label is set in code, so the layout's own text for this tab is replaced on every
        // load.
        txtPracticar.setText("GJbot");
        bd_tableros_practicar = new ArrayList<>();
        String urlOpciones;
        urlOpciones = getString(R.string.dominio_serpientes) + "cargar_tablero_practica.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tableros = array.getJSONObject(i);
                        bd_tableros_practicar.add(new BD_Tableros(tableros.getString("nivel"), tableros.getString("puzzle"), tableros.getString("bonificacion"),
                                tableros.getString("partidas_bonificacion"), tableros.getString("precio"), tableros.getString("tipo"), tableros.getString("juego")));
                    }
                    adaptador_tableros_practicar = new Adaptador_tableros(serpientes.this, bd_tableros_practicar);
                    recyclerTablerosPracticar.setAdapter(adaptador_tableros_practicar);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Opens the open-matches dialog. It resets the countdown and builds fresh lists. The first
     * load attaches the adapter and starts the 11-second refresh cycle, which runs until the close
     * button removes it.
     */
    private void modalPartidas() {
        // Restarting from zero makes the first refresh come a full 11 seconds after the dialog
        // opens.
        contadorPartida = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.partidas, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        txtConteoPartidas = dialogView.findViewById(R.id.txtConteoPartidas);
        // Encuentra y configura los elementos del diseño
        // Implementa la lógica de los botones y otros elementos
        CardView btnCerrarChat = dialogView.findViewById(R.id.btnCerrarChat);
        btnCerrarChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // The countdown reschedules itself every second, so it must be removed here or it
                // keeps running after the dialog is gone.
                mHandlerP.removeCallbacks(mRunnablOnlineP);
                alertDialog.dismiss();
            }
        });
        recyclerPartidas = dialogView.findViewById(R.id.recyclerPartidas);
        recyclerPartidas.setHasFixedSize(true);
        recyclerPartidas.setLayoutManager(new LinearLayoutManager(serpientes.this, LinearLayoutManager.VERTICAL, false));
        // The adapter shares partidas, and later refreshes refill this same list object;
        // nuevasPartidas is only a staging area for each refresh.
        partidas = new ArrayList<>();
        nuevasPartidas = new ArrayList<>();
        // The request is queued before show(), but its response is delivered on the main thread
        // after this method returns, so the dialog is already showing and cerrarModalPartidas is
        // set by then.
        cargarpartidasAbiertas();
        alertDialog.show();
        // Kept so cargarpartidasAbiertas can check whether the dialog is still showing before
        // starting the countdown.
        cerrarModalPartidas = alertDialog;
        // Establecer el tamaño del diálogo para llenar la pantalla completa
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

    }

    /**
     * Runs a once-per-second countdown that shows the seconds left until the next refresh. On the
     * 11th tick it reloads the open matches and starts over.
     */
    private void buscarPartidas() {
        mRunnablOnlineP = new Runnable() {
            @Override
            public void run() {
                contadorPartida++;
                // Turns elapsed ticks into seconds left: after tick 1 the label reads 10, after
                // tick 10 it reads 1, and on tick 11 it reads 0.
                int contadorPartidaTotal = 11 - contadorPartida;
                txtConteoPartidas.setText(String.valueOf(contadorPartidaTotal));
                // At 11 ticks it reloads and returns the counter to 0, so the next second shows 10
                // again and the refresh repeats every 11 seconds.
                if (contadorPartida == 11) {
                    cargarNuevaspartidasAbiertas();
                    contadorPartida = 0;
                }
                // The next tick is scheduled after the refresh check, so the loop keeps going
                // until the close button removes the callback.
                mHandlerP.postDelayed(this, 1000); // Vuelve a ejecutar después del intervalo de actualización
            }
        };
        mHandlerP.post(mRunnablOnlineP);
    }

    /**
     * Reloads the open matches while the dialog is open. Rows are parsed into nuevasPartidas and
     * then swapped into partidas in one step, so the adapter already attached sees the new
     * contents.
     */
    private void cargarNuevaspartidasAbiertas() {
        String urlOpciones;
        urlOpciones = getString(R.string.dominio_serpientes) + "cargarPartidasAbiertas.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject parti = array.getJSONObject(i);
                        // Each match needs idPartida, imgPartida, nombrePartida, valorPartida and
                        // tiempoPartida; a missing key aborts this refresh and the previous rows
                        // stay on screen.
                        nuevasPartidas.add(new BD_Partidas(parti.getString("idPartida"), parti.getString("imgPartida"), parti.getString("nombrePartida"),
                                parti.getString("valorPartida"), parti.getString("tiempoPartida")));
                    }
                    // Clearing and refilling the same list object, rather than assigning a new
                    // one, keeps the adapter's reference valid.
                    partidas.clear();
                    partidas.addAll(nuevasPartidas);
                    // Relies on adaptador_partidas existing, which holds because this refresh is
                    // only reached through buscarPartidas, started after cargarpartidasAbiertas
                    // sets the adapter.
                    adaptador_partidas.notifyDataSetChanged();
                    nuevasPartidas.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * First load of the open matches for a newly opened dialog. It fills partidas and attaches a
     * new adapter, then starts the countdown only if the dialog is still showing.
     */
    private void cargarpartidasAbiertas() {
        String urlOpciones;
        urlOpciones = getString(R.string.dominio_serpientes) + "cargarPartidasAbiertas.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject parti = array.getJSONObject(i);
                        partidas.add(new BD_Partidas(parti.getString("idPartida"), parti.getString("imgPartida"), parti.getString("nombrePartida"),
                                parti.getString("valorPartida"), parti.getString("tiempoPartida")));
                    }
                    // The adapter takes the list that later refreshes update in place.
                    adaptador_partidas = new Adaptador_partidas(serpientes.this, partidas);
                    recyclerPartidas.setAdapter(adaptador_partidas);
                    // If the user closed the dialog before this response arrived, no countdown is
                    // started and nothing keeps polling.
                    if (cerrarModalPartidas.isShowing()) buscarPartidas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Opens the global chat dialog. It loads the message history, which starts 3-second polling
     * for new messages, and sends typed messages. The close button is the only way out, and it
     * stops the polling.
     */
    private void modalChat() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.chat, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        // Encuentra y configura los elementos del diseño
        // Implementa la lógica de los botones y otros elementos
        CardView btnCerrarChat = dialogView.findViewById(R.id.btnCerrarChat);
        btnCerrarChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Removes the pending poll on handler2; without it, mostrarNuevosMensajesChat
                // would keep scheduling itself after the dialog is gone.
                detenerActualizacion();
                alertDialog.dismiss();
            }
        });
        EditText txtMensaje = dialogView.findViewById(R.id.txtMensaje);

        recyclerChat = dialogView.findViewById(R.id.recyclerChat);
        recyclerChat.setHasFixedSize(true);
        recyclerChat.setLayoutManager(new LinearLayoutManager(serpientes.this, LinearLayoutManager.VERTICAL, false));
        // Called before show(), but the response is handled after this method returns, so
        // recyclerChat is visible by then and polling can start.
        mostrarMensajesChat();

        ImageView btnenviar = dialogView.findViewById(R.id.btnenviar);
        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Mensaje = txtMensaje.getText().toString();
                // Empty messages are ignored without a toast.
                if (!Mensaje.isEmpty() && Mensaje != null) {
                    String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php";
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any successful reply counts as delivered: the field is cleared and
                            // the message is appended locally without waiting for the next poll.
                            txtMensaje.setText("");
                            // The local append keeps the counts aligned with the server: with 20
                            // messages shown and one sent, the local list has 21. The next poll
                            // returns 21, which is not greater, so the message is not appended
                            // twice.
                            bd_chats.add(new BD_Chat(bdUsuario.getNombre(), bdUsuario.getImg(), Mensaje));
                            adaptador_chat.notifyDataSetChanged();
                            recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // Agregar parámetros
                            params.put("nombreUser", bdUsuario.getNombre());
                            params.put("imgUser", bdUsuario.getImg());
                            params.put("mensaje", Mensaje);
                            // Filter "1" marks a send on the same endpoint that, with filter 2,
                            // returns the history.
                            params.put("filtro", "1");
                            return params;
                        }
                    };
                    VolleySingleton.getInstance(serpientes.this).addToRequestQueue(stringRequest);

                }
            }
        });


        alertDialog.show();
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Establecer el tamaño del diálogo para llenar la pantalla completa
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    /**
     * Opens the rewarded-video dialog. Each tap shows a new rewarded ad until 5 have been watched
     * in this opening. Every reward is credited on the server in onRewardEarned, and closing the
     * dialog resets the count.
     */
    private void modalVideoRecompensados() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.modal_video_recompensas, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        // Encuentra y configura los elementos del diseño
        // Implementa la lógica de los botones y otros elementos
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is held only in memory, so closing and reopening allows another 5; the
                // server's own daily limit is reported through the "LimiteAlcanzado" reply.
                cantidadVistas=0;
                sonido();
                // Clears every pending handler2 callback, which also ends any chat polling still
                // scheduled.
                detenerActualizacion();
                alertDialog.dismiss();
            }
        });
        txtError = dialogView.findViewById(R.id.txtError);
        cantidaVistasVideo = dialogView.findViewById(R.id.cantidaVistasVideo);
        CardView btnVideorecompensado = dialogView.findViewById(R.id.btnVideorecompensado);
        btnVideorecompensado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Checked before creating the ad: after the 5th reward, further taps show the
                // limit toast.
                if (cantidadVistas >= 5) {
                    mostrarToast("haz llegado al limite, intenta más tarde");
                } else {
                    // A new RewardedAdmob per tap, with this activity as its listener, so
                    // onRewardEarned runs when the reward is granted.
                    rewardedAdmob = new RewardedAdmob(serpientes.this);
                    rewardedAdmob.setRewardListener(serpientes.this);
                    // Muestra el anuncio recompensado
                    rewardedAdmob.showRewardedAd();
                    // Hides the button and shows progress while the ad is playing; onRewardEarned
                    // restores both.
                    btnOcultarrecompensado.setVisibility(View.GONE);
                    progresbarRespuesta.setVisibility(View.VISIBLE);
                }
            }
        });

        // Kept in a field so onRewardEarned can write the credited balance into this dialog.
        txtDineroGanancias = dialogView.findViewById(R.id.txtDineroGanancias);
        txtDineroGanancias.setText(bdUsuario.getSaldo());
        // These views are stored in fields because the click listener above and onRewardEarned
        // both switch their visibility.
        btnOcultarrecompensado = dialogView.findViewById(R.id.btnOcultarrecompensado);
        progresbarRespuesta = dialogView.findViewById(R.id.progresbarRespuesta);
        btnOcultarrecompensado.setVisibility(View.VISIBLE);
        progresbarRespuesta.setVisibility(View.GONE);
        video1 = dialogView.findViewById(R.id.video1);
        video2 = dialogView.findViewById(R.id.video2);
        video3 = dialogView.findViewById(R.id.video3);
        video4 = dialogView.findViewById(R.id.video4);
        video5 = dialogView.findViewById(R.id.video5);
        video6 = dialogView.findViewById(R.id.video6);
        alertDialog.show();

        // Establecer el tamaño del diálogo para llenar la pantalla completa
        Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }


    /**
     * Called by RewardedAdmob when a reward is earned. It counts the view, marks the matching
     * tile, restores the button and posts a 10-peso credit. The reply is the new balance, a
     * daily-limit notice or a token error.
     */
    @Override
    public void onRewardEarned() {
        // The label shows progress against the in-dialog cap, for example "3 / 5" after the third
        // reward.
        cantidadVistas++;
        cantidaVistasVideo.setText(String.valueOf(cantidadVistas) + " / 5");
        btnOcultarrecompensado.setVisibility(View.VISIBLE);
        progresbarRespuesta.setVisibility(View.GONE);
        // Each count from 1 to 4 marks its own tile; the 5th reward marks tiles 5 and 6 together,
        // so all six are filled at the cap.
        if (cantidadVistas == 1) {
            video1.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        } else if (cantidadVistas == 2) {
            video2.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        } else if (cantidadVistas == 3) {
            video3.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        } else if (cantidadVistas == 4) {
            video4.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        } else if (cantidadVistas == 5) {
            video5.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
            // The sixth tile has no count of its own and is marked together with the fifth.
            video6.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        }
        //Se registra la bonificacion en el servidor
        String bonificacionVideos = getString(R.string.dominio_serpientes) + "bonificacionVideos.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, bonificacionVideos, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server can refuse the credit with "LimiteAlcanzado" even when the local
                // count is below 5.
                if (response.equals("LimiteAlcanzado")) {
                    mostrarToast("Alcanzaste el limite diario, vuelve mañana :)");
                } else if (response.equals("errorToken")) {
                    mostrarToast("Error de token, por favor logueate de nuevo");
                } else {
                    // The reply becomes the session balance, so the lobby header shows it within
                    // one refresh tick, as well as this dialog's label.
                    bdUsuario.setSaldo(response);
                    txtDineroGanancias.setText(response);
                    mostrarToast("Bonificaste $10 Pesos ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Agregar parámetros
                params.put("correo", bdUsuario.getCorreo());

                // Each reward sends a fixed value of "10", matching the 10-peso toast below.
                params.put("valor", "10");
                params.put("token", bdUsuario.getToken());

                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the full chat history into a new list and adapter and scrolls to the newest message.
     * It records the count and prepares the staging list that polling needs, then starts polling
     * if the chat is on screen.
     */
    private void mostrarMensajesChat() {
        // A fresh list on each opening, so reopening chat does not append the history twice.
        bd_chats = new ArrayList<>();
        String urlOpciones;
        urlOpciones = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    int cantidadElementos = bd_chats.size();
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject chat = array.getJSONObject(i);
                        bd_chats.add(new BD_Chat(chat.getString("nombreUser"), chat.getString("imgUser"), chat.getString("mensaje")));

                    }
                    // A new adapter per opening, bound to the new bd_chats list that sending and
                    // polling append to.
                    adaptador_chat = new Adaptador_chat(serpientes.this, bd_chats);
                    recyclerChat.setAdapter(adaptador_chat);
                    // Scrolling to count − 1 shows the last message; with 12 messages that is
                    // position 11.
                    cantidadChat = adaptador_chat.getItemCount();
                    recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                    // Must exist before polling starts, because mostrarNuevosMensajesChat adds
                    // each poll's rows to it.
                    bd_chatsNuevos = new ArrayList<>();
                    // Polling starts only if the chat is still visible, so a dialog closed before
                    // the first reply never starts it.
                    if (recyclerChat.isShown()) mostrarNuevosMensajesChat();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Polls the full chat list and appends only the tail beyond what is already shown, then
     * schedules itself again after 3 seconds. It tells new messages apart only by list length, so
     * it assumes the server returns messages in a stable order with the newest last.
     */
    private void mostrarNuevosMensajesChat() {
        String urlOpciones;
        urlOpciones = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject chat = array.getJSONObject(i);
                        // Each poll refills the staging list with the server's whole history, not
                        // only new rows.
                        bd_chatsNuevos.add(new BD_Chat(chat.getString("nombreUser"), chat.getString("imgUser"), chat.getString("mensaje")));

                    }
                    int cantidadElementosbd_chats = bd_chats.size();
                    int cantidadElementosbd_chatsNuevos = bd_chatsNuevos.size();
                    // Only growth counts as new messages; an equal or smaller server list leaves
                    // the display unchanged.
                    if (cantidadElementosbd_chatsNuevos > cantidadElementosbd_chats) {
                        // Añade los nuevos mensajes al RecyclerView
                        int elementosNuevos = cantidadElementosbd_chatsNuevos - cantidadElementosbd_chats;
                        // Copies the last elementosNuevos rows: with 20 shown and 23 returned, i
                        // runs from 20 to 22, appending three messages in order.
                        for (int i = cantidadElementosbd_chatsNuevos - elementosNuevos; i < cantidadElementosbd_chatsNuevos; i++) {
                            bd_chats.add(bd_chatsNuevos.get(i));
                        }
                        // Limpia la lista temporal

                        bd_chatsNuevos.clear();
                        // Notifica al adaptador sobre los cambios en la lista de mensajes
                        adaptador_chat.notifyDataSetChanged();
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerChat.getLayoutManager();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int adapterItemCount = adaptador_chat.getItemCount();

                        // Auto-scrolls only when the reader is at the bottom: with 30 items, a
                        // last visible position of 28 or 29 scrolls to 29, while 27 or earlier
                        // leaves the position alone.
                        if (lastVisibleItemPosition >= adapterItemCount - 2) {
                            recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                        }
                    } else {
                        //limpio la lista auxiliar
                        bd_chatsNuevos.clear();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override

            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

        // The next poll is scheduled whether or not this request succeeds, so a failed poll does
        // not end the loop; only detenerActualizacion does.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mostrarNuevosMensajesChat();
            }
        }, 3000); // 3000 milisegundos = 3 segundos
    }

    /**
     * Ends chat polling by clearing every callback and message on handler2, which is why handler2
     * carries nothing else.
     */
    private void detenerActualizacion() {
        // Remover todas las llamadas pendientes al Handler para detener la actualización
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Shows a long-duration toast using the custom layout, with the message placed in its text
     * view; every user message on this screen goes through here.
     */
    private void mostrarToast(String mensaje) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout1 = inflater.inflate(R.layout.toast_personalizado, null);
        TextView texto = layout1.findViewById(R.id.texto); // Asegúrate de que el ID coincida con el de tu diseño XML
        texto.setText(mensaje);

        // A Toast built with setView shows the inflated custom layout instead of the standard
        // toast text.
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout1);
        toast.show();
    }

}
