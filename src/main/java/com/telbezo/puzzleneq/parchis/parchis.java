/*
 * Runs the parchis lobby screen: it reads the session held in the application object (BD_Usuario),
 * jumps straight to parchisplay when a parchis match is still open, and otherwise fills three
 * horizontal board lists from the server. findy wires every button and tab, after which the
 * loaders attach adapters to the recyclers it prepared, and a one-second loop keeps the header
 * balance and level in step with whatever other code writes into the session. onStart and onStop
 * tell UserStatusService whether the user is online and start or stop a 15-second poll of the
 * online-user count. Full-screen dialogs handle recharge, withdrawal, profile, payout account,
 * open matches (refreshed on an 11-second countdown), global chat (polled every 3 seconds) and
 * rewarded videos. Every server call goes through VolleySingleton to endpoints under
 * R.string.dominio_parchis, and most send the user's correo and token and treat an "errorToken"
 * reply as a rejected session.
 */
package com.telbezo.puzzleneq.parchis;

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
 * Implements the RewardListener interface so that modalVideoRecompensados can register this
 * activity with setRewardListener, which makes onRewardEarned the callback for each rewarded
 * video.
 */
public class parchis extends AppCompatActivity implements RewardedAdmob.RewardListener {
    /**
     * The Firebase auth handle and the current user are read once in onCreate; signing out is done
     * through FirebaseAuth.getInstance() in the profile dialog instead.
     */
    private FirebaseAuth mAuth;
    /**
     * txtDinero and txtNivel are rewritten every second by actualizarSaldo, and txttableros is the
     * title that efectoZoomTxt animates without pause.
     */
    TextView ApodoUser, txtDinero, txtNivel ,txttableros;
    FirebaseUser user;
    /**
     * The application object cast to the session type; dialogs read correo, token, saldo and
     * numero_cuenta from it, and several server replies write a new saldo or account back into it,
     * which the one-second refresh then shows in the header.
     */
    BD_Usuario bdUsuario;

    /**
     * One player is shared by sonido and sonidoInicio; it is released and set to null when
     * playback completes, so a null value means no sound is currently loaded.
     */
    private MediaPlayer mediaPlayer;
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * The four tab cards and their yellow strips: the selected tab gets ColorSeleccionMenu with a
     * ColorCOINS strip, the others get ColorMoradoClaro with a transparent strip.
     * layoutBonificaciones and layoutTransacciones belong to the profile dialog and are reassigned
     * each time it opens.
     */
    LinearLayout cardAmigos, cardEnlinea, cardPracticar,cardPartidas,   amarilloAmigos, amarilloEnlinea, amarilloPracticar, amarilloChat,layoutBonificaciones,layoutTransacciones;
    /**
     * btnRecargar opens the rewarded-video dialog; btnOcultarrecompensado lives in that dialog and
     * is hidden while an ad is requested, then shown again by onRewardEarned.
     */
    CardView btnRecargar,btnOcultarrecompensado ;
    // Declarador tableros online
    RecyclerView recyclerTableros, recyclerTablerosPracticar, recyclerTablerosAmigos ,recyclerChat,recyclerPartidas,recyclerTransacciones;
    /**
     * Each list backs one board recycler and is replaced with a new empty list every time its load
     * method runs.
     */
    List<BD_Tableros> bd_tableros, bd_tableros_practicar, bd_tableros_amigos;
    Adaptador_tableros adaptador_tableros, adaptador_tableros_practicar, adaptador_tableros_Amigos;
    Adaptador_chat adaptador_chat;
    Adaptador_partidas adaptador_partidas;
    /**
     * partidas is the list the open-match adapter holds; nuevasPartidas is a scratch buffer that
     * each refresh fills, copies into partidas and then clears, so the adapter never has to be
     * rebuilt.
     */
    List<BD_Partidas> partidas,nuevasPartidas;
    /**
     * Recreated empty each time the profile dialog opens, so reopening it does not duplicate rows.
     */
    List<BD_Transacciones> transacciones;
    Adaptador_transacciones adaptador_transacciones;

    /**
     * This handler carries both the online-count poll and the balance refresh; removing one
     * runnable from it leaves the other one scheduled.
     */
    private Handler mHandler = new Handler();
    /**
     * Used only for the one-second countdown inside the open-match dialog.
     */
    private Handler mHandlerP = new Handler();
    private Runnable mRunnablOnline;
    private Runnable mRunnablOnlineP;
    /**
     * Delay in milliseconds between two runs of actualizarSaldoRunnable.
     */
    private final int INTERVALO_ACTUALIZACION= 1000; // 1 segundo
    /**
     * Holds the most recently shown open-match dialog.
     */
    AlertDialog cerrarModalPartidas;
    /**
     * Number of chat messages after the first full load in mostrarMensajesChat.
     */
    int cantidadChat=0;

    /**
     * When true, mostrarMensajesChat does not start the 3-second poll; detenerActualizacion sets
     * it and the chat button clears it before opening the dialog.
     */
    private boolean cancelarConsultaChat = false;
    /**
     * Carries only the chat poll, so detenerActualizacion can wipe every pending callback on it
     * without touching the other loops.
     */
    private Handler handler2 = new Handler();
    /**
     * bd_chats is the list the chat adapter shows; bd_chatsNuevos is refilled with the full server
     * list on each poll and compared to it by size.
     */
    List<BD_Chat> bd_chats,bd_chatsNuevos;
    /**
     * txtDineroGanancias, cantidaVistasVideo and txtError point into the rewarded-video dialog and
     * are reassigned on each open; txtConteoPartidas points into the open-match dialog.
     */
    TextView txtDineroGanancias,cantidaVistasVideo,txtError,txtConteoPartidas;
    /**
     * The spinner that replaces btnOcultarrecompensado while a rewarded ad is pending.
     */
    ProgressBar progresbarRespuesta;

    /**
     * video1 to video6 are painted ColorrojoRecompesado one by one as rewards come in; the fifth
     * reward paints both video5 and video6.
     */
    LinearLayout video1,video2,video3,video4,video5,video6;// Contadores de los videos recompensados

    private RewardedAdmob rewardedAdmob;

    /**
     * Rewards earned in the current video dialog; at 5 the button refuses further ads, and closing
     * the dialog resets it to 0.
     */
    int cantidadVistas=0;

    private Handler mHandlerOnlinea = new Handler();

    /**
     * Set to false on every onStart and to true once the offline intent has gone out, so an onStop
     * followed by onDestroy sends the offline signal only once per start.
     */
    private boolean isServiceRunning = false;
    /**
     * Seconds elapsed in the open-match countdown, from 0 to 11.
     */
    int contadorPartida=0;// Esto son los segundos para las partidas abiertas

    /**
     * Builds the screen in a fixed order: edge-to-edge layout, hidden system bars, notification
     * permission, then the session. When a parchis match is still open it launches parchisplay
     * with that match's data, but this activity is not finished, so the lobby is built underneath
     * and is still there on return. Any exception thrown inside the try block sends the user to
     * the splash screen and finishes this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_puzzle);
        // Oculta la barra de estado y la barra de navegación
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides the status and navigation bars; a swipe shows them briefly
        // and they hide again by themselves.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);


        askNotificationPermission();


        // The application object doubles as the session store shared with the other screens, so
        // this cast relies on the app's Application class being BD_Usuario.
        bdUsuario = (BD_Usuario) getApplicationContext();
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();

        try{
//            Aqui se decide que pantalla ira primero dependiendo si hay una partida abierta
            if (!bdUsuario.getEstado_partida().isEmpty() && bdUsuario.getPuzzle().equals("parchis") ){
                Intent intent = new Intent(this, parchisplay.class);
                intent.putExtra("id_tablero", bdUsuario.getId_tablero());
                intent.putExtra("Precio",bdUsuario.getPrecio());
                intent.putExtra("Puzzle",bdUsuario.getPuzzle());
                intent.putExtra("Nivel",bdUsuario.getNivel());
                intent.putExtra("filtro",bdUsuario.getFiltro());
                intent.putExtra("tipo", bdUsuario.getTipo());
                startActivity(intent);
                // Fades between the two screens instead of using the default slide.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            //------------------------------------------

            findy();
            cargarTablerosEnLinea();// Estos son los tableros para jugar online
            cargarTablerosAmigos();// Estos son los tableros para jugar amigos
            cargarTablerosPracticar();// Estos son los tableros para jugar practica
            sonidoInicio();// sonido de inicio

            // Binds the header and starts the one-second balance loop, which keeps running until
            // onDestroy removes it.
            actualizarDatosUsuarioLogueado();


        }catch (Exception e){
            // Si ocurre un error se vuelve al splash
            Intent intent = new Intent(this, splash.class);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * which the Activity Result API requires; the grant result itself is ignored.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> { });
    /**
     * Launches the POST_NOTIFICATIONS request only on API 33 or later, when the permission is not
     * yet granted and the platform does not ask for a rationale; in the rationale case nothing is
     * shown and nothing is requested.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            } else {
                //request the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Marks the user online and reads the online count right away. startUpdatingOnlineUsers then
     * posts its runnable immediately, so a second read follows at once and more come every 15
     * seconds. isServiceRunning is cleared so the next stop sends the offline signal again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startUserStatusService(true); // Iniciar servicio cuando la actividad se inicia
        actualizarUIConUsuariosOnline();
        startUpdatingOnlineUsers();// Cargando los usuarios en linea cada 15 s
        isServiceRunning = false;
    }
    /**
     * Stops the online-count poll and sends one offline start command; the flag keeps onDestroy
     * from sending a second one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopUpdatingOnlineUsers(); // Detener actualizaciones cuando la actividad se detiene
        if (!isServiceRunning) {
            startUserStatusService(false);
            isServiceRunning = true;
        }// En linea false

    }
    /**
     * Besides the online poll it also removes the balance runnable and stops the chat poll, so
     * none of them can fire against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUpdatingOnlineUsers();
        mHandler.removeCallbacks(actualizarSaldoRunnable);
        detenerActualizacion();
        if (!isServiceRunning) {
            startUserStatusService(false);
            isServiceRunning = true;
        }// En linea false

    }

    /**
     * Every call delivers a new start command to UserStatusService carrying a boolean "isOnline"
     * extra; the service decides what to do with it.
     */
    private void startUserStatusService(boolean isOnline) {
        Intent intent = new Intent(this, UserStatusService.class);
        intent.putExtra("isOnline", isOnline);
        startService(intent);
    }

    // Controla los usuarios en linea cada 15 segundos
    private void startUpdatingOnlineUsers() {
        // A new runnable replaces the field on every start and reschedules itself after each run,
        // so stopUpdatingOnlineUsers removes only the most recent one.
        mRunnablOnline = new Runnable() {
            @Override
            public void run() {
                // Actualiza los usuarios en línea aquí
                actualizarUIConUsuariosOnline();
                mHandler.postDelayed(this, 15000); // 15 segundos
            }
        };
        mHandler.post(mRunnablOnline);
    }
    /**
     * removeCallbacks drops the pending post; a run already executing still finishes, but the next
     * one is not scheduled.
     */
    private void stopUpdatingOnlineUsers() {
        mHandler.removeCallbacks(mRunnablOnline);
    }

    /**
     * Sends a POST with no parameters and expects a JSON array whose first object has an integer
     * "online", for example [{"online":7}] shows "7". An empty array or a missing key throws
     * JSONException, which is only printed, and a network error is ignored, so the last count
     * stays on screen.
     */
    private void actualizarUIConUsuariosOnline() {
        String usuariosEnLinea = getString(R.string.dominio_parchis) + "verUsuariosEnLinea.php";
        StringRequest request = new StringRequest(Request.Method.POST, usuariosEnLinea, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int onlineCount = jsonArray.getJSONObject(0).getInt("online");
                    // Actualiza un TextView con el número de usuarios en línea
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
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The endpoint takes no parameters, so the POST body is empty.
                Map<String,String> params=new HashMap<String, String>();
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }


// Esto el modal de recargar saldos
    private void ToasRecargar() {// Esto es para el modal de recargar
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.modal_recargar, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        //-----------------------------------------------------
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                alertDialog.dismiss();
            }
        });
        //-----------------------------------------------------
        CardView btnRecargarNequi = dialogView.findViewById(R.id.btnRecargarNequi);
        btnRecargarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // The fields are read at click time, so every tap sends whatever is currently
                // typed.
                EditText txtValorDepositar = dialogView.findViewById(R.id.txtValorDepositar);
                EditText txtNumeroNequiCobro = dialogView.findViewById(R.id.txtNumeroNequiCobro);
                String valorRecarga = txtValorDepositar.getText().toString();
                String numeroNequi = txtNumeroNequiCobro.getText().toString();
                TextView txterror = dialogView.findViewById(R.id.txterror);

                // Only the length of the account number is checked, not its digits: a 10-character
                // entry passes and a 9-character one fails. The amount only has to be non-empty
                // and is sent as typed, without parsing.
                if (!valorRecarga.isEmpty()&&numeroNequi.length()==10){
                    String urlnequi = getString(R.string.dominio_parchis) + "recargarNequi.php";
                    StringRequest request=new StringRequest(Request.Method.POST, urlnequi, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any reply other than "errorToken" counts as accepted; no other
                            // server message is told apart.
                            if (response.equals("errorToken")){
                                mostrarToast("Error de Token, deslogueate e intenta de nuevo");
                            }else{
                                // The button is hidden while the spinner shows, so a second
                                // request cannot be sent during the 3-second wait.
                                btnRecargarNequi.setVisibility(View.GONE);
                                ProgressBar progresbarRespuesta = dialogView.findViewById(R.id.progresbarRespuesta);
                                progresbarRespuesta.setVisibility(View.VISIBLE);

                                // After 3 seconds it restores the button, hides the spinner,
                                // clears both fields and writes the approval instructions into
                                // txterror, leaving the dialog open.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mostrarToast("Debes aprobar la recargar en NEQUI");
                                        txterror.setText("Ingresa a la aplicación de NEQUI y aprueba la transacción desde la opción de notificaciones, una vez aprobada reinicia la aplicación para que se cargue el nuevo saldo");
                                        btnRecargarNequi.setVisibility(View.VISIBLE);
                                        progresbarRespuesta.setVisibility(View.GONE);
                                        txtValorDepositar.setText("");
                                        txtNumeroNequiCobro.setText("");
                                    }
                                }, 3000);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> params=new HashMap<String, String>();
                            params.put("correo", bdUsuario.getCorreo());
                            params.put("valorRecarga", valorRecarga);
                            params.put("numeroNequi",numeroNequi);
                            params.put("token",bdUsuario.getToken());

                            return params;
                        }
                    };

                    // The dialog's fields are captured by getParams, so the values sent are the
                    // ones validated above.
                    VolleySingleton.getInstance(parchis.this).addToRequestQueue(request);
                }else{
                    mostrarToast("Los campos no pueden estar vacios y el numero de Nequi debe ser de  10 digitos");
                }
            }
        });
        //-----------------------------------------------------
        alertDialog.show();
        // Applied after show(); copyFrom keeps every other window attribute of the dialog's theme
        // and only stretches width and height to the full screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.setCanceledOnTouchOutside(false); // Esto evita que se cierre el cuadro al tocar alrededor
        alertDialog.setCancelable(false); // Esto evita que se cierre al tocar el botón de retroceso
    }

// Esto el modal de realizar retiros a la cuenta nequi
    private void ToasRetirar(){// Esto es para el modal de retiros
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.modal_retiro, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        //-----------------------------------------------------
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                alertDialog.dismiss();
            }
        });
        //-----------------------------------------------------
        TextView txtCuetaRetiro = dialogView.findViewById(R.id.txtCuetaRetiro);
        txtCuetaRetiro.setText(bdUsuario.getNumero_cuenta());

        TextView txtDineroGanancias = dialogView.findViewById(R.id.txtDineroGanancias);
        // This copy of the balance is set once and is not refreshed when a withdrawal succeeds.
        txtDineroGanancias.setText(bdUsuario.getSaldo());

        TextView txterror = dialogView.findViewById(R.id.txterror);

        CardView btnRecargarNequi = dialogView.findViewById(R.id.btnRecargarNequi);
        btnRecargarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // An empty numero_cuenta means no payout account is registered; the user has to
                // add one in the profile dialog first.
                if (bdUsuario.getNumero_cuenta().isEmpty()){
                    mostrarToast("Debes agregar la cuenta de retiro");
                }else{
                    EditText txtRetiro = dialogView.findViewById(R.id.txtRetiro);
                    String RetiroString = txtRetiro.getText().toString();

                    // An empty field shows a prompt; otherwise the text is parsed into an int and
                    // compared with the minimum.
                    if (RetiroString.length()>0){
                        int valorRetiro = Integer.parseInt(RetiroString);

                        // The minimum is inclusive: 10000 passes and 9999 is rejected without
                        // contacting the server.
                        if (valorRetiro>=10000){

                            String urlnequi = getString(R.string.dominio_parchis) + "retiroNequi.php";
                            StringRequest request=new StringRequest(Request.Method.POST, urlnequi, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (response.equals("errorToken")){
                                        mostrarToast("Error de Token, deslogueate e intenta de nuevo");
                                    }else if (response.equals("Sin saldo")){
                                        mostrarToast("Saldo insuficiente para retirar");
                                    }
                                    else{
                                        btnRecargarNequi.setVisibility(View.GONE);

                                        ProgressBar progresbarRespuesta = dialogView.findViewById(R.id.progresbarRespuesta);
                                        progresbarRespuesta.setVisibility(View.VISIBLE);
                                        // The reply is taken as the new balance and stored in the
                                        // session, so actualizarSaldoRunnable shows it in the
                                        // header within about a second.
                                        bdUsuario.setSaldo(response);


                                        // Waits 3 seconds with the spinner visible before
                                        // confirming the pending withdrawal and closing the
                                        // dialog.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mostrarToast("Retiro Pendiente");

                                                alertDialog.dismiss();
                                            }
                                        }, 3000);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            }){
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String,String> params=new HashMap<String, String>();
                                    params.put("correo", bdUsuario.getCorreo());
                                    // valorRetiro is re-serialized from the parsed int, so leading
                                    // zeros typed by the user are dropped, for example "010000" is
                                    // sent as "10000".
                                    params.put("valorRetiro", String.valueOf(valorRetiro));
                                    params.put("token",bdUsuario.getToken());
                                    return params;
                                }
                            };

                            VolleySingleton.getInstance(parchis.this).addToRequestQueue(request);

                        }else{
                            mostrarToast("El valor de retiro minimo es de  $10.000");
                        }
                    }else{
                        mostrarToast("Ingresa el valor a retirar");
                    }
                }
            }
        });
        //-----------------------------------------------------
        alertDialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.setCanceledOnTouchOutside(false); // Esto evita que se cierre el cuadro al tocar alrededor
        alertDialog.setCancelable(false); // Esto evita que se cierre al tocar el botón de retroceso
    }

    /**
     * Binds the header views, loads the avatar with Glide using a center crop, and makes the
     * avatar open the profile dialog. It writes balance and level once, then schedules
     * actualizarSaldoRunnable so the header follows later changes to the session.
     */
    private void actualizarDatosUsuarioLogueado() {// Esto carga los datos del usuario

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

        // This local shadows the field, but both refer to the same application object.
        BD_Usuario bdUsuario = (BD_Usuario) getApplicationContext();

        Glide.with(this).load(bdUsuario.getImg()).centerCrop().into(imgUser);
        ApodoUser.setText(bdUsuario.getNombre());
        txtCorreo.setText(bdUsuario.getCorreo());

        // Mostrar saldo y nivel
        txtDinero.setText(bdUsuario.getSaldo());
        txtNivel.setText("Nivel " +bdUsuario.getNivel());

        // Iniciar el Handler para actualizar el saldo cada segundo
        actualizarSaldo();
        // actualizarSaldo has just run directly, so the first repeat is scheduled one interval
        // later rather than posted immediately.
        mHandler.postDelayed(actualizarSaldoRunnable, INTERVALO_ACTUALIZACION);
    }

    /**
     * Profile dialog: name, email, level and balance from the session, three bonus counters with
     * progress bars, a bonus/transactions tab pair, the payout account with a change button, and
     * sign-out. The transaction list is requested in the background and shows up once the server
     * answers.
     */
    private void modalUsuario() {// Modal del perfil del usuario
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.modal_perfil, null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();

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

//        Nivel usuario
        TextView txtNivel = dialogView.findViewById(R.id.txtNivel);
        txtNivel.setText("Nivel " +bdUsuario.getNivel());

        ImageView imgUser = dialogView.findViewById(R.id.imgUser);
//        Bonificaciones
        TextView txtBonificacionx100 = dialogView.findViewById(R.id.txtBonificacionx100);txtBonificacionx100.setText(bdUsuario.getConteo_100()+" / 100");
        TextView txtBonificacionx200 = dialogView.findViewById(R.id.txtBonificacionx200);txtBonificacionx200.setText(bdUsuario.getConteo_200()+" / 200");
        TextView txtBonificacionx300 = dialogView.findViewById(R.id.txtBonificacionx300);txtBonificacionx300.setText(bdUsuario.getConteo_300()+" / 300");
        //-----------------------------------------------------------------
        Glide.with(this).load(bdUsuario.getImg()).centerCrop().into(imgUser);
        //-----Losetes para el menu inferior del modal usuario-------
        LinearLayout amarillo1 = dialogView.findViewById(R.id.amarillo1);
        LinearLayout amarillo2 = dialogView.findViewById(R.id.amarillo2);
        LinearLayout cardTransacciones = dialogView.findViewById(R.id.cardTransacciones);
        LinearLayout cardBonificaciones = dialogView.findViewById(R.id.cardBonificaciones);
        // Opens with the bonus tab selected; the two tab click handlers below swap these colours
        // and the visibility of the two layouts.
        cardBonificaciones.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
        amarillo1.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));
        cardTransacciones.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));

        // Stored in fields and overwritten on every open, so the tab handlers always act on the
        // layouts of the dialog now showing.
        layoutBonificaciones = dialogView.findViewById(R.id.layoutBonificaciones);
        layoutTransacciones = dialogView.findViewById(R.id.layoutTransacciones);

        cardBonificaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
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
                cardTransacciones.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));
                amarillo2.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));
                amarillo1.setBackgroundColor(Color.TRANSPARENT);
                cardBonificaciones.setBackgroundColor(getResources().getColor(R.color.ColorMoradoClaro));
                layoutBonificaciones.setVisibility(View.GONE);
                layoutTransacciones.setVisibility(View.VISIBLE);
            }
        });
        //----------------------------------------------------
        // Calcular el porcentaje completado
        double porcentajeCompletado = Integer.parseInt(bdUsuario.getConteo_100()) / 100.0;
        // Obtener una referencia al ProgressBar en tu diseño XML
        ProgressBar progressBarBonificacion100 = dialogView.findViewById(R.id.progressBarBonificacion100);

// Establecer el valor del progreso en el ProgressBar
        int progreso = (int) (porcentajeCompletado * 100);
        progressBarBonificacion100.setProgress(progreso);
        //-----------------------------------------------------------------------
        double porcentajeCompletado2 = Integer.parseInt(bdUsuario.getConteo_200()) / 200.0;
        ProgressBar progressBarBonificacion200 = dialogView.findViewById(R.id.progressBarBonificacion200);
        int progreso2 = (int) (porcentajeCompletado2 * 100);
        progressBarBonificacion200.setProgress(progreso2);
        //--------------------
        int contadorPuzzleCompleto300 = Integer.parseInt(bdUsuario.getConteo_300());
        // Against 300: a count of 150 gives 0.5 and a progress of 50.
        double porcentajeCompletado3 = contadorPuzzleCompleto300 / 300.0;
        ProgressBar progressBarBonificacion300 = dialogView.findViewById(R.id.progressBarBonificacion300);
        int progreso3 = (int) (porcentajeCompletado3 * 100);
        progressBarBonificacion300.setProgress(progreso3);
        //----------------------------------------------------
        TextView txtcodigoNequi2 = dialogView.findViewById(R.id.txtcodigoNequi2);
        // An empty account string means none is saved, so a placeholder is shown instead of a
        // blank.
        if (bdUsuario.getNumero_cuenta().isEmpty()){
            txtcodigoNequi2.setText("No registrada");
        }else{
            txtcodigoNequi2.setText(bdUsuario.getNumero_cuenta());
        }
        CardView btnCambiarNumeroNequi = dialogView.findViewById(R.id.btnCambiarNumeroNequi);
        btnCambiarNumeroNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // The label is passed in so modalNequi can write the saved account into this open
                // profile dialog without rebuilding it.
                modalNequi(txtcodigoNequi2);


            }
        });

        CardView btnCerrarSesion= dialogView.findViewById(R.id.btnCerrarSesion);
        btnCerrarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Signs out of Firebase and goes back to the splash screen; finishing this
                // activity keeps it from staying behind the splash.
                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(parchis.this, splash.class);
                startActivity(intent);
                finish();
            }
        });
        //-----------------------------------------------------
        recyclerTransacciones = dialogView.findViewById(R.id.recyclerTransacciones);
        recyclerTransacciones.setHasFixedSize(true);
        recyclerTransacciones.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        transacciones = new ArrayList<>();
        mostrarTransacciones();
        //----------------------------------------------------------------
        alertDialog.show();
        // Ocultar barras de navegación de forma inmediata
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );

        // Ahora que el diálogo está mostrado, ajustamos los parámetros de la ventana
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false); // Dialog no se cierra al tocar afuera
        alertDialog.setCancelable(false); // Dialog no se cierra al presionar hacia atras
    }

// Esto es para el listado de transacciones
    private void mostrarTransacciones() {
        // correo and token travel in the query string of a GET and are escaped with Uri.encode;
        // for example a token "a+b" is sent as "a%2Bb", so the server does not read the plus as a
        // space.
        String urltransacciones = getString(R.string.dominio_parchis) + "transacciones.php?correo="+ Uri.encode(bdUsuario.getCorreo()) + "&" + "token=" + Uri.encode(bdUsuario.getToken());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urltransacciones,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Every element must carry the string keys valor, tipo, fecha, estado
                            // and cuenta; a missing key ends the loop with a JSONException.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {// Los datos son valor,tipo,fecha,estado,cuenta
                                JSONObject transaccionesJson = array.getJSONObject(i);
                                transacciones.add(new BD_Transacciones(transaccionesJson.getString("valor"), transaccionesJson.getString("tipo"), transaccionesJson.getString("fecha"), transaccionesJson.getString("estado"), transaccionesJson.getString("cuenta")));
                            }
                            // The adapter is created only after the loop completes, so a parse
                            // failure leaves the recycler with no adapter and an empty screen, and
                            // the exception is swallowed.
                            adaptador_transacciones = new Adaptador_transacciones(parchis.this, transacciones);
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
     * Dialog for changing the payout account. The new value must be exactly 10 characters; it is
     * posted with correo and token to guardarNumeroNequi.php. Any reply other than "errorToken" is
     * taken as the saved account: it goes into the session and the profile label, and the dialog
     * closes after one second.
     */
    private void modalNequi(TextView txtnumeronequi){// Esto es para cambiar de cuenta de Nequi
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.modal_cambiar_cuenta, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                alertDialog.dismiss();
            }
        });
        //---------------------------------------------------------------------------------------
        EditText txtcodigoNequiNuevo = dialogView.findViewById(R.id.txtcodigoNequiNuevo);

        CardView btnGuardarNequi = dialogView.findViewById(R.id.btnGuardarNequi);
        btnGuardarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                String txtnequi = txtcodigoNequiNuevo.getText().toString();

                // Like the recharge form, only the length is checked, so any 10 characters are
                // accepted at this point.
                if (txtnequi.length() != 10) {
                    mostrarToast("Por favor, ingresa un número de Nequi de 10 dígitos.");
                } else {
                    String urlnequi = getString(R.string.dominio_parchis) + "guardarNumeroNequi.php";
                    StringRequest request=new StringRequest(Request.Method.POST, urlnequi, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.equals("errorToken")){
                                mostrarToast("Error de Token, deslogueate e intenta de nuevo");
                            }else{
                                mostrarToast("Cuenta actualizada "+response);
                                // The stored value is the server's reply rather than the typed
                                // text, so the session holds whatever the server reports as saved.
                                bdUsuario.setNumero_cuenta(response);
                                txtnumeronequi.setText(response);
                                txtcodigoNequiNuevo.setText("");
                                // Agregar la pausa de 1 segundo
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cerrar el diálogo después de la pausa
                                        alertDialog.dismiss();
                                    }
                                }, 1000);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> params=new HashMap<String, String>();
                            params.put("correo", bdUsuario.getCorreo());
                            params.put("nequi", txtnequi);
                            params.put("token", bdUsuario.getToken());

                            return params;
                        }
                    };
                    VolleySingleton.getInstance(parchis.this).addToRequestQueue(request);
                }
            }
        });

        //---------------------------------------------------------------------------------------
        alertDialog.show();
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false); // Dialog no se cierra al tocar afuera
        alertDialog.setCancelable(false); // Dialog no se cierra al presionar hacia atras
    }

    /**
     * Reschedules itself on mHandler after each run, so the header mirrors the session every
     * second until onDestroy removes it; any code that calls setSaldo shows up here within about
     * one interval.
     */
    private Runnable actualizarSaldoRunnable = new Runnable() {
        @Override
        public void run() {
            actualizarSaldo();

            mHandler.postDelayed(this, INTERVALO_ACTUALIZACION);
        }
    };

    /**
     * Relies on txtDinero and txtNivel, which are assigned in actualizarDatosUsuarioLogueado
     * before the first call.
     */
    private void actualizarSaldo() {
        txtDinero.setText(bdUsuario.getSaldo());
        txtNivel.setText("Nivel " +bdUsuario.getNivel());
    }

    /**
     * Binds the main screen: navigation buttons, share and support links, the four tabs, the three
     * board recyclers, and the buttons that open the chat, recharge, withdrawal and rewarded-video
     * dialogs. The recyclers get their horizontal layout managers here, and the loaders later set
     * their adapters.
     */
    private void findy() {
        // Controlador Principal
        // Botón para volver al menú de juegos
        CardView btnJuegos = findViewById(R.id.btnJuegos);
        btnJuegos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Returns to the splash screen and finishes this activity, so Back does not come
                // back to the lobby.
                Intent intent = new Intent(parchis.this, splash.class);
                startActivity(intent);
                finish();
            }
        });
        // Boton para cerrar de app
        CardView btnCerrarApp = findViewById(R.id.btnCerrarApp);
        btnCerrarApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // finish closes only this activity; other activities in the task are not touched.
                finish();
            }
        });

        // Botón para compartir en redes sociales
        CardView cardrecompensas = findViewById(R.id.cardrecompensas);
        cardrecompensas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Compartir en redes sociales
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String aux = "¡Hola jugadores! 🎮✨\n\n" +

                        "¿Te gustaría ganar dinero real mientras te diviertes? Con GJuegos ahora es posible. Compite en juegos clásicos como Serpientes y Escaleras y enfrenta a otros jugadores por premios en efectivo.\n\n" +

                        "Descarga GJuegos hoy y disfruta de:\n\n" +

                        "Recargas rápidas y seguras con NEQUI 📲\n" +
                        "Partidas emocionantes en tiempo real 🎲\n" +
                        "Ganancias instantáneas directamente a tu cuenta 💰\n" +
                        "No pierdas esta oportunidad. Descarga GJuegos en tu dispositivo Android y empieza a ganar dinero con cada victoria. ¡El próximo campeón podrías ser tú!\n\n" +

                        "Juega, compite y gana dinero real con GJuegos. ¡Nos vemos en el juego! 🏆";
                aux += "https://descarga.example/";
                i.putExtra(Intent.EXTRA_TEXT, aux);
                startActivity(i);
            }
        });
        // Botón para ir al soporte
        CardView btnSoporte = findViewById(R.id.btnSoporte);
        btnSoporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "https://t.me/+GrupoSoporteEjemplo";
                // setPackage limits the intent to that single app package, so startActivity throws
                // ActivityNotFoundException when the app is missing, and the catch below opens the
                // web address in the default handler instead.
                Intent intentNav = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intentNav.setPackage("org.telegram.messenger"); // Forzar apertura en la aplicación de Telegram si está instalada

                try {
                    startActivity(intentNav); // Intenta abrir el enlace en la aplicación de Telegram
                } catch (ActivityNotFoundException e) { // Si la aplicación de Telegram no está instalada, abre el enlace en el navegador web
                    Uri webUri = Uri.parse("https://web.telegram.org/k/#-1000000000");
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                    startActivity(webIntent);
                }
            }
        });

        // ----------------------
        // Controladores de los tableros generales
        // ----------------------
        cardPartidas = findViewById(R.id.cardPartidas);
        // Opening the open-match dialog starts its countdown, and only that dialog's close button
        // stops it.
        cardPartidas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                modalPartidas();
            }
        });
        // Texto animado
        txttableros = findViewById(R.id.txttableros);
        // txttableros has to be assigned before efectoZoomTxt, because the animation and every
        // later cycle run on this view.
        txttableros.setText("Parchis");
        efectoZoomTxt();
        // ----------------------
        cardPracticar = findViewById(R.id.cardPracticar);
        cardEnlinea = findViewById(R.id.cardEnlinea);
        cardAmigos = findViewById(R.id.cardAmigos);

        amarilloAmigos = findViewById(R.id.amarilloAmigos);
        amarilloEnlinea = findViewById(R.id.amarilloEnlinea);
        amarilloPracticar = findViewById(R.id.amarilloPracticar);
        amarilloChat = findViewById(R.id.amarilloChat);

        // Declarando tableros online
        recyclerTableros = findViewById(R.id.recyclerTableros);
        recyclerTableros.setHasFixedSize(true);
        // Horizontal managers make each board list scroll sideways; setHasFixedSize lets the
        // recycler skip relayout when only its contents change.
        recyclerTableros.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
//        tableros amigos
        recyclerTablerosAmigos = findViewById(R.id.recyclerTablerosAmigos);
        recyclerTablerosAmigos.setHasFixedSize(true);
        recyclerTablerosAmigos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //        tableros practicar
        recyclerTablerosPracticar = findViewById(R.id.recyclerTablerosPracticar);
        recyclerTablerosPracticar.setHasFixedSize(true);
        recyclerTablerosPracticar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Marcando la pestaña en linea por primera vez
        cardEnlinea.setBackgroundColor(getResources().getColor(R.color.ColorSeleccionMenu));amarilloEnlinea.setBackgroundColor(getResources().getColor(R.color.ColorCOINS));

        // Boton para abrir el chat
        CardView btnChat = findViewById(R.id.btnChat);
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // The flag is cleared before the dialog opens so mostrarMensajesChat starts the
                // 3-second poll after its first load; a previous close or a video-dialog close may
                // have left it set.
                cancelarConsultaChat = false;
                modalChat();

            }
        });

        // Boton para recargar
        CardView btnRecargarNequi = findViewById(R.id.btnRecargarNequi);
        btnRecargarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // ToasRecargar builds a new dialog on every tap; no reference to an earlier one is
                // kept.
                ToasRecargar();
            }
        });
        // Boton para retirar
        CardView btnRetirar = findViewById(R.id.btnRetirar);
        btnRetirar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                ToasRetirar();
            }
        });

        // Botón para mostrar los tableros de práctica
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
                recyclerTablerosPracticar.setVisibility(View.VISIBLE);

            }
        });
        // Botón para jugar en línea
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
        // Botón para jugar en con amigos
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
        // This button opens the rewarded-video dialog; the balance recharge form is opened by the
        // separate recharge button above.
        btnRecargar.setOnClickListener(v -> {
            modalVideoRecompensados();
        });
    }

    /**
     * Scales the title from 1.0 to 1.2 around its center in one second. When that ends it starts a
     * one-second shrink back to 1.0 and, in parallel, a one-second timer that begins the next
     * grow, so each grow starts as the shrink finishes and the title pulses about every two
     * seconds.
     */
    private void efectoZoomTxt() {// Esto va a agrandar y minimizar el texto del titulo
        float escalaInicial = 1.0f;// 1.0f es el tamaño original del texto
        float escalaAgrandada  = 1.2f;// 1.2f es el tamaño del texto agrandado

        // La duración de la animación en milisegundos
        final long duracionAnimacion = 1000; // 1 segundos

        // Creando la animación de agrandamiento
        Animation animacionAgrandar = new ScaleAnimation(
                escalaInicial, escalaAgrandada, // Escala inicial y final en el eje X
                escalaInicial, escalaAgrandada, // Escala inicial y final en el eje Y
                Animation.RELATIVE_TO_SELF, 0.5f, // Punto pivote X relativo
                Animation.RELATIVE_TO_SELF, 0.5f // Punto pivote Y relativo
        );
        animacionAgrandar.setDuration(duracionAnimacion);

        // Configurando el oyente de la animación para encoger el texto después de agrandarse
        animacionAgrandar.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Creando la animación de encogimiento
                Animation animacionEncoger = new ScaleAnimation(
                        escalaAgrandada, escalaInicial, // Escala agrandada y inicial en el eje X
                        escalaAgrandada, escalaInicial, // Escala agrandada y inicial en el eje Y
                        Animation.RELATIVE_TO_SELF, 0.5f, // Punto pivote X relativo
                        Animation.RELATIVE_TO_SELF, 0.5f // Punto pivote Y relativo
                );
                animacionEncoger.setDuration(duracionAnimacion);
                txttableros.startAnimation(animacionEncoger);

                // Usamos un Handler para ejecutar otro efecto zoom después de 1 segundos
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        efectoZoomTxt();// Esto va a agrandar y minimizar el texto del titulo
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // Aplica la animación al TextView
        txttableros.startAnimation(animacionAgrandar);
    }


    /**
     * Plays the tap sound. Any existing player is released first, including one still playing the
     * start sound, so the null check that follows always creates a fresh player for R.raw.toque.
     * Rapid taps cut the previous click short instead of overlapping it.
     */
    private void sonido() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Verificar si el MediaPlayer ya está inicializado
        if (mediaPlayer == null) {
            // Inicializar el MediaPlayer con el sonido que deseas reproducir
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);

            // Configurar un listener para liberar el MediaPlayer después de reproducir
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release(); // Liberar recursos después de reproducir
                    mediaPlayer = null;
                }
            });
        }

        // Reproducir el sonido
        mediaPlayer.seekTo(0); // Reiniciar el audio al inicio para permitir reproducirlo nuevamente de inmediato
        mediaPlayer.start();
    }
    /**
     * Creates a player for R.raw.inicio only when none exists; if a player is already loaded, that
     * player is rewound and replayed with whatever sound it holds. onCreate calls it while the
     * field is still null, so the start sound plays.
     */
    private void sonidoInicio() {
        // Verificar si el MediaPlayer ya está inicializado
        if (mediaPlayer == null) {
            // Inicializar el MediaPlayer con el sonido que deseas reproducir
            mediaPlayer = MediaPlayer.create(this, R.raw.inicio);

            // Configurar un listener para liberar el MediaPlayer después de reproducir
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release(); // Liberar recursos después de reproducir
                    mediaPlayer = null;
                }
            });
        }

        // Reproducir el sonido
        mediaPlayer.seekTo(0); // Reiniciar el audio al inicio para permitir reproducirlo nuevamente de inmediato
        mediaPlayer.start();
    }
// Metodos para cargar tableros online
//    Tableros en linea
    private void cargarTablerosEnLinea() {
        // Sets the tab label, starts an empty list, and requests the online boards with a GET.
        // Each element needs the string keys nivel, puzzle, bonificacion, partidas_bonificacion,
        // precio, tipo and juego. The adapter is built once after the loop, so a parse error
        // prints a trace and leaves this recycler without an adapter.
        TextView txtEnLinea = findViewById(R.id.txtEnLinea);
        txtEnLinea.setText("2 Jugadores");
        bd_tableros = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio_parchis) + "cargar_tablero_enlinea.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tableros = array.getJSONObject(i);
                        bd_tableros.add(new BD_Tableros(tableros.getString("nivel"), tableros.getString("puzzle"), tableros.getString("bonificacion"), tableros.getString("partidas_bonificacion"), tableros.getString("precio"), tableros.getString("tipo"), tableros.getString("juego")));
                    }
                    adaptador_tableros = new Adaptador_tableros(parchis.this, bd_tableros);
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
// Tableros con Amigos
    private void cargarTablerosAmigos() {
        // Same request and parsing as the online boards, but against the friends endpoint and with
        // no label change; its result fills recyclerTablerosAmigos.
        bd_tableros_amigos = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio_parchis) + "cargar_tablero_amigos.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tableros = array.getJSONObject(i);
                        bd_tableros_amigos.add(new BD_Tableros(tableros.getString("nivel"), tableros.getString("puzzle"), tableros.getString("bonificacion"), tableros.getString("partidas_bonificacion"), tableros.getString("precio"), tableros.getString("tipo"), tableros.getString("juego")));
                    }
                    adaptador_tableros_Amigos = new Adaptador_tableros(parchis.this, bd_tableros_amigos);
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
// Tableros de practica
    private void cargarTablerosPracticar() {
        // Same pattern for the practice boards, with the label set to "4 Jugadores"; its result
        // fills recyclerTablerosPracticar.
        TextView txtPracticar = findViewById(R.id.txtPracticar);
        txtPracticar.setText("4 Jugadores");
        bd_tableros_practicar = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio_parchis) + "cargar_tablero_practica.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tableros = array.getJSONObject(i);
                        bd_tableros_practicar.add(new BD_Tableros(tableros.getString("nivel"), tableros.getString("puzzle"), tableros.getString("bonificacion"), tableros.getString("partidas_bonificacion"), tableros.getString("precio"), tableros.getString("tipo"), tableros.getString("juego")));
                    }
                    adaptador_tableros_practicar = new Adaptador_tableros(parchis.this, bd_tableros_practicar);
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
// Fin de metodos para cargar tableros online

// Esta seccion es para buscar partidas abiertas online
    private void modalPartidas(){

        // Reset before anything else so a reopened dialog restarts the countdown at 10 instead of
        // continuing the previous count.
        contadorPartida=0;// Conteo regresivo; al terminar se refresca el listado de partidas
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.partidas, null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        txtConteoPartidas = dialogView.findViewById(R.id.txtConteoPartidas);

        CardView btnCerrarChat = dialogView.findViewById(R.id.btnCerrarChat);
        btnCerrarChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                mHandlerP.removeCallbacks(mRunnablOnlineP);
                alertDialog.dismiss();
            }
        });

        recyclerPartidas = dialogView.findViewById(R.id.recyclerPartidas);
        recyclerPartidas.setHasFixedSize(true);
        recyclerPartidas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both lists are new on every open, so a reopened dialog never shows rows from the
        // previous session.
        partidas = new ArrayList<>();
        nuevasPartidas = new ArrayList<>();

        cargarpartidasAbiertas();
        //-----------------------------------------------------
        alertDialog.show();
        cerrarModalPartidas= alertDialog;
        // Ocultar barras de navegación de forma inmediata
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Ahora que el diálogo está mostrado, ajustamos los parámetros de la ventana
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false); // Dialog no se cierra al tocar afuera
        alertDialog.setCancelable(false); // Dialog no se cierra al presionar hacia atras
    }
    /**
     * Counts up once per second and shows 11 minus the count: the first tick shows 10, the
     * eleventh shows 0, reloads the list and resets the count to 0. The list is therefore
     * refreshed every 11 seconds while the display cycles 10 down to 0. The runnable field is
     * replaced on every call, and the close button removes only the one stored last.
     */
    private void buscarPartidas() {
        mRunnablOnlineP = new Runnable() {
            @Override
            public void run() {
                contadorPartida++;// Se le va sumando de 1 en 1 hasta llegar a 11 y se ejecuta la busquedad de nuevo
                int cuentaPartida=11-contadorPartida;
                txtConteoPartidas.setText(String.valueOf(cuentaPartida));

                if (contadorPartida==11){
                    cargarNuevaspartidasAbiertas();// Vamos a buscar nuevas partidas abiertas
                    contadorPartida=0;
                }

                mHandlerP.postDelayed(this, 1000); //1 Segundo
            }
        };
        mHandlerP.post(mRunnablOnlineP);
    }
    /**
     * Fills the buffer, then clears partidas and copies the buffer in, so the adapter keeps the
     * same list object and notifyDataSetChanged is enough to redraw. It depends on
     * adaptador_partidas, which cargarpartidasAbiertas creates before the countdown that calls
     * this method is started.
     */
    private void cargarNuevaspartidasAbiertas() {
        String urlOpciones = getString(R.string.dominio_parchis) + "cargarPartidasAbiertas.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject parti = array.getJSONObject(i);
                        nuevasPartidas.add(new BD_Partidas(parti.getString("idPartida"), parti.getString("imgPartida"),parti.getString("nombrePartida"),parti.getString("valorPartida"),parti.getString("tiempoPartida")));
                    }

                    partidas.clear();
                    partidas.addAll(nuevasPartidas);
                    adaptador_partidas.notifyDataSetChanged();
                    // Emptying the buffer after the copy keeps the next refresh from stacking the
                    // same matches a second time.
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
     * First load for the dialog: it fills partidas directly, creates the adapter over that list
     * and only then starts buscarPartidas. Because of this order, a refresh always finds an
     * adapter; if this request or its parsing fails, no countdown starts at all.
     */
    private void cargarpartidasAbiertas() {
        String urlOpciones = getString(R.string.dominio_parchis) + "cargarPartidasAbiertas.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject parti = array.getJSONObject(i);
                        partidas.add(new BD_Partidas(parti.getString("idPartida"), parti.getString("imgPartida"),parti.getString("nombrePartida"),parti.getString("valorPartida"),parti.getString("tiempoPartida")));
                    }
                    adaptador_partidas = new Adaptador_partidas(parchis.this, partidas);
                    recyclerPartidas.setAdapter(adaptador_partidas);
                    buscarPartidas();// Llamando la funcion para buscar partidas abiertas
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

    //----------------------
// Esta seccion el chat global

    private void modalChat(){// Modal del chat global
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.chat, null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        //-----------------------------------------------------------------------------------
        CardView btnCerrarChat = dialogView.findViewById(R.id.btnCerrarChat);
        btnCerrarChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                detenerActualizacion();
                alertDialog.dismiss();
            }
        });
        //-----------------------------------------------------------------------------------
        EditText txtMensaje = dialogView.findViewById(R.id.txtMensaje);
        //-----------------------------------------------------------------------------------
        recyclerChat = dialogView.findViewById(R.id.recyclerChat);
        recyclerChat.setHasFixedSize(true);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mostrarMensajesChat();
        //-----------------------------------------------------------------------------------
        ImageView btnenviar = dialogView.findViewById(R.id.btnenviar);
        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Esto es para enviar el mensaje
                String Mensaje = txtMensaje.getText().toString();
                // Only an empty message is blocked; a message of spaces alone is still sent.
                if (!Mensaje.isEmpty() && Mensaje!=null){
                    String urlAbandonarPartida = getString(R.string.dominio_parchis) + "enviarMensajeGlobal.php";
                    StringRequest request=new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            txtMensaje.setText("");
                            // The local append keeps the poll from adding the same message again:
                            // with 20 messages shown, sending makes 21, and when the server then
                            // also returns 21 the counts are equal and nothing is added.
                            bd_chats.add(new BD_Chat(bdUsuario.getNombre(),bdUsuario.getImg(),Mensaje));
                            adaptador_chat.notifyDataSetChanged();
                            // Scrolls to the new last index, for example index 20 when the list
                            // now holds 21 messages.
                            recyclerChat.scrollToPosition(adaptador_chat.getItemCount()-1);// Moviendo el scroll hacia el ultimo elemento
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> params=new HashMap<String, String>();
                            params.put("nombreUser", bdUsuario.getNombre());
                            params.put("imgUser", bdUsuario.getImg());
                            params.put("mensaje", Mensaje);
                            // The same endpoint reads messages when called with filtro=2, as in
                            // the two GET methods below.
                            params.put("filtro", "1");

                            return params;
                        }
                    };
                    VolleySingleton.getInstance(parchis.this).addToRequestQueue(request);
                }
            }
        });

        //-----------------------------------------------------
        alertDialog.show();// para mostrar el modal
        //-----------------------------------------------------
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false); // Dialog no se cierra al tocar afuera
        alertDialog.setCancelable(false); // Dialog no se cierra al presionar hacia atras
    }
//    Este cuadro es para recompensar con video
    private void modalVideoRecompensados() {// Esto es para el modal de  ver videos recompensados
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.modal_video_recompensas, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        //----------------------------------------------------------------------
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the count on close lets the next opening allow another 5 ads; the
                // daily limit is enforced by the server's "LimiteAlcanzado" reply.
                cantidadVistas=0;// Reiniciando la cantida de vistas
                sonido();
                // This also sets cancelarConsultaChat and clears the chat handler, which ends any
                // chat poll still pending.
                detenerActualizacion();
                alertDialog.dismiss();
            }
        });
        //----------------------------------------------------------------------

        txtError = dialogView.findViewById(R.id.txtError);
        cantidaVistasVideo = dialogView.findViewById(R.id.cantidaVistasVideo);

        CardView btnVideorecompensado= dialogView.findViewById(R.id.btnVideorecompensado);
        btnVideorecompensado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // The local limit counts only rewards earned since this dialog was opened.
                if (cantidadVistas>=5){
                    mostrarToast("haz llegado al limite, intenta más tarde");
                }else{
                    rewardedAdmob = new RewardedAdmob(parchis.this);
                    // The listener is set before showRewardedAd so the reward callback has
                    // somewhere to go as soon as the ad finishes.
                    rewardedAdmob.setRewardListener(parchis.this);
                    rewardedAdmob.showRewardedAd();
                    // Ocultando btnOcultarrecompensado
                    btnOcultarrecompensado.setVisibility(View.GONE);
                    progresbarRespuesta.setVisibility(View.VISIBLE);


                }
            }
        });
        txtDineroGanancias = dialogView.findViewById(R.id.txtDineroGanancias);
        txtDineroGanancias.setText(bdUsuario.getSaldo());
//        Ocultar
        btnOcultarrecompensado = dialogView.findViewById(R.id.btnOcultarrecompensado);
        progresbarRespuesta = dialogView.findViewById(R.id.progresbarRespuesta);
        // Every open starts with the button visible and the spinner hidden, whatever state the
        // previous dialog ended in.
        btnOcultarrecompensado.setVisibility(View.VISIBLE);
        progresbarRespuesta.setVisibility(View.GONE);
//        video recompensados
        video1 = dialogView.findViewById(R.id.video1);
        video2 = dialogView.findViewById(R.id.video2);
        video3 = dialogView.findViewById(R.id.video3);
        video4 = dialogView.findViewById(R.id.video4);
        video5 = dialogView.findViewById(R.id.video5);
        video6 = dialogView.findViewById(R.id.video6);
        //---
        alertDialog.show();
        Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCanceledOnTouchOutside(false); // Dialog no se cierra al tocar afuera
        alertDialog.setCancelable(false); // Dialog no se cierra al presionar hacia atras
    }
    /**
     * Called for each earned reward. It increments the count, shows "n / 5", restores the button
     * and paints the strip for that count, for example the third reward shows "3 / 5" and paints
     * video3. It then posts correo, valor "10" and token to bonificacionVideos.php. The count and
     * strip advance before the server answers, so they move even when the server replies with its
     * daily limit.
     */
    @Override
    public void onRewardEarned() {
        // Aquí se actualiza el contador de videos vistos
        cantidadVistas++;
        cantidaVistasVideo.setText(String.valueOf(cantidadVistas)+ " / 5");
        // Visualizar botón de ver Video de Nuevo
        btnOcultarrecompensado.setVisibility(View.VISIBLE);
        progresbarRespuesta.setVisibility(View.GONE);
        //------------------------------

        if (cantidadVistas==1){
            video1.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        }  else if (cantidadVistas==2){
            video2.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        }else if (cantidadVistas==3){
            video3.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        } else if (cantidadVistas==4){
            video4.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        } else if (cantidadVistas==5){
            video5.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
            video6.setBackgroundColor(getResources().getColor(R.color.ColorrojoRecompesado));
        }

        //---
        String bonificacionVideos = getString(R.string.dominio_parchis) + "bonificacionVideos.php";
        StringRequest request=new StringRequest(Request.Method.POST, bonificacionVideos, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("LimiteAlcanzado")){
                    mostrarToast("Alcanzaste el limite diario, vuelve mañana :)");
                }else if(response.equals("errorToken")){
                    mostrarToast("Error de token, por favor logueate de nuevo");

                } else{
                    // Any reply other than the two known messages is the new balance; it is stored
                    // in the session, so the header updates within a second, and it is also
                    // written into this dialog.
                    bdUsuario.setSaldo(response);
                    txtDineroGanancias.setText(response);
                    mostrarToast("Bonificaste $10 Pesos ");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<String, String>();
                params.put("correo", bdUsuario.getCorreo());
                // The fixed amount matches the "$10" in the success toast.
                params.put("valor", "10");
                params.put("token",bdUsuario.getToken());

                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }



    //    Chat global
    private void mostrarMensajesChat(){
        bd_chats = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio_parchis) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    int conteoBD_chats = bd_chats.size();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject chat = array.getJSONObject(i);
                        bd_chats.add(new BD_Chat(chat.getString("nombreUser"), chat.getString("imgUser"), chat.getString("mensaje")));
                    }

                    adaptador_chat = new Adaptador_chat(parchis.this, bd_chats);
                    recyclerChat.setAdapter(adaptador_chat);
                    // Records the size after the first load.
                    cantidadChat = adaptador_chat.getItemCount();
                    recyclerChat.scrollToPosition(adaptador_chat.getItemCount()-1);
                    // The buffer must exist before mostrarNuevosMensajesChat runs, since its
                    // callback adds to it.
                    bd_chatsNuevos = new ArrayList<>();
                    if (!cancelarConsultaChat) mostrarNuevosMensajesChat();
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
     * Requests the full list and schedules its own next call 3 seconds later, independent of the
     * reply, so requests keep going until detenerActualizacion clears handler2. Each reply is
     * compared with the shown list by size only: when the server has more, the tail beyond the
     * local count is appended; otherwise the buffer is simply emptied.
     */
    private void mostrarNuevosMensajesChat(){
        String urlOpciones = getString(R.string.dominio_parchis) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject chat = array.getJSONObject(i);
                        bd_chatsNuevos.add(new BD_Chat(chat.getString("nombreUser"), chat.getString("imgUser"), chat.getString("mensaje")));
                    }

                    int cantidadElementosbd_chats = bd_chats.size();
                    int cantidadElementosbd_chatsNuevos = bd_chatsNuevos.size();

                    // Worked case: 20 shown and 23 returned gives 3 new items, and the loop copies
                    // indexes 20 to 22 from the buffer. The method assumes new messages are added
                    // at the end of the server's list.
                    if (cantidadElementosbd_chatsNuevos > cantidadElementosbd_chats) {
                        int elementosNuevos = cantidadElementosbd_chatsNuevos - cantidadElementosbd_chats;
                        for (int i = cantidadElementosbd_chatsNuevos - elementosNuevos; i < cantidadElementosbd_chatsNuevos; i++) {
                            bd_chats.add(bd_chatsNuevos.get(i));
                        }
                        bd_chatsNuevos.clear();
                        adaptador_chat.notifyDataSetChanged();

                        // The cast holds because modalChat gives recyclerChat a
                        // LinearLayoutManager.
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerChat.getLayoutManager()).findLastVisibleItemPosition();
                        int adapterItemCount = adaptador_chat.getItemCount();

                        // Autoscroll happens only when the user was near the bottom: with 23
                        // items, a last visible index of 21 or 22 jumps to 22, while a user
                        // reading further up stays where they are.
                        if (lastVisibleItemPosition >= adapterItemCount  - 2) {// Mover scroll a la última posición
                            recyclerChat.scrollToPosition(adaptador_chat.getItemCount()-1);
                        }
                    } else {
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
        // The next poll is posted as soon as this request is queued, not when its response
        // arrives, so the interval is measured from send to send.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mostrarNuevosMensajesChat();
            }
        }, 3000);// 3 segundos
    }

    /**
     * Setting the flag stops a pending first load from starting a poll, and
     * removeCallbacksAndMessages(null) drops every scheduled poll on handler2. A request already
     * queued with Volley is not cancelled and still delivers its reply.
     */
    private void detenerActualizacion(){
        cancelarConsultaChat = true;
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Shows a long toast built from the toast_personalizado layout, putting the message into its
     * "texto" view; every user message on this screen goes through here.
     */
    private void mostrarToast(String mensaje) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.toast_personalizado, null);

        TextView texto = layout.findViewById(R.id.texto);
        texto.setText(mensaje);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
