/*
 * Runs one 3x3 sliding-puzzle match against other players, driven by the extras in the launching
 * Intent. The board image comes from the server and is cut into eight numbered tiles plus a blank,
 * shuffled into a solvable order. Swipes then move tiles into the blank while movedPieces tracks
 * progress. A one-second loop on handler first polls the player list and, once the server reports
 * "Jugando", switches to polling for a winner. Results appear in a single modal, and finish() only
 * takes effect after habilitarFinish(true). A chat dialog polls messages every three seconds on a
 * separate handler2.
 */
package com.telbezo.puzzleneq.puzzle;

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

public class play3x3 extends AppCompatActivity {
    /**
     * gridLayout3x3 is shown for a 3x3 match and hidden again when the puzzle is completed; the
     * 4x4 and 5x5 grids are only ever hidden here.
     */
    GridLayout gridLayout3x3, gridLayout4x4, gridLayout5x5;
    GridLayout gridLayout10x10;
    /**
     * Start point of a touch on the activity itself, read by onTouchEvent; each tile listener
     * keeps its own separate startX/startY.
     */
    private float startX, startY;
    String Puzzle;
    ImageView imgoriginalPuzzle;
    /**
     * Counts accepted moves only, meaning moves where a tile actually slid into the blank and its
     * number was found in pieceMap.
     */
    int MovimientosPuzzle;
    String imagenPuzzleNube;
    CardView btnAbandonar, btnMostraImagenOrignal;
    /**
     * PrecioPartida is the "Precio" extra and must parse as an integer for the prize maths;
     * ValorDevolucion holds the same string and is sent as the amount when leaving.
     */
    String PrecioPartida, ValorDevolucion;
    /**
     * After each player poll this holds the estadoPartida of the last row received, because the
     * value is assigned inside the constructor call for every row.
     */
    String estadoPartida;
    private ArrayList<Integer> posicionesEnOrden;
    String id_tablero;
    /**
     * pieceViews is indexed by grid cell and kept in the same order as gridLayout's children;
     * movePiece swaps entries in both together.
     */
    private List<ImageView> pieceViews;
    private List<String> pieceNames;
    /**
     * Shuffled tile bitmaps in cell order, with null standing for the blank cell.
     */
    private List<Bitmap> puzzlePieces;
    /**
     * Set to 3 in dividirPiezas3x3; the swipe handling and movePiece use it to turn a cell index
     * into a row (index / 3) and a column (index % 3).
     */
    int columnCount;
    private GridLayout gridLayout;
    LinearLayout layoutImgPuzzle, layouttxtCodigoSala, includeJugadores, layoutreloj, card10x10;
    TextView txtDineroGanancias, txtJugadoresPartidas, txtcodigoSala;
    RecyclerView recyclerJugadores;
    Adaptador_jugadores adaptador_jugadores;
    List<BD_Jugadores> jugadores;
    /**
     * selectedPieceBitmap is set on the touch-down of a tile; movePiece matches it against
     * pieceMap to learn which numbered tile moved.
     */
    Bitmap originalBitmap, selectedPieceBitmap;
    /**
     * Maps each scaled tile bitmap to its label "1".."8". Labels are assigned in row-major order
     * of the source image, so a label minus one is the cell index that tile occupies when solved.
     */
    Map<Bitmap, String> pieceMap = new HashMap<>();
    /**
     * Holds one record per tile with its current "row,col"; the completion count compares these
     * records against the solved layout.
     */
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    /**
     * Loaded from preferences in findy and toggled by the sound button; every sound method returns
     * early or skips playback when it is false.
     */
    private boolean sonidoActivado = true;
    ImageView imgSonido;
    /**
     * True while the tile grid is visible and false while the original image is shown in its
     * place.
     */
    private boolean lupaActivada = true;
    CardView btnMostraImagenOrignal2;
    private static final long INTERVALO = 1000;
    private Vibrator vibrator;
    private TextView txtTiempo;
    private CountDownTimer countDownTimer;
    /**
     * Static, and overwritten with the server's remaining seconds times 1000 just before the
     * countdown is created, so the countdown length comes from the server rather than from this
     * 60000 default.
     */
    private static long TIEMPO_TOTAL = 60000;
    private static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Gate for the overridden finish(): until it is set true, calls to finish() do nothing.
     */
    private boolean permitirFinish = false;
    /**
     * Sent as "devolverSaldo" when leaving: "si" while waiting for players, then switched to "no"
     * once the match is "Jugando".
     */
    String devolverSaldo = "si";
    /**
     * Carries the one-second poll, the elapsed-time clock and the winner-check retries, so the
     * single removeCallbacksAndMessages(null) in onDestroy stops all three.
     */
    private final Handler handler = new Handler();
    private static final int INTERVALO_ACTUALIZACION = 1000; // Intervalo de actualización en milisegundos (1 segundo)
    /**
     * Selects what tareaActualizar does each second: true polls the player list, false polls for a
     * winner.
     */
    private boolean Descuento = true;
    /**
     * Ensures the waiting countdown is created only once, on the first poll that carries a
     * tiempoRestante.
     */
    private boolean conteoInicioPartida = true;
    /**
     * Null until a player poll returns at least one row; after that it holds the last row's
     * remaining seconds as text.
     */
    String tiempoRestante;
    private boolean detenerBucleGanador = true;
    /**
     * Used only for chat polling, so closing the chat can clear every pending message on it
     * without touching the game loop on handler.
     */
    private Handler handler2 = new Handler();
    BD_Usuario bdUsuario;
    /**
     * Flipped to false by the first modalGanador call; this blocks any second modal and also makes
     * validarJsonganador stop sending requests.
     */
    private boolean mostrarModalGanador = true;
    Adaptador_chat adaptador_chat;
    /**
     * bd_chats is the list the chat adapter displays; bd_chatsNuevos is a scratch list refilled by
     * each poll and compared against it.
     */
    List<BD_Chat> bd_chats, bd_chatsNuevos;
    RecyclerView recyclerChat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play);
        View decorView = getWindow().getDecorView();
        // Immersive sticky flags hide the status and navigation bars and hide them again after the
        // user swipes them into view.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // All view lookup, listener wiring, Intent parsing and the first network calls happen in
        // findy, after the layout is set.
        findy();
    }

    /**
     * Binds the views, restores the sound setting and reads the Intent extras. For a 3x3 match it
     * then starts the flow that fits the extras: a created game notifies the server, a joined game
     * fetches players immediately, and both begin polling; every 3x3 case loads the puzzle image.
     */
    private void findy() {
        // The application object is cast to BD_Usuario; it supplies the user's correo, token,
        // name, image and balance for later requests.
        bdUsuario = (BD_Usuario) getApplicationContext();
        //sonido
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sonidoActivado = prefs.getBoolean("sonidoActivado", true);

        includeJugadores = findViewById(R.id.includeJugadores);
        layoutImgPuzzle = findViewById(R.id.layoutImgPuzzle);
        layoutreloj = findViewById(R.id.layoutreloj);
        txtcodigoSala = findViewById(R.id.txtcodigoSala);
        layouttxtCodigoSala = findViewById(R.id.layouttxtCodigoSala);
        card10x10 = findViewById(R.id.card10x10);
        // The 10x10 card and grid belong to the shared layout and stay hidden, since this screen
        // only builds a 3x3 board.
        card10x10.setVisibility(View.GONE);
        gridLayout10x10 = findViewById(R.id.gridLayout10x10);
        gridLayout10x10.setVisibility(View.GONE);

        CardView btnChatPartida = findViewById(R.id.btnChatPartida);
        btnChatPartida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
                modalChat();
            }
        });


        btnAbandonar = findViewById(R.id.btnAbandonar);
        btnAbandonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                EditText txtcodigoAbandonar = findViewById(R.id.txtcodigoAbandonar);
                // Leaving only proceeds when the typed answer is exactly "23"; any other text,
                // including an empty field, shows the reminder toast instead.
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
                // The flag is flipped first, so the icon and the saved preference both reflect the
                // new state; apply() writes the preference asynchronously.
                sonidoActivado = !sonidoActivado;
                if (sonidoActivado) {
                    imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
                } else {
                    imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
                }
                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("sonidoActivado", sonidoActivado);
                editor.apply();
            }


        });

        // Sets the starting icon from the preference loaded above, so it matches sonidoActivado
        // before any toggle.
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }


        imgoriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        btnMostraImagenOrignal = findViewById(R.id.btnMostraImagenOrignal);
        // Both image-toggle buttons stay hidden until the player poll reports "Jugando".
        btnMostraImagenOrignal.setVisibility(View.INVISIBLE);

        btnMostraImagenOrignal2 = findViewById(R.id.btnMostraImagenOrignal2);
        btnMostraImagenOrignal2.setVisibility(View.INVISIBLE);

        btnMostraImagenOrignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // gridLayout is assigned in the 3x3 branch below, and the button only becomes
                // visible after that, so it is set by the time this runs.
                lupaActivada = !lupaActivada; // Alterna entre el tablero y la imagen original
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
        // getExtras() must be non-null, and Puzzle, filtro and tipo have equals called on them, so
        // a missing one of these extras throws here.
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        // The refund amount starts equal to the entry price and is never changed afterwards in
        // this class.
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        String Nivel = intent.getExtras().getString("Nivel");
        String filtro = intent.getExtras().getString("filtro");
        String tipo = intent.getExtras().getString("tipo");

        // Only "3x3" builds a board; any other value just hides the 4x4 and 5x5 grids and starts
        // nothing.
        if (Puzzle.equals("3x3")) {
            gridLayout3x3 = findViewById(R.id.gridLayout3x3);
            gridLayout = findViewById(R.id.gridLayout3x3);
            gridLayout3x3.setVisibility(View.VISIBLE);
            // "creado" is the creator's path: the server is told about the game through
            // actualizarPartidaPublica, for both public and private games, and polling starts one
            // second later via buscarJugadores.
            if (filtro.equals("creado")) {
                if (tipo.equals("Publica")) {
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.GONE);
                    actualizarPartidaPublica(id_tablero, PrecioPartida);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    sonidoInicioPartida();
                    buscarJugadores();
                } else if (tipo.equals("Privada")) {
                    layoutreloj.setVisibility(View.VISIBLE);
                    // A private game shows its room code, which is the id_tablero itself.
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
            // The image request runs alongside the player polling; tiles exist only after it
            // succeeds.
            cargarImagenPuzzle();


        } else {
            gridLayout4x4 = findViewById(R.id.gridLayout4x4);
            gridLayout4x4.setVisibility(View.GONE);
            gridLayout5x5 = findViewById(R.id.gridLayout5x5);
            gridLayout5x5.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server which image belongs to this board, loads it with Glide and, once decoded,
     * hands the bitmap to dividirPiezas3x3 to build the tiles.
     */
    private void cargarImagenPuzzle() {
        String urlAbandonarPartida = getString(R.string.dominio) + "buscarImagenPuzzle.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON array; a malformed body only prints the
                            // JSONException and leaves the board empty.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The URL is built from the image name, for example name "abc"
                                // becomes dominio + "imagenes/abc.jpg".
                                String imagenPuzzleNube = getString(R.string.dominio) + "imagenes/" + jsonObject.getString("imagen") + ".jpg";
                                Glide.with(play3x3.this)
                                        .asBitmap()
                                        .load(imagenPuzzleNube).into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                originalBitmap = resource;
                                                // Runs once per decoded bitmap; each row in the
                                                // response starts its own load and split.
                                                dividirPiezas3x3();
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                            }
                                        });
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
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<String, String>();
                // The board id is sent as a POST form field rather than in the URL.
                parametros.put("id_tablero", id_tablero);

                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);

    }

    /**
     * Plays the tap sound. Any current player on the shared mediaPlayer field is released first,
     * so a tap cuts off whatever sound was playing; the completion listener releases the new
     * player and clears the field.
     */
    private void sonido() {
        if (!sonidoActivado) {
            return;
        }
        if (mediaPlayer == null) {
            // MediaPlayer.create returns a prepared player, so seekTo and start can follow without
            // an explicit prepare.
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
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Shows a long toast built from the custom toast layout, with the message placed in its text
     * view.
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
     * Starts the searching animation, prepares the player list and its labels, and schedules the
     * first poll one second later.
     */
    private void buscarJugadores() {
        ImageView imgUserBuscar = findViewById(R.id.imgUserBuscar);
        // The icon slides from one of its own heights above to one below, linearly, every 220 ms,
        // repeating until the view is removed or hidden.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(220);
        imgUserBuscar.startAnimation(anim);

        txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas);
        txtDineroGanancias = findViewById(R.id.txtDineroGanancias);
        recyclerJugadores = findViewById(R.id.recyclerJugadores);
        recyclerJugadores.setHasFixedSize(true);
        recyclerJugadores.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A fresh ArrayList here means the cast to ArrayList in the comparison inside
        // buscarJugadoresEnlaPartida holds on the first poll.
        jugadores = new ArrayList<>();

        iniciarActualizacionPeriodica();
    }

    /**
     * Counts down from TIEMPO_TOTAL in whole seconds while players are awaited; it writes to the
     * same txtTiempo that IniciarTiempo later uses.
     */
    private void contador60Segundos() {
        txtTiempo = findViewById(R.id.txtTiempo);
        // TIEMPO_TOTAL is read when the timer is built, so it must already hold the server value.
        countDownTimer = new CountDownTimer(TIEMPO_TOTAL, INTERVALO) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, for example 44999 ms left shows "44".
                long segundos = millisUntilFinished / 1000;
                txtTiempo.setText(String.valueOf(segundos));
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    /**
     * Asks the server whether someone has won this board; it sends nothing once a modal has
     * already been shown.
     */
    private void validarJsonganador() {
        if (mostrarModalGanador) {
            String urlAbandonarPartida = getString(R.string.dominio) + "validarGanadorPartidaJSON.php";
            StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The literal "NoExiste" means there is no winner yet and polling
                            // simply continues; any other body is parsed as a JSON array.
                            if (!response.equals("NoExiste")) {
                                // Polling is stopped before the modal so the loop does not keep
                                // asking once a result is known.
                                detenerActualizacionPeriodica();
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // The "perdio" argument selects the loser image and sound;
                                        // mostrarModalGanador lets only the first row produce a
                                        // modal.
                                        modalGanador(jsonObject.getString("ganancias"), jsonObject.getString("nombre"), "perdio");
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
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parametros = new HashMap<String, String>();
                    parametros.put("id_tablero", id_tablero);
                    return parametros;
                }
            };
            VolleySingleton.getInstance(this).addToRequestQueue(request);
        }
    }

    /**
     * Schedules the first tick one second from now; each tick reschedules itself.
     */
    private void iniciarActualizacionPeriodica() {
        handler.postDelayed(tareaActualizar, INTERVALO_ACTUALIZACION);
    }

    /**
     * Every tick either polls players or checks for a winner, depending on Descuento, and then
     * re-posts itself whatever happened.
     */
    private final Runnable tareaActualizar = new Runnable() {
        @Override
        public void run() {
            if (Descuento) {
                buscarJugadoresEnlaPartida();
            } else {
                validarJsonganador();
            }
            // The re-post is unconditional, so only removeCallbacks or onDestroy ends this loop.
            handler.postDelayed(this, INTERVALO_ACTUALIZACION);
        }
    };

    // Método para detener la actualización periódica
    private void detenerActualizacionPeriodica() {
        handler.removeCallbacks(tareaActualizar);
    }

    /**
     * Fetches the player list, keeps the on-screen list and prize in step with it, starts the
     * waiting countdown once, and on "Jugando" switches the screen to play mode.
     */
    private void buscarJugadoresEnlaPartida() {
        // The board id goes in the query string of a GET request.
        String urlOpciones = getString(R.string.dominio) + "buscarJugadoresPartida.php?id_tablero=" + id_tablero;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body sends the user to the splash screen, stops polling and lets
                // finish() go through.
                if (response == null || response.equals("")) {
                    Intent intent = new Intent(play3x3.this, splash.class);
                    startActivity(intent);
                    detenerActualizacionPeriodica();
                    habilitarFinish(true);
                    finish();
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        ArrayList<BD_Jugadores> nuevosJugadores = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jugadoresPartida = jsonArray.getJSONObject(i);
                            // estadoPartida and tiempoRestante are assigned inside the argument
                            // list, so after the loop they hold the last row's values.
                            BD_Jugadores jugadoresPartidas = new BD_Jugadores(jugadoresPartida.getString("foto"),
                                    jugadoresPartida.getString("nombre"),
                                    jugadoresPartida.getString("nivel"),
                                    jugadoresPartida.getString("correo"),
                                    estadoPartida = jugadoresPartida.getString("estadoPartida"),
                                    tiempoRestante = jugadoresPartida.getString("tiempoRestante"));
                            nuevosJugadores.add(jugadoresPartidas);
                        }
                        // "Jugando" marks the start of the match; this block runs on that poll and
                        // then Descuento stops further player polls from the loop.
                        if ("Jugando".equals(estadoPartida)) {
                            // Once the match has started, leaving no longer asks for a refund.
                            devolverSaldo = "no";
                            // From the next tick on, tareaActualizar calls validarJsonganador
                            // instead of this method.
                            Descuento = false;
                            // The countdown is cancelled because IniciarTiempo now writes the
                            // elapsed time into the same text view.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            IniciarTiempo();
                            sonidoInicioPartida();
                            layouttxtCodigoSala.setVisibility(View.GONE);
                            includeJugadores.setVisibility(View.GONE);
                            layoutImgPuzzle.setVisibility(View.VISIBLE);
                            // gridLayout is shown even if the image has not arrived yet; tiles
                            // appear in it once dividirPiezas3x3 runs.
                            gridLayout.setVisibility(View.VISIBLE);
                            imgoriginalPuzzle.setVisibility(View.GONE);
                            btnMostraImagenOrignal.setVisibility(View.VISIBLE);
                            btnMostraImagenOrignal2.setVisibility(View.VISIBLE);
                            jugadores = nuevosJugadores;
                            adaptador_jugadores = new Adaptador_jugadores(play3x3.this, jugadores);
                            recyclerJugadores.setAdapter(adaptador_jugadores);
                            int cantidadJugadores = adaptador_jugadores.getItemCount();
                            // PrecioPartida must be a decimal integer string for parseInt.
                            int multiplicacion = Integer.parseInt(PrecioPartida);
                            // The prize is 90% of the pot with the fraction dropped, for example
                            // price 5 with 3 players gives 13.5, shown as 13.
                            int porcentaje = (int) (multiplicacion * cantidadJugadores * 0.90);
                            txtDineroGanancias.setText(String.valueOf(porcentaje));
                            txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));

                        } else {
                            // Starts the countdown only on the first poll that brings a remaining
                            // time; later polls leave it running.
                            if (conteoInicioPartida && tiempoRestante != null) {
                                // Seconds become milliseconds, for example "45" gives 45000.
                                TIEMPO_TOTAL = Long.parseLong(tiempoRestante) * 1000;
                                conteoInicioPartida = false;
                                contador60Segundos();
                            }
                            // Verifica si los nuevos valores son diferentes a los actuales
                            if (nuevosJugadores.isEmpty() || !sonIguales((ArrayList<BD_Jugadores>) jugadores, nuevosJugadores)) {
                                // Actualiza los valores si son diferentes
                                jugadores = nuevosJugadores;
                                // Actualiza el adaptador
                                adaptador_jugadores = new Adaptador_jugadores(play3x3.this, jugadores);
                                recyclerJugadores.setAdapter(adaptador_jugadores);
                                int cantidadJugadores = adaptador_jugadores.getItemCount();
                                int multiplicacion = Integer.parseInt(PrecioPartida);

                                int porcentaje = (int) (multiplicacion * cantidadJugadores * 0.90);

                                // With nobody left in the list, the entry is refunded and the game
                                // is left.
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
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Tells the server this player is leaving. It sends the refund amount and the devolverSaldo
     * flag; on success it stores the returned balance and closes the screen.
     */
    private void AbandonarPartida() {
        // Set before the request, so ticks during the request poll for a winner instead of
        // players.
        Descuento = false;
        String urlAbandonarPartida = getString(R.string.dominio) + "abandonarPartida.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The text "erroToken" means the session token was refused; the screen
                        // stays open with polling still running.
                        if (response.equals("erroToken")) {
                            mostrarToast("Error Token debes iniciar sesión nuevamente, cierra la sesión y inicia de nuevo");
                        } else {
                            detenerActualizacionPeriodica();
                            // Any other body is taken as the user's new balance.
                            bdUsuario.setSaldo(response);
                            habilitarFinish(true);
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mostrarToast("No se pudo conectar con el servidor");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("Precio", ValorDevolucion);
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("token", bdUsuario.getToken());
                parametros.put("id_tablero", id_tablero);
                parametros.put("devolverSaldo", devolverSaldo);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }


    // Método para comparar si dos listas de jugadores son iguales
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

    @Override
    public void onBackPressed() {
        // The default back handling ends in finish(), which the override below ignores until
        // habilitarFinish(true) has been called.
        super.onBackPressed();
    }


    /**
     * finish() only takes effect once permitirFinish is true; before that, every call to it is
     * silently ignored.
     */
    @Override
    public void finish() {
        if (permitirFinish) {
            super.finish();
            // Zero animation resources turn off the closing transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending runnable on handler: the poll loop, the elapsed clock and any
        // winner-check retry.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * At the activity level, a horizontal rightward move is consumed; all other touches go to the
     * default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = event.getX();
                float endY = event.getY();
                float deltaX = endX - startX;
                float deltaY = endY - startY;

                // Only when the move is more horizontal than vertical and goes right is the event
                // claimed.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Movimiento horizontal hacia la derecha
                    if (deltaX > 0) {
                        // Consume el deslizamiento hacia la derecha
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Cuts originalBitmap into a 3x3 grid, leaves the bottom-right cell blank and numbers the
     * other eight tiles. It then shuffles them into a solvable order, adds one ImageView per cell
     * to gridLayout, records each tile's starting cell and attaches the swipe listeners.
     */
    private void dividirPiezas3x3() {
        gridLayout = findViewById(R.id.gridLayout3x3);
        puzzlePieces = new ArrayList<>();
        pieceViews = new ArrayList<>();
        pieceNames = new ArrayList<>();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int targetPieceWidth;
        columnCount = 3;
        // Each cell is a third of the screen width, for example 1080 px gives 360 px cells.
        targetPieceWidth = screenWidth / columnCount;
        ImageView imgOriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);

        imgOriginalPuzzle.setImageBitmap(originalBitmap);
        // The full image is shown as a square the width of the screen, which is the same size as
        // the grid.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        imgOriginalPuzzle.setLayoutParams(layoutParams);

        for (int y = 0; y < columnCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // For a 900x600 image, column 1 starts at x 300 and row 2 at y 400, with crops of
                // 300x200; every crop is then scaled to a square cell.
                int startX = (originalBitmap.getWidth() * x) / columnCount;
                int startY = (originalBitmap.getHeight() * y) / columnCount;
                int pieceWidth = originalBitmap.getWidth() / columnCount;
                int pieceHeight = originalBitmap.getHeight() / columnCount;

                // The bottom-right cell becomes the blank, so only eight tiles are made.
                if (x == columnCount - 1 && y == columnCount - 1) {
                    puzzlePieces.add(null);
                } else {
                    Bitmap pieceBitmap = Bitmap.createBitmap(originalBitmap, startX, startY, pieceWidth, pieceHeight);
                    // The drawn label is the tile's row-major index plus one, for example cell
                    // (1,2) at index 5 becomes "6".
                    Bitmap scaledPieceBitmap = Bitmap.createScaledBitmap(drawTextToBitmap(pieceBitmap, String.valueOf(puzzlePieces.size() + 1)), targetPieceWidth, targetPieceWidth, true);
                    puzzlePieces.add(scaledPieceBitmap);
                    // Because pieceMap starts empty, this stores the same number that was drawn on
                    // the tile.
                    pieceMap.put(scaledPieceBitmap, String.valueOf(pieceMap.size() + 1));
                }
            }
        }

        // Mezclar las piezas asegurándonos de que el puzzle tenga solución
        Collections.shuffle(puzzlePieces);
        // After shuffling, the blank is swapped to index 0, so every game starts with the empty
        // cell top-left.
        int indexOfEmptyPiece = puzzlePieces.indexOf(null);
        if (indexOfEmptyPiece != 0) {
            Collections.swap(puzzlePieces, 0, indexOfEmptyPiece);
        }
        // Reshuffles until the inversion parity is even; moving the blank does not change that
        // parity, because the blank is ignored in the count.
        while (!isSolvable(puzzlePieces)) {
            Collections.shuffle(puzzlePieces);
            indexOfEmptyPiece = puzzlePieces.indexOf(null);
            if (indexOfEmptyPiece != 0) {
                Collections.swap(puzzlePieces, 0, indexOfEmptyPiece);
            }
        }

        // Añadir las piezas mezcladas al GridLayout
        for (int i = 0; i < columnCount * columnCount; i++) {
            ImageView imageView = new ImageView(this);
            if (puzzlePieces.get(i) != null) {
                imageView.setImageBitmap(puzzlePieces.get(i));
                imageView.setPadding(1, 1, 1, 1);
                // The tag holds the view's current cell index; the touch listener and movePiece
                // rely on it.
                imageView.setTag(i);
                // Records where each tile starts, for example index 7 becomes "2,1".
                movedPieces.add(new MovedPiece(pieceMap.get(puzzlePieces.get(i)), (i / columnCount) + "," + (i % columnCount)));
            } else {
                // A null tag marks the empty cell, which can never be moved itself.
                imageView.setTag(null);
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = targetPieceWidth;
            params.height = targetPieceWidth;
            imageView.setLayoutParams(params);
            gridLayout.addView(imageView);
            pieceViews.add(imageView); // Guardar referencia de la vista de la imagen
        }
        addTouchListener();
    }

    /**
     * Reads the tiles as their labels with 0 for the blank and counts pairs of nonzero labels that
     * are out of order. An even count means the board can be solved on a three-wide grid; for
     * example 2,1,3..8 has one inversion and is rejected.
     */
    private boolean isSolvable(List<Bitmap> puzzlePieces) {
        int[] puzzleArray = new int[puzzlePieces.size()];

        for (int i = 0; i < puzzlePieces.size(); i++) {
            if (puzzlePieces.get(i) != null) {
                // The label is read back from pieceMap, so each non-null tile must be a key there.
                puzzleArray[i] = Integer.parseInt(pieceMap.get(puzzlePieces.get(i)));
            } else {
                puzzleArray[i] = 0;
            }
        }

        int invCount = 0;
        for (int i = 0; i < puzzleArray.length; i++) {
            for (int j = i + 1; j < puzzleArray.length; j++) {
                if (puzzleArray[i] > puzzleArray[j] && puzzleArray[i] != 0 && puzzleArray[j] != 0) {
                    invCount++;
                }
            }
        }
        return invCount % 2 == 0;
    }

    //permite dibujar el texto en la parte superior izquierda de cada imagen
    private Bitmap drawTextToBitmap(Bitmap bitmap, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dpToPx(18));

        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setTextSize(dpToPx(18));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(2));

        // A new bitmap of the same size and config is drawn from the tile, so the label is painted
        // onto a fresh copy.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Ajustar la posición del texto
        float x = dpToPx(5);
        // The baseline sits 5 dp down plus half the text height, which keeps the digits inside the
        // top-left corner.
        float y = dpToPx(5) + (paint.descent() - paint.ascent()) / 2;

        // Agregar stroke al texto
        canvas.drawText(text, x, y, strokePaint);
        canvas.drawText(text, x, y, paint);

        return resultBitmap;
    }


    /**
     * Converts dp to pixels with the screen density, rounding; for example 18 dp at density 3.0
     * gives 54 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Gives every cell view, the blank included, a listener that turns a drag into a one-cell move
     * request in the drag's main direction.
     */
    private void addTouchListener() {
        for (ImageView imageView : pieceViews) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                // Each view gets its own listener instance, so these fields are per cell.
                private float startX, startY;
                private boolean isMoving = false;
                private int selectedPosition;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            // On the blank cell the tag is null, so selectedPosition and
                            // selectedPieceBitmap keep their earlier values and the release does
                            // nothing.
                            Object tag = v.getTag();
                            if (tag != null) {
                                selectedPosition = (int) tag;
                                // The bitmap is read from the view this listener was attached to,
                                // which is the same view as v.
                                selectedPieceBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            }
                            isMoving = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float diffX = Math.abs(event.getX() - startX);
                            float diffY = Math.abs(event.getY() - startY);
                            // Movement of more than 1 px in either axis counts as a drag, so a
                            // plain tap never moves a tile.
                            if (diffX > 1 || diffY > 1) {
                                isMoving = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // The tag is checked again at release, so a view that became the blank
                            // during the gesture does not move.
                            if (isMoving && v.getTag() != null) {
                                float endX = event.getX();
                                float endY = event.getY();
                                float deltaX = endX - startX;
                                float deltaY = endY - startY;
                                // The larger of the two displacements picks the axis; a tie counts
                                // as vertical.
                                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                    if (deltaX > 0) {
                                        // Deslizamiento hacia la derecha
                                        movePiece(selectedPosition, selectedPosition + 1);
                                    } else {
                                        // Deslizamiento hacia la izquierda
                                        movePiece(selectedPosition, selectedPosition - 1);
                                    }
                                } else {
                                    // Down means the cell one row below (+3) and up means the cell
                                    // one row above (-3).
                                    if (deltaY > 0) {
                                        // Deslizamiento hacia abajo
                                        movePiece(selectedPosition, selectedPosition + columnCount);
                                    } else {
                                        // Deslizamiento hacia arriba
                                        movePiece(selectedPosition, selectedPosition - columnCount);
                                    }
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Moves the tile at selectedPosition into newPosition when that cell is the adjacent blank. It
     * swaps both the view list and the grid children, updates the tile's recorded position, counts
     * tiles in their solved cells, refreshes the move count and progress, and starts the winner
     * check when all eight are in place.
     */
    private void movePiece(int selectedPosition, int newPosition) {
        // Any exception inside is printed and the move is dropped.
        try {
            // Verificar si es posible mover la pieza
            if (pieceViews.get(selectedPosition).getTag() == null) {
                // No hacer nada si se intenta mover la pieza vacía
                return;
            }

            // Targets off the board are ignored, for example moving up from cell 1 gives -2.
            if (newPosition >= 0 && newPosition < pieceViews.size() && selectedPosition >= 0 && selectedPosition < pieceViews.size()) {
                int colDiff = Math.abs((selectedPosition % columnCount) - (newPosition % columnCount));
                int rowDiff = Math.abs((selectedPosition / columnCount) - (newPosition / columnCount));

                // A sideways move must stay in the same row and a vertical move in the same
                // column, so 2 to 3 is rejected because those cells are in rows 0 and 1.
                if ((colDiff == 1 && selectedPosition / columnCount == newPosition / columnCount) || (rowDiff == 1 && selectedPosition % columnCount == newPosition % columnCount)) {
                    ImageView selectedPieceView = pieceViews.get(selectedPosition);
                    ImageView newPieceView = pieceViews.get(newPosition);

                    // A move only happens into the blank; swipes toward an occupied cell do
                    // nothing.
                    if (newPieceView.getTag() == null) {
                        // Tags are swapped first, then the list entries, then the grid children.
                        // Re-inserting each view at its new index keeps gridLayout's child order
                        // equal to pieceViews.
                        selectedPieceView.setTag(newPosition);
                        newPieceView.setTag(selectedPosition);

                        pieceViews.set(selectedPosition, newPieceView);
                        pieceViews.set(newPosition, selectedPieceView);

                        gridLayout.removeView(selectedPieceView);
                        gridLayout.addView(selectedPieceView, newPosition);

                        gridLayout.removeView(newPieceView);
                        gridLayout.addView(newPieceView, selectedPosition);

                        // The moved blank had just received selectedPosition above, so it is set
                        // back to null to stay the empty cell.
                        newPieceView.setTag(null);

                        // Finds the tile's label by matching the bitmap captured on touch-down
                        // against the keys of pieceMap.
                        String selectedPieceName = null;
                        for (Map.Entry<Bitmap, String> entry : pieceMap.entrySet()) {
                            if (entry.getKey().equals(selectedPieceBitmap)) {
                                selectedPieceName = entry.getValue();
                                break;
                            }
                        }

                        if (selectedPieceName != null) {
                            int finalRow = newPosition / columnCount;
                            int finalCol = newPosition % columnCount;
                            int originalRow = selectedPosition / columnCount;
                            int originalCol = selectedPosition % columnCount;

                            // After the swap the view at newPosition is the moved tile, which has
                            // a tag, so the position recorded is normally the new cell.
                            if (pieceViews.get(newPosition).getTag() == null) {
                                finalRow = originalRow;
                                finalCol = originalCol;
                            }
                            String finalPosition = finalRow + "," + finalCol;

                            // The tile's record is updated in place; a new record is added only if
                            // the tile has none.
                            boolean pieceFound = false;
                            for (MovedPiece piece : movedPieces) {
                                if (piece.getPieceNumber().equals(selectedPieceName)) {
                                    piece.setFinalPosition(finalPosition);
                                    pieceFound = true;
                                    break;
                                }
                            }

                            if (!pieceFound) {
                                movedPieces.add(new MovedPiece(selectedPieceName, finalPosition));
                            }

                            // Contar ocasiones que coinciden la posición final del movimiento con su posición original
                            int contadorPuzzleCompleto = 0;

                            // Recorrer la lista de piezas movidas para verificar si la posición final coincide con la posición original de cada pieza
                            Map<String, String> posicionesFinalesEsperadas = new HashMap<>();
                            // Inicializa el mapa con las posiciones esperadas para cada ficha
                            posicionesFinalesEsperadas.put("1", "0,0");
                            posicionesFinalesEsperadas.put("2", "0,1");
                            posicionesFinalesEsperadas.put("3", "0,2");
                            posicionesFinalesEsperadas.put("4", "1,0");
                            posicionesFinalesEsperadas.put("5", "1,1");
                            posicionesFinalesEsperadas.put("6", "1,2");
                            posicionesFinalesEsperadas.put("7", "2,0");
                            posicionesFinalesEsperadas.put("8", "2,1");

                            // A tile counts when its recorded position equals its solved cell, for
                            // example tile "5" recorded at "1,1".
                            for (MovedPiece piece : movedPieces) {
                                String pieceNumber = piece.getPieceNumber();
                                String pieceFinalPosition = piece.getFinalPosition();

                                // Verificar si la posición final de la pieza coincide con su posición original esperada
                                if (posicionesFinalesEsperadas.containsKey(pieceNumber)) {
                                    String expectedFinalPosition = posicionesFinalesEsperadas.get(pieceNumber);
                                    if (expectedFinalPosition.equals(pieceFinalPosition)) {
                                        contadorPuzzleCompleto++;
                                    }
                                }
                            }

                            MovimientosPuzzle++;
                            // Mostrar el número de movimientos en el TextView
                            TextView txtMovimientosPuzzle = findViewById(R.id.txtMovimientosPuzzle);
                            txtMovimientosPuzzle.setText(String.valueOf(MovimientosPuzzle));

                            // Calcular el porcentaje de completitud del puzzle
                            double porcentajeCompletado = (contadorPuzzleCompleto / 8.0) * 100;
                            // Mostrar el porcentaje en el ProgressBar
                            ProgressBar progressBar = findViewById(R.id.progressBar);
                            // The share of eight placed tiles as a percentage, for example 6
                            // placed gives 75.
                            progressBar.setProgress((int) porcentajeCompletado);

                            TextView txtPorcentajeProgreesbar = findViewById(R.id.txtPorcentajeProgreesbar);
                            txtPorcentajeProgreesbar.setText(contadorPuzzleCompleto + " / 8 ");
                            // Sonido de movimiento
                            sonidoMovimientoPuzzle();
                            // Puzzle completado
                            if (contadorPuzzleCompleto >= 8) {
                                // The grid is swapped for the full image and the toggle button is
                                // hidden before the server is asked who won.
                                gridLayout3x3.setVisibility(View.GONE);
                                imgoriginalPuzzle.setVisibility(View.VISIBLE);
                                btnMostraImagenOrignal.setVisibility(View.INVISIBLE);
                                validarGanador();
                                // Actualizar el ProgressBar a 100%
                                progressBar.setProgress(100);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports this user's completed board to the server. If the first field of the reply is not
     * "perdedor", it stores the returned balance, stops polling and shows the winner modal; on a
     * network error it tries again one second later.
     */
    private void validarGanador() {
        String urlguardarUser = getString(R.string.dominio) + "validarGanadorPartida.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dividir la respuesta en valorGanancias, nombreGanador y saldo total
                        String[] parts = response.split(",");
                        // The reply must hold at least three comma-separated fields, for example
                        // "50,Ana,120" gives gains 50, name Ana and balance 120.
                        String valorGanancias = parts[0].trim();
                        String nombreGanador = parts[1].trim();
                        String valorganaciasTotaluser = parts[2].trim();
                        // With "perdedor" nothing changes here, and the running loop goes on
                        // checking for the winner.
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
                        // The retry is posted on handler, so it keeps repeating while errors
                        // continue and stops when onDestroy clears that handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                validarGanador();
                            }
                        }, INTERVALO_ACTUALIZACION);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("token", bdUsuario.getToken());
                parametros.put("puzzle", Puzzle);

                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Shows elapsed match time as mm:ss. The first run happens at once and shows 00:01; after that
     * it advances each second, with the 60th second shown as 01:00.
     */
    private void IniciarTiempo() {
        handler.post(new Runnable() {
            int segundos = 0;
            int minutos = 0;

            @Override
            public void run() {
                segundos++;

                if (segundos == 60) {
                    minutos++;
                    segundos = 0;
                }

                TextView txtTiempo = findViewById(R.id.txtTiempo);

                // Usar String.format para asegurarse de que siempre se muestren dos dígitos para minutos y segundos
                txtTiempo.setText(String.format("%02d:%02d", minutos, segundos));

                // Repetir esta tarea cada segundo
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Plays the game-start sound on the shared player, releasing any sound already playing first.
     */
    private void sonidoInicioPartida() {
        if (!sonidoActivado) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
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
     * Plays the winner sound, replacing any sound still playing on the shared player.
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
     * Plays the loser sound, replacing any sound still playing on the shared player.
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

    /**
     * Gives a 1 ms vibration on every move whatever the sound setting, and plays the tap sound
     * only when sound is on. The sound icon is also refreshed here.
     */
    private void sonidoMovimientoPuzzle() {
        vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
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
        // Con el sonido desactivado no hay reproductor
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * Shows the full-screen result dialog once. A win adds one to the user's conteo_100 count and
     * a loss does not; either way the close button appears after 3.5 s and the board's result
     * record is deleted on the server.
     */
    private void modalGanador(String valorGanancias, String nombreGanador, String ValidarGanador) {
        if (mostrarModalGanador) {
            mostrarModalGanador = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.modal_ganador_perdedor, null);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            CardView btncerrarModalGanador = dialogView.findViewById(R.id.btncerrarModalGanador);
            // The close button starts hidden, so the result stays on screen for at least 3.5
            // seconds.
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
                // conteo_100 must be an integer string; the incremented value is stored back on
                // the user object.
                int conteoActual = Integer.parseInt(bdUsuario.getConteo_100());
                int sumarGanada = conteoActual + 1;
                bdUsuario.setConteo_100(String.valueOf(sumarGanada));
                imagenGP.setImageResource(R.drawable.imagen_ganador);
                sonidoPartidaTerminada();
                // After 3.5 seconds the close button appears and eliminarJSONPartida is called for
                // this board; its reply is ignored.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        btncerrarModalGanador.setVisibility(View.VISIBLE);
                        String urleliminarJSon = getString(R.string.dominio) + "eliminarJSONPartida.php";
                        StringRequest request = new StringRequest(Request.Method.POST, urleliminarJSon,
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
                                Map<String, String> parametros = new HashMap<String, String>();
                                parametros.put("id_tablero", id_tablero);
                                return parametros;
                            }
                        };
                        VolleySingleton.getInstance(play3x3.this).addToRequestQueue(request);
                    }
                }, 3500);

            } else {
                imagenGP.setImageResource(R.drawable.imagen_perdedor);
                sonidoPartidaPerdida();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        btncerrarModalGanador.setVisibility(View.VISIBLE);
                        String urleliminarJSon = getString(R.string.dominio) + "eliminarJSONPartida.php";
                        StringRequest request = new StringRequest(Request.Method.POST, urleliminarJSon,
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
                                Map<String, String> parametros = new HashMap<String, String>();
                                parametros.put("id_tablero", id_tablero);
                                return parametros;
                            }
                        };
                        VolleySingleton.getInstance(play3x3.this).addToRequestQueue(request);
                    }
                }, 3500);
            }

            TextView txtnombreGanador = dialogView.findViewById(R.id.txtnombreGanador);

            // Divide la cadena del nombreGanador en palabras
            String[] palabras = nombreGanador.split("\\s+");

            // Toma las dos primeras palabras de la división
            StringBuilder dosPrimerasPalabras = new StringBuilder();
            // Only the first two words of the name are kept, for example "Ana Maria Lopez" becomes
            // "Ana Maria"; a one-word name stays as it is.
            for (int i = 0; i < Math.min(2, palabras.length); i++) {
                dosPrimerasPalabras.append(palabras[i]).append(" ");
            }

            // Elimina el espacio final
            String resultado = dosPrimerasPalabras.toString().trim();

            txtnombreGanador.setText(resultado);

            TextView txtGanacias = dialogView.findViewById(R.id.txtGanacias);
            txtGanacias.setText("$" + valorGanancias);
            alertDialog.show();

            // Para que el Modal cubra todo el contenido de la pantalla
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The dialog window exists after show(), which is why the size can only be changed at
            // this point.
            layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(layoutParams);
            alertDialog.setCanceledOnTouchOutside(false);
            // Back presses and outside taps cannot close the dialog, so the close button, which
            // also allows finish(), is the only way out.
            alertDialog.setCancelable(false);
        }
    }

    /**
     * Sets the flag that the overridden finish() checks.
     */
    private void habilitarFinish(boolean habilitar) {
        permitirFinish = habilitar;
    }


    /**
     * Posts the board id and price to actualizarPartida.php; both come from the parameters, which
     * shadow the fields of the same name, and the reply is ignored.
     */
    public void actualizarPartidaPublica(String id_tablero, String Precio) {
        String urlguardarUser = getString(R.string.dominio) + "actualizarPartida.php";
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
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("Precio", Precio);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Posts the board id and price to IniciarPartidaPrivada.php, with the same request shape as
     * actualizarPartidaPublica, and ignores the reply.
     */
    public void IniciarPartidaPrivada(String id_tablero, String Precio) {
        String urlguardarUser = getString(R.string.dominio) + "IniciarPartidaPrivada.php";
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
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("Precio", Precio);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Opens the full-screen chat dialog, loads the current messages and starts polling for new
     * ones. It sends the typed text with filtro "1"; closing the dialog stops the polling.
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
                // Stops the three-second chat poll on handler2 before the dialog goes away.
                detenerActualizacion();
                alertDialog.dismiss();
            }
        });

        EditText txtMensaje = dialogView.findViewById(R.id.txtMensaje);

        recyclerChat = dialogView.findViewById(R.id.recyclerChat);
        recyclerChat.setHasFixedSize(true);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The initial fetch also starts the new-message polling once it has loaded.
        mostrarMensajesChat();

        ImageView btnenviar = dialogView.findViewById(R.id.btnenviar);
        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Mensaje = txtMensaje.getText().toString();
                // Empty text is not sent.
                if (!Mensaje.isEmpty() && Mensaje != null) {
                    String urlAbandonarPartida = getString(R.string.dominio) + "enviarMensajeGlobal.php";
                    StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Any reply counts as success: the field is cleared and the
                                    // message is added locally and scrolled into view.
                                    txtMensaje.setText("");
                                    bd_chats.add(new BD_Chat(bdUsuario.getNombre(),
                                            bdUsuario.getImg(),
                                            Mensaje));
                                    adaptador_chat.notifyDataSetChanged();
                                    recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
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
                            Map<String, String> parametros = new HashMap<String, String>();
                            parametros.put("nombreUser", bdUsuario.getNombre());
                            parametros.put("imgUser", bdUsuario.getImg());
                            parametros.put("mensaje", Mensaje);
                            // filtro "1" sends a message, while the GET requests below use
                            // filtro=2 to read the list.
                            parametros.put("filtro", "1");
                            return parametros;
                        }
                    };
                    VolleySingleton.getInstance(play3x3.this).addToRequestQueue(request);
                }
            }
        });

        alertDialog.show();
        // The dialog has its own window, so the immersive flags are applied to it again.
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Para que el Modal cubra todo el contenido de la pantalla
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    /**
     * Replaces bd_chats with the server's full message list and builds a new adapter. New-message
     * polling starts only after that, so adaptador_chat exists before the poll uses it.
     */
    private void mostrarMensajesChat() {
        // The list is created before the request, so a send right after opening the chat has a
        // list to append to.
        bd_chats = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int cantidadElementosbd_chats = bd_chats.size();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject chat = jsonArray.getJSONObject(i);
                        BD_Chat bd_chat = new BD_Chat(chat.getString("nombreUser"),
                                chat.getString("imgUser"),
                                chat.getString("mensaje")
                        );
                        bd_chats.add(bd_chat);
                    }

                    adaptador_chat = new Adaptador_chat(play3x3.this, bd_chats);
                    recyclerChat.setAdapter(adaptador_chat);
                    recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                    mostrarNuevosMensajesChat();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the whole message list again and adds only the rows beyond the current count to
     * bd_chats. It then schedules itself again three seconds later.
     */
    private void mostrarNuevosMensajesChat() {
        bd_chatsNuevos = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject chat = jsonArray.getJSONObject(i);
                        BD_Chat bd_chat = new BD_Chat(chat.getString("nombreUser"),
                                chat.getString("imgUser"),
                                chat.getString("mensaje")
                        );
                        bd_chatsNuevos.add(bd_chat);
                    }

                    int cantidadElementosbd_chats = bd_chats.size();
                    int cantidadElementosbd_chatsNuevos = bd_chatsNuevos.size();

                    // Only a longer list counts as new, for example 10 shown and 12 fetched
                    // appends rows 10 and 11. A message sent from this device was already appended
                    // locally, so it counts toward the current size.
                    if (cantidadElementosbd_chatsNuevos > cantidadElementosbd_chats) {
                        int elementosNuevos = cantidadElementosbd_chatsNuevos - cantidadElementosbd_chats;

                        for (int i = cantidadElementosbd_chatsNuevos - elementosNuevos; i < cantidadElementosbd_chatsNuevos; i++) {
                            BD_Chat nuevoElemento = bd_chatsNuevos.get(i);
                            bd_chats.add(nuevoElemento);
                        }
                        bd_chatsNuevos.clear();
                        adaptador_chat.notifyDataSetChanged();
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerChat.getLayoutManager()).findLastVisibleItemPosition();
                        int adapterItemCount = adaptador_chat.getItemCount();
                        // The list follows new messages only when the user is within two items of
                        // the bottom, so reading older messages is not interrupted.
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
        // The next poll is scheduled whatever the result, so polling continues until
        // detenerActualizacion clears handler2.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mostrarNuevosMensajesChat();
            }
        }, 3000);
    }

    /**
     * Clears every pending chat poll.
     */
    private void detenerActualizacion() {
        handler2.removeCallbacksAndMessages(null);
    }

}
