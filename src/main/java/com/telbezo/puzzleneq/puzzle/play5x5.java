/*
 * Runs one online 5x5 sliding-puzzle match from the waiting room to the result. It reads the board
 * id, price, size, filter and type from the launching Intent, and polls the server every second.
 * While the match waits, the poll fetches the player list and prize; once the server reports
 * "Jugando", the poll checks for a winner instead. The puzzle image is fetched through Volley and
 * Glide and cut into 24 numbered tiles plus one empty cell, shuffled until solvable. Swipes slide
 * tiles into the adjacent empty cell, and reaching 24 correct tiles asks the server to confirm the
 * win. Shared state includes the polling handler, one MediaPlayer field and the permitirFinish
 * flag that gates finish().
 */
package com.telbezo.puzzleneq.puzzle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_chat;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Chat;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;
import com.telbezo.puzzleneq.puzzle.conectores.MovedPiece;
import com.telbezo.puzzleneq.puzzle.servicios.VolleySingleton;
import com.telbezo.puzzleneq.splash.splash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class play5x5 extends AppCompatActivity {

    /**
     * Latest player list from the server; sonIguales compares it with each new poll so the adapter
     * is rebuilt only when names, photos, levels or emails change.
     */
    List<BD_Jugadores> jugadores;
    Adaptador_jugadores adaptador_jugadores;

    /**
     * Messages shown in the chat dialog; entries are appended in place so the existing
     * Adaptador_chat sees them after notifyDataSetChanged.
     */
    List<BD_Chat> bd_chats;
    /**
     * Scratch list refilled on every chat poll and compared by size against bd_chats to find the
     * new tail.
     */
    List<BD_Chat> bd_chatsNuevos;
    Adaptador_chat adaptador_chat;
    RecyclerView recyclerChat;

    GridLayout gridLayout5x5;
    GridLayout gridLayout10x10;

    /**
     * Board size text from the Intent; only "5x5" builds a board, and it is also sent as "puzzle"
     * when the win is validated.
     */
    String Puzzle;
    /**
     * ImageViews in grid order: the list index is the cell index, each tile's tag holds that same
     * index, and the empty cell's tag is null.
     */
    private List<ImageView> pieceViews;
    /**
     * Bitmap of the tile last pressed (set on ACTION_DOWN); movePiece looks it up in pieceMap to
     * learn the tile's number.
     */
    Bitmap selectedPieceBitmap;

    TextView txtJugadoresPartidas;
    TextView txtDineroGanancias;
    /**
     * Full downloaded image; every tile is cut from it, and it is also shown whole as the preview.
     */
    Bitmap originalBitmap;
    String id_tablero;
    /**
     * Entry price as text; it is parsed with Integer.parseInt when the prize is computed, so it
     * must hold an integer.
     */
    String PrecioPartida;

    /**
     * One record per tile number with its current cell as "row,col"; seeded when the board is
     * built and updated on each move, then compared with the solved layout.
     */
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();
    /**
     * Count of accepted moves shown in txtMovimientosPuzzle.
     */
    int MovimientosPuzzle;


    BD_Usuario bdUsuario;

    RecyclerView recyclerJugadores;
    TextView txtcodigoSala;
    LinearLayout layouttxtCodigoSala;
    CardView btnAbandonar;
    private List<Bitmap> puzzlePieces;
    /**
     * Maps each tile bitmap object to its number "1" to "24" in solved row-major order; isSolvable
     * and movePiece both read it.
     */
    Map<Bitmap, String> pieceMap = new HashMap<>();
    private List<String> pieceNames;
    private ArrayList<Integer> posicionesEnOrden;
    /**
     * Tick length of the waiting countdown, in milliseconds.
     */
    private static final long INTERVALO = 1000;

    private TextView txtTiempo;
    private CountDownTimer countDownTimer;
    /**
     * Length of the waiting countdown, replaced by the server's tiempoRestante in seconds times
     * 1000 before the countdown starts; being static, the last value stays for later instances in
     * the same process.
     */
    private static long TIEMPO_TOTAL = 60000;

    /**
     * SharedPreferences file that keeps the "sonidoActivado" flag between sessions.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    ImageView imgoriginalPuzzle;
    private boolean sonidoActivado = true;
    ImageView imgSonido;
    /**
     * True shows the puzzle grid and false shows the whole image; toggled by the magnifier button.
     */
    private boolean lupaActivada = true;
    CardView btnMostraImagenOrignal;
    CardView btnMostraImagenOrignal2;
    /**
     * Price sent as "Precio" when leaving the match.
     */
    String ValorDevolucion;
    /**
     * finish() does nothing until this is true; every exit path calls habilitarFinish(true) right
     * before finish().
     */
    private boolean permitirFinish = false;
    /**
     * Sent to abandonarPartida.php: "si" while waiting or when the player list becomes empty, "no"
     * once the match has started.
     */
    String devolverSaldo = "si";
    /**
     * Runs the one-second poll, the elapsed clock and the win-check retry; onDestroy clears all of
     * its callbacks.
     */
    private final Handler handler = new Handler();
    /**
     * Selects what each poll does: true fetches players, false asks for a winner. It turns false
     * when the match starts or the player leaves.
     */
    private boolean Descuento = true;
    /**
     * Makes the waiting countdown start only once, on the first waiting poll that carries
     * tiempoRestante.
     */
    private boolean conteoInicioPartida = true;
    private boolean detenerBucleGanador = true;

    private static final int INTERVALO_ACTUALIZACION = 1000;
    /**
     * Self-reposting poll task: each run sends one request and schedules the next run one second
     * later, so it runs until detenerActualizacionPeriodica or onDestroy removes it.
     */
    private final Runnable tareaActualizar = new Runnable() {
        @Override
        public void run() {
            if (Descuento) {
                buscarJugadoresEnlaPartida();
            } else {
                validarJsonganador();
            }
            // The next run is queued right after the request is sent, not when its response
            // arrives, so requests can overlap on a slow network.
            handler.postDelayed(this, INTERVALO_ACTUALIZACION);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws behind the system bars; the flags on the next line then hide the status and
        // navigation bars in sticky immersive mode.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // All view lookup, listeners and the choice of start-up path happen in findy().
        findy();
    }

    LinearLayout includeJugadores;
    LinearLayout layoutImgPuzzle;
    LinearLayout layoutreloj;
    LinearLayout card10x10;
    GridLayout gridLayout3x3;
    GridLayout gridLayout4x4;


    /**
     * Binds views and listeners, then reads the Intent extras to choose between creator, joiner
     * and observer start-up. The Intent must carry "Puzzle", "filtro" and "tipo", because each is
     * compared with equals() on the returned value.
     */
    private void findy() {

        // The application object is cast to BD_Usuario, which holds the user's email, token, name,
        // image, balance and win count used by the requests below.
        bdUsuario = (BD_Usuario) getApplicationContext();

        SharedPreferences preferencesVerSonido = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Sound defaults to on when the preference has never been saved.
        sonidoActivado = preferencesVerSonido.getBoolean("sonidoActivado", true);

        includeJugadores = findViewById(R.id.includeJugadores);
        layoutImgPuzzle = findViewById(R.id.layoutImgPuzzle);
        layoutreloj = findViewById(R.id.layoutreloj);
        txtcodigoSala = findViewById(R.id.txtcodigoSala);
        layouttxtCodigoSala = findViewById(R.id.layouttxtCodigoSala);


        card10x10 = findViewById(R.id.card10x10);
        // The 10x10 board is hidden here; this activity only fills the 5x5 grid.
        card10x10.setVisibility(View.GONE);

        gridLayout10x10 = findViewById(R.id.gridLayout10x10);
        gridLayout10x10.setVisibility(View.GONE);

        CardView btnChatPartida = findViewById(R.id.btnChatPartida);
        btnChatPartida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                modalChat();
            }
        });

        btnAbandonar = findViewById(R.id.btnAbandonar);
        btnAbandonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // The abandon field is read at click time; only the exact text "23" leaves the
                // match, and any other input just shows a toast.
                EditText txtcodigoAbandonar = findViewById(R.id.txtcodigoAbandonar);
                String codigoAbandonarPartida = txtcodigoAbandonar.getText().toString();

                if (codigoAbandonarPartida.equals("23")) {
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
                // Toggles sound, swaps the icon and saves the flag with apply(), which writes
                // asynchronously.
                sonidoActivado = !sonidoActivado;

                if (sonidoActivado) {
                    imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
                } else {
                    imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
                }
                SharedPreferences preferencesSonido = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencesSonido.edit();
                editor.putBoolean("sonidoActivado", sonidoActivado);
                editor.apply();
            }
        });

        // Syncs the icon with the saved flag at start-up.
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }

        imgoriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);

        btnMostraImagenOrignal = findViewById(R.id.btnMostraImagenOrignal);
        // Both preview buttons stay invisible until the poll reports the match as "Jugando".
        btnMostraImagenOrignal.setVisibility(View.INVISIBLE);

        btnMostraImagenOrignal2 = findViewById(R.id.btnMostraImagenOrignal2);
        btnMostraImagenOrignal2.setVisibility(View.INVISIBLE);

        btnMostraImagenOrignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // This handler uses gridLayout, which is assigned below only on the 5x5 path; the
                // button is shown only once the match starts, after the board exists.
                lupaActivada = !lupaActivada;

                if (lupaActivada) {
                    gridLayout.setVisibility(View.VISIBLE);
                    imgoriginalPuzzle.setVisibility(View.GONE);
                } else {
                    gridLayout.setVisibility(View.GONE);
                    imgoriginalPuzzle.setVisibility(View.VISIBLE);
                }
            }
        });


        Intent intent = getIntent();
        // Every extra is read as a String; "Precio" must be integer text for the prize arithmetic
        // later.
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        intent.getExtras().getString("Nivel");
        String filtro = intent.getExtras().getString("filtro");
        String tipo = intent.getExtras().getString("tipo");

        // Only the 5x5 size gets a board; other sizes just hide the 3x3 and 4x4 grids and start no
        // polling.
        if (Puzzle.equals("5x5")) {
            gridLayout5x5 = findViewById(R.id.gridLayout5x5);
            gridLayout = findViewById(R.id.gridLayout5x5);
            gridLayout5x5.setVisibility(View.VISIBLE);

            // "creado" is the creator's path: it registers the match through
            // actualizarPartidaPublica for both public and private rooms, and only the private one
            // shows the room code.
            if (filtro.equals("creado")) {
                if (tipo.equals("Publica")) {
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.GONE);
                    // For the creator, the partida update is sent before polling starts; its
                    // response is ignored.
                    actualizarPartidaPublica(id_tablero, PrecioPartida);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    sonidoInicioPartida();
                    // buscarJugadores starts the one-second poll, which first runs after one
                    // second.
                    buscarJugadores();
                } else if (tipo.equals("Privada")) {
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.VISIBLE);
                    actualizarPartidaPublica(id_tablero, PrecioPartida);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    txtcodigoSala.setText(id_tablero);
                    sonidoInicioPartida();
                    buscarJugadores();
                }
            } else if (filtro.equals("agregado")) {
                if (tipo.equals("Publica")) {
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.GONE);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    // This request is asynchronous; Volley delivers its response on the main
                    // thread after onCreate returns, by which time buscarJugadores has set
                    // jugadores and recyclerJugadores.
                    buscarJugadoresEnlaPartida();
                    sonidoInicioPartida();
                    buscarJugadores();
                } else if (tipo.equals("Privada")) {
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.VISIBLE);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    txtcodigoSala.setText(id_tablero);
                    buscarJugadoresEnlaPartida();
                    sonidoInicioPartida();
                    buscarJugadores();
                }
            } else if (filtro.equals("Esperando")) {
                layoutImgPuzzle.setVisibility(View.GONE);
            } else if (filtro.equals("Jugando")) {
                layoutImgPuzzle.setVisibility(View.VISIBLE);
            }
            // The image is fetched on every 5x5 path, so the board is built in the background
            // while players wait.
            cargarImagenPuzzle();
        } else {
            gridLayout3x3 = findViewById(R.id.gridLayout3x3);
            gridLayout3x3.setVisibility(View.GONE);
            gridLayout4x4 = findViewById(R.id.gridLayout4x4);
            gridLayout4x4.setVisibility(View.GONE);
        }
    }

    /**
     * Asks buscarImagenPuzzle.php for the board's image name, then loads the base URL plus
     * "imagenes/", the name and ".jpg" as a Bitmap through Glide. Each image that loads is stored
     * in originalBitmap and cut into tiles by dividirPiezas5x5.
     */
    private void cargarImagenPuzzle() {
        String urlAbandonarPartida = getString(R.string.dominio) + "buscarImagenPuzzle.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAbandonarPartida,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // The response must be a JSON array of objects with an "imagen" field;
                            // each element starts its own Glide load.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String imagenPuzzleNube = getString(R.string.dominio) + "imagenes/" + jsonObject.getString("imagen") + ".jpg";
                                Glide.with(play5x5.this)
                                        .asBitmap()
                                        .load(imagenPuzzleNube)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                originalBitmap = resource;

                                                // Tiles are cut only after the bitmap exists,
                                                // because dividirPiezas5x5 reads originalBitmap's
                                                // size and pixels.
                                                dividirPiezas5x5();

                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });

                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, so the board is never built and the
                            // grid stays empty.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("id_tablero", id_tablero);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Single player shared by every sound method; each one releases the current player before
     * creating a new one, so at most one sound plays at a time.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Plays the click sound when sound is on. A sound still playing is released and replaced, and
     * the completion listener releases the player and clears the field once it ends.
     */
    private void sonido() {
        if (!sonidoActivado) {
            return;
        }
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
        // Playback starts at position 0 on the newly created player.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Shows a long toast built from the toast_personalizado layout with the given text in its
     * R.id.texto view.
     */
    private void mostrarToast(String mensaje) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout1 = inflater.inflate(R.layout.toast_personalizado, null);

        TextView texto = layout1.findViewById(R.id.texto);
        texto.setText(mensaje);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout1);
        toast.show();
    }

    /**
     * Starts the waiting screen: the search icon bounces vertically from one own-height above to
     * one below every 220 ms without end, the player list is prepared, and the one-second poll
     * begins.
     */
    private void buscarJugadores() {
        ImageView imgUserBuscar = findViewById(R.id.imgUserBuscar);
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 1f
        );
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(220);
        imgUserBuscar.startAnimation(anim);

        txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas);
        txtDineroGanancias = findViewById(R.id.txtDineroGanancias);

        recyclerJugadores = findViewById(R.id.recyclerJugadores);
        recyclerJugadores.setHasFixedSize(true);
        recyclerJugadores.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Starts as an empty ArrayList so the first poll's comparison and cast in
        // buscarJugadoresEnlaPartida have a list to work on.
        jugadores = new ArrayList<>();
        iniciarActualizacionPeriodica();
    }

    /**
     * Counts down TIEMPO_TOTAL in one-second ticks and shows whole seconds left; for example 45000
     * ms left shows 45, while 44990 shows 44 because of integer division. Finishing does nothing,
     * and the timer is cancelled once the match starts.
     */
    private void contador60Segundos() {

        txtTiempo = findViewById(R.id.txtTiempo);
        countDownTimer = new CountDownTimer(TIEMPO_TOTAL, INTERVALO) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtTiempo.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();

    }

    /**
     * Stays true until the result dialog is shown once; both the winner poll and modalGanador
     * check it, so only one result is ever shown.
     */
    private boolean mostrarModalGanador = true;

    /**
     * Winner poll used after the match starts: the server answers "NoExiste" while nobody has won,
     * otherwise a JSON array with "ganancias" and "nombre". A winner stops the polling and shows
     * the losing dialog, because this device did not report the win itself.
     */
    private void validarJsonganador() {
        if (mostrarModalGanador) {
            String urlAbandonarPartida = getString(R.string.dominio) + "validarGanadorPartidaJSON.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAbandonarPartida,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any response other than "NoExiste" stops the polling before parsing,
                            // so a reply that is not JSON also ends the loop, with only a logged
                            // exception.
                            if (!response.equals("NoExiste")) {
                                detenerActualizacionPeriodica();

                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String valorGanancias = jsonObject.getString("ganancias");
                                        String nombreGanador = jsonObject.getString("nombre");
                                        // "perdio" selects the losing branch of modalGanador; for
                                        // an array of several winners only the first call shows a
                                        // dialog because the flag is cleared.
                                        modalGanador(valorGanancias, nombreGanador, "perdio");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parametros = new HashMap<>();
                    parametros.put("id_tablero", id_tablero);
                    return parametros;
                }
            };
            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        }
    }

    /**
     * The first poll runs after one interval, not immediately.
     */
    private void iniciarActualizacionPeriodica() {
        handler.postDelayed(tareaActualizar, INTERVALO_ACTUALIZACION);
    }

    /**
     * Removes only the poll task; the elapsed clock and win-check retry on the same handler keep
     * running.
     */
    private void detenerActualizacionPeriodica() {
        handler.removeCallbacks(tareaActualizar);
    }


    /**
     * Filled from each row while parsing the player list, so after the loop they hold the last
     * row's values, and they stay unchanged when the array is empty.
     */
    String estadoPartida;
    String tiempoRestante;

    /**
     * Polls buscarJugadoresPartida.php with the board id in the query string. An empty reply
     * closes the activity and opens the splash screen. A "Jugando" state switches to play mode;
     * otherwise the waiting countdown, the player list and the prize are refreshed.
     */
    private void buscarJugadoresEnlaPartida() {
        String urlOpciones = getString(R.string.dominio) + "buscarJugadoresPartida.php?id_tablero=" + id_tablero;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty or null body is taken to mean the match no longer exists.
                        if (response != null && !response.equals("")) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                ArrayList<BD_Jugadores> nuevosJugadores = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // estadoPartida and tiempoRestante are assigned inside the
                                    // constructor call so the last row's match state survives the
                                    // loop.
                                    BD_Jugadores jugadoresPartida = new BD_Jugadores(
                                            jsonObject.getString("foto"),
                                            jsonObject.getString("nombre"),
                                            jsonObject.getString("nivel"),
                                            jsonObject.getString("correo"),
                                            estadoPartida = jsonObject.getString("estadoPartida"),
                                            tiempoRestante = jsonObject.getString("tiempoRestante")
                                    );

                                    nuevosJugadores.add(jugadoresPartida);
                                }

                                // Switching to play mode cancels the countdown, starts the elapsed
                                // clock on the same txtTiempo, and sets Descuento false so the
                                // next poll checks for a winner.
                                if ("Jugando".equals(estadoPartida)) {
                                    devolverSaldo = "no";
                                    Descuento = false;
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    IniciarTiempo();
                                    sonidoInicioPartida();
                                    layouttxtCodigoSala.setVisibility(View.GONE);
                                    includeJugadores.setVisibility(View.GONE);
                                    layoutImgPuzzle.setVisibility(View.VISIBLE);
                                    // The grid is shown and the preview hidden, so the magnifier
                                    // button starts from the grid view that matches lupaActivada's
                                    // initial true.
                                    gridLayout.setVisibility(View.VISIBLE);
                                    imgoriginalPuzzle.setVisibility(View.GONE);
                                    btnMostraImagenOrignal.setVisibility(View.VISIBLE);
                                    btnMostraImagenOrignal2.setVisibility(View.VISIBLE);


                                    jugadores = nuevosJugadores;
                                    adaptador_jugadores = new Adaptador_jugadores(play5x5.this, jugadores);
                                    recyclerJugadores.setAdapter(adaptador_jugadores);

                                    // Prize is players times price minus 10%, truncated: 3 players
                                    // at 15 gives 45, then 40.5, shown as 40.
                                    int cantidadJugadores = adaptador_jugadores.getItemCount();
                                    int precio = Integer.parseInt(PrecioPartida);
                                    int producto = cantidadJugadores * precio;
                                    double productoConDescuento = producto * 0.9;
                                    int porcentaje = (int) productoConDescuento;

                                    txtDineroGanancias.setText(String.valueOf(porcentaje));
                                    txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));

                                } else {
                                    // The countdown starts once, from the server's remaining
                                    // seconds; "45" becomes 45000 ms.
                                    if (conteoInicioPartida && tiempoRestante != null) {
                                        TIEMPO_TOTAL = Long.parseLong(tiempoRestante) * 1000;
                                        conteoInicioPartida = false;
                                        contador60Segundos();
                                    }

                                    // A non-empty list equal to the previous one skips the redraw,
                                    // so an unchanged poll does not rebuild the adapter; an empty
                                    // list always goes to the else branch.
                                    if (!nuevosJugadores.isEmpty() && sonIguales((ArrayList<BD_Jugadores>) jugadores, nuevosJugadores)) {
                                        // No hay cambios, no hacer nada
                                    } else {
                                        jugadores = nuevosJugadores;
                                        adaptador_jugadores = new Adaptador_jugadores(play5x5.this, jugadores);
                                        recyclerJugadores.setAdapter(adaptador_jugadores);

                                        int cantidadJugadores = adaptador_jugadores.getItemCount();
                                        int precio = Integer.parseInt(PrecioPartida);
                                        int producto = cantidadJugadores * precio;
                                        double productoConDescuento = producto * 0.9;
                                        int porcentaje = (int) productoConDescuento;

                                        // With no players left, the match is abandoned with
                                        // devolverSaldo "si" so the entry price is refunded.
                                        if (cantidadJugadores == 0) {
                                            devolverSaldo = "si";
                                            AbandonarPartida();
                                        } else if (cantidadJugadores == 1) {
                                            txtDineroGanancias.setText(String.valueOf(PrecioPartida));
                                            txtJugadoresPartidas.setText(String.valueOf(1));
                                        } else {
                                            txtDineroGanancias.setText(String.valueOf(porcentaje));
                                            txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        } else {
                            Intent intent = new Intent(play5x5.this, splash.class);
                            startActivity(intent);
                            // Polling is stopped and finish is unlocked before finish(), since the
                            // override ignores finish() while permitirFinish is false.
                            detenerActualizacionPeriodica();
                            habilitarFinish(true);
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Leaves the match: POSTs price, email, token, board id and devolverSaldo to
     * abandonarPartida.php. "erroToken" keeps the player here with a warning; any other reply is
     * taken as the new balance, then polling stops and the activity closes.
     */
    private void AbandonarPartida() {
        // Setting this first makes any poll that fires before the reply ask for a winner instead
        // of fetching players again.
        Descuento = false;
        String urlAbandonarPartida = getString(R.string.dominio) + "abandonarPartida.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("erroToken")) {
                    mostrarToast("Error Token debes iniciar sesión nuevamente, cierra la sesión y inicia de nuevo");
                } else {
                    detenerActualizacionPeriodica();
                    // The whole response body is stored as the user's balance.
                    bdUsuario.setSaldo(response);
                    habilitarFinish(true);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mostrarToast("No se pudo conectar con el servidor");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("Precio", ValorDevolucion);
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("token", bdUsuario.getToken());
                parametros.put("id_tablero", id_tablero);
                parametros.put("devolverSaldo", devolverSaldo);
                return parametros;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Compares two player lists position by position on name, photo, level and email;
     * estadoPartida and tiempoRestante are ignored, and the same players in a different order
     * count as different.
     */
    private boolean sonIguales(ArrayList<BD_Jugadores> lista1, ArrayList<BD_Jugadores> lista2) {
        if (lista1.size() != lista2.size()) {
            return false;
        }
        for (int i = 0; i < lista1.size(); i++) {
            BD_Jugadores jugador1 = lista1.get(i);
            BD_Jugadores jugador2 = lista2.get(i);

            if (!jugador1.getNombre().equals(jugador2.getNombre()) || !jugador1.getFoto().equals(jugador2.getFoto()) ||
                    !jugador1.getNivel().equals(jugador2.getNivel()) || !jugador1.getCorreo().equals(jugador2.getCorreo())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (permitirFinish) {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the poll, the elapsed clock and any win-check retry posted on handler; the chat
        // handler and the delayed dialog handlers are separate objects.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Touch start point for the activity-level swipe check below.
     */
    private float startX;
    private float startY;

    // Consumes horizontal swipes to the right on the activity
    @SuppressLint("GestureBackNavigation")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX, endY;
                endX = event.getX();
                endY = event.getY();
                float deltaX = endX - startX;
                float deltaY = endY - startY;

                // Horizontal dominance compares absolute deltas: a move of 30 px right and 10 px
                // down is consumed, while 30 px left or a mostly vertical move goes to the default
                // handling.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (deltaX > 0) {
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * The 5x5 grid that holds the tile views; movePiece re-adds views to it by index.
     */
    GridLayout gridLayout;
    /**
     * Board width in cells, set to 5 in dividirPiezas5x5; every index-to-row and index-to-column
     * conversion divides by it.
     */
    int columnCount;


    /**
     * Cuts originalBitmap into a 5x5 grid, numbers tiles 1 to 24 in reading order, leaves the
     * bottom-right cell empty, and shuffles until the layout is solvable. It then fills the grid
     * with square ImageViews and attaches swipe listeners.
     */
    private void dividirPiezas5x5() {
        gridLayout = findViewById(R.id.gridLayout5x5);

        puzzlePieces = new ArrayList<>();
        pieceViews = new ArrayList<>();
        pieceNames = new ArrayList<>();
        // Each tile is shown as a square one fifth of the screen width; a 1080 px wide screen
        // gives 216 px tiles.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        columnCount = 5;
        int pieceWidth = screenWidth / columnCount;
        ImageView imgOriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        imgOriginalPuzzle.setImageBitmap(originalBitmap);
        // The preview is a screen-width square, matching the 5x5 grid of tiles shown at that size.
        imgOriginalPuzzle.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));

        for (int y = 0; y < columnCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // Source rectangles use integer division: for a 1003 px wide image, tile column 4
                // starts at 802 with width 200, so the last few pixels are not used and no crop
                // goes past the edge.
                int startX = x * originalBitmap.getWidth() / columnCount;
                int startY = y * originalBitmap.getHeight() / columnCount;
                int pieceWidthOriginal = originalBitmap.getWidth() / columnCount;
                int pieceHeightOriginal = originalBitmap.getHeight() / columnCount;

                // The bottom-right cell becomes the null entry, which stands for the empty cell.
                if (x == columnCount - 1 && y == columnCount - 1) {
                    puzzlePieces.add(null);
                } else {
                    Bitmap piece = Bitmap.createBitmap(originalBitmap, startX, startY, pieceWidthOriginal, pieceHeightOriginal);
                    // The label and the pieceMap number both equal the count of tiles before this
                    // one plus 1; since the null is added last, cell row 1, column 2 is the 8th
                    // tile and gets "8".
                    piece = Bitmap.createScaledBitmap(drawTextToBitmap(piece, String.valueOf(puzzlePieces.size() + 1)), pieceWidth, pieceWidth, true);
                    puzzlePieces.add(piece);
                    pieceMap.put(piece, String.valueOf(pieceMap.size() + 1));
                }
            }
        }

        Collections.shuffle(puzzlePieces);

        // After each shuffle the empty cell is swapped to index 0, so play always starts with the
        // gap at top-left.
        int emptyIndex = puzzlePieces.indexOf(null);
        if (emptyIndex != 0) {
            Collections.swap(puzzlePieces, 0, emptyIndex);
        }

        // Shuffles again until isSolvable accepts the order; each try is an independent random
        // layout with the gap moved to index 0.
        while (!isSolvable(puzzlePieces, columnCount)) {
            Collections.shuffle(puzzlePieces);
            emptyIndex = puzzlePieces.indexOf(null);
            if (emptyIndex != 0) {
                Collections.swap(puzzlePieces, 0, emptyIndex);
            }
        }

        // Views are created in list order, so view i sits at grid cell i and carries tag i.
        for (int i = 0; i < columnCount * columnCount; i++) {
            final ImageView imageView = new ImageView(this);

            if (puzzlePieces.get(i) != null) {
                imageView.setImageBitmap(puzzlePieces.get(i));
                imageView.setPadding(1, 1, 1, 1);
                imageView.setTag(i);
                // Records each tile's starting cell; for example i = 7 gives "1,2".
                movedPieces.add(new MovedPiece(pieceMap.get(puzzlePieces.get(i)), (i / columnCount) + "," + (i % columnCount)));
            } else {
                // The empty cell has no image and a null tag; movePiece uses the null tag to
                // recognise the target cell.
                imageView.setTag(null);
            }

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = pieceWidth;
            params.height = pieceWidth;
            imageView.setLayoutParams(params);

            gridLayout.addView(imageView);
            pieceViews.add(imageView);
        }
        // Listeners are attached after all views exist, since each handler reads pieceViews and
        // tags at touch time.
        addTouchListener();
    }


    /**
     * Builds the tile numbers in cell order with 0 for the gap, then counts inversions, meaning
     * pairs where a larger number comes before a smaller one, with the gap ignored. For the odd
     * width 5 only the inversion parity decides: [0,2,1,3,...,24] has one inversion and is
     * rejected. The even-width branch also uses the gap's row counted from the bottom.
     */
    private boolean isSolvable(List<Bitmap> puzzlePieces, int columnCount) {
        int[] puzzleArray = new int[puzzlePieces.size()];
        for (int i = 0; i < puzzlePieces.size(); i++) {
            if (puzzlePieces.get(i) != null) {
                puzzleArray[i] = Integer.parseInt(pieceMap.get(puzzlePieces.get(i)));
            } else {
                puzzleArray[i] = 0;
            }
        }
        int inversions = 0;
        for (int i = 0; i < puzzleArray.length; i++) {
            for (int j = i + 1; j < puzzleArray.length; j++) {
                if (puzzleArray[i] > puzzleArray[j] && puzzleArray[i] != 0 && puzzleArray[j] != 0) {
                    inversions++;
                }
            }
        }
        if (columnCount % 2 != 0) {
            return inversions % 2 == 0;
        }
        // Row counted from the bottom, starting at 0: on a 16-cell board with the gap at index 0
        // and width 4 this gives (15 - 0) / 4 = 3.
        int blankRow = (puzzlePieces.size() - 1 - puzzlePieces.indexOf(null)) / columnCount;
        boolean blankRowOdd = (blankRow % 2 != 0);
        return (inversions % 2 == 0) == blankRowOdd;
    }


    /**
     * Returns a copy of the tile with its number at the top-left corner, drawn twice at the same
     * point: first as a 2 dp black stroke, then as 14 dp white fill on top, so the digits get a
     * dark outline.
     */
    private Bitmap drawTextToBitmap(Bitmap bitmap, String text) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(14));

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setTextSize(dpToPx(14));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(2));

        Bitmap modifiedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(modifiedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        float x = dpToPx(5);
        // Baseline is 5 dp plus half the text line height, which keeps the digits inside the tile
        // near its top-left corner.
        float y = dpToPx(5) + (textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(text, x, y, borderPaint);
        canvas.drawText(text, x, y, textPaint);

        return modifiedBitmap;
    }

    /**
     * Converts dp to pixels with rounding; at density 2.75, 14 dp is 38.5, which rounds to 39 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }


    /**
     * Gives every cell, the empty one included, its own touch handler with its own start point. A
     * swipe of more than 1 px on a tile calls movePiece toward the dominant direction; taps and
     * touches on the empty cell move nothing.
     */
    private void addTouchListener() {

        for (final ImageView imageView : pieceViews) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                float startX, startY;
                boolean isMoving;
                int selectedPosition;

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();

                            // The tag is read at touch-down, so it reflects the tile's cell after
                            // earlier moves; selectedPieceBitmap is shared by all handlers, so the
                            // last press wins.
                            Object tag = v.getTag();
                            if (tag != null) {
                                selectedPosition = (int) tag;
                                selectedPieceBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            }
                            isMoving = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float endX, endY;
                            endX = event.getX();
                            endY = event.getY();
                            float deltaX = Math.abs(endX - startX);
                            float deltaY = Math.abs(endY - startY);

                            // Any drift beyond 1 px in either axis counts as a swipe, so only a
                            // nearly still touch is treated as a tap.
                            if (deltaX > 1 || deltaY > 1) {
                                isMoving = true;
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            if (isMoving && v.getTag() != null) {
                                float finalX = event.getX();
                                float finalY = event.getY();
                                float deltaXFinal = finalX - startX;
                                float deltaYFinal = finalY - startY;

                                // The dominant axis picks the target cell: right is +1, left -1,
                                // down +5 and up -5, so the tile at 7 swiped down targets 12.
                                // Targets that cross a row edge, such as 4 to 5, are rejected by
                                // movePiece.
                                if (Math.abs(deltaXFinal) > Math.abs(deltaYFinal)) {
                                    if (deltaXFinal > 0) {
                                        movePiece(selectedPosition, selectedPosition + 1);
                                    } else {
                                        movePiece(selectedPosition, selectedPosition - 1);
                                    }
                                } else {
                                    if (deltaYFinal > 0) {
                                        movePiece(selectedPosition, selectedPosition + columnCount);
                                    } else {
                                        movePiece(selectedPosition, selectedPosition - columnCount);
                                    }
                                }
                            }
                            break;
                    }
                    // Returning true consumes every event on the tiles, so these touches never
                    // reach the activity's onTouchEvent.
                    return true;
                }
            });
        }
    }

    /**
     * Moves the tile at selectedPosition into newPosition only if that cell is empty and directly
     * beside it. It then swaps the two views in pieceViews and in the grid, updates the tile's
     * recorded cell, recounts correct tiles, updates the move counter, progress bar and label, and
     * triggers the win check at 24. Any exception is only logged.
     */
    private void movePiece(int selectedPosition, int newPosition) {
        try {
            if (pieceViews.get(selectedPosition).getTag() == null) {
                return;
            }
            if (newPosition < 0 || newPosition >= pieceViews.size() || selectedPosition < 0 || selectedPosition >= pieceViews.size()) {
                return;
            }

            // Row and column checks block wrap-around: 4 to 5 has rows 0 and 1 and columns 4 and
            // 0, so neither adjacency test holds.
            int selectedRow = selectedPosition / columnCount;
            int selectedColumn = selectedPosition % columnCount;
            int newRow = newPosition / columnCount;
            int newColumn = newPosition % columnCount;

            // Only adjacent moves into the empty cell are allowed
            if (((Math.abs(selectedRow - newRow) == 1 && selectedColumn == newColumn) ||
                    (Math.abs(selectedColumn - newColumn) == 1 && selectedRow == newRow))
                    && pieceViews.get(newPosition).getTag() == null) {

                ImageView selectedView = pieceViews.get(selectedPosition);
                ImageView emptyView = pieceViews.get(newPosition);

                // The moved tile's tag becomes its new index, which its handler reads on the next
                // touch-down.
                selectedView.setTag(newPosition);
                emptyView.setTag(selectedPosition);

                pieceViews.set(selectedPosition, emptyView);
                pieceViews.set(newPosition, selectedView);

                // The remove-then-insert order leaves both views where they belong: for 7 to 12,
                // removing 7 shifts the gap to 11 and inserting at 12 puts the tile there; then
                // removing the gap and inserting it at 7 pushes the tile back to 12.
                gridLayout.removeView(selectedView);
                gridLayout.addView(selectedView, newPosition);
                gridLayout.removeView(emptyView);
                gridLayout.addView(emptyView, selectedPosition);

                // The empty view ends with a null tag again, which keeps it as the only valid
                // target for the next move.
                emptyView.setTag(null);

                String selectedPieceName = null;
                // Linear scan of the 24 entries to find the number of the bitmap pressed at
                // touch-down.
                for (Map.Entry<Bitmap, String> entry : pieceMap.entrySet()) {
                    if (entry.getKey().equals(selectedPieceBitmap)) {
                        selectedPieceName = entry.getValue();
                        break;
                    }
                }

                if (selectedPieceName != null) {
                    int finalRow = newPosition / columnCount;
                    int finalColumn = newPosition % columnCount;

                    if (pieceViews.get(newPosition).getTag() == null) {
                        finalRow = selectedPosition / columnCount;
                        finalColumn = selectedPosition % columnCount;
                    }

                    String finalPosition = finalRow + "," + finalColumn;
                    boolean pieceAlreadyExists = false;

                    // Updates the tile's existing record; every tile got one when the board was
                    // built, so the add below covers only numbers not yet recorded.
                    for (MovedPiece movedPiece : movedPieces) {
                        if (movedPiece.getPieceNumber().equals(selectedPieceName)) {
                            movedPiece.setFinalPosition(finalPosition);
                            pieceAlreadyExists = true;
                            break;
                        }
                    }

                    if (!pieceAlreadyExists) {
                        movedPieces.add(new MovedPiece(selectedPieceName, finalPosition));
                    }

                    int contadorPuzzleCompleto = 0;

                    // Solved layout: tile n belongs at row (n-1)/5 and column (n-1)%5, for example
                    // 13 at "2,2"; the gap's cell is not listed.
                    Map<String, String> posicionesFinalesEsperadas = new HashMap<>();
                    posicionesFinalesEsperadas.put("1", "0,0");
                    posicionesFinalesEsperadas.put("2", "0,1");
                    posicionesFinalesEsperadas.put("3", "0,2");
                    posicionesFinalesEsperadas.put("4", "0,3");
                    posicionesFinalesEsperadas.put("5", "0,4");

                    posicionesFinalesEsperadas.put("6", "1,0");
                    posicionesFinalesEsperadas.put("7", "1,1");
                    posicionesFinalesEsperadas.put("8", "1,2");
                    posicionesFinalesEsperadas.put("9", "1,3");
                    posicionesFinalesEsperadas.put("10", "1,4");

                    posicionesFinalesEsperadas.put("11", "2,0");
                    posicionesFinalesEsperadas.put("12", "2,1");
                    posicionesFinalesEsperadas.put("13", "2,2");
                    posicionesFinalesEsperadas.put("14", "2,3");
                    posicionesFinalesEsperadas.put("15", "2,4");

                    posicionesFinalesEsperadas.put("16", "3,0");
                    posicionesFinalesEsperadas.put("17", "3,1");
                    posicionesFinalesEsperadas.put("18", "3,2");
                    posicionesFinalesEsperadas.put("19", "3,3");
                    posicionesFinalesEsperadas.put("20", "3,4");

                    posicionesFinalesEsperadas.put("21", "4,0");
                    posicionesFinalesEsperadas.put("22", "4,1");
                    posicionesFinalesEsperadas.put("23", "4,2");
                    posicionesFinalesEsperadas.put("24", "4,3");

                    // A tile counts as correct when its recorded cell equals its solved cell, so
                    // the count runs from 0 to 24 for a board with one record per tile.
                    for (MovedPiece movedPiece : movedPieces) {
                        String numeroFicha = movedPiece.getPieceNumber();
                        String posicionFinal = movedPiece.getFinalPosition();

                        if (posicionesFinalesEsperadas.containsKey(numeroFicha)) {
                            String posicionFinalEsperada = posicionesFinalesEsperadas.get(numeroFicha);
                            if (posicionFinalEsperada.equals(posicionFinal)) {
                                contadorPuzzleCompleto++;
                            }
                        }
                    }

                    // The move counter rises only for accepted moves whose tile number was found.
                    MovimientosPuzzle++;

                    TextView txtMovimientosPuzzle = findViewById(R.id.txtMovimientosPuzzle);
                    txtMovimientosPuzzle.setText(String.valueOf(MovimientosPuzzle));

                    // Progress as a share of 24: 18 correct tiles gives 75.0, shown as 75.
                    double porcentajeCompletado = (contadorPuzzleCompleto / 24.0) * 100.0;

                    ProgressBar progressBar = findViewById(R.id.progressBar);
                    progressBar.setProgress((int) porcentajeCompletado);

                    TextView txtPorcentajeProgreesbar = findViewById(R.id.txtPorcentajeProgreesbar);
                    txtPorcentajeProgreesbar.setText(contadorPuzzleCompleto + " / 24 ");

                    sonidoMovimientoPuzzle();

                    // At 24 the grid is swapped for the full image and the magnifier is hidden,
                    // then the server decides who won.
                    if (contadorPuzzleCompleto >= 24) {
                        gridLayout5x5.setVisibility(View.GONE);
                        imgoriginalPuzzle.setVisibility(View.VISIBLE);
                        btnMostraImagenOrignal.setVisibility(View.INVISIBLE);
                        validarGanador();
                        progressBar.setProgress(100);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims the win on the server with board id, email, token and size. The reply must hold at
     * least three comma-separated fields: prize or "perdedor", winner name, and the user's new
     * total balance. A win stops polling, stores the balance and shows the winning dialog.
     */
    private void validarGanador() {
        String urlguardarUser = getString(R.string.dominio) + "validarGanadorPartida.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlguardarUser,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String[] elementos = response.split(",");
                        String valorGanancias = elementos[0].trim();
                        String nombreGanador = elementos[1].trim();
                        String valorganaciasTotaluser = elementos[2].trim();

                        // On "perdedor" nothing happens here; the running winner poll then finds
                        // the other player's result and shows the losing dialog.
                        if (!valorGanancias.equals("perdedor")) {
                            detenerActualizacionPeriodica();
                            bdUsuario.setSaldo(valorganaciasTotaluser);
                            modalGanador(valorGanancias, nombreGanador, "ganador");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors retry every second with no limit; the retry is posted on
                        // handler, so onDestroy cancels it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                validarGanador();
                            }
                        }, INTERVALO_ACTUALIZACION);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("token", bdUsuario.getToken());
                parametros.put("puzzle", Puzzle);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Elapsed-time clock for the match: the first run happens at once and shows 00:01, then one
     * tick per second, so after 61 ticks it shows 01:01. It reposts itself on handler and stops
     * only in onDestroy.
     */
    private void IniciarTiempo() {

        handler.post(new Runnable() {
            int segundos = 0, minutos = 0;

            @Override
            public void run() {
                segundos++;
                if (segundos == 60) {
                    minutos++;
                    segundos = 0;
                }
                TextView txtTiempo = findViewById(R.id.txtTiempo);
                txtTiempo.setText(String.format("%02d:%02d", minutos, segundos));
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Plays the match-start sound; any sound still playing is released first.
     */
    private void sonidoInicioPartida() {
        if (!sonidoActivado) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The field is always null at this point because of the release just above, so a new
        // player is always created.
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
     * Plays the winning sound, replacing any sound still playing; the completion listener releases
     * the player afterwards.
     */
    private void sonidoPartidaTerminada() {
        if (!sonidoActivado) {
            return;
        }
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
     * Plays the losing sound, replacing any sound still playing; the completion listener releases
     * the player afterwards.
     */
    private void sonidoPartidaPerdida() {
        if (!sonidoActivado) {
            return;
        }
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

    private Vibrator vibrator;

    /**
     * Feedback for each accepted move: a 1 ms vibration even when sound is off, then the click
     * sound if enabled. The sound icon is also re-synced with the flag.
     */
    private void sonidoMovimientoPuzzle() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1);

        if (sonidoActivado) {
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
            // With sound off, any player still held is released, and nothing plays.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * Shows the full-screen result dialog once, guarded by mostrarModalGanador. A win adds one to
     * the user's conteo_300 count, which must be integer text. Both outcomes play their sound and
     * reveal the close button after 3.5 s, when a request to eliminarJSONPartida.php is also sent.
     * Closing unlocks finish and leaves the activity.
     */
    private void modalGanador(String valorGanancias, String NombreGanador, String ValidarGanador) {
        if (mostrarModalGanador) {
            mostrarModalGanador = false;
            AlertDialog.Builder builderGanador = new AlertDialog.Builder(this, R.style.FullScreenDialog);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.modal_ganador_perdedor, null);
            builderGanador.setView(dialogView);
            AlertDialog alertDialogGanador = builderGanador.create();

            CardView btncerrarModalGanador = dialogView.findViewById(R.id.btncerrarModalGanador);

            // The close button starts hidden, so the player stays on the result for at least 3.5
            // s.
            btncerrarModalGanador.setVisibility(View.GONE);
            btncerrarModalGanador.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    habilitarFinish(true);
                    finish();
                }
            });

            ImageView imagenGP = dialogView.findViewById(R.id.imagenNivel);
            if (ValidarGanador.equals("ganador")) {

                int conteoActual = Integer.parseInt(bdUsuario.getConteo_300());
                int sumarGanada = conteoActual + 1;
                bdUsuario.setConteo_300(String.valueOf(sumarGanada));

                imagenGP.setImageResource(R.drawable.imagen_ganador);
                sonidoPartidaTerminada();

                // A new Handler is used here, so onDestroy's clearing of the shared handler does
                // not cancel this delayed step.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btncerrarModalGanador.setVisibility(View.VISIBLE);

                        String urleliminarJSon = getString(R.string.dominio) + "eliminarJSONPartida.php";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, urleliminarJSon,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> parametros = new HashMap<>();
                                parametros.put("id_tablero", id_tablero);
                                return parametros;
                            }
                        };
                        VolleySingleton.getInstance(play5x5.this).addToRequestQueue(stringRequest);

                    }
                }, 3500);
            } else {
                imagenGP.setImageResource(R.drawable.imagen_perdedor);
                sonidoPartidaPerdida();
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btncerrarModalGanador.setVisibility(View.VISIBLE);

                        String urleliminarJSon = getString(R.string.dominio) + "eliminarJSONPartida.php";
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, urleliminarJSon,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> parametros = new HashMap<>();
                                parametros.put("id_tablero", id_tablero);
                                return parametros;
                            }
                        };
                        VolleySingleton.getInstance(play5x5.this).addToRequestQueue(stringRequest);

                    }
                }, 3500);
            }


            TextView txtnombreGanador = dialogView.findViewById(R.id.txtnombreGanador);
            // Only the first two words of the winner's name are shown: "one two three" becomes
            // "one two", and a single word stays as it is.
            String[] palabras = NombreGanador.split("\\s+");
            StringBuilder dosPrimerasPalabras = new StringBuilder();
            for (int i = 0; i < Math.min(2, palabras.length); i++) {
                dosPrimerasPalabras.append(palabras[i]).append(" ");
            }

            String resultado = dosPrimerasPalabras.toString().trim();
            txtnombreGanador.setText(resultado);


            TextView txtGanacias = dialogView.findViewById(R.id.txtGanacias);
            // Prize is shown as received, with a "$" prefix.
            txtGanacias.setText("$" + valorGanancias);

            alertDialogGanador.show();

            // Copies the shown dialog's window attributes and sets width and height to
            // MATCH_PARENT so the dialog covers the screen.
            WindowManager.LayoutParams layoutParamsGanador = new WindowManager.LayoutParams();
            layoutParamsGanador.copyFrom(Objects.requireNonNull(alertDialogGanador.getWindow()).getAttributes());
            layoutParamsGanador.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParamsGanador.height = WindowManager.LayoutParams.MATCH_PARENT;

            alertDialogGanador.getWindow().setAttributes(layoutParamsGanador);

            // Cancel on outside touch and on Back are both disabled, so the close button is the
            // only way out.
            alertDialogGanador.setCanceledOnTouchOutside(false);
            alertDialogGanador.setCancelable(false);
        }
    }

    /**
     * Unlocks or locks the finish() override.
     */
    private void habilitarFinish(boolean habilitar) {
        permitirFinish = habilitar;
    }

    /**
     * POSTs board id and price to actualizarPartida.php and ignores both the response and errors;
     * the creator calls it once at start-up.
     */
    public void actualizarPartidaPublica(String id_tablero, String Precio) {
        String urlguardarUser = getString(R.string.dominio) + "actualizarPartida.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlguardarUser,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("Precio", Precio);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * POSTs board id and price to IniciarPartidaPrivada.php, with the response and errors ignored,
     * the same way as actualizarPartidaPublica.
     */
    public void IniciarPartidaPrivada(String id_tablero, String Precio) {
        String urlguardarUser = getString(R.string.dominio) + "IniciarPartidaPrivada.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlguardarUser,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("Precio", Precio);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Opens the full-screen chat: it loads the message history, starts the three-second refresh,
     * and sends typed messages with filtro "1". Closing stops the refresh through handler2.
     */
    private void modalChat() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.chat, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        CardView btnCerrarChat = dialogView.findViewById(R.id.btnCerrarChat);
        btnCerrarChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Stopping the refresh before dismissing keeps new messages from being fetched for
                // a dialog that is gone.
                detenerActualizacion();
                alertDialog.dismiss();

            }
        });

        EditText txtMensaje = dialogView.findViewById(R.id.txtMensaje);
        recyclerChat = dialogView.findViewById(R.id.recyclerChat);
        recyclerChat.setHasFixedSize(true);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mostrarMensajesChat();

        ImageView btnenviar = dialogView.findViewById(R.id.btnenviar);
        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Mensaje = txtMensaje.getText().toString();
                // Blank input is not sent; a sent message is appended locally only after the
                // server replies, and the field is cleared then.
                if (!Mensaje.isEmpty() && Mensaje != null) {
                    String urlAbandonarPartida = getString(R.string.dominio) + "enviarMensajeGlobal.php";
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            txtMensaje.setText("");
                            // The local append makes bd_chats one longer, so the next poll that
                            // returns this message does not add it a second time.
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
                            Map<String, String> parametros = new HashMap<>();
                            parametros.put("nombreUser", bdUsuario.getNombre());
                            parametros.put("imgUser", bdUsuario.getImg());
                            parametros.put("mensaje", Mensaje);
                            parametros.put("filtro", "1");
                            return parametros;
                        }
                    };
                    VolleySingleton.getInstance(play5x5.this).addToRequestQueue(stringRequest);
                }
            }
        });
        alertDialog.show();
        // The dialog window gets its own immersive flags so the system bars stay hidden while the
        // chat is open.
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

    }

    /**
     * Replaces bd_chats with a fresh list, fetches the full history with filtro=2, builds a new
     * adapter and scrolls to the last message. Only a successful parse starts the new-message
     * polling.
     */
    private void mostrarMensajesChat() {
        bd_chats = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            int cantidadElementosIniciales = bd_chats.size();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                bd_chats.add(new BD_Chat(jsonObject.getString("nombreUser"), jsonObject.getString("imgUser"), jsonObject.getString("mensaje")));
                            }
                            adaptador_chat = new Adaptador_chat(play5x5.this, bd_chats);
                            recyclerChat.setAdapter(adaptador_chat);
                            recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                            mostrarNuevosMensajesChat();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Separate handler for the chat refresh, so detenerActualizacion can clear it without touching
     * the match poll or clock.
     */
    private Handler handler2 = new Handler();

    /**
     * Fetches the whole history every three seconds and appends only the tail beyond the current
     * count: with 10 shown and 13 fetched, entries 10 to 12 are added. This relies on the server
     * list only growing at its end and keeping its order.
     */
    private void mostrarNuevosMensajesChat() {
        bd_chatsNuevos = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                bd_chatsNuevos.add(new BD_Chat(jsonObject.getString("nombreUser"), jsonObject.getString("imgUser"), jsonObject.getString("mensaje")));
                            }
                            int cantidadElementosbd_chats = bd_chats.size();
                            int cantidadElementosbd_chatsNuevos = bd_chatsNuevos.size();

                            if (cantidadElementosbd_chatsNuevos > cantidadElementosbd_chats) {
                                int elementosNuevos = cantidadElementosbd_chatsNuevos - cantidadElementosbd_chats;
                                for (int i = cantidadElementosbd_chatsNuevos - elementosNuevos; i < cantidadElementosbd_chatsNuevos; i++) {
                                    bd_chats.add(bd_chatsNuevos.get(i));
                                }
                                bd_chatsNuevos.clear();
                                adaptador_chat.notifyDataSetChanged();

                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerChat.getLayoutManager();
                                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                                int adapterItemCount = adaptador_chat.getItemCount();

                                // Auto-scrolls only when the user is already near the bottom: with
                                // 13 items, a last visible position of 11 or 12 scrolls, while 8
                                // stays put so the user can read older messages.
                                if (lastVisibleItemPosition >= adapterItemCount - 2) {
                                    recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                                }
                            } else {
                                bd_chatsNuevos.clear();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        // The next refresh is scheduled whether or not this request succeeds, so the loop keeps
        // running until detenerActualizacion clears handler2.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mostrarNuevosMensajesChat();
            }
        }, 3000);
    }


    /**
     * Removes every pending chat refresh on handler2; a request already sent can still append its
     * results.
     */
    private void detenerActualizacion() {
        handler2.removeCallbacksAndMessages(null);
    }

}
