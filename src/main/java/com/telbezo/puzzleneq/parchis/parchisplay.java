/*
 * Runs a paid multiplayer game room screen: it reads the room id, price and mode from the
 * launching Intent, registers or joins the room on the server, and then polls the server once a
 * second for the player list. Each poll reply rebuilds the player list, the player count and the
 * prize shown. It also switches between a waiting countdown and, once the server reports
 * "Jugando", a count-up clock. Leaving goes through AbandonarPartida, whose POST decides whether
 * the entry price is refunded. Closing is gated by permitirFinish. One shared MediaPlayer field is
 * reused by every sound method. The sound on/off choice persists in SharedPreferences.
 */
package com.telbezo.puzzleneq.parchis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;
import com.telbezo.puzzleneq.puzzle.conectores.MovedPiece;
import com.telbezo.puzzleneq.puzzle.servicios.VolleySingleton;
import com.telbezo.puzzleneq.splash.splash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields written by the Intent setup, the poll reply handler and the click
 * listeners, all of which run on the main thread.
 */
public class parchisplay extends AppCompatActivity {

    // iniciamos el juego
    BD_Usuario bdUsuario;
    String Puzzle;
    /**
     * Room identifier from the Intent; it goes into the poll URL query and into both POST bodies.
     */
    String id_tablero;
    /**
     * Entry price as received from the Intent; the prize math parses it with Integer.parseInt, so
     * it must hold a whole decimal number.
     */
    String PrecioPartida;
    int MovimientosPuzzle;
    LinearLayout includeJugadores,layoutTablero,layouttxtCodigoSala,layoutreloj,layoutImgPuzzle;
    CardView  btnAbandonar, btnMostraImagenOrignal, btnMostraImagenOrignal2;
    TextView txtcodigoSala;
    private GridLayout gridLayout;
    Map<Bitmap, String> pieceMap = new HashMap<>();
    private List<Bitmap> puzzlePieces;
    private List<String> pieceNames;
    Bitmap selectedPieceBitmap;
    private ArrayList<Integer> posicionesEnOrden;
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();
    int columnCount;
    LinearLayout card10x10;
    ImageView imgSonido;
    private MediaPlayer mediaPlayer;
    /**
     * Starts true but is replaced in findy by the stored preference before any sound can play.
     */
    private boolean sonidoActivado = true;
    private static final String PREFS_NAME = "MyPrefsFile";
    private List<ImageView> pieceViews;
    private boolean lupaActivada = true;
    private Vibrator vibrator;
    /**
     * Gate read by the finish() override; it stays false until habilitarFinish(true) runs.
     */
    private boolean permitirFinish = false;
    /**
     * Sent as devolverSaldo in the abandon request; the poll handler sets it to "no" once the room
     * is "Jugando" and back to "si" when the player list comes back empty.
     */
    String devolverSaldo = "si";
    //finalizamos el juego,


    // iniciamos jugadores
    List<BD_Jugadores> jugadores;
    RecyclerView recyclerJugadores;
    Adaptador_jugadores adaptador_jugadores;
    /**
     * Copy of the entry price taken at setup; it is what the abandon request sends as Precio.
     */
    String ValorDevolucion;
    TextView txtJugadoresPartidas, txtDineroGanancias;
    /**
     * Bound to the main looper because it is created during activity construction; it carries only
     * tareaActualizar.
     */
    final private Handler handler = new Handler();
    private static final int INTERVALO_ACTUALIZACION = 1000; // en milisegundos
    /**
     * The poll task fetches players only while this is true; the task keeps rescheduling itself
     * either way.
     */
    private boolean Descuento = true;

    //finalizamos jugadores

    // iniciamos tiempo

    private TextView txtTiempo;
    private CountDownTimer countDownTimer;
    /**
     * One-shot flag so the waiting countdown is built from the first non-"Jugando" reply only.
     */
    private boolean conteoInicioPartida = true;
    /**
     * One-shot flag so the count-up clock and start sound fire on the first "Jugando" reply only.
     */
    private boolean jugandoIniciarContador = true;
    private static final long INTERVALO = 1000; // Intervalo para actualizar el TextView
    private static long TIEMPO_TOTAL = 60000; // 60 segundos
    /**
     * Holds the value from the last element of the most recent non-empty reply; an empty array
     * leaves the previous value in place.
     */
    String estadoPartida;
    String tiempoRestante;

    // fin tiempo
    private float startX;
    private float startY;
    private boolean detenerBucleGanador = true;

    // actualizamos la partida en el servidor
    public void actualizarPartidaPublica(String id_tablero, String Precio) {
        // Fire-and-forget POST of the room id and price; success and error replies are both
        // ignored, so a failed update is not retried.
        String urlguardarUser = getString(R.string.dominio_parchis) + "actualizarPartida.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent form-encoded as the POST body through Volley's getParams.
                params.put("id_tablero", id_tablero);
                params.put("Precio", Precio);
                return params;
            }

        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    //finalizamos actualizar la partida



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags below hide the navigation and status bars; IMMERSIVE_STICKY lets a swipe show
        // them briefly without leaving full-screen mode.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play_parchis);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // All view binding, listeners and the Intent-driven start happen in findy, after the
        // layout is set.
        findy();



    }

    private void findy() {

        // The application object must be a BD_Usuario, or this cast throws; it supplies correo,
        // token and the stored balance.
        bdUsuario = (BD_Usuario) getApplicationContext();
        // Cargar el valor de sonidoActivado desde SharedPreferences
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sonidoActivado = prefs.getBoolean("sonidoActivado", true); // true es el valor por defecto
        layoutTablero = findViewById(R.id.layoutTablero);
        // The room opens with the player panel shown and the board hidden.
        layoutTablero.setVisibility(View.GONE);
        includeJugadores = findViewById(R.id.includeJugadores);
        includeJugadores.setVisibility(View.VISIBLE);
        layoutreloj = findViewById(R.id.layoutreloj);
        txtcodigoSala = findViewById(R.id.txtcodigoSala);
        layouttxtCodigoSala = findViewById(R.id.layouttxtCodigoSala);

        CardView btnChatPartida = findViewById(R.id.btnChatPartida);
        btnChatPartida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
            }
        });



        btnAbandonar = findViewById(R.id.btnAbandonar);
        btnAbandonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();

                EditText txtcodigoAbandonar = findViewById(R.id.txtcodigoAbandonar);
                // The abandon request is sent only when the typed text equals "23" exactly, with
                // no trimming; any other input just shows the toast.
                if (txtcodigoAbandonar.getText().toString().equals("23")) {
                    AbandonarPartida();
                } else {
                    mostrarToast("Por favor, resuelve la suma");
                }
            }
        });
        imgSonido = findViewById(R.id.imgSonido);
        CardView btnSonido = findViewById(R.id.btnSonido);
        btnSonido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // The icon and the stored preference both follow the toggled value; apply() writes
                // the preference asynchronously.
                sonidoActivado = !sonidoActivado; // Cambia el estado de sonidoActivado
                if (sonidoActivado) {
                    imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
                } else {
                    imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
                }
                SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                editor.putBoolean("sonidoActivado", sonidoActivado);
                editor.apply();
            }
        });

        // Inicializar imgSonido y la visibilidad según sonidoActivado
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }

        Intent intent = this.getIntent();
        // getExtras() is dereferenced directly, so the Intent must carry extras; filtro and tipo
        // must also be non-null because equals is called on them.
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        intent.getExtras().getString("Nivel");
        String filtro = intent.getExtras().getString("filtro");
        String tipo = intent.getExtras().getString("tipo");

        // "creado" first registers the room price on the server. "agregado" instead polls once at
        // once. Both then start the animation and the one-second polling. "Esperando" and
        // "Jugando" only toggle the board, and an unknown tipo does nothing.
        if (filtro.equals("creado")) {
            if (tipo.equals("Publica")) {
                layoutreloj.setVisibility(View.VISIBLE);
                layouttxtCodigoSala.setVisibility(View.GONE);
                // Only the creating side sends the price update; the joining side skips it.
                actualizarPartidaPublica(id_tablero,PrecioPartida);
                sonidoInicioPartida();
                buscarJugadores();
            }
        else if (tipo.equals("Privada")) {
                layoutreloj.setVisibility(View.VISIBLE);
                layouttxtCodigoSala.setVisibility(View.VISIBLE);
                actualizarPartidaPublica(id_tablero,PrecioPartida);
                // Private rooms show the room id as the code players can share; public rooms hide
                // that label.
                txtcodigoSala.setText(id_tablero);
                sonidoInicioPartida();
                buscarJugadores();
            }
        }
        else if(filtro.equals("agregado")){
            if (tipo.equals("Publica")) {
                layoutreloj.setVisibility(View.VISIBLE);
                layouttxtCodigoSala.setVisibility(View.GONE);
                // The immediate poll goes out before buscarJugadores binds the list views. Volley
                // delivers the reply later on the main thread, after findy has returned, so the
                // views are bound by then.
                buscarJugadoresEnlaPartida();
                sonidoInicioPartida();
                buscarJugadores();
            } else if (tipo.equals("Privada")) {
                layoutreloj.setVisibility(View.VISIBLE);
                layouttxtCodigoSala.setVisibility(View.VISIBLE);
                txtcodigoSala.setText(id_tablero);
                buscarJugadoresEnlaPartida();
                sonidoInicioPartida();
                buscarJugadores();
            }
        }
        else if(filtro.equals("Esperando")){
            layoutTablero.setVisibility(View.GONE);
        }
        else if(filtro.equals("Jugando")){
            layoutTablero.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loops the search icon vertically from one height above its spot to one height below every
     * 220 ms, binds the player views, resets the list and starts polling.
     */
    private void buscarJugadores() {
        ImageView imgUserBuscar = findViewById(R.id.imgUserBuscar);
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(220);

        // Iniciar la animación
        imgUserBuscar.startAnimation(animation);

        txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas);
        txtDineroGanancias = findViewById(R.id.txtDineroGanancias);
        recyclerJugadores = findViewById(R.id.recyclerJugadores);
        recyclerJugadores.setHasFixedSize(true);
        recyclerJugadores.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts as an ArrayList so the later cast in the poll handler succeeds; the first reply
        // with players always differs from it by size.
        jugadores = new ArrayList<>();
        iniciarActualizacionPeriodica();


    }

    private void iniciarActualizacionPeriodica() {
        // The first scheduled poll runs after one second.
        handler.postDelayed(tareaActualizar, INTERVALO_ACTUALIZACION); // Programa la primera ejecución
    }

    /**
     * Reschedules itself every second without waiting for the previous request, so replies can
     * arrive out of order. It stops only through removeCallbacks in AbandonarPartida or onDestroy.
     */
    private final Runnable tareaActualizar = new Runnable() {
        @Override
        public void run() {
            if (Descuento) {
                buscarJugadoresEnlaPartida(); // Método que obtiene los datos actualizados
            }
            handler.postDelayed(this, INTERVALO_ACTUALIZACION);
        }
    };


    private void buscarJugadoresEnlaPartida() {
        // The id is appended without URL encoding; the reply is expected to be a JSON array with
        // one object per player.
        String urlOpciones = getString(R.string.dominio_parchis) + "buscarJugadoresPartida.php?id_tablero=" + id_tablero;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body is treated as the room being gone: the screen opens splash,
                // enables finishing and closes itself.
                if (response != null && !response.equals("")) {
                    try {
                        // Convertir el JSON en un JSONArray
                        JSONArray jsonArray = new JSONArray(response);
                        ArrayList<BD_Jugadores> nuevosJugadores = new ArrayList<>(); // Lista para almacenar nuevos datos

                        // Recorrer cada objeto en el array
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Obtener los datos del JSON y agregarlos a la lista nuevosJugadores
                            String foto = jsonObject.getString("foto");
                            String nombre = jsonObject.getString("nombre");
                            String nivel = jsonObject.getString("nivel");
                            String correo = jsonObject.getString("correo");
                            // These fields are overwritten for each player, so the last array
                            // element decides the room state and the remaining time.
                            estadoPartida = jsonObject.getString("estadoPartida");
                            tiempoRestante = jsonObject.getString("tiempoRestante");



                            nuevosJugadores.add(new BD_Jugadores(foto, nombre, nivel, correo, estadoPartida, tiempoRestante));
                        }
                        // While playing, the list is rebuilt on every poll with no comparison. The
                        // refund flag is set to "no", and on the first such reply the waiting
                        // countdown is replaced by the count-up clock.
                        if ("Jugando".equals(estadoPartida)) {
                            devolverSaldo = "no";
                            if (jugandoIniciarContador) {
                                jugandoIniciarContador = false;
                                if (countDownTimer != null) countDownTimer.cancel();
                                IniciarTiempo();
                                sonidoInicioPartida();
                            }
                            jugadores = nuevosJugadores;
                            adaptador_jugadores = new Adaptador_jugadores(parchisplay.this, jugadores);

                            recyclerJugadores.setAdapter(adaptador_jugadores);

                            // Actualizar la cantidad de jugadores y el dinero ganado
                            int cantidadJugadores = adaptador_jugadores.getItemCount();
                            // Prize is price times players times 0.9, truncated; for example price
                            // 7 with 3 players gives 21 * 0.9 = 18.9, shown as 18.
                            int dineroGanado = (int) (Integer.parseInt(PrecioPartida) * cantidadJugadores * 0.9);

                            txtDineroGanancias.setText(String.valueOf(dineroGanado));
                            txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));
                        } else {
                            // Actualizar duración si es necesario
                            if (conteoInicioPartida && tiempoRestante != null) {
                                // The countdown is built only once, from the first response with
                                // players that is not "Jugando". tiempoRestante is in seconds, so
                                // "45" becomes 45000 ms. TIEMPO_TOTAL is static, so the value
                                // outlives this activity instance.
                                TIEMPO_TOTAL = Long.parseLong(tiempoRestante) * 1000;
                                conteoInicioPartida = false;
                                contador60Segundos();
                            }

                            // The comparison covers only name, photo, level and email, by
                            // position. A change in estadoPartida or tiempoRestante alone does not
                            // rebuild the list; an empty list always reaches the count below.
                            if (nuevosJugadores.isEmpty() || !sonIguales((ArrayList<BD_Jugadores>) jugadores, nuevosJugadores)) {
                                // Los datos son diferentes, actualizar el RecyclerView
                                jugadores = nuevosJugadores;
                                adaptador_jugadores = new Adaptador_jugadores(parchisplay.this, jugadores);

                                recyclerJugadores.setAdapter(adaptador_jugadores);

                                // Actualizar la cantidad de jugadores y el dinero ganado
                                int cantidadJugadores = adaptador_jugadores.getItemCount();
                                int dineroGanado = (int) (Integer.parseInt(PrecioPartida) * cantidadJugadores * 0.9);
                                // An empty room sets the refund flag back to "si" and leaves
                                // through the server. A single player sees the plain entry price,
                                // and two or more see the 0.9 prize.
                                if (cantidadJugadores == 0) {
                                    devolverSaldo = "si";
                                    AbandonarPartida();
                                } else if (cantidadJugadores == 1) {
                                    txtDineroGanancias.setText(String.valueOf(PrecioPartida));
                                    txtJugadoresPartidas.setText(String.valueOf(1));

                                } else {
                                    txtDineroGanancias.setText(String.valueOf(dineroGanado));
                                    txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));
                                }
                            }
                        }


                    } catch (JSONException e) {
                        // Se ignora el error


                    }
                } else {
                    // Manejar el error (respuesta vacía)
                    Intent intent = new Intent(parchisplay.this, splash.class);
                    startActivity(intent);
                    habilitarFinish(true);
                    finish();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network errors are dropped silently; polling continues on the handler regardless.
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Se ignora el error (error de conexión, etc.)
            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Counts down from TIEMPO_TOTAL in one-second ticks and writes whole seconds by integer
     * division, so 44999 ms shows 44. onFinish is empty, so the text keeps its last tick value.
     */
    private void contador60Segundos() {
        txtTiempo = findViewById(R.id.txtTiempo);

        countDownTimer = new CountDownTimer(TIEMPO_TOTAL, INTERVALO) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Actualiza el TextView con el tiempo restante
                txtTiempo.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Returns false at once on a size mismatch; otherwise compares the four fields pairwise at
     * equal indexes, so the same players in another order count as different.
     */
    private boolean sonIguales(ArrayList<BD_Jugadores> lista1, ArrayList<BD_Jugadores> lista2) {
        if (lista1.size() != lista2.size()) {
            return false;
        }
        for (int i = 0; i < lista1.size(); i++) {
            BD_Jugadores jugador1 = lista1.get(i);
            BD_Jugadores jugador2 = lista2.get(i);

            if (!jugador1.getNombre().equals(jugador2.getNombre()) ||
                    !jugador1.getFoto().equals(jugador2.getFoto()) ||
                    !jugador1.getNivel().equals(jugador2.getNivel()) ||
                    !jugador1.getCorreo().equals(jugador2.getCorreo())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing when sound is off. Any existing player, even one mid-clip from another sound,
     * is released and replaced, so each click restarts the tap clip from the start.
     */
    private void sonido() {
        if (!sonidoActivado) return;
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);
            // The completion listener releases and clears the shared field, so the next call
            // builds a new player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void mostrarToast(String mensaje) {
        // Inflates the custom toast layout with no parent and shows the message with LENGTH_LONG.
        LayoutInflater inflater = LayoutInflater.from(parchisplay.this);
        View layout1 = inflater.inflate(R.layout.toast_personalizado, null);

        TextView texto = layout1.findViewById(R.id.texto);
        texto.setText(mensaje);

        Toast toastincorrecta = new Toast(parchisplay.this);
        toastincorrecta.setDuration(Toast.LENGTH_LONG);
        toastincorrecta.setView(layout1);

        toastincorrecta.show();
    }

    /**
     * POSTs price, email, token, room id and refund flag to abandonarPartida.php. The literal
     * reply "erroToken" shows a login toast and keeps the screen open. Any other reply is stored
     * as the user's new balance, polling stops, and the screen closes. A network error does
     * nothing, so the user stays in the room.
     */
    private void AbandonarPartida() {
        String urlAbandonarPartida = getString(R.string.dominio_parchis) + "abandonarPartida.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("erroToken")) {
                    mostrarToast("Error Token debes iniciar sesión nuevamente, cierra la sesión y inicia de nuevo");
                } else {
                    // Polling is cancelled before closing so no further poll reply can run after
                    // the balance update.
                    handler.removeCallbacks(tareaActualizar);
                    bdUsuario.setSaldo(response);
                    habilitarFinish(true);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Precio", ValorDevolucion);
                params.put("correo", bdUsuario.getCorreo());
                params.put("token", bdUsuario.getToken());
                params.put("id_tablero", id_tablero);
                params.put("devolverSaldo", devolverSaldo);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Keeps default back handling; any close that goes through finish() is still subject to the
     * permitirFinish gate.
     */
    @Override
    public void onBackPressed() {
        // Aquí puedes decidir si deseas permitir o no la acción por defecto
        super.onBackPressed(); // Para permitir la acción por defecto
    }

    @Override
    public void finish() {
        // Every call to finish() is ignored until habilitarFinish(true) has set permitirFinish.
        // AbandonarPartida and an empty poll reply enable the flag first. When it does close,
        // overridePendingTransition(0, 0) removes the exit animation.
        if (permitirFinish) {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the poll loop, cancels the countdown and releases any sound; the count-up clock
        // has its own Handler and stops through its isDestroyed check instead.
        super.onDestroy();
        handler.removeCallbacks(tareaActualizar);
        if (countDownTimer != null) countDownTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Counts up as mm:ss in a private Handler, one tick per second, until the screen is destroyed.
     * The first run is immediate, so the display starts at 00:01. It writes to the same txtTiempo
     * as the countdown.
     */
    private void IniciarTiempo() {

        // A separate local Handler, so removeCallbacks(tareaActualizar) on the field handler does
        // not stop this loop.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            int segundos = 0;
            int minutos = 0;

            @Override
            public void run() {
                // Seconds increment before display and wrap at 60; after the 61st run the text
                // reads 01:01, and minutes grow without a cap.
                segundos++;

                if (segundos == 60) {
                    minutos++;
                    segundos = 0;
                }

                // The view is looked up again on every tick instead of using the txtTiempo field,
                // which is only set by the countdown.
                TextView txtTiempo = findViewById(R.id.txtTiempo);
                txtTiempo.setText(String.format("%02d:%02d", minutos, segundos));

                // The loop reschedules only while the activity is not destroyed, which is what
                // ends it.
                if (!isDestroyed()) handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Skips when sound is off. Unlike sonido, an existing player is reused as is, so seekTo(0)
     * restarts whatever clip that player already holds.
     */
    private void sonidoInicioPartida() {
        if (!sonidoActivado) return;
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.inicia_partida);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Plays regardless of sonidoActivado; any existing player is released and replaced with the
     * winner clip.
     */
    private void sonidoPartidaTerminada() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.ganador);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.ganador);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Same pattern as the winner sound with the loser clip, also ignoring sonidoActivado.
     */
    private void sonidoPartidaPerdida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Vibrates for 1 ms on every call, even with sound off; with sound on it rebuilds the tap
     * player, and with sound off it releases any existing one.
     */
    private void sonidoMovimientoPuzzle() {
// Obtener el servicio de vibración
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
// Vibrar el dispositivo
        vibrator.vibrate(1);
        if (sonidoActivado) {
            // Aquí ponemos el código para reproducir el sonido
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.toque);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            } else {
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = MediaPlayer.create(this, R.raw.toque);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            }
        } else {
            // Si sonidoActivado es false, detenemos y liberamos el MediaPlayer
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Y no hacemos nada
        }
        // Re-syncs the sound icon with the current flag on every call.
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * The only writer of permitirFinish; AbandonarPartida and the empty-reply path call it with
     * true just before finish().
     */
    private void habilitarFinish(boolean habilitar) {
        this.permitirFinish = habilitar;
    }
}
