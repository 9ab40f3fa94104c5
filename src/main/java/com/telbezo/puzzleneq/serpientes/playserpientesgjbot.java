/*
 * Runs one two-player snakes-and-ladders match on a 10x10 board, with the server holding the match
 * state and the screen following it by polling. findy reads the intent extras, builds the lobby
 * view and, for a "10x10" board, starts tareaActualizar. That task polls the player list each
 * second until the server reports "Jugando", then switches to validarJsonganador, which reads both
 * tokens' target squares and dice and decides whose turn it is. cargarImagenMapa picks the board
 * picture and its jump table, cuts the picture into the grid and places both tokens on square 1.
 * moverFichas and moverFichas2 walk each token square by square through listaDatos and apply the
 * jumps in listaDatosMapas. Reaching square 100 leads to the one-time result dialog, which stops
 * polling. Most state lives in shared fields, and many delayed steps go through the single handler
 * handlerContadorMoverFichas, with moverFichasRunnable reassigned for each one.
 */
package com.telbezo.puzzleneq.serpientes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_chat;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Chat;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;
import com.telbezo.puzzleneq.puzzle.conectores.MovedPiece;
import com.telbezo.puzzleneq.puzzle.servicios.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game screen activity; finish() is gated by permitirFinish, so the screen closes only after a
 * server reply or the result dialog's close button allows it.
 */
public class playserpientesgjbot extends AppCompatActivity {


    /**
     * Application object cast to BD_Usuario; it supplies the user's email, token, name and image,
     * and receives the new balance and win count.
     */
    BD_Usuario bdUsuario;
    RecyclerView recyclerJugadores;
    List<BD_Jugadores> jugadores;
    ProgressBar progressBarJugador1, progressBarJugador2;
    ImageView imgUser1, imgUser2, btndado, imgoriginalPuzzle, imgSonido, fichaView2, fichaView;
    TextView jugador1, txtJugadoresPartidas, txtDineroGanancias, jugador2, txtTiempo, txtcodigoSala;
    CardView btnAbandonar, cardViewTiempoUser1, cardCambioColorDado, btnMostraImagenOrignal, btnMostraImagenOrignal2;
    GridLayout gridLayout, gridLayout10x10, gridLayout5x5, gridLayout3x3, gridLayout4x4;
    LinearLayout includeJugadores, layoutreloj, layouttxtCodigoSala, layoutImgPuzzle, card10x10;
    private List<ImageView> pieceViews;
    private MediaPlayer mediaPlayer, mediaPlayerM, mediaPlayerB, mediaPlayerDados;
    /**
     * Maps each scaled board tile bitmap to its 1-based position as text, in row-major order: the
     * top-left tile gets "1" and the bottom-right tile gets "100".
     */
    Map<Bitmap, String> pieceMap = new HashMap<>();
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();
    private boolean sonidoActivado = true;
    /**
     * columnCount is set to 10 in cargarMapa10x10 and drives both the tile slicing and the cell
     * width.
     */
    int columnCount, MovimientosPuzzle;
    /**
     * Tick length in milliseconds for the lobby countdown, so the countdown text changes once per
     * second.
     */
    private static final long INTERVALO = 1000;
    private List<String> pieceNames;
    /**
     * Period of tareaActualizar, the one-second poll of either the player list or the game state.
     */
    private static final int INTERVALO_ACTUALIZACION = 1000;
    private static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Static and not final, so the value survives between instances of this activity in the same
     * process; it is set from the server's tiempoRestante in seconds times 1000, or set to 0 once
     * the match is playing.
     */
    private static long TIEMPO_TOTAL = 60000;
    /**
     * PrecioPartida must be an integer string because it is parsed both in findy and when the pot
     * is computed; ValorDevolucion is the copy sent as "Precio" when leaving.
     */
    String id_tablero, PrecioPartida, Puzzle, estadoPartida, Jugador1, Jugador2, ValorDevolucion, tiempoRestante;
    String fichaJugador1, fichaJugador2;
    private boolean lupaActivada = true;
    Adaptador_jugadores adaptador_jugadores;
    private boolean permitirFinish = false;
    /**
     * Sent as devolverSaldo to abandonarPartida.php; it starts as "si" and becomes "no" once the
     * server reports the match as "Jugando".
     */
    String devolverSaldo = "si";
    /**
     * Drives tareaActualizar; modalGanador also clears it, which stops polling once a result is
     * shown.
     */
    private final Handler handler = new Handler();
    private CountDownTimer countDownTimer;
    /**
     * Chooses the poll target: true polls the lobby player list and false polls the game-state
     * JSON; it turns false when play starts or when the user abandons.
     */
    private boolean Descuento = true;
    /**
     * Makes sure the lobby countdown is created only once, from the first tiempoRestante received.
     */
    private boolean conteoInicioPartida = true;
    /**
     * True while this device is not on its own turn; set false once the poll sees the user's own
     * turn, and true again when the opponent's turn is seen, so each own-turn branch runs once.
     */
    private boolean EsperandoLanzamientoDado = true;
    private boolean estadoDado = true;
    private Handler handler2 = new Handler();
    /**
     * Gates validarJsonganador, the automatic roll reply and modalGanador; it becomes false on the
     * first result dialog or on abandon, so only one result dialog can appear.
     */
    private boolean mostrarModalGanador = true;
    private Handler handlerDado = new Handler();
    private Handler handlerDadoDesconectado = new Handler();
    private Handler handlerContador = new Handler();
    private Handler handlerContadorMoverFichas = new Handler();
    /**
     * Current phase of the dice card blink; startBlinking flips it on every tick.
     */
    private boolean isGreen = true;
    /**
     * Re-armed on the user's own turn and cleared after the opponent-turn branch has run, so that
     * branch schedules its token moves and auto-roll watcher once per opponent turn.
     */
    private boolean lanzarFuncionDesconectado = true;
    private Timer timer;
    private Vibrator vibrator;

    /**
     * Blink period in milliseconds for the dice card while it is the user's turn.
     */
    private final int INTERVAL = 400;
    private final int TOTAL_TIME = 10000; // 10 seconds
    /**
     * Seconds counted by lanzarDadosDesconetados while waiting on the opponent; validarJsonganador
     * resets it to 0 at each turn change.
     */
    int ContadorBuclequienJuega = 0, ContadorBuclequienJuegapartida = 0;
    /**
     * numeroMapa keeps the board id from the server; the formatted names are the first two words
     * of each player's name, capitalized.
     */
    String numeroMapa = "", formattedResultado1 = "", formattedResultado2 = "";
    Bitmap originalBitmap;
    /**
     * Dice faces by index, so face n is shown with diceImages[n - 1]; a face of 0 or above 6 has
     * no image.
     */
    private int[] diceImages = {
            R.drawable.dado1,
            R.drawable.dado2,
            R.drawable.dado3,
            R.drawable.dado4,
            R.drawable.dado5,
            R.drawable.dado6
    };
    private Handler handlerEfectoDados = new Handler(Looper.getMainLooper());
    /**
     * Length of the dice animation in milliseconds: 600 when replaying a known roll, or
     * rollDuration1 when the user taps, in which case funcionTirarDados stops the animation once
     * the server answers.
     */
    private int rollDuration = 0;
    /**
     * Long enough that a tapped roll keeps cycling faces until the server's reply cuts it short.
     */
    private int rollDuration1 = 60000;
    private int rollInterval = 50;  // Tiempo entre cambios de imagen (en milisegundos)
    /**
     * numeroDadoJugado1 and numeroDadoJugado2 are the last dice values per token from the server
     * and set the delay before a snake or ladder jump; numeroDadoJugado is the face shown on the
     * dice button.
     */
    int numeroDadoJugado1 = 0, numeroDadoJugado2 = 0, numeroDadoJugado = 0;
    /**
     * Entries are {row, column, square}; posicionesMapa fills them so that every board square 1 to
     * 100 maps to a grid cell.
     */
    List<int[]> listaDatos = new ArrayList<>();
    /**
     * Entries are {start square, end square, kind} for the chosen board; kind 1 plays the ladder
     * sound and any other kind plays the snake sound.
     */
    List<int[]> listaDatosMapas = new ArrayList<>();

    //fichas en el mapa
    int posicionCorrerFicha1 = 0, posicionCorrerFicha2 = 0, sumafor = 0;
    String JugandoUser1 = "si";
    /**
     * A value of -1 means the token has not been placed by a move yet; the move methods then treat
     * it as row 9, column 0, which is square 1.
     */
    private int filaActualFicha1 = -1, filaActualFicha2 = -1;
    private int columnaActualFicha1 = -1, columnaActualFicha2 = -1;
    private boolean primeraUbicacionFicha = true;
    private boolean jugandoIniciarContador = true;
    private ArrayList<Integer> posicionesEnOrden;
    private Handler mHandlerMOverFichas = new Handler(), mHandlerMOverFichas1 = new Handler();
    private List<Bitmap> puzzlePieces;
    private boolean continuarEfectoDados = true, iniciarefectoDados = true;
    /**
     * Cell size in pixels, the screen width divided by the column count: for example, 1080 / 10 =
     * 108.
     */
    int targetPieceWidth;
    Bitmap selectedPieceBitmap;
    private boolean isRestarting = false;
    private boolean sonidosES = true;
    /**
     * Fade from transparent to opaque; animacionImagenes makes it repeat in reverse to pulse the
     * avatar of the player whose turn it is.
     */
    Animation anim = new AlphaAnimation(0.0f, 1.0f);
    String lanzamientoDadoJugador1 = "", lanzamientoDadoJugador2 = "";
    private boolean iniciarDado = true;
    /**
     * Set when a connectivity check finds no network, so the next check that finds the network
     * again triggers one reconnect.
     */
    private boolean validarInternet = false;
    RecyclerView recyclerChat;
    Adaptador_chat adaptador_chat;
    /**
     * bd_chats is the list shown in the chat; bd_chatsNuevos holds each fresh copy from the
     * server, which is compared against it.
     */
    List<BD_Chat> bd_chats, bd_chatsNuevos;
    /**
     * Last game-state array parsed by validarJsonganador.
     */
    JSONArray jsonArray;


    /**
     * Sets up the screen in immersive full-screen mode, then binds views and starts the match flow
     * in findy, and finally starts the once-a-second connectivity watcher.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play);

        // Ocultar la barra de estado y la barra de navegación
        View decorView = getWindow().getDecorView();
        // Establecer las opciones deseadas
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Hides the status and navigation bars; with the sticky immersive flag they reappear only
        // briefly after a swipe from the edge.
        decorView.setSystemUiVisibility(uiOptions);

        // findy reads the intent extras and starts the server requests, so id_tablero is set
        // before the watcher can call validarJsonganador.
        findy();
        validarConexionInternet();


    }

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private Runnable moverFichasRunnable;

    /**
     * Checks the network every second. A change from offline to online shows a notice and calls
     * reiniciarActividad to catch up with the server.
     */
    private void validarConexionInternet() {

        moverFichasRunnable = new Runnable() {
            @Override
            public void run() {
                // The loop posts itself through this, so later reassignments of the shared
                // moverFichasRunnable field do not stop the watcher.
                if (isNetworkAvailable(playserpientesgjbot.this)) {
                    if (validarInternet) {
                        mostrarToast("Reconectando a la partida, por favor espere...");
                        validarInternet = false;
                        isRestarting = true;
                        // Clears any pending copy of this check; the postDelayed at the end still
                        // schedules the next one, so the watcher keeps running after a reconnect.
                        handlerContadorMoverFichas.removeCallbacks(this);
                        reiniciarActividad(); // Reconexión
                    }
                } else {
                    validarInternet = true;
                }
                handlerContadorMoverFichas.postDelayed(this, 1000);
            }
        };
        handlerContadorMoverFichas.post(moverFichasRunnable);
    }


    /**
     * Re-arms both turn flags, so the next validarJsonganador reply re-derives whose turn it is
     * and replays any pending moves from the server state.
     */
    private void reiniciarActividad() {
        EsperandoLanzamientoDado = true;
        lanzarFuncionDesconectado = true;
        validarJsonganador();


    }


    /**
     * Binds views, restores the sound setting, installs the button listeners and reads the match
     * extras; for a "10x10" board it chooses the lobby layout by filtro and tipo, starts polling
     * and loads the board.
     */
    private void findy() {
        timer = new Timer();
        // Works only because the application class is BD_Usuario; the cast would fail with any
        // other application class.
        bdUsuario = (BD_Usuario) getApplicationContext();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sonidoActivado = prefs.getBoolean("sonidoActivado", true);
        includeJugadores = findViewById(R.id.includeJugadores);
        includeJugadores.setVisibility(View.VISIBLE);
        layoutImgPuzzle = findViewById(R.id.layoutImgPuzzle);
        layoutreloj = findViewById(R.id.layoutreloj);
        txtcodigoSala = findViewById(R.id.txtcodigoSala);


        layouttxtCodigoSala = findViewById(R.id.layouttxtCodigoSala);
        card10x10 = findViewById(R.id.card10x10);
        card10x10.setVisibility(View.GONE);

        jugador1 = findViewById(R.id.jugador1);
        jugador2 = findViewById(R.id.jugador2);
        imgUser1 = findViewById(R.id.imgUser1);
        imgUser2 = findViewById(R.id.imgUser2);

        cardCambioColorDado = findViewById(R.id.cardCambioColorDado);
        btndado = findViewById(R.id.btndado);
        // The dice stays disabled until startBlinking enables it on the user's own turn.
        btndado.setClickable(false);
        btndado.setEnabled(false);

        txtTiempo = findViewById(R.id.txtTiempo);
        cardViewTiempoUser1 = findViewById(R.id.cardViewTiempoUser1);

        // Opening the chat starts its own three-second refresh, which runs until the chat is
        // closed.
        CardView btnChatPartida = findViewById(R.id.btnChatPartida);
        btnChatPartida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
                modalChat();
            }
        });

        // Leaving is confirmed through a typed answer in txtcodigoAbandonar rather than a dialog.
        btnAbandonar = findViewById(R.id.btnAbandonar);
        btnAbandonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
                EditText txtcodigoAbandonar = findViewById(R.id.txtcodigoAbandonar);
                // Only an exact match with the fixed expected answer calls AbandonarPartida; any
                // other text shows a hint and the match continues.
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
            public void onClick(View view) {
                sonido();
                // Flips the sound flag, updates the icon, and saves the flag to the preferences so
                // it is still set on the next launch.
                sonidoActivado = !sonidoActivado;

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

        // Shows the icon for the saved setting before the user touches the button.
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }


        imgoriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        btnMostraImagenOrignal = findViewById(R.id.btnMostraImagenOrignal);
        btnMostraImagenOrignal.setVisibility(View.INVISIBLE);

        btnMostraImagenOrignal2 = findViewById(R.id.btnMostraImagenOrignal2);
        btnMostraImagenOrignal2.setVisibility(View.INVISIBLE);

        // Switches between the tile grid and the full board picture; lupaActivada starts true, so
        // the first tap shows the picture.
        btnMostraImagenOrignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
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


        // getExtras() and the keys "id_tablero", "Precio", "Puzzle", "filtro" and "tipo" must be
        // present, because their values are used without null checks.
        Intent intent = getIntent();
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        // Throws NumberFormatException if "Precio" is not an integer string, so the extra must be
        // whole digits.
        int PrecioPartida2 = Integer.parseInt(PrecioPartida);
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        String Nivel = intent.getExtras().getString("Nivel");
        String filtro = intent.getExtras().getString("filtro");
        String tipo = intent.getExtras().getString("tipo");

        // A "Gjbot" match follows the same path as a "Privada" one, including showing the room
        // code.
        if (tipo.equals("Gjbot")) {
            tipo = "Privada";
        }

        // Only "10x10" sets gridLayout and loads the board; any other Puzzle value leaves the
        // screen without a board or polling.
        if (Puzzle.equals("10x10")) {
            gridLayout = findViewById(R.id.gridLayout10x10);
            gridLayout10x10 = findViewById(R.id.gridLayout10x10);
            gridLayout3x3 = findViewById(R.id.gridLayout3x3);
            gridLayout3x3.setVisibility(View.GONE);

            gridLayout4x4 = findViewById(R.id.gridLayout4x4);
            gridLayout4x4.setVisibility(View.GONE);

            gridLayout5x5 = findViewById(R.id.gridLayout5x5);
            gridLayout5x5.setVisibility(View.GONE);

            // "creado" means this device opened the match, so it first registers the price with
            // actualizarPartidaPublica; "agregado" means it joined, so it fetches the player list
            // right away.
            if (filtro.equals("creado")) {
                if (tipo.equals("Publica")) {
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.GONE);
                    // The room code row is hidden for public matches and shown with id_tablero for
                    // private ones.
                    actualizarPartidaPublica(id_tablero, PrecioPartida);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    sonidoInicioPartida();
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
                // Joined matches fetch players once immediately and then every second through
                // buscarJugadores.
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
                // "Esperando" and "Jugando" only change visibility; they do not start the lobby
                // polling.
                layoutImgPuzzle.setVisibility(View.GONE);
            } else if (filtro.equals("Jugando")) {
                layoutImgPuzzle.setVisibility(View.VISIBLE);
            }

            // Runs for every filtro value on a 10x10 board, so the grid and dice listener are
            // always built.
            cargarImagenMapa();
        }

    }


    /**
     * Pulses whichever avatar belongs to the player on turn: player 1 when lanzamientoDadoJugador1
     * is "si", otherwise player 2. It clears the other avatar's animation so only one pulses.
     */
    private void animacionImagenes() {

            // Reconfiguring the shared anim on every call is harmless, because the same values are
            // set each time.
            anim.setDuration(500);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);

        if (lanzamientoDadoJugador1.equals("si")) {
            imgUser2.clearAnimation();
            imgUser1.startAnimation(anim);
        } else {
            imgUser1.clearAnimation();
            imgUser2.startAnimation(anim);
        }


    }

    /**
     * Plays the click sound whatever the sound setting is. A player that is still alive is
     * released and rebuilt, so quick taps restart the click instead of stacking players.
     */
    private void sonido() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.toque);
            // The completion listener releases the player and clears the field, which is how the
            // null check above detects that no click is playing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar el MediaPlayer cuando la canción ha terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            mediaPlayer.release();
            mediaPlayer = null;

            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar el MediaPlayer cuando la canción ha terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Shows a long toast that uses the custom toast_personalizado layout with the given text.
     */
    private void mostrarToast(String mensaje) {
        // Crear un nuevo toast personalizado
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
     * Starts the lobby: it animates the search icon, prepares the player list view and an empty
     * player list, and starts the one-second poll.
     */
    private void buscarJugadores() {


        // Crear y aplicar la animación al ImageView
        ImageView imgUserBuscar = findViewById(R.id.imgUserBuscar);
        // Moves the icon from one of its own heights above its place to one below it, every 220
        // ms, repeating forever.
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // X: sin desplazamiento al inicio
                Animation.RELATIVE_TO_SELF, 0.0f, // X: sin desplazamiento al final
                Animation.RELATIVE_TO_SELF, -1.0f, // Y: inicio una altura por encima
                Animation.RELATIVE_TO_SELF, 1.0f); // Y: fin una altura por debajo

        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setDuration(220);

        imgUserBuscar.startAnimation(translateAnimation);

        //jugadores partida
        txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas);
        txtDineroGanancias = findViewById(R.id.txtDineroGanancias);

        recyclerJugadores = findViewById(R.id.recyclerJugadores);
        recyclerJugadores.setHasFixedSize(true);
        recyclerJugadores.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // An empty list makes the first non-empty server reply compare as changed, so the adapter
        // is created then.
        jugadores = new ArrayList<>();
        iniciarActualizacionPeriodica();
    }

    /**
     * Counts down TIEMPO_TOTAL and shows whole seconds left; integer division truncates, so 44999
     * ms shows as 44.
     */
    private void contador60Segundos() {
        txtTiempo = findViewById(R.id.txtTiempo);
        countDownTimer = new CountDownTimer(TIEMPO_TOTAL, INTERVALO) {
            @Override
            public void onTick(long millisUntilFinished) {
                // onFinish does nothing, so the text stays at the last shown value when the time
                // runs out.
                txtTiempo.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows elapsed match time as mm:ss on the same text view, ticking once a second from its own
     * local handler.
     */
    private void IniciarTiempo() {
        final Handler handler = new Handler();

        handler.post(new Runnable() {
            int segundos = 0;
            int minutos = 0;

            @Override
            public void run() {
                // Increments before showing, so the first text shown is 00:01; after 61 ticks it
                // shows 01:01.
                segundos++;

                if (segundos == 60) {
                    minutos++;
                    segundos = 0;
                }

                TextView txtTiempo = findViewById(R.id.txtTiempo);
                // The loop stops when the activity is destroyed, because this local handler is not
                // cleared in onDestroy.
                txtTiempo.setText(String.format("%02d:%02d", minutos, segundos));

                // Volver a programar la tarea para ejecutarse después de 1 segundo
                if (!isDestroyed()) handler.postDelayed(this, 1000);
            }
        });
    }


    /**
     * Asks jugarDado.php with filtro "2" for a server-side roll; lanzarDadosDesconetados uses it
     * after the opponent's turn has waited several seconds.
     */
    private void funcionLanzarAutomatico() {
        String urlguardarUser = getString(R.string.dominio_serpientes) + "jugarDado.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Once a result has been shown or the user has abandoned, the reply is ignored.
                if (mostrarModalGanador) {
                    lanzarFuncionDesconectado = true;
                    // The reply must be a bare integer; anything else throws NumberFormatException
                    // inside the listener.
                    numeroDadoJugado = Integer.parseInt(response);

                    // Crear el Runnable con el código a ejecutar
                    moverFichasRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Aquí va el código que quieres ejecutar después de 500 ms
                            rollDuration = 600;

                        }
                    };

                    // Programar la ejecución del Runnable después de 500 ms
                    handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 500);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Sends the board id, the user's email and filtro "2" as form fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("filtro", "2");
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Reads the game-state JSON and keeps the screen in step with it. One element means the match
     * is over; otherwise each element is one token, and the user's own element decides whether it
     * is their turn or the opponent's.
     */
    private void validarJsonganador() {

        if (mostrarModalGanador) {
            String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "validarGanadorPartidaJSON.php";
            StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                @SuppressLint({"SetTextI18n", "ResourceType"})
                @Override
                public void onResponse(String response) {

                    if (!response.equals("NoExiste")) {
                        try {
                            jsonArray = new JSONArray(response);

                            // A single element is treated as the end of the match: polling stops
                            // and the loss dialog shows that element's earnings and name.
                            if (jsonArray.length() == 1) {
                                detenerActualizacionPeriodica();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    modalGanador(jsonObject.getString("ganancias"), jsonObject.getString("nombre"), "perdio");

                                }

                            } else {

                                // The elapsed-time clock starts once, on the first two-player
                                // reply.
                                if (jugandoIniciarContador) {
                                    jugandoIniciarContador = false;
                                    IniciarTiempo();
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Resets the dice card to the base color on every reply;
                                    // startBlinking repaints it while it is the user's turn.
                                    cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#783A67"));

                                    // Element 0 always feeds token 1 and element 1 token 2;
                                    // posicionFicha must be numeric text, or Integer.parseInt
                                    // throws and the rest of the reply is skipped.
                                    if (i == 0) {
                                        posicionCorrerFicha1 = Integer.parseInt(jsonObject.getString("posicionFicha"));
                                        numeroDadoJugado1 = jsonObject.getInt("numeroDado");
                                        lanzamientoDadoJugador1 = jsonObject.getString("lanzamientoDados");
                                    } else {
                                        posicionCorrerFicha2 = Integer.parseInt(jsonObject.getString("posicionFicha"));
                                        numeroDadoJugado2 = jsonObject.getInt("numeroDado");
                                        lanzamientoDadoJugador2 = jsonObject.getString("lanzamientoDados");
                                    }

                                    // It is the user's turn when their own element has
                                    // lanzamientoDados equal to "si".
                                    if (jsonObject.getString("correo").equals(bdUsuario.getCorreo()) && jsonObject.getString("lanzamientoDados").equals("si")) {

                                        // EsperandoLanzamientoDado set to false below makes this
                                        // branch run once per own turn, although polling continues
                                        // every second.
                                        if (EsperandoLanzamientoDado) {
                                            btndado.setClickable(false);
                                            btndado.setEnabled(false);

                                            try {
                                                // Reads the other element to replay the opponent's
                                                // last roll; with two elements the other index is
                                                // always 1 - i.
                                                if (i == 0) {
                                                    jsonObject = jsonArray.getJSONObject(1);
                                                } else {
                                                    jsonObject = jsonArray.getJSONObject(0);
                                                }

                                                // A dice value of 0 means no roll to show yet, so no
                                                // animation runs and no tokens move from this
                                                // branch.
                                                numeroDadoJugado = jsonObject.getInt("numeroDado");
                                                if (numeroDadoJugado != 0) {

                                                    rollDuration = 600;
                                                    // With rollDuration at 600, efectoDados shows the
                                                    // opponent's face and then moves both tokens; it is
                                                    // posted, so both positions from this reply are
                                                    // already stored when it runs.
                                                    efectoDados();

                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // Re-arms the opponent-turn branch for the next change
                                            // of turn.
                                            lanzarFuncionDesconectado = true;
                                            EsperandoLanzamientoDado = false;
                                            ContadorBuclequienJuega = 0;

                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }

                                            // Waits 2300 ms so the replayed roll and its steps can
                                            // play before the turn cue. It then stops the
                                            // auto-roll watcher, pulses the avatar and starts the
                                            // dice blink that enables the button.
                                            moverFichasRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    handlerContador.removeCallbacksAndMessages(null);
                                                    animacionImagenes();

                                                    startBlinking();

                                                }
                                            };
                                            handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 2300);
                                        }


                                    } else {
                                        // The user's element without "si" means the opponent is on
                                        // turn: the dice is greyed and disabled, and handlerDado
                                        // is cleared to stop any blink.
                                        if (jsonObject.getString("correo").equals(bdUsuario.getCorreo())) {
                                            btndado.setColorFilter(Color.parseColor("#80333333"), PorterDuff.Mode.SRC_ATOP);
                                            EsperandoLanzamientoDado = true;
                                            numeroDadoJugado = Integer.parseInt(jsonObject.getString("numeroDado"));
                                            btndado.setClickable(false);
                                            btndado.setEnabled(false);
                                            handlerDado.removeCallbacksAndMessages(null);
                                            cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#783A67"));

                                            // Runs once per opponent turn. It moves both tokens to
                                            // the server positions after 500 ms and, 1 s later,
                                            // starts the watcher that requests an automatic roll
                                            // if the opponent does not roll.
                                            if (lanzarFuncionDesconectado) {
                                                rollDuration = 600;
                                                if (numeroDadoJugado != 0) {

                                                    moverFichasRunnable = new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            moverFichas();
                                                            moverFichas2();

                                                        }
                                                    };
                                                    handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 500);
                                                }
                                                // Cleared so later polls during the same opponent
                                                // turn do not repeat the moves or start more
                                                // watchers.
                                                lanzarFuncionDesconectado = false;
                                                ContadorBuclequienJuega = 0;
                                                if (countDownTimer != null) {
                                                    countDownTimer.cancel();
                                                }
                                                handlerContador.removeCallbacksAndMessages(null);

                                                // The avatar pulse and watcher start after the 500
                                                // ms move has been scheduled; both go through the
                                                // shared handler, and neither cancels the other.
                                                moverFichasRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        animacionImagenes();
                                                        lanzarDadosDesconetados();
                                                    }
                                                };
                                                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 1000);
                                            }


                                        }
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged, so the screen keeps its last state
                            // until the next poll.
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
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

    //DEJAR MOVIMEINTOS
    private void funcionTirarDados() {
        EsperandoLanzamientoDado = true;
        btndado.setClickable(false);
        btndado.setEnabled(false);
        handlerDado.removeCallbacksAndMessages(null);
        cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#783A67"));

        String urlguardarUser = getString(R.string.dominio_serpientes) + "jugarDado.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // The reply must be a face from 1 to 6; parseInt throws on other text, and
                // diceImages has no entry outside that range.
                numeroDadoJugado = Integer.parseInt(response);


                // Crear el Runnable con el código a ejecutar
                moverFichasRunnable = new Runnable() {
                    // 600 ms after the reply it stops the long tap animation and shows the rolled
                    // face; the tokens move later, when the poll sees that the turn has passed.
                    @Override
                    public void run() {
                        handlerEfectoDados.removeCallbacksAndMessages(null);
                        continuarEfectoDados = false;
                        btndado.setImageResource(diceImages[Integer.parseInt(response) - 1]);
                    }
                };

                // Programar la ejecución del Runnable después de 600 ms
                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 600);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("filtro", "1");
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Plays the dice sound only when sound is on, releasing any earlier dice player first so the
     * sound restarts.
     */
    private void tonoDados() {
        if (sonidoActivado) {
            if (mediaPlayerDados == null) {
                mediaPlayerDados = MediaPlayer.create(playserpientesgjbot.this, R.raw.dados);
                mediaPlayerDados.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayerDados.release();
                        mediaPlayerDados = null;
                    }
                });
            } else {
                mediaPlayerDados.release();
                mediaPlayerDados = null;

                mediaPlayerDados = MediaPlayer.create(playserpientesgjbot.this, R.raw.dados);
                mediaPlayerDados.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayerDados.release();
                        mediaPlayerDados = null;
                    }
                });
            }
            mediaPlayerDados.seekTo(0);
            mediaPlayerDados.start();
        }
    }

    /**
     * Plays the your-turn tone when sound is on; it shares mediaPlayer with the click and result
     * sounds, so it cuts off whichever of them is playing.
     */
    private void tonoJuegue() {
        if (!sonidoActivado) return;
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.tono_juege);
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

            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.tono_juege);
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
     * Poll task that reposts itself every INTERVALO_ACTUALIZACION ms; Descuento chooses the lobby
     * list or the game state on each run.
     */
    private final Runnable tareaActualizar = new Runnable() {
        @Override
        public void run() {
            if (Descuento) {
                buscarJugadoresEnlaPartida();
            } else {
                validarJsonganador();
            }

            handler.postDelayed(this, INTERVALO_ACTUALIZACION);
        }
    };

    /**
     * The first poll runs one interval after the call, not immediately.
     */
    private void iniciarActualizacionPeriodica() {
        handler.postDelayed(tareaActualizar, INTERVALO_ACTUALIZACION);
    }

    /**
     * Removes only pending runs of tareaActualizar; other callbacks on handler are untouched.
     */
    private void detenerActualizacionPeriodica() {
        handler.removeCallbacks(tareaActualizar);
    }

    /**
     * Lowercases the text with the default locale and capitalizes each whitespace-separated word,
     * so "ana  MARÍA" becomes "Ana María"; the empty first piece from leading spaces is skipped.
     */
    public String capitalizeFirstLetter(String input) {
        String[] words = input.toLowerCase().split("\\s+");
        StringBuilder capitalized = new StringBuilder();

        for (String word : words) {
            if (word.length() > 0) {
                capitalized.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(" ");
            }
        }

        return capitalized.toString().trim();
    }

    /**
     * Fetches the players of this match by GET, with the board id in the query. It updates names,
     * avatars, the player count and the pot, and either stays in the lobby or switches the screen
     * to the board.
     */
    private void buscarJugadoresEnlaPartida() {
        String urlOpciones = getString(R.string.dominio_serpientes) + "buscarJugadoresPartida.php?id_tablero=" + id_tablero;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones,
                new Response.Listener<String>() {
                    @SuppressLint({"SetTextI18n", "ResourceType"})
                    @Override
                    public void onResponse(String response) {

                        // "NoExiste" means the match is gone, so finishing is allowed and the
                        // screen closes.
                        if (response.equals("NoExiste")) {
                            habilitarFinish(true);
                            finish();
                        } else {
                            try {
                                JSONArray array = new JSONArray(response);
                                ArrayList<BD_Jugadores> nuevosJugadores = new ArrayList<>();

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jugadoresPartida = array.getJSONObject(i);
                                    // estadoPartida and tiempoRestante are assigned inside the
                                    // constructor call, so after the loop they hold the last
                                    // player's values.
                                    nuevosJugadores.add(new BD_Jugadores(jugadoresPartida.getString("foto"),
                                            jugadoresPartida.getString("nombre"),
                                            jugadoresPartida.getString("nivel"),
                                            jugadoresPartida.getString("correo"),
                                            estadoPartida = jugadoresPartida.getString("estadoPartida"),
                                            tiempoRestante = jugadoresPartida.getString("tiempoRestante")));

                                    // Names and avatars are filled only when at least two players
                                    // are listed; element 0 is player 1 and element 1 is player 2.
                                    if (array.length() > 1) {

                                        if (i == 0) {
                                            Jugador1 = jugadoresPartida.getString("correo");

                                            // Keeps the first two words of the name: "ana maria
                                            // lopez ruiz" gives "ana maria", shown as "Ana Maria".
                                            String[] palabras = jugadoresPartida.getString("nombre").split("\\s+");
                                            StringBuilder dosPrimerasPalabras = new StringBuilder();

                                            for (int i2 = 0; i2 < Math.min(2, palabras.length); i2++) {
                                                dosPrimerasPalabras.append(palabras[i2]).append(" ");
                                            }

                                            String resultado = dosPrimerasPalabras.toString().trim();

                                            formattedResultado1 = capitalizeFirstLetter(resultado);
                                            jugador1.setText(formattedResultado1);
                                            // Glide shows the bot drawable while the photo loads.
                                            Glide.with(playserpientesgjbot.this).load(jugadoresPartida.getString("foto")).centerCrop().placeholder(R.drawable.bot).into(imgUser1);


                                        } else if (i == 1) {
                                            Jugador2 = jugadoresPartida.getString("correo");
                                            String[] palabras = jugadoresPartida.getString("nombre").split("\\s+");
                                            StringBuilder dosPrimerasPalabras = new StringBuilder();

                                            for (int i2 = 0; i2 < Math.min(2, palabras.length); i2++) {
                                                dosPrimerasPalabras.append(palabras[i2]).append(" ");
                                            }

                                            String resultado = dosPrimerasPalabras.toString().trim();

                                            formattedResultado2 = capitalizeFirstLetter(resultado);
                                            jugador2.setText(formattedResultado2);

                                            Glide.with(playserpientesgjbot.this).load(jugadoresPartida.getString("foto")).centerCrop().placeholder(R.drawable.bot).into(imgUser2);
                                        }

                                    }
                                }

                                // When the match is "Jugando", the board is shown 200 ms later and
                                // the lobby views are hidden.
                                if ("Jugando".equals(estadoPartida)) {
                                    moverFichasRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            sonidoInicioPartida();
                                            layouttxtCodigoSala.setVisibility(View.GONE);
                                            includeJugadores.setVisibility(View.GONE);
                                            layoutImgPuzzle.setVisibility(View.GONE);
                                            gridLayout.setVisibility(View.VISIBLE);
                                            imgoriginalPuzzle.setVisibility(View.GONE);
                                            btnMostraImagenOrignal.setVisibility(View.GONE);

                                            btnMostraImagenOrignal2.setVisibility(View.GONE);


                                            card10x10.setVisibility(View.VISIBLE);

                                        }
                                    };
                                    // Programar la ejecución del Runnable después de 200 ms
                                    handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 200);


                                    // Sets the countdown time to zero, turns off refunds on
                                    // leaving and switches the poll to validarJsonganador.
                                    TIEMPO_TOTAL = 0;
                                    devolverSaldo = "no";
                                    Descuento = false;
                                    // The adapter is rebuilt only when a player's name, photo,
                                    // level or email changed.
                                    if (!sonIguales((ArrayList<BD_Jugadores>) jugadores, nuevosJugadores)) {
                                        jugadores = nuevosJugadores;
                                        adaptador_jugadores = new Adaptador_jugadores(playserpientesgjbot.this, jugadores);
                                        recyclerJugadores.setAdapter(adaptador_jugadores);
                                    }

                                    int cantidadJugadores = adaptador_jugadores.getItemCount();
                                    // The pot is 90% of price times players, truncated: 1000 * 2 *
                                    // 0.90 = 1800, and 15 * 3 * 0.90 = 40.5 shows 40.
                                    int porcentaje = (int) (Integer.parseInt(PrecioPartida) * cantidadJugadores * 0.90);

                                    txtDineroGanancias.setText(String.valueOf(porcentaje));
                                    txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));

                                } else {

                                    // Starts the lobby countdown once, from the server's remaining
                                    // seconds: "45" gives 45000 ms.
                                    if (conteoInicioPartida && tiempoRestante != null) {
                                        TIEMPO_TOTAL = Long.parseLong(tiempoRestante) * 1000;
                                        conteoInicioPartida = false;
                                        contador60Segundos();
                                    }

                                    // An empty list is always handled, so a lobby with no players
                                    // reaches the abandon path below.
                                    if (nuevosJugadores.isEmpty() || !sonIguales((ArrayList<BD_Jugadores>) jugadores, nuevosJugadores)) {
                                        jugadores = nuevosJugadores;
                                        adaptador_jugadores = new Adaptador_jugadores(playserpientesgjbot.this, jugadores);
                                        recyclerJugadores.setAdapter(adaptador_jugadores);

                                        int cantidadJugadores = adaptador_jugadores.getItemCount();

                                        int porcentaje = (int) (Integer.parseInt(PrecioPartida) * cantidadJugadores * 0.90);

                                        // No players left means leaving with a refund; one player
                                        // shows the plain price as the pot and a count of 1.
                                        if (cantidadJugadores == 0) {
                                            devolverSaldo = "si";
                                            AbandonarPartida();
                                        } else if (cantidadJugadores == 1) {

                                            txtDineroGanancias.setText(String.valueOf(PrecioPartida));
                                            txtJugadoresPartidas.setText(String.valueOf(1));

                                        } else {
                                            // With two or more players the 90% pot and the real
                                            // count are shown.
                                            txtDineroGanancias.setText(String.valueOf(porcentaje));
                                            txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));
                                        }

                                    }
                                }
                            } catch (JSONException e) {

                            }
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
     * Asks the server which board belongs to this match. For "1" to "4" it loads that picture and
     * its jump table, then builds the grid and installs the dice listener.
     */
    private void cargarImagenMapa() {
        String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "buscarImagenPuzzle.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String imagenMapa = jsonObject.getString("imagen");
                        numeroMapa = imagenMapa;

                        // Any other value leaves originalBitmap unset, and cargarMapa10x10 would
                        // then fail when it reads its size.
                        if (imagenMapa.equals("1")) {
                            originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mapa_1);
                            Mapa1();
                        } else if (imagenMapa.equals("2")) {
                            originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mapa_2);
                            Mapa2();
                        } else if (imagenMapa.equals("3")) {
                            originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mapa_3);
                            Mapa3();
                        } else if (imagenMapa.equals("4")) {
                            originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mapa_4);
                            Mapa4();
                        }
                        // Building the grid and the dice listener happens once per element of the
                        // reply.
                        cargarMapa10x10();
                        jugarDado();
                    }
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
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("id_tablero", id_tablero);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Leaves the match on the server. It first turns off polling of the lobby and any later result
     * dialog, then sends the price, email, token, board id and refund choice.
     */
    @SuppressLint({"MissingInflatedId", "SetTextI18n", "AppCompatCustomView"})
    private void AbandonarPartida() {
        // Both flags stay set even if the request fails, so a failed leave does not restore lobby
        // polling or result dialogs.
        Descuento = false;
        mostrarModalGanador = false;

        String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "abandonarPartida.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // "erroToken" keeps the user on this screen with a message; any other reply is
                // taken as the new balance, and the screen closes.
                if (response.equals("erroToken")) {
                    mostrarToast("Error Token debes iniciar sesión nuevamente, cierra la sesión y inicia de nuevo");
                } else {
                    detenerActualizacionPeriodica();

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

    /**
     * Returns true only when both lists have the same size and, position by position, the same
     * name, photo, level and email; the same players in another order count as different.
     */
    private boolean sonIguales(ArrayList<BD_Jugadores> lista1, ArrayList<BD_Jugadores> lista2) {
        if (lista1.size() != lista2.size()) {
            return false;
        }

        for (int i = 0; i < lista1.size(); i++) {
            BD_Jugadores jugador1 = lista1.get(i);
            BD_Jugadores jugador2 = lista2.get(i);

            // Comparar los atributos relevantes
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
     * Back uses the default handling; any finish() it reaches is ignored until permitirFinish is
     * set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Closing happens only after habilitarFinish(true), and then without a transition animation.
     */
    @Override
    public void finish() {
        if (permitirFinish) {
            super.finish();
            overridePendingTransition(0, 0); // Sin animación de transición
        }
    }

    /**
     * Clears every handler this activity owns so no delayed step touches views after destroy, and
     * releases any live media players.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        handlerDado.removeCallbacksAndMessages(null);
        handlerContador.removeCallbacksAndMessages(null);
        handlerEfectoDados.removeCallbacksAndMessages(null);
        handlerContadorMoverFichas.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) mediaPlayer.release();
        if (mediaPlayerM != null) mediaPlayerM.release();
        if (mediaPlayerB != null) mediaPlayerB.release();
        if (mediaPlayerDados != null) mediaPlayerDados.release();
    }

    private float startX;
    private float startY;

    /**
     * Records the touch start and consumes a move that is mostly horizontal and to the right;
     * every other gesture goes to the default handling.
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

                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (deltaX > 0) {
                        // Deslizamiento hacia la derecha
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Fills the square-to-cell table in a zigzag from the bottom row: square 1 is (9,0), 10 is
     * (9,9), 11 is (8,9), 20 is (8,0), and 100 is (0,0).
     */
    private void posicionesMapa() {
        // Even-numbered rows run left to right and odd-numbered rows right to left, which keeps
        // consecutive squares in neighbouring cells.
        listaDatos.add(new int[]{9, 0, 1});
        listaDatos.add(new int[]{9, 1, 2});
        listaDatos.add(new int[]{9, 2, 3});
        listaDatos.add(new int[]{9, 3, 4});
        listaDatos.add(new int[]{9, 4, 5});
        listaDatos.add(new int[]{9, 5, 6});
        listaDatos.add(new int[]{9, 6, 7});
        listaDatos.add(new int[]{9, 7, 8});
        listaDatos.add(new int[]{9, 8, 9});
        listaDatos.add(new int[]{9, 9, 10});
        listaDatos.add(new int[]{8, 9, 11});
        listaDatos.add(new int[]{8, 8, 12});
        listaDatos.add(new int[]{8, 7, 13});
        listaDatos.add(new int[]{8, 6, 14});
        listaDatos.add(new int[]{8, 5, 15});
        listaDatos.add(new int[]{8, 4, 16});
        listaDatos.add(new int[]{8, 3, 17});
        listaDatos.add(new int[]{8, 2, 18});
        listaDatos.add(new int[]{8, 1, 19});
        listaDatos.add(new int[]{8, 0, 20});

        listaDatos.add(new int[]{7, 0, 21});
        listaDatos.add(new int[]{7, 1, 22});
        listaDatos.add(new int[]{7, 2, 23});
        listaDatos.add(new int[]{7, 3, 24});
        listaDatos.add(new int[]{7, 4, 25});
        listaDatos.add(new int[]{7, 5, 26});
        listaDatos.add(new int[]{7, 6, 27});
        listaDatos.add(new int[]{7, 7, 28});
        listaDatos.add(new int[]{7, 8, 29});
        listaDatos.add(new int[]{7, 9, 30});

        listaDatos.add(new int[]{6, 9, 31});
        listaDatos.add(new int[]{6, 8, 32});
        listaDatos.add(new int[]{6, 7, 33});
        listaDatos.add(new int[]{6, 6, 34});
        listaDatos.add(new int[]{6, 5, 35});
        listaDatos.add(new int[]{6, 4, 36});
        listaDatos.add(new int[]{6, 3, 37});
        listaDatos.add(new int[]{6, 2, 38});
        listaDatos.add(new int[]{6, 1, 39});
        listaDatos.add(new int[]{6, 0, 40});

        listaDatos.add(new int[]{5, 0, 41});
        listaDatos.add(new int[]{5, 1, 42});
        listaDatos.add(new int[]{5, 2, 43});
        listaDatos.add(new int[]{5, 3, 44});
        listaDatos.add(new int[]{5, 4, 45});
        listaDatos.add(new int[]{5, 5, 46});
        listaDatos.add(new int[]{5, 6, 47});
        listaDatos.add(new int[]{5, 7, 48});
        listaDatos.add(new int[]{5, 8, 49});
        listaDatos.add(new int[]{5, 9, 50});

        listaDatos.add(new int[]{4, 9, 51});
        listaDatos.add(new int[]{4, 8, 52});
        listaDatos.add(new int[]{4, 7, 53});
        listaDatos.add(new int[]{4, 6, 54});
        listaDatos.add(new int[]{4, 5, 55});
        listaDatos.add(new int[]{4, 4, 56});
        listaDatos.add(new int[]{4, 3, 57});
        listaDatos.add(new int[]{4, 2, 58});
        listaDatos.add(new int[]{4, 1, 59});
        listaDatos.add(new int[]{4, 0, 60});

        listaDatos.add(new int[]{3, 0, 61});
        listaDatos.add(new int[]{3, 1, 62});
        listaDatos.add(new int[]{3, 2, 63});
        listaDatos.add(new int[]{3, 3, 64});
        listaDatos.add(new int[]{3, 4, 65});
        listaDatos.add(new int[]{3, 5, 66});
        listaDatos.add(new int[]{3, 6, 67});
        listaDatos.add(new int[]{3, 7, 68});
        listaDatos.add(new int[]{3, 8, 69});
        listaDatos.add(new int[]{3, 9, 70});

        listaDatos.add(new int[]{2, 9, 71});
        listaDatos.add(new int[]{2, 8, 72});
        listaDatos.add(new int[]{2, 7, 73});
        listaDatos.add(new int[]{2, 6, 74});
        listaDatos.add(new int[]{2, 5, 75});
        listaDatos.add(new int[]{2, 4, 76});
        listaDatos.add(new int[]{2, 3, 77});
        listaDatos.add(new int[]{2, 2, 78});
        listaDatos.add(new int[]{2, 1, 79});
        listaDatos.add(new int[]{2, 0, 80});

        listaDatos.add(new int[]{1, 0, 81});
        listaDatos.add(new int[]{1, 1, 82});
        listaDatos.add(new int[]{1, 2, 83});
        listaDatos.add(new int[]{1, 3, 84});
        listaDatos.add(new int[]{1, 4, 85});
        listaDatos.add(new int[]{1, 5, 86});
        listaDatos.add(new int[]{1, 6, 87});
        listaDatos.add(new int[]{1, 7, 88});
        listaDatos.add(new int[]{1, 8, 89});
        listaDatos.add(new int[]{1, 9, 90});

        listaDatos.add(new int[]{0, 9, 91});
        listaDatos.add(new int[]{0, 8, 92});
        listaDatos.add(new int[]{0, 7, 93});
        listaDatos.add(new int[]{0, 6, 94});
        listaDatos.add(new int[]{0, 5, 95});
        listaDatos.add(new int[]{0, 4, 96});
        listaDatos.add(new int[]{0, 3, 97});
        listaDatos.add(new int[]{0, 2, 98});
        listaDatos.add(new int[]{0, 1, 99});
        listaDatos.add(new int[]{0, 0, 100});

    }

    /**
     * Jump table for board 1; landing exactly on a start square moves the token to the end square,
     * for example 4 to 22 up a ladder, or 99 to 61 down a snake.
     */
    private void Mapa1() {
        listaDatosMapas.add(new int[]{4, 22, 1});
        listaDatosMapas.add(new int[]{9, 29, 1});
        listaDatosMapas.add(new int[]{25, 5, 0});
        listaDatosMapas.add(new int[]{26, 69, 1});
        listaDatosMapas.add(new int[]{37, 79, 1});
        listaDatosMapas.add(new int[]{40, 61, 1});
        listaDatosMapas.add(new int[]{42, 21, 0});
        listaDatosMapas.add(new int[]{45, 36, 0});
        listaDatosMapas.add(new int[]{50, 13, 0});
        listaDatosMapas.add(new int[]{64, 97, 1});
        listaDatosMapas.add(new int[]{73, 88, 1});
        listaDatosMapas.add(new int[]{74, 46, 0});
        listaDatosMapas.add(new int[]{87, 51, 0});
        listaDatosMapas.add(new int[]{92, 72, 0});
        listaDatosMapas.add(new int[]{94, 57, 0});
        listaDatosMapas.add(new int[]{99, 61, 0});
    }

    /**
     * Jump table for board 2, in the same {start, end, kind} form; for example 82 rises to 98 and
     * 97 falls to 43.
     */
    private void Mapa2() {
        listaDatosMapas.add(new int[]{5, 34, 1});
        listaDatosMapas.add(new int[]{10, 56, 1});
        listaDatosMapas.add(new int[]{21, 80, 1});
        listaDatosMapas.add(new int[]{22, 44, 1});
        listaDatosMapas.add(new int[]{23, 4, 0});
        listaDatosMapas.add(new int[]{31, 12, 0});
        listaDatosMapas.add(new int[]{45, 25, 0});
        listaDatosMapas.add(new int[]{48, 7, 0});
        listaDatosMapas.add(new int[]{49, 67, 1});
        listaDatosMapas.add(new int[]{62, 42, 0});
        listaDatosMapas.add(new int[]{65, 96, 1});
        listaDatosMapas.add(new int[]{73, 93, 1});
        listaDatosMapas.add(new int[]{82, 98, 1});
        listaDatosMapas.add(new int[]{89, 50, 0});
        listaDatosMapas.add(new int[]{94, 55, 0});
        listaDatosMapas.add(new int[]{97, 43, 0});
    }

    /**
     * Jump table for board 3; entries are appended, and the move methods use the first entry whose
     * start matches the target square.
     */
    private void Mapa3() {
        listaDatosMapas.add(new int[]{6, 48, 1});
        listaDatosMapas.add(new int[]{9, 12, 1});
        listaDatosMapas.add(new int[]{20, 40, 1});
        listaDatosMapas.add(new int[]{22, 62, 1});
        listaDatosMapas.add(new int[]{33, 13, 0});
        listaDatosMapas.add(new int[]{36, 54, 1});
        listaDatosMapas.add(new int[]{44, 3, 0});
        listaDatosMapas.add(new int[]{50, 10, 0});
        listaDatosMapas.add(new int[]{56, 17, 0});
        listaDatosMapas.add(new int[]{57, 97, 1});
        listaDatosMapas.add(new int[]{67, 85, 1});
        listaDatosMapas.add(new int[]{68, 29, 0});
        listaDatosMapas.add(new int[]{70, 94, 1});
        listaDatosMapas.add(new int[]{87, 47, 0});
        listaDatosMapas.add(new int[]{91, 89, 0});
        listaDatosMapas.add(new int[]{95, 65, 0});
        listaDatosMapas.add(new int[]{98, 58, 0});
        listaDatosMapas.add(new int[]{99, 79, 0});

    }

    /**
     * Jump table for board 4; kind 1 entries go to a higher square and kind 0 entries to a lower
     * one.
     */
    private void Mapa4() {
        listaDatosMapas.add(new int[]{3, 23, 1});
        listaDatosMapas.add(new int[]{10, 31, 1});
        listaDatosMapas.add(new int[]{12, 55, 1});
        listaDatosMapas.add(new int[]{25, 5, 0});
        listaDatosMapas.add(new int[]{35, 4, 0});
        listaDatosMapas.add(new int[]{38, 60, 1});
        listaDatosMapas.add(new int[]{40, 20, 0});
        listaDatosMapas.add(new int[]{44, 75, 1});
        listaDatosMapas.add(new int[]{50, 9, 0});
        listaDatosMapas.add(new int[]{51, 91, 1});
        listaDatosMapas.add(new int[]{53, 7, 0});
        listaDatosMapas.add(new int[]{59, 99, 1});
        listaDatosMapas.add(new int[]{67, 94, 1});
        listaDatosMapas.add(new int[]{72, 92, 1});
        listaDatosMapas.add(new int[]{81, 61, 0});
        listaDatosMapas.add(new int[]{88, 52, 0});
        listaDatosMapas.add(new int[]{95, 66, 0});
        listaDatosMapas.add(new int[]{97, 43, 0});

    }


    /**
     * Cuts the board picture into a 10x10 grid of square tiles and adds them in row-major order,
     * then puts both tokens on square 1. posicionesMapa must run first, because the token
     * placement reads listaDatos.
     */
    @SuppressLint({"MissingInflatedId", "ResourceType", "ClickableViewAccessibility"})
    private void cargarMapa10x10() {
        posicionesMapa();
        gridLayout = findViewById(R.id.gridLayout10x10);
        puzzlePieces = new ArrayList<>();
        pieceViews = new ArrayList<>();
        pieceNames = new ArrayList<>();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
         columnCount = 10;
         targetPieceWidth = screenWidth / columnCount;


        for (int y = 0; y < columnCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // Tile size uses integer division, so for a 1005-pixel-wide picture each tile is
                // 100 pixels and the last 5 columns of pixels are never used.
                int startX = x * originalBitmap.getWidth() / columnCount;
                int startY = y * originalBitmap.getHeight() / columnCount;
                int pieceWidth = originalBitmap.getWidth() / columnCount;
                int pieceHeight = originalBitmap.getHeight() / columnCount;
                Bitmap pieceBitmap = Bitmap.createBitmap(originalBitmap, startX, startY, pieceWidth, pieceHeight);

                // Each tile is scaled to a square of the cell size, so a non-square picture is
                // stretched to fill square cells.
                Bitmap scaledPiece = Bitmap.createScaledBitmap(pieceBitmap, targetPieceWidth, targetPieceWidth, true);
                puzzlePieces.add(scaledPiece);
                pieceMap.put(scaledPiece, String.valueOf(pieceMap.size() + 1));
            }
        }

        for (int i = 0; i < columnCount * columnCount; i++) {
            ImageView imageView = new ImageView(this);

            if (puzzlePieces.get(i) != null) {
                imageView.setImageBitmap(puzzlePieces.get(i));
                imageView.setPadding(0, 0, 0, 0);
                imageView.setTag(i);
            } else {
                imageView.setTag(null);
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = targetPieceWidth;
            params.height = targetPieceWidth;
            imageView.setLayoutParams(params);

            // Views are added in tile order, so the grid's own layout puts tile i at row i / 10,
            // column i % 10.
            gridLayout.addView(imageView);
            pieceViews.add(imageView);
        }


        // Finds square 1 and puts both tokens in its cell; explicit row and column specs lay the
        // tokens over the tile already in that cell.
        for (int[] arreglo : listaDatos) {
            int dato = arreglo[2];
            if (dato == 1) {
                int indexFila = arreglo[0];
                int indexColumna = arreglo[1];
                filaActualFicha1 = indexFila;
                columnaActualFicha1 = indexColumna;

                // Both tokens start at 55% of the cell so they fit side by side: a 108-pixel cell
                // gives 59-pixel tokens.
                int fichaWidth = (int) (targetPieceWidth * 0.55);  // Ajustar el tamaño de la imagen
                int fichaHeight = fichaWidth; // Mantener proporción

                fichaView = new ImageView(this);
                fichaView.setImageResource(R.drawable.ficha1);

                // Redimensionar la imagen
                Bitmap fichaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ficha1);
                Bitmap scaledFichaBitmap = Bitmap.createScaledBitmap(fichaBitmap, fichaWidth, fichaHeight, true);
                fichaView.setImageBitmap(scaledFichaBitmap);

                // Configurar LayoutParams para agregar fichas sin eliminar otras
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = fichaWidth;
                params.height = fichaHeight;


                // Token 1 sits in the top-left corner of the cell with no margin.
                params.setMargins(0, 0, 0, 0);

                // Ubicar en la esquina superior izquierda
                params.rowSpec = GridLayout.spec(indexFila);
                params.columnSpec = GridLayout.spec(indexColumna);
                fichaView.setLayoutParams(params);

                // Agregar la ficha al GridLayout sin limpiar las existentes
                gridLayout.addView(fichaView);


                fichaView2 = new ImageView(this);
                fichaView2.setImageResource(R.drawable.ficha2);

                // Redimensionar la imagen para que sea más pequeña
                Bitmap fichaBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ficha2);
                Bitmap scaledFichaBitmap2 = Bitmap.createScaledBitmap(fichaBitmap2, fichaWidth, fichaHeight, true);
                fichaView2.setImageBitmap(scaledFichaBitmap2);

                // Configurar LayoutParams para agregar fichas sin eliminar otras
                GridLayout.LayoutParams params2 = new GridLayout.LayoutParams();
                params2.width = fichaWidth;
                params2.height = fichaHeight;


                // Token 2 is pushed to the bottom-right by the leftover space: 108 - 59 = 49
                // pixels on each axis.
                int offsetX = targetPieceWidth - fichaWidth; // Margen izquierdo
                int offsetY = targetPieceWidth - fichaHeight; // Margen superior
                params2.setMargins(offsetX, offsetY, 0, 0);

                // Ubicar en la esquina inferior derecha
                params2.rowSpec = GridLayout.spec(indexFila);
                params2.columnSpec = GridLayout.spec(indexColumna);
                fichaView2.setLayoutParams(params2);

                // Agregar la ficha al GridLayout sin limpiar las existentes
                gridLayout.addView(fichaView2);

                // Only the first square-1 entry is used.
                break;
            }

        }

    }

    /**
     * Plays the step sound when sound is on, restarting a live player from the start instead of
     * creating another, and refreshes the sound icon.
     */
    private void sonidoMovimiento() {
        if (sonidoActivado) {
            if (mediaPlayerM == null) {
                mediaPlayerM = MediaPlayer.create(playserpientesgjbot.this, R.raw.movimiento);
                mediaPlayerM.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Liberar el MediaPlayer cuando la canción ha terminado
                        mediaPlayerM.release();
                        mediaPlayerM = null;
                    }
                });
            }
            mediaPlayerM.seekTo(0);
            mediaPlayerM.start();
        }
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }
    }

    /**
     * Plays the ladder sound at most once every 3 seconds; sonidosES blocks both the ladder and
     * snake sounds in that window, and the two share mediaPlayerB.
     */
    private void sonidoMovimientoEscalera() {
        if (sonidoActivado) {
            if (sonidosES) {

                sonidosES = false;

                moverFichasRunnable = new Runnable() {
                    @Override
                    public void run() {
                        sonidosES = true;
                    }
                };
                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 3000);

                if (mediaPlayerB == null) {
                    mediaPlayerB = MediaPlayer.create(playserpientesgjbot.this, R.raw.sonido_escalera);
                    mediaPlayerB.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Liberar el MediaPlayer cuando la canción ha terminado
                            mediaPlayerB.release();
                            mediaPlayerB = null;
                        }
                    });
                }
                mediaPlayerB.seekTo(0);
                mediaPlayerB.start();
            }
        }
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }
    }

    /**
     * Snake counterpart of the ladder sound, under the same 3-second window.
     */
    private void sonidoMovimientoSerpientes() {
        if (sonidoActivado) {
            if (sonidosES) {

                sonidosES = false;

                moverFichasRunnable = new Runnable() {
                    @Override
                    public void run() {
                        sonidosES = true;
                    }
                };
                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 3000);


                if (mediaPlayerB == null) {
                    mediaPlayerB = MediaPlayer.create(playserpientesgjbot.this, R.raw.sonido_serpiente);
                    mediaPlayerB.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Liberar el MediaPlayer cuando la canción ha terminado
                            mediaPlayerB.release();
                            mediaPlayerB = null;
                        }
                    });
                }
                mediaPlayerB.seekTo(0);
                mediaPlayerB.start();
            }
        }
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }
    }

    /**
     * Installs the dice tap handler. A tap disables the dice, starts a long face animation and
     * asks the server for the roll, which later cuts the animation short.
     */
    private void jugarDado() {

        btndado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    btndado.setClickable(false);
                    btndado.setEnabled(false);
                    continuarEfectoDados = true;
                    // rollDuration1 keeps the faces cycling for up to a minute, waiting for
                    // funcionTirarDados to stop the animation when the server answers.
                    rollDuration = rollDuration1;

                    if (iniciarDado) {
                        efectoDados();
                        funcionTirarDados();
                    }
                    iniciarDado = true;
            }
        });

    }

    /**
     * Plays the dice sound and shows a new face every rollInterval ms until rollDuration has
     * passed since the runnable was created. It then shows numeroDadoJugado and, 10 ms later,
     * moves both tokens.
     */
    private void efectoDados() {

        tonoDados();
        Runnable diceRollRunnable = new Runnable() {
            private long startTime = System.currentTimeMillis();
            private int currentIndex = 0;

            @Override
            public void run() {
                // With rollDuration at 600 and steps of 50 ms, about 12 faces are shown before the
                // final one.
                if (System.currentTimeMillis() - startTime < rollDuration) {
                    continuarEfectoDados = false;

                    if (rollDuration == 0) {
                        btndado.setImageResource(diceImages[numeroDadoJugado - 1]);
                    }

                    btndado.setImageResource(diceImages[currentIndex]);
                    currentIndex = (currentIndex + 1) % diceImages.length;
                    handlerEfectoDados.postDelayed(this, rollInterval);
                } else {

                    try {
                        handlerEfectoDados.removeCallbacksAndMessages(null);
                        continuarEfectoDados = false;
                        // A numeroDadoJugado outside 1 to 6 throws here; the empty catch swallows
                        // it, and the tokens are not moved from this call.
                        btndado.setImageResource(diceImages[numeroDadoJugado - 1]);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moverFichas();
                                moverFichas2();
                            }
                        }, 10);
                    } catch (Exception e) {
                    }

                }
            }
        };
        handlerEfectoDados.post(diceRollRunnable);
    }

    /**
     * Walks token 1 from its current square to posicionCorrerFicha1, one square every 150 ms with
     * a step sound, then applies any snake or ladder that starts on the target square.
     */
    private void moverFichas() {

        mHandlerMOverFichas1.removeCallbacksAndMessages(null);
        int posicionAnteriorFicha1 = 0, retrasoTotal = 0;

        // A token not yet moved by this method is treated as standing on square 1.
        if (filaActualFicha1 == -1 && columnaActualFicha1 == -1) {
            // Si no se ha movido, asumir que está en la posición de la primera ubicación
            filaActualFicha1 = 9;
            columnaActualFicha1 = 0;
        }
        // Buscar la casilla en la que está ahora la ficha
        for (int[] arreglo : listaDatos) {
            int fila = arreglo[0];
            int columna = arreglo[1];
            int dato = arreglo[2];
            if (fila == filaActualFicha1 && columna == columnaActualFicha1) {
                posicionAnteriorFicha1 = dato;
                break;
            }
        }

        // Recorrer las casillas y mover la ficha a cada posición (fila e índice de columna)
        int sumaMovimientos = 0;
        for (int[] arreglo : listaDatos) {
            int dato = arreglo[2];

            // Only squares after the current one and up to the target are stepped: from 7 to 11
            // the steps are 8, 9, 10 and 11 at 150, 300, 450 and 600 ms; if the target is not
            // ahead, nothing moves.
            if (dato > posicionAnteriorFicha1 && dato <= posicionCorrerFicha1) {
                sumaMovimientos++; // Incrementar el contador de movimientos

                // Calcular el retraso según la suma de movimientos
                switch (sumaMovimientos) {
                    case 1:
                        retrasoTotal = 150;
                        break;
                    case 2:
                        retrasoTotal = 300;
                        break;
                    case 3:
                        retrasoTotal = 450;
                        break;
                    case 4:
                        retrasoTotal = 600;
                        break;
                    case 5:
                        retrasoTotal = 750;
                        break;
                    case 6:
                        retrasoTotal = 900;
                        break;
                }

                // Cada paso captura su propia casilla
                moverFichasRunnable = new Runnable() {
                    @Override
                    public void run() {
                        moverFichaEnGrid(arreglo);
                        sonidoMovimiento();
                    }
                };
                // Each step uses the delay for its count, with 900 ms as the highest; steps beyond
                // the sixth reuse 900 ms and land together.
                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, retrasoTotal);
            }

            // Stops scanning at the target square; because the loop breaks there, the table order
            // also matters for reaching it.
            if (dato == posicionCorrerFicha1) {
                break;
            }
        }

        for (int[] arregloMapa : listaDatosMapas) {
            int PosicionIncialMapa = arregloMapa[0];
            int PosicionFinalMapa = arregloMapa[1];
            int movimiento = arregloMapa[2];

            // A jump applies when the target square is the start of a table entry, even when no
            // steps were needed.
            if (PosicionIncialMapa == posicionCorrerFicha1) {
                int TiempoBonificacion = 150;
                // The jump delay follows the dice value, 150 ms per pip plus 300: a roll of 3
                // gives 750 ms, 300 ms after the third step at 450 ms; an unknown value gives 150
                // ms.
                switch (numeroDadoJugado1) {
                    case 1:
                        TiempoBonificacion = 450;
                        break;
                    case 2:
                        TiempoBonificacion = 600;
                        break;
                    case 3:
                        TiempoBonificacion = 750;
                        break;
                    case 4:
                        TiempoBonificacion = 900;
                        break;
                    case 5:
                        TiempoBonificacion = 1050;
                        break;
                    case 6:
                        TiempoBonificacion = 1200;
                        break;
                }

                // Aplicar el retraso calculado
                moverFichasRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (movimiento == 1) {
                            sonidoMovimientoEscalera();
                        } else {
                            sonidoMovimientoSerpientes();
                        }
                        // The sound runs before the token moves, so the cue plays as the jump
                        // starts.
                        BonificacionFicha1(PosicionFinalMapa);
                    }
                };
                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, TiempoBonificacion);
                break;
            }
        }
    }

    /**
     * Moves token 1 to the end square of a snake or ladder at 80% size, centered in its cell, then
     * reports the jump to the server and rechecks overlap with token 2.
     */
    private void BonificacionFicha1(int PosicionFinalMapa) {
        int indexFila = 0;
        int indexColumna = 0;

        // If the end square is not in the table, row and column stay 0, which is the cell of
        // square 100.
        for (int[] arreglo : listaDatos) {
            int fila = arreglo[0];
            int columna = arreglo[1];
            int posicion = arreglo[2];

            if (posicion == PosicionFinalMapa) {
                indexFila = fila;
                indexColumna = columna;
                break;
            }
        }


        // Eliminar la vista anterior de fichaView
        if (fichaView != null) {
            gridLayout.removeView(fichaView);
            fichaView = null;
        }

        // Actualizar la posición actual de la ficha

        filaActualFicha1 = indexFila;
        columnaActualFicha1 = indexColumna;

        // Centering uses half the leftover space: a 108-pixel cell gives an 86-pixel token with an
        // 11-pixel margin.
        int fichaWidth = (int) (targetPieceWidth * 0.8);  // Ajustar el tamaño de la imagen
        int fichaHeight = fichaWidth; // Mantener proporción


        int offsetX = (targetPieceWidth - fichaWidth) / 2;
        int offsetY = (targetPieceWidth - fichaHeight) / 2;



        fichaView = new ImageView(getApplicationContext());
        fichaView.setImageResource(R.drawable.ficha1);
        // Redimensionar la imagen
        Bitmap fichaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ficha1);
        Bitmap scaledFichaBitmap = Bitmap.createScaledBitmap(fichaBitmap, fichaWidth, fichaHeight, true);
        fichaView.setImageBitmap(scaledFichaBitmap);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = fichaWidth;
        params.height = fichaHeight;


        params.setMargins(offsetX, offsetY, 0, 0);


        params.rowSpec = GridLayout.spec(indexFila);
        params.columnSpec = GridLayout.spec(indexColumna);
        fichaView.setLayoutParams(params);
        gridLayout.addView(fichaView);


        // The server is told which token jumped and where it ended, so the next poll reports the
        // new square.
        funcionLanzarAutomaticoBonificacion("1", PosicionFinalMapa);

        verificarPosicionFichas();


    }

    /**
     * Reports a snake or ladder jump with filtro "3", the token number and the end square; the
     * reply is ignored.
     */
    private void funcionLanzarAutomaticoBonificacion(String ficha, int PosicionFinalMapa) {
        try {
            String urlguardarUser = getString(R.string.dominio_serpientes) + "jugarDado.php";
            StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parametros = new HashMap<String, String>();
                    parametros.put("id_tablero", id_tablero);
                    parametros.put("correo", bdUsuario.getCorreo());
                    parametros.put("filtro", "3");
                    parametros.put("ficha", ficha);
                    parametros.put("PosicionFinalMapa", String.valueOf(PosicionFinalMapa));
                    return parametros;
                }
            };
            VolleySingleton.getInstance(this).addToRequestQueue(request);
        } catch (Exception e1) {
            // An exception while building or queuing the request starts the same call again
            // recursively.
            funcionLanzarAutomaticoBonificacion(ficha, PosicionFinalMapa);
        }
    }

    /**
     * Same walk as moverFichas, for token 2: it uses posicionCorrerFicha2, numeroDadoJugado2,
     * moverFichaEnGrid2 and BonificacionFicha2.
     */
    private void moverFichas2() {
        mHandlerMOverFichas.removeCallbacksAndMessages(null);
        int posicionAnteriorFicha2 = 0, retrasoTotal = 0;

        if (filaActualFicha2 == -1 && columnaActualFicha2 == -1) {
            // Si no se ha movido, asumir que está en la posición de la primera ubicación
            filaActualFicha2 = 9;
            columnaActualFicha2 = 0;
        }
        // Buscar la casilla en la que está ahora la ficha
        for (int[] arreglo : listaDatos) {
            int fila = arreglo[0];
            int columna = arreglo[1];
            int dato = arreglo[2];
            if (fila == filaActualFicha2 && columna == columnaActualFicha2) {
                posicionAnteriorFicha2 = dato;
                break;

            }
        }

        // Recorrer las casillas y mover la ficha a cada posición (fila e índice de columna)
        int sumaMovimientos = 0;
        for (int[] arreglo : listaDatos) {
            int dato = arreglo[2];
            // Steps token 2 through each square after its current one up to the target, 150 ms
            // apart.
            if (dato > posicionAnteriorFicha2 && dato <= posicionCorrerFicha2) {
                sumaMovimientos++; // Incrementar el contador de movimientos

                // Calcular el retraso según la suma de movimientos
                switch (sumaMovimientos) {
                    case 1:
                        retrasoTotal = 150;
                        break;
                    case 2:
                        retrasoTotal = 300;
                        break;
                    case 3:
                        retrasoTotal = 450;
                        break;
                    case 4:
                        retrasoTotal = 600;
                        break;
                    case 5:
                        retrasoTotal = 750;
                        break;
                    case 6:
                        retrasoTotal = 900;
                        break;
                }
                // Cada paso captura su propia casilla
                moverFichasRunnable = new Runnable() {
                    @Override
                    public void run() {
                        moverFichaEnGrid2(arreglo);
                        sonidoMovimiento();
                    }
                };
                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, retrasoTotal);

            }
            if (dato == posicionCorrerFicha2) {
                break;
            }
        }

        for (int[] arregloMapa : listaDatosMapas) {
            int PosicionIncialMapa = arregloMapa[0];
            int PosicionFinalMapa = arregloMapa[1];
            int movimiento = arregloMapa[2];

            // A jump for token 2 follows the same rule: the target square must be a start square
            // in the jump table.
            if (PosicionIncialMapa == posicionCorrerFicha2) {
                int TiempoBonificacion = 150;

                switch (numeroDadoJugado2) {
                    case 1:
                        TiempoBonificacion = 450;
                        break;
                    case 2:
                        TiempoBonificacion = 600;
                        break;
                    case 3:
                        TiempoBonificacion = 750;
                        break;
                    case 4:
                        TiempoBonificacion = 900;
                        break;
                    case 5:
                        TiempoBonificacion = 1050;
                        break;
                    case 6:
                        TiempoBonificacion = 1200;
                        break;
                }

                // Aplicar el retraso calculado
                moverFichasRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (movimiento == 1) {
                            sonidoMovimientoEscalera();
                        } else {
                            sonidoMovimientoSerpientes();
                        }
                        BonificacionFicha2(PosicionFinalMapa);
                    }
                };
                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, TiempoBonificacion);

                break;
            }

        }
    }

    /**
     * Token 2 counterpart of BonificacionFicha1: it moves the token to the jump's end square,
     * reports the move as token "2" and rechecks overlap.
     */
    private void BonificacionFicha2(int PosicionFinalMapa) {
        int indexFila = 0;
        int indexColumna = 0;

        for (int[] arreglo : listaDatos) {
            int fila = arreglo[0];
            int columna = arreglo[1];
            int posicion = arreglo[2];

            if (posicion == PosicionFinalMapa) {
                indexFila = fila;
                indexColumna = columna;
                break;
            }
        }

        // Eliminar la vista anterior de fichaView2
        if (fichaView2 != null) {
            gridLayout.removeView(fichaView2);
            fichaView2 = null;
        }

        // Actualizar la posición actual de la ficha2
        filaActualFicha2 = indexFila;
        columnaActualFicha2 = indexColumna;

        int fichaWidth = (int) (targetPieceWidth * 0.8);  // Ajustar el tamaño de la imagen
        int fichaHeight = fichaWidth; // Mantener proporción


        int offsetX = (targetPieceWidth - fichaWidth) / 2;
        int offsetY = (targetPieceWidth - fichaHeight) / 2;



        fichaView2 = new ImageView(getApplicationContext());
        fichaView2.setImageResource(R.drawable.ficha2);
        // Redimensionar la imagen
        Bitmap fichaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ficha2);
        Bitmap scaledFichaBitmap = Bitmap.createScaledBitmap(fichaBitmap, fichaWidth, fichaHeight, true);
        fichaView2.setImageBitmap(scaledFichaBitmap);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = fichaWidth;
        params.height = fichaHeight;


        params.setMargins(offsetX, offsetY, 0, 0);


        params.rowSpec = GridLayout.spec(indexFila);
        params.columnSpec = GridLayout.spec(indexColumna);
        fichaView2.setLayoutParams(params);
        gridLayout.addView(fichaView2);


        funcionLanzarAutomaticoBonificacion("2", PosicionFinalMapa);

        verificarPosicionFichas();
    }

    /**
     * Replaces token 1's view with a new one in the cell of the given square, at 80% size and
     * centered. If that square is the target and is 100, it checks the result.
     */
    private void moverFichaEnGrid(int[] arreglo) {


        // Eliminar la vista anterior de fichaView
        if (fichaView != null) {
            gridLayout.removeView(fichaView);
            fichaView = null;
        }

        int indexFila = arreglo[0];
        int indexColumna = arreglo[1];

        // Actualizar la posición actual de la ficha1
        filaActualFicha1 = indexFila;
        columnaActualFicha1 = indexColumna;

        int fichaWidth = (int) (targetPieceWidth * 0.8);  // Ajustar el tamaño de la imagen
        int fichaHeight = fichaWidth; // Mantener proporción


        int offsetX = (targetPieceWidth - fichaWidth) / 2;
        int offsetY = (targetPieceWidth - fichaHeight) / 2;


        fichaView = new ImageView(getApplicationContext());
        fichaView.setImageResource(R.drawable.ficha1);
        Bitmap fichaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ficha1);
        Bitmap scaledFichaBitmap = Bitmap.createScaledBitmap(fichaBitmap, fichaWidth, fichaHeight, true);
        fichaView.setImageBitmap(scaledFichaBitmap);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = fichaWidth;
        params.height = fichaHeight;


        params.setMargins(offsetX, offsetY, 0, 0);


        // Ubicar en la nueva posición
        params.rowSpec = GridLayout.spec(indexFila);
        params.columnSpec = GridLayout.spec(indexColumna);
        fichaView.setLayoutParams(params);
        gridLayout.addView(fichaView);


        // The result check runs only on the final step of a walk, not on the squares passed on the
        // way.
        if (posicionCorrerFicha1 == arreglo[2]) {

            if (posicionCorrerFicha1 == 100) {
                // If token 1 belongs to the user, the win is confirmed by the server in
                // validarGanador; otherwise the loss dialog opens with zero earnings.
                if (Jugador1.equals(bdUsuario.getCorreo())) {
                    // Jugador 1 (usuario actual) gana
                    validarGanador();

                } else {

                    // La ficha 1 no es del usuario actual: el usuario pierde
                    modalGanador("0", String.valueOf(formattedResultado2), "perdedor");


                }
            }
        }

        // Runs after every step so the tokens shrink into corners when they share a cell and grow
        // back when they part.
        verificarPosicionFichas();
    }

    /**
     * Compares the two tokens' current cells; both token views must exist because the methods it
     * calls read their layout parameters.
     */
    private void verificarPosicionFichas() {
        if (filaActualFicha1 == filaActualFicha2 && columnaActualFicha1 == columnaActualFicha2) {
            // Caso donde ambas fichas están en la misma casilla
            ajustarFichasEnEsquinas(fichaView, fichaView2, filaActualFicha1, columnaActualFicha1);
        } else {
            // Restaurar tamaño original si las fichas están en diferentes posiciones
            restaurarTamanioOriginal(fichaView);
            restaurarTamanioOriginal(fichaView2);
        }
    }

    /**
     * Shrinks both tokens to 55% of the cell and puts token 1 in the top-left and token 2 in the
     * bottom-right, so both stay visible in one cell.
     */
    private void ajustarFichasEnEsquinas(ImageView fichaView1, ImageView fichaView2, int fila, int columna) {
        int fichaWidth = (int) (targetPieceWidth * 0.55); // Hacer las fichas más pequeñas
        int fichaHeight = fichaWidth; // Mantener proporción

        // FICHA 1 - Esquina superior izquierda
        GridLayout.LayoutParams params1 = (GridLayout.LayoutParams) fichaView1.getLayoutParams();
        params1.width = fichaWidth;
        params1.height = fichaHeight;
        params1.setMargins(0, 0, 0, 0); // Sin margen para que quede bien anclada
        fichaView1.setLayoutParams(params1);

        // FICHA 2 - Esquina inferior derecha
        GridLayout.LayoutParams params2 = (GridLayout.LayoutParams) fichaView2.getLayoutParams();
        params2.width = fichaWidth;
        params2.height = fichaHeight;
        // The offset is the space the smaller token leaves: 108 - 59 = 49 pixels.
        int offsetX = targetPieceWidth - fichaWidth; // Margen izquierdo
        int offsetY = targetPieceWidth - fichaHeight; // Margen superior
        params2.setMargins(offsetX, offsetY, 0, 0);
        fichaView2.setLayoutParams(params2);
    }

    /**
     * Puts one token back at 80% of the cell, centered; the row and column are unchanged because
     * only size and margins are edited.
     */
    private void restaurarTamanioOriginal(ImageView fichaView) {
        int fichaWidth = (int) (targetPieceWidth * 0.8); // Tamaño normal
        int fichaHeight = fichaWidth;
        int offsetX = (targetPieceWidth - fichaWidth) / 2; // Centrado
        int offsetY = (targetPieceWidth - fichaHeight) / 2; // Centrado

        GridLayout.LayoutParams params = (GridLayout.LayoutParams) fichaView.getLayoutParams();
        params.width = fichaWidth;
        params.height = fichaHeight;
        params.setMargins(offsetX, offsetY, 0, 0);
        fichaView.setLayoutParams(params);
    }

    /**
     * Token 2 counterpart of moverFichaEnGrid. On reaching square 100 it shows the loss dialog
     * when token 2 is not the user's, and asks the server to confirm the win when it is.
     */
    private void moverFichaEnGrid2(int[] arreglo) {
        if (fichaView2 != null) {
            gridLayout.removeView(fichaView2);
            fichaView2 = null;
        }

        int indexFila = arreglo[0];
        int indexColumna = arreglo[1];
        filaActualFicha2 = indexFila;
        columnaActualFicha2 = indexColumna;

        int fichaWidth = (int) (targetPieceWidth * 0.8);
        int fichaHeight = fichaWidth;
        int offsetX = (targetPieceWidth - fichaWidth) / 2;
        int offsetY = (targetPieceWidth - fichaHeight) / 2;

        fichaView2 = new ImageView(getApplicationContext());
        fichaView2.setImageResource(R.drawable.ficha2);
        Bitmap fichaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ficha2);
        Bitmap scaledFichaBitmap = Bitmap.createScaledBitmap(fichaBitmap, fichaWidth, fichaHeight, true);
        fichaView2.setImageBitmap(scaledFichaBitmap);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = fichaWidth;
        params.height = fichaHeight;
        params.setMargins(offsetX, offsetY, 0, 0);

        params.rowSpec = GridLayout.spec(indexFila);
        params.columnSpec = GridLayout.spec(indexColumna);
        fichaView2.setLayoutParams(params);
        gridLayout.addView(fichaView2);

        if (posicionCorrerFicha2 == arreglo[2]) {

            if (posicionCorrerFicha2 == 100) {
                if (!Jugador2.equals(bdUsuario.getCorreo())) {
                    // La ficha 2 no es del usuario actual: el usuario pierde
                    modalGanador("0", String.valueOf(formattedResultado1), "perdedor");
                } else {
                    validarGanador();
                }
            }
        }

        verificarPosicionFichas();
    }


    /**
     * Tells validarGanadorPartidaBot.php that the opponent's account won, sending the board id,
     * the fixed opponent account, the user's token and the board type; the reply is ignored.
     */
    private void validarGanadorBot() {
        String urlguardarUser = getString(R.string.dominio_serpientes) + "validarGanadorPartidaBot.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("id_tablero", id_tablero);
                parametros.put("correo", "bot@example.com");
                parametros.put("token", bdUsuario.getToken());
                parametros.put("puzzle", Puzzle);
                return parametros;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Plays the turn tone, then 1200 ms later enables the dice and starts blinking its card
     * between two colors every INTERVAL ms.
     */
    private void startBlinking() {
        tonoJuegue();

        moverFichasRunnable = new Runnable() {
            @Override
            public void run() {
                // Activar el dado y alternar el color del fondo
                btndado.setClickable(true);
                // The first tick runs on handlerContadorMoverFichas and later ticks on
                // handlerDado; the blink ends when handlerDado is cleared by a roll, by the
                // opponent's turn or by onDestroy.
                btndado.setEnabled(true);
                btndado.clearColorFilter();

                if (isGreen) {
                    cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#05E005"));
                } else {
                    cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#783A67"));
                }
                isGreen = !isGreen;
                // Each tick re-enables the dice, so it stays usable for as long as the blink runs.
                handlerDado.postDelayed(this, INTERVAL);
            }
        };

        handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 1200);
    }

    /**
     * Waits on the opponent's roll. The first tick comes after 1 s, then one tick a second on
     * handlerContador; if the opponent has still not rolled when the count passes 3, the server is
     * asked to roll.
     */
    private void lanzarDadosDesconetados() {

        moverFichasRunnable = new Runnable() {
            @Override
            public void run() {
                // The count starts at 0 after each turn change, so the fourth tick, about 4
                // seconds in, is the first above 3.
                ContadorBuclequienJuega++;

                if (EsperandoLanzamientoDado) {
                    // If the user's own turn has arrived (EsperandoLanzamientoDado false), the
                    // ticks still run up to the limit but no roll is requested.
                    if (ContadorBuclequienJuega > 3) {
                        handlerContador.removeCallbacksAndMessages(null);
                        if (EsperandoLanzamientoDado) {
                            funcionLanzarAutomatico();
                        }
                    } else {
                        handlerContador.postDelayed(this, 1000);
                    }
                } else {
                    if (ContadorBuclequienJuega > 3) {
                        handlerContador.removeCallbacksAndMessages(null);
                    } else {
                        handlerContador.postDelayed(this, 1000);
                    }
                }
            }
        };
        handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 1000);

    }

    /**
     * Plays the match-start sound whatever the sound setting is; it shares mediaPlayer with the
     * click, turn and result sounds.
     */
    private void sonidoInicioPartida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.inicia_partida);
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
     * Plays the win sound whatever the sound setting is, releasing any sound already in
     * mediaPlayer so it always starts fresh.
     */
    private void sonidoPartidaTerminada() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.ganador);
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

            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.ganador);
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
     * Plays the loss sound the same way as the win sound: any live player is released first.
     */
    private void sonidoPartidaPerdida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.perdedor);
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

            mediaPlayer = MediaPlayer.create(playserpientesgjbot.this, R.raw.perdedor);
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
     * Asks the server to confirm the user's win. The reply is "earnings,name,balance", for example
     * "1800,Ana Lopez,5200", which sets the balance to 5200 and shows a $1800 win.
     */
    private void validarGanador() {
        String urlguardarUser = getString(R.string.dominio_serpientes) + "validarGanadorPartidaBot.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String[] parts = response.split(",");
                // A reply with fewer than three comma-separated parts is ignored, and no dialog is
                // shown.
                if (parts.length < 3) return;
                String valorGanancias = parts[0].trim();
                String nombreGanador = parts[1].trim();
                String valorganaciasTotaluser = parts[2].trim();

                // Either token at 100 shows the win dialog; if both were at 100, modalGanador's
                // one-time flag would still allow only one dialog.
                if (posicionCorrerFicha1 == 100) {

                    detenerActualizacionPeriodica();
                    bdUsuario.setSaldo(valorganaciasTotaluser);
                    modalGanador(valorGanancias, nombreGanador, "ganador");
                }
                if (posicionCorrerFicha2 == 100) {

                    detenerActualizacionPeriodica();
                    bdUsuario.setSaldo(valorganaciasTotaluser);
                    modalGanador(valorGanancias, nombreGanador, "ganador");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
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
     * Shows the full-screen result dialog at most once, and only while the activity is not
     * finishing or destroyed. It stops polling, plays the result sound and, after 3.5 s, shows the
     * close button and asks the server to delete the match data.
     */
    private void modalGanador(String valorGanancias, String nombreGanador, String ValidarGanador) {

        if (!this.isFinishing() && !this.isDestroyed()) {
            if (mostrarModalGanador) {
                // Clearing handler removes tareaActualizar, so no poll runs while the result is
                // shown.
                handler.removeCallbacksAndMessages(null);

                mostrarModalGanador = false;
                handler.removeCallbacksAndMessages(null);

                AlertDialog.Builder builder = new AlertDialog.Builder(playserpientesgjbot.this, R.style.FullScreenDialog);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.modal_ganador_perdedor, null);
                builder.setView(dialogView);

                AlertDialog alertDialog = builder.create();


                CardView btncerrarModalGanador = dialogView.findViewById(R.id.btncerrarModalGanador);
                btncerrarModalGanador.setVisibility(View.GONE);
                btncerrarModalGanador.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        habilitarFinish(true);
                        finish();

                    }
                });

                ImageView imagenGP = dialogView.findViewById(R.id.imagenNivel);

                // Only "ganador" counts as a win; "perdio" and "perdedor" both take the loss path.
                if (ValidarGanador.equals("ganador")) {
                    // The stored win count must be an integer string; it is increased by one for
                    // each win shown.
                    int conteoActual = Integer.parseInt(bdUsuario.getConteo_200());
                    int sumarGanada = conteoActual + 1;
                    bdUsuario.setConteo_200(String.valueOf(sumarGanada));

                    imagenGP.setImageResource(R.drawable.imagen_ganador);
                    sonidoPartidaTerminada();

                    // The close button stays hidden for 3.5 s, so the result sound and dialog are
                    // seen before leaving.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btncerrarModalGanador.setVisibility(View.VISIBLE);

                            String urleliminarJSon = getString(R.string.dominio_serpientes) + "eliminarJSONPartida.php";
                            StringRequest request = new StringRequest(Request.Method.POST, urleliminarJSon, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> parametros = new HashMap<String, String>();
                                    parametros.put("id_tablero", id_tablero);
                                    return parametros;
                                }
                            };
                            VolleySingleton.getInstance(playserpientesgjbot.this).addToRequestQueue(request);
                        }
                    }, 3500);
                } else {


                    // On a loss the opponent's win is reported to the server before the dialog
                    // appears.
                    validarGanadorBot();

                    imagenGP.setImageResource(R.drawable.imagen_perdedor);
                    sonidoPartidaPerdida();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btncerrarModalGanador.setVisibility(View.VISIBLE);

                            String urleliminarJSon = getString(R.string.dominio_serpientes) + "eliminarJSONPartida.php";
                            StringRequest request = new StringRequest(Request.Method.POST, urleliminarJSon, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> parametros = new HashMap<String, String>();
                                    parametros.put("id_tablero", id_tablero);
                                    return parametros;
                                }
                            };
                            VolleySingleton.getInstance(playserpientesgjbot.this).addToRequestQueue(request);
                        }
                    }, 3500);

                }

                TextView txtnombreGanador = dialogView.findViewById(R.id.txtnombreGanador);
                // The winner's name is cut to its first two words, as in the lobby.
                String[] palabras = nombreGanador.split("\\s+");
                StringBuilder dosPrimerasPalabras = new StringBuilder();

                for (int i = 0; i < Math.min(2, palabras.length); i++) {
                    dosPrimerasPalabras.append(palabras[i]).append(" ");
                }

                String resultado = dosPrimerasPalabras.toString().trim();
                txtnombreGanador.setText(resultado);

                TextView txtGanacias = dialogView.findViewById(R.id.txtGanacias);
                txtGanacias.setText("$" + valorGanancias);


                alertDialog.show();

                // Hacer que el modal ocupe toda la pantalla
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // The dialog window exists only after show(), so the full-screen size is applied
                // after it.
                layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                alertDialog.getWindow().setAttributes(layoutParams);

                // Touches outside and back presses cannot close the dialog; the close button is
                // the only exit, and it allows finish().
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);

            }
        }
    }


    /**
     * finish() reads this flag to decide whether to close.
     */
    private void habilitarFinish(boolean habilitar) {
        permitirFinish = habilitar;
    }


    /**
     * Sends the board id and price to actualizarPartidaPublica.php when this device opened the
     * match; the reply and any error are ignored.
     */
    public void actualizarPartidaPublica(String id_tablero, String Precio) {
        String urlguardarUser = getString(R.string.dominio_serpientes) + "actualizarPartida.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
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
     * Opens the full-screen chat dialog. It loads all messages, refreshes them every 3 s until the
     * dialog is closed, and sends new messages through the same endpoint with filtro "1".
     */
    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    private void modalChat() {
        AlertDialog.Builder builder = new AlertDialog.Builder(playserpientesgjbot.this, R.style.FullScreenDialog);

        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.chat, null);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();

        CardView btnCerrarChat = dialogView.findViewById(R.id.btnCerrarChat);
        btnCerrarChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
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
            @SuppressLint("WrongViewCast")
            @Override
            public void onClick(View view) {
                String Mensaje = txtMensaje.getText().toString();

                // Empty text is not sent.
                if (Mensaje.isEmpty() == false && Mensaje != null) {
                    String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php";
                    StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            txtMensaje.setText("");

                            // A message is added to the local list only after the server accepts
                            // it; the next refresh then counts it among the messages the list
                            // already has.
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
                            Map<String, String> parametros = new HashMap<String, String>();
                            parametros.put("nombreUser", bdUsuario.getNombre());
                            parametros.put("imgUser", bdUsuario.getImg());
                            parametros.put("mensaje", Mensaje);
                            parametros.put("filtro", "1");
                            return parametros;
                        }
                    };
                    VolleySingleton.getInstance(playserpientesgjbot.this).addToRequestQueue(request);
                }
            }
        });

        alertDialog.show();
        // The dialog has its own window, so the immersive flags are set on it as well, after
        // show().
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    /**
     * Loads the whole chat with filtro "2" into a new list, shows it scrolled to the last message,
     * then starts the refresh loop.
     */
    private void mostrarMensajesChat() {
        bd_chats = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONArray array = new JSONArray(response);
                            int cantidadElementosbd_chats = bd_chats.size();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject chat = array.getJSONObject(i);
                                bd_chats.add(new BD_Chat(chat.getString("nombreUser"),
                                        chat.getString("imgUser"), chat.getString("mensaje")));

                            }

                            // A new adapter is created on every chat opening, replacing any
                            // adapter from an earlier opening.
                            adaptador_chat = new Adaptador_chat(playserpientesgjbot.this, bd_chats);
                            recyclerChat.setAdapter(adaptador_chat);

                            recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);

                            // The refresh loop starts only after the first load succeeds, so a
                            // failed first load never starts refreshing.
                            mostrarNuevosMensajesChat();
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
     * Fetches the whole chat again and appends only the tail beyond the current count, assuming
     * the server keeps messages in order and only adds new ones; it reposts itself every 3 s
     * whatever the reply.
     */
    private void mostrarNuevosMensajesChat() {
        bd_chatsNuevos = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject chat = array.getJSONObject(i);
                                bd_chatsNuevos.add(new BD_Chat(chat.getString("nombreUser"),
                                        chat.getString("imgUser"), chat.getString("mensaje")));

                            }
                            int cantidadElementosbd_chats = bd_chats.size();
                            int cantidadElementosbd_chatsNuevos = bd_chatsNuevos.size();
                            // With 10 messages shown and 13 returned, the messages at indexes 10
                            // to 12 are appended.
                            if (cantidadElementosbd_chatsNuevos > cantidadElementosbd_chats) {

                                // Calcular la cantidad de nuevos elementos
                                int elementosNuevos = cantidadElementosbd_chatsNuevos - cantidadElementosbd_chats;

                                // Añadir solo los nuevos elementos de bd_chatsNuevos a bd_chats
                                for (int i = cantidadElementosbd_chatsNuevos - elementosNuevos; i < cantidadElementosbd_chatsNuevos; i++) {
                                    bd_chats.add(bd_chatsNuevos.get(i));
                                }
                                // Vaciar la lista bd_chatsNuevos
                                bd_chatsNuevos.clear();

                                // Notificar al adaptador sobre los cambios en la lista
                                adaptador_chat.notifyDataSetChanged();

                                // Obtener la posición del último elemento visible
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerChat.getLayoutManager();
                                // The user's scroll position is read after the list has grown.
                                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                                // Verificar si el último elemento visible es el último elemento de la lista
                                int adapterItemCount = adaptador_chat.getItemCount();
                                // Scrolls to the end only when the user is near the bottom: with
                                // 13 messages, a last visible index of 11 or more scrolls, while a
                                // user reading older messages stays in place.
                                if (lastVisibleItemPosition >= adapterItemCount - 2) { // -2 para dar un margen de error
                                    // Desplazarse hacia el último elemento del RecyclerView
                                    recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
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

        // Reposting happens outside the reply, so the loop continues even when requests fail,
        // until handler2 is cleared.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mostrarNuevosMensajesChat();
            }
        }, 3000);
    }

    /**
     * Clears every pending callback on handler2, which stops the chat refresh loop; onDestroy does
     * the same.
     */
    private void detenerActualizacion() {
        handler2.removeCallbacksAndMessages(null);
    }

}
