/*
 * Runs one online snakes-and-ladders match on a 10x10 board, keeping two devices in step by
 * polling PHP endpoints through a shared Volley queue. findy reads the launch extras and wires the
 * buttons; for a "10x10" game cargarImagenMapa fetches the map number, slices the board image into
 * 100 tiles, places both tokens on square 1 and arms the dice button. The tareaActualizar task
 * fires every second: while Descuento is true it polls the lobby (buscarJugadoresEnlaPartida), and
 * afterwards it polls match state (validarJsonganador), which reads each player's square, die and
 * turn flag and then drives the dice animation, token steps, snake or ladder jumps and the result
 * dialog. Much of the control flow rests on shared boolean flags and on delayed runnables posted
 * to several Handlers, and most of those runnables pass through the reused moverFichasRunnable
 * field.
 */
package com.telbezo.puzzleneq.serpientes;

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

import com.airbnb.lottie.LottieAnimationView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class playserpientes extends AppCompatActivity {
    /**
     * SharedPreferences file holding the "sonidoActivado" key. findy reads it at start and the
     * sound button writes it back, so the mute choice survives a restart.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Tick step in milliseconds for contador60Segundos; the countdown label refreshes once per
     * second.
     */
    private static final long INTERVALO = 1000;
    /**
     * Delay between runs of tareaActualizar, which reposts itself with this value, so the lobby or
     * match poll reaches the server about once a second.
     */
    private static final int INTERVALO_ACTUALIZACION = 1000; // 1000 ms (1 segundo);
    /**
     * Board image decoded from the map drawable that the server picks in cargarImagenMapa. It must
     * be set before cargarMapa10x10 slices it into tiles.
     */
    Bitmap originalBitmap;
    GridLayout gridLayout;
    ImageView fichaView, fichaView2;
    GridLayout gridLayout10x10, gridLayout3x3, gridLayout4x4, gridLayout5x5;
    ImageView imgoriginalPuzzle;
    CardView btnMostraImagenOrignal, btnMostraImagenOrignal2, btnAbandonar
            ;
    BD_Usuario bdUsuario;
    private List<Bitmap> puzzlePieces;
    private List<ImageView> pieceViews;
    private List<String> pieceNames;

    /**
     * Maps each scaled tile bitmap to a label built from pieceMap.size() + 1 as it is inserted, so
     * the first tile gets "1" and the hundredth gets "100".
     */
    Map<Bitmap, String> pieceMap = new HashMap<>();
    Bitmap selectedPieceBitmap;
    String id_tablero, Puzzle;
    String PrecioPartida, formattedResultado1, formattedResultado2;
    String ValorDevolucion;
    LottieAnimationView emoji1, emoji2, emoji3, emoji4, emoji5, emoji6, lottieJuegos;
    /**
     * columnCount is fixed at 10 in cargarMapa10x10, and targetPieceWidth is the screen width
     * divided by it. Every token size and margin in the class is a fraction of targetPieceWidth.
     */
    int columnCount, targetPieceWidth;
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();
    LinearLayout layoutreloj, layoutEmojis, includeJugadores, layoutImgPuzzle, layouttxtCodigoSala
            , card10x10;
    /**
     * Both arrays are parsed from the same match-state response in validarJsonganador. The first
     * supplies each player's own record, and the second is read to find the other player's
     * animation field.
     */
    org.json.JSONArray jsonArray;
    org.json.JSONArray jsonArray2;
    TextView txtTiempo, jugador1, jugador2, txtcodigoSala,
            txtJugadoresPartidas, txtDineroGanancias;
    CardView cardViewTiempoUser1, cardCambioColorDado
    ;
    ImageView imgUser1, imgUser2, btndado, imgSonido;
    ProgressBar progressBarJugador1, progressBarJugador2;
    private MediaPlayer mediaPlayer;
    private MediaPlayer mediaPlayer2;
    private MediaPlayer mediaPlayerB;
    private MediaPlayer mediaPlayerDados;
    private MediaPlayer mediaPlayerM;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds, 60000 by default. The lobby poll overwrites it from the
     * server's tiempoRestante (seconds × 1000) or sets it to 0 once the match is playing. Because
     * it is static, the value outlives this activity instance.
     */
    private static long TIEMPO_TOTAL = 60000;
    private boolean sonidoActivado = true;
    String Jugador1;
    String Jugador2;
    RecyclerView recyclerJugadores, recyclerChat;
    List<BD_Jugadores> jugadores;
    List<BD_Chat> bd_chats, bd_chatsNuevos;
    Adaptador_jugadores adaptador_jugadores;
    Adaptador_chat adaptador_chat;
    String estadoPartida, tiempoRestante;
    /**
     * Sent as devolverSaldo to abandonarPartida.php. It stays "si" in the lobby, becomes "no" once
     * the server reports "Jugando", and the empty-lobby path sets it back to "si" before
     * abandoning.
     */
    String devolverSaldo = "si";
    private Vibrator vibrator;
    private final Handler handler = new Handler();
    /**
     * Chooses which poll tareaActualizar runs. True means the lobby query and false means the
     * match-state query. It is cleared when the server reports "Jugando" or when AbandonarPartida
     * starts.
     */
    private boolean Descuento = true;
    /**
     * One-shot latch so that contador60Segundos starts only on the first lobby response that
     * carries tiempoRestante.
     */
    private boolean conteoInicioPartida = true;
    /**
     * True while the local player is waiting, either for the opponent's throw or for its own throw
     * to be processed. The turn branch in validarJsonganador acts only when this is true and then
     * clears it, so each new turn starts the dice blinking only once.
     */
    private boolean EsperandoLanzamientoDado = true;
    private boolean estadoDado = true;

    private Handler handler2 = new Handler();

    /**
     * Latch that turns off result handling. modalGanador clears it so the dialog appears at most
     * once, and AbandonarPartida clears it so later dice responses and polls stop reacting.
     */
    private boolean mostrarModalGanador = true;
    private Handler handlerDado = new Handler();
    private Handler handlerDadoDesconectado = new Handler();
    private Handler handlerContador = new Handler();
    private boolean isGreen = true;
    /**
     * Lets the waiting branch of validarJsonganador run only once per opponent turn. It is reset
     * to true when the local turn arrives, after a reconnection, or when an automatic throw
     * answers.
     */
    private boolean lanzarFuncionDesconectado = true;

    private final int INTERVAL = 400; // Tiempo en milisegundos entre cambios de color
    private final int TOTAL_TIME = 10000; // Tiempo total en milisegundos

    /**
     * Seconds counted by lanzarDadosDesconetados while a turn is pending. It is reset to 0
     * whenever the turn changes hands.
     */
    int ContadorBuclequienJuega = 0;
    int ContadorBuclequienJuegapartida = 0;
    String numeroMapa = "";

    /**
     * Die faces indexed by face − 1. A server value of 4 shows diceImages[3], and a value outside
     * 1..6 throws on lookup.
     */
    private int[] diceImages = {
            R.drawable.dado1, R.drawable.dado2, R.drawable.dado3,
            R.drawable.dado4, R.drawable.dado5, R.drawable.dado6
    };
    /**
     * Used only by the dice animation, so removeCallbacksAndMessages(null) on it stops the
     * spinning without cancelling the other timers.
     */
    private Handler handlerEfectoDados = new Handler(Looper.getMainLooper());

    /**
     * How long efectoDados keeps cycling faces. A local press sets rollDuration1 (60000), so the
     * spin lasts until funcionTirarDados stops it. Remote throws use 600 and a reconnection uses
     * 3000.
     */
    private int rollDuration = 0; // Duración total del efecto en milisegundos
    private int rollDuration1 = 60000; // Duración total del efecto en milisegundos

    /**
     * Milliseconds per face change. At 50 ms a 600 ms roll shows about 12 frames.
     */
    private int rollInterval = 50; // Intervalo entre cambios de imagen en milisegundos
    /**
     * numeroDadoJugado1 and numeroDadoJugado2 are the dice that the server reports for record 0
     * and record 1. numeroDadoJugado is the face efectoDados finally shows.
     */
    int numeroDadoJugado1 = 0;
    int numeroDadoJugado2 = 0;
    int numeroDadoJugado = 0;
    /**
     * Each entry is {row, column, square} and is built by posicionesMapa. The list order equals
     * the ascending square number, which the step loops in moverFichas and moverFichas2 depend on.
     */
    List<int[]> listaDatos = new ArrayList<>();
    /**
     * Each entry is {start square, end square, kind}, filled by one of Mapa1 to Mapa4. Kind 1
     * plays the ladder sound and any other kind plays the snake sound; the token lands on the end
     * square either way.
     */
    List<int[]> listaDatosMapas = new ArrayList<>();

    /**
     * Target squares that the server reports for record 0 (token 1) and record 1 (token 2). A
     * value of 0 means no square matches, so nothing moves.
     */
    int posicionCorrerFicha1 = 0;
    int posicionCorrerFicha2 = 0;
    int sumafor = 0;
    String JugandoUser1 = "si";
    /**
     * Grid cell each token currently occupies, or -1 before placement. moverFichas and
     * moverFichas2 treat -1/-1 as row 9, column 0, which is square 1.
     */
    private int filaActualFicha1 = -1; // Variable para almacenar la fila actual de la ficha
    private int filaActualFicha2 = -1; // Variable para almacenar la fila actual de la ficha
    private int columnaActualFicha1 = -1; // Variable para almacenar la columna actual de la ficha
    private int columnaActualFicha2 = -1; // Variable para almacenar la columna actual de la ficha
    private boolean primeraUbicacionFicha = true;
    private boolean jugandoIniciarContador = true;
    /**
     * Each handler holds the pending step timers of one token, so a new move cancels only that
     * token's unfinished steps.
     */
    private Handler mHandlerMOverFichas = new Handler();
    private Handler mHandlerMOverFichas1 = new Handler();
    private boolean continuarEfectoDados = true;
    /**
     * Set false when the local player presses the dice, so the waiting branch of
     * validarJsonganador skips a second animation and only moves the tokens. That branch's delayed
     * task sets it back to true.
     */
    private boolean presionoDados = true;
    /**
     * The server's lanzamientoDados flag for each record. animacionImagenes blinks player 1's
     * avatar when lanzamientoDadoJugador1 is "si" and blinks player 2's avatar otherwise.
     */
    String lanzamientoDadoJugador1 = "";
    String lanzamientoDadoJugador2 = "";
    String AnimacionJugador = "";
    /**
     * One alpha animation instance that animacionImagenes reconfigures and reuses for both
     * avatars.
     */
    Animation anim = new AlphaAnimation(0.0f, 1.0f);
    /**
     * Blocks a new emoji animation for the 4 s that the current one plays. It also keeps the
     * polled opponent animation from restarting on every one-second poll.
     */
    private boolean habilitarLottie = true;

    private boolean estadoSonido = true;
    private Handler handlerContadorMoverFichas = new Handler();
    private boolean iniciarDado = true;

    /**
     * Set when the connectivity check finds no network. The next check that finds a network clears
     * it and runs reiniciarActividad.
     */
    private boolean validarInternet = false;
    /**
     * Three-second cool-down that is shared by the ladder and snake sounds, so two tokens landing
     * on jumps together play only one clip.
     */
    private boolean sonidosES = true;
    private boolean isRestarting = false;
    /**
     * Set after a reconnection. While it is set, the next efectoDados call skips the animation and
     * only schedules clearing the flag 4 s later.
     */
    private boolean dadosReconexion = false;

    /**
     * Enters immersive full screen, binds the views and reads the launch extras, then starts the
     * once-per-second connectivity watch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play);

        // These flags hide the navigation and status bars, and the sticky flag lets a swipe reveal
        // them only briefly.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);
        // findy must run first, because the reconnection path that validarConexionInternet may
        // trigger touches btndado and the other views that findy binds.
        findy();
        validarConexionInternet();
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It returns
     * false when there is no active network at all.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Many methods reassign this field right before each postDelayed call, so it only holds the
     * most recent runnable. Runnables already posted still run, and the connectivity loop reposts
     * itself through this rather than through the field.
     */
    private Runnable moverFichasRunnable;

    /**
     * Starts an endless one-second loop on handlerContadorMoverFichas. A tick without network
     * marks validarInternet, and the first connected tick after that shows a toast and
     * resynchronises through reiniciarActividad.
     */
    private void validarConexionInternet() {
        moverFichasRunnable = new Runnable() {
            @Override
            public void run() {
                // Offline → online trace: a tick with no network sets validarInternet to true. The
                // next tick with network sees that flag, clears it and reconnects. Ticks that are
                // online without a prior loss do nothing.
                if (isNetworkAvailable(playserpientes.this)) {
                if (validarInternet) {
                mostrarToast("Reconectando a la partida, por favor espere...");
                validarInternet = false;
                isRestarting = true;
                // removeCallbacks clears any queued copy of this runnable, and the repost at the
                // end of run still schedules the next check, so watching continues after a
                // reconnection.
                handlerContadorMoverFichas.removeCallbacks(this);
                reiniciarActividad();
            }
            } else {
                validarInternet = true;
            }
                // Runs on every tick whatever the branch, which keeps the one-second cadence until
                // onDestroy clears the handler.
                handlerContadorMoverFichas.postDelayed(this, 1000); // 1000 ms = 1 s
            }
        };
        handlerContadorMoverFichas.post(moverFichasRunnable);
    }

    /**
     * Resynchronises after connectivity returns. It sends a local throw request, polls match state
     * at once, and spins the dice for 3 s.
     */
    private void reiniciarActividad() {
        EsperandoLanzamientoDado = true;
        lanzarFuncionDesconectado = true;
        funcionTirarDados();
        validarJsonganador();
        // dadosReconexion is set only after this efectoDados call, so this call still animates.
        // The next call inside the window only schedules clearing the flag.
        rollDuration = 3000;
        efectoDados();
        dadosReconexion = true;
    }

    /**
     * Binds every view and wires the emoji, chat, abandon, sound and magnifier buttons. It then
     * reads the launch extras and, for a "10x10" game, chooses which lobby panels to show and
     * starts the board load.
     */
    private void findy() {
        // The application object is cast to BD_Usuario and serves as the store for the logged-in
        // user's email, token, balance and name used in every request.
        bdUsuario = (BD_Usuario) getApplicationContext();

        // Reads the saved mute choice before any sound plays and before the sound icon is drawn.
        // The default is sound on.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sonidoActivado = prefs.getBoolean("sonidoActivado", true);

        layoutEmojis = findViewById(R.id.layoutEmojis);
        emoji1 = findViewById(R.id.emoji1);
        emoji2 = findViewById(R.id.emoji2);
        emoji3 = findViewById(R.id.emoji3);
        emoji4 = findViewById(R.id.emoji4);
        emoji5 = findViewById(R.id.emoji5);
        emoji6 = findViewById(R.id.emoji6);
        lottieJuegos = findViewById(R.id.lottieJuegos);
        lottieJuegos.setVisibility(View.GONE);

        // Each emoji button passes its Lottie asset name to AnimacionLottie. That method shows a
        // matching toast, plays the asset locally and sends the name to the server for the
        // opponent.
        emoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimacionLottie("emoji_burletero.json");
            }
        });

        emoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimacionLottie("emoji_que_mala_suerte.json");
            }
        });

        emoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimacionLottie("emoji_tengo_que_ganar.json");
            }
        });

        emoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimacionLottie("emoji_voy_a_ganar.json");
            }
        });

        emoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimacionLottie("emoji_comoun_cohete.json");
            }
        });

        emoji6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimacionLottie("amo_este_juego.json");
            }
        });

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
        // The dice button starts disabled. Only startBlinking enables it, once the poll reports
        // that it is the local player's turn.
        btndado.setClickable(false);
        btndado.setEnabled(false);
        txtTiempo = findViewById(R.id.txtTiempo);
        cardViewTiempoUser1 = findViewById(R.id.cardViewTiempoUser1);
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
                EditText txtcodigoAbandonar = findViewById(R.id.txtcodigoAbandonar);
                // Leaving the match requires the text "23" in the abandon field. Any other text
                // only shows a toast.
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
                // Toggles the mute state, swaps the icon and stores the value with apply(), which
                // writes to disk asynchronously.
                sonidoActivado = !sonidoActivado;

                if (sonidoActivado) {
                    imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
                } else {
                    imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
                }

                SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("sonidoActivado", sonidoActivado);
                editor.apply();
            }
        });

        // Draws the sound icon to match the stored preference before the player touches anything.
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
        btnMostraImagenOrignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // lupaActivada starts true, so the first tap hides the grid and shows the whole
                // image, and each later tap swaps them back.
                lupaActivada = !lupaActivada;
                if (lupaActivada) {
                    // Mostrar GridLayout y ocultar ImageView
                    gridLayout.setVisibility(View.VISIBLE);
                    imgoriginalPuzzle.setVisibility(View.GONE);
                } else {
                    // Ocultar GridLayout y mostrar ImageView
                    gridLayout.setVisibility(View.GONE);
                    imgoriginalPuzzle.setVisibility(View.VISIBLE);
                }
            }
        });

        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so the launcher must always supply these
        // extras.
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        // "Precio" must be an integer string, because Integer.parseInt throws on anything else.
        // The raw string is kept in PrecioPartida and ValorDevolucion for later requests and prize
        // maths.
        int Precio1 = Integer.parseInt(PrecioPartida);
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        String Nivel = intent.getExtras().getString("Nivel");
        String filtro = intent.getExtras().getString("filtro");
        String tipo = intent.getExtras().getString("tipo");

        // Only the "10x10" value builds a board. Any other value leaves gridLayout unset and skips
        // both the map load and the lobby polling.
        if (Puzzle.equals("10x10")) {
            gridLayout = findViewById(R.id.gridLayout10x10);
            gridLayout10x10 = findViewById(R.id.gridLayout10x10);
            gridLayout3x3 = findViewById(R.id.gridLayout3x3);
            gridLayout3x3.setVisibility(View.GONE);
            gridLayout4x4 = findViewById(R.id.gridLayout4x4);
            gridLayout4x4.setVisibility(View.GONE);
            gridLayout5x5 = findViewById(R.id.gridLayout5x5);
            gridLayout5x5.setVisibility(View.GONE);
            // "creado" first registers the match price with actualizarPartidaPublica. The branch
            // for "agregado" skips that call and instead queries the players once right away. In
            // both cases "Privada" also shows the room code.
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
                // "Esperando" and "Jugando" only toggle the puzzle image panel and start no lobby
                // polling.
                layoutImgPuzzle.setVisibility(View.GONE);
            } else if (filtro.equals("Jugando")) {
                layoutImgPuzzle.setVisibility(View.VISIBLE);
            }
            // Cargar el mapa del tablero
            cargarImagenMapa();
            // At this point lanzamientoDadoJugador1 is still empty, so animacionImagenes blinks
            // player 2's avatar until the poll says otherwise.
            animacionImagenes();
        }
    }

    /**
     * Plays the local player's emoji. It shows a caption toast, sends the asset name to the
     * server, and plays it in lottieJuegos. After 4 s it hides the view, unlocks habilitarLottie
     * and sends "" to clear the server field.
     */
    private void AnimacionLottie(String animacionMostrar) {
        if (habilitarLottie) {
            if (animacionMostrar.equals("emoji_comoun_cohete.json")) {
                mostrarToast("Me voy como un cohete");
            } else if (animacionMostrar.equals("emoji_que_mala_suerte.json")) {
                mostrarToast("No me divierte");
            } else if (animacionMostrar.equals("emoji_tengo_que_ganar.json")) {
                mostrarToast("Quede congelado");
            } else if (animacionMostrar.equals("emoji_voy_a_ganar.json")) {
                mostrarToast("Te voy a ganar");
            } else if (animacionMostrar.equals("emoji_burletero.json")) {
                mostrarToast("Jajaja, Me divierte");
            } else if (animacionMostrar.equals("amo_este_juego.json")) {
                mostrarToast("Amo este juego");
            }
            // Locking before anything else makes a second tap during the 4 s window do nothing.
            habilitarLottie = false;
            funcionEnviarAnimacion(animacionMostrar);
            lottieJuegos.setVisibility(View.VISIBLE);
            lottieJuegos.setAnimation(animacionMostrar);
            lottieJuegos.playAnimation();
            // The delayed clear sends "" to the server, which tells the opponent's poll that the
            // animation has ended.
            moverFichasRunnable = new Runnable() {
                @Override
                public void run() {
                    lottieJuegos.setVisibility(View.GONE);
                    habilitarLottie = true;
                    funcionEnviarAnimacion("");
                }
            };
            handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 4000);
        }

    }

    /**
     * Plays the opponent's emoji when the poll reports one. It matches AnimacionLottie but sends
     * nothing back to the server, so polling cannot echo the animation in a loop.
     */
    private void AnimacionLottie2(String animacionMostrar) {
        if (habilitarLottie) {
            if (animacionMostrar.equals("emoji_comoun_cohete.json")) {
                mostrarToast("Me voy como un cohete");
            } else if (animacionMostrar.equals("emoji_que_mala_suerte.json")) {
                mostrarToast("No me divierte");
            } else if (animacionMostrar.equals("emoji_tengo_que_ganar.json")) {
                mostrarToast("Quede congelado");
            } else if (animacionMostrar.equals("emoji_voy_a_ganar.json")) {
                mostrarToast("Te voy a ganar");
            } else if (animacionMostrar.equals("emoji_burletero.json")) {
                mostrarToast("Jajaja, Me divierte");
            } else if (animacionMostrar.equals("amo_este_juego.json")) {
                mostrarToast("Amo este juego");
            }
            habilitarLottie = false;
            lottieJuegos.setVisibility(View.VISIBLE);
            lottieJuegos.setAnimation(animacionMostrar);
            lottieJuegos.playAnimation();
            moverFichasRunnable = new Runnable() {
                @Override
                public void run() {
                    lottieJuegos.setVisibility(View.GONE);
                    habilitarLottie = true;
                }
            };
            handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 4000);
        }

    }

    /**
     * Plays the click sound on the shared mediaPlayer. Any clip on that player is released first,
     * so a click cuts off a start, turn, win or loss sound already playing.
     */
    private void sonido() {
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
            // A new player is created every time. The completion listener releases it and nulls
            // the field so the next call starts fresh.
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

        // seekTo(0) on a newly created player has no visible effect; playback starts from the
        // beginning either way.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Shows a long toast built from the toast_personalizado layout so that messages use the custom
     * look.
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
     * Starts the "searching for players" animation, prepares the lobby list, and starts the
     * once-per-second poll. jugadores is set to an empty list here because the lobby response
     * compares against it.
     */
    private void buscarJugadores() {
        ImageView imgUserBuscar = findViewById(R.id.imgUserBuscar);
        // Moves the icon from one height above its slot to one height below it every 220 ms and
        // repeats forever, which gives a scrolling effect.
        Animation animacion = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animacion.setInterpolator(new LinearInterpolator()); // Configura el interpolador para que la animación sea constante
        animacion.setRepeatCount(Animation.INFINITE); // Repetir la animación infinitamente
        animacion.setDuration(220);
        imgUserBuscar.startAnimation(animacion);
        txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas);
        txtDineroGanancias = findViewById(R.id.txtDineroGanancias);
        recyclerJugadores = findViewById(R.id.recyclerJugadores);
        recyclerJugadores.setHasFixedSize(true);
        recyclerJugadores.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        jugadores = new ArrayList<>();
        // The first poll runs one INTERVALO_ACTUALIZACION (1 s) later, not at once.
        iniciarActualizacionPeriodica();
    }

    /**
     * Counts down the lobby wait from TIEMPO_TOTAL and shows whole seconds. For example, a
     * tiempoRestante of "30" gives 30000 ms, and each tick shows millisUntilFinished / 1000
     * truncated.
     */
    private void contador60Segundos() {
        txtTiempo = findViewById(R.id.txtTiempo);
        // onFinish does nothing, so when the time runs out only the label stops updating. Leaving
        // the lobby is up to the server's state.
        countDownTimer = new CountDownTimer(TIEMPO_TOTAL, INTERVALO) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Actualizar el TextView con el tiempo restante
                txtTiempo.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows elapsed match time as mm:ss. The counter adds one before the first draw, so the label
     * starts at 00:01, and after 60 runs it reads 01:00.
     */
    private void IniciarTiempo() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            // The counters live inside the anonymous runnable, so each IniciarTiempo call starts
            // its own clock from zero. The jugandoIniciarContador latch keeps it to one call.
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
                // Reposting stops once the activity is destroyed, which ends the loop without a
                // stored reference.
                if (!isDestroyed()) handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Asks the server for an automatic throw (filtro "2") when the other side has not thrown
     * within the disconnect window. The reply is the thrown face, and the token move itself comes
     * from later polls.
     */
    private void funcionLanzarAutomatico() {
        String urlguardarUser = getString(R.string.dominio_serpientes) + "jugarDado.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mostrarModalGanador) {
                    lanzarFuncionDesconectado = true;
                    // The response must be a plain integer, because Integer.parseInt throws
                    // otherwise. Re-arming lanzarFuncionDesconectado lets the next waiting branch
                    // handle this throw.
                    numeroDadoJugado = Integer.parseInt(response);
                    moverFichasRunnable = new Runnable() {
                        @Override
                        public void run() {
                            rollDuration = 600;

                        }
                    };
                    handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 500);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("correo", bdUsuario.getCorreo());
                params.put("filtro", "2");

                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);

    }

    /**
     * Polls the match state and acts on it. "NoExiste" is ignored. A single record means the
     * server has settled a winner, and two records give each player's square, die, turn flag and
     * emoji, from which this decides between arming the local turn and replaying the opponent's
     * throw.
     */
    private void validarJsonganador() {
        if (mostrarModalGanador) {
            String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "validarGanadorPartidaJSON.php";
            StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response is parsed as JSON only when it is not the "NoExiste" marker,
                    // and a parse failure is only printed.
                    if (!response.equals("NoExiste")) {
                        try {
                            jsonArray = new org.json.JSONArray(response);
                            jsonArray2 = new org.json.JSONArray(response);
                            // A one-element array carries the winner's "ganancias" and "nombre".
                            // Polling stops and the result dialog opens, and modalGanador's latch
                            // keeps it to one showing.
                            if (jsonArray.length() == 1) {
                                detenerActualizacionPeriodica();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        modalGanador(jsonObject.getString("ganancias"), jsonObject.getString("nombre"), "ganador");
                                }
                            } else {
                                // The elapsed-time clock starts on the first two-player response
                                // only.
                                if (jugandoIniciarContador) {
                                    jugandoIniciarContador = false;
                                    IniciarTiempo();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                                    cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#783A67"));

                                    // Record order fixes token ownership: index 0 drives token 1
                                    // and player 1's flags, and index 1 drives token 2.
                                    if (i == 0) {
                                        posicionCorrerFicha1 = Integer.parseInt(jsonObject.getString("posicionFicha"));
                                        numeroDadoJugado1 = jsonObject.getInt("numeroDado");
                                        lanzamientoDadoJugador1 = jsonObject.getString("lanzamientoDados");
                                    } else {
                                        posicionCorrerFicha2 = Integer.parseInt(jsonObject.getString("posicionFicha"));
                                        numeroDadoJugado2 = jsonObject.getInt("numeroDado");
                                        lanzamientoDadoJugador2 = jsonObject.getString("lanzamientoDados");
                                    }

                                        // When record i is the local user, the other index (1 − i)
                                        // holds the opponent, whose "animacion" value is played
                                        // through AnimacionLottie2. This swap expects exactly two
                                        // records.
                                        if (jsonObject2.getString("correo").equals(bdUsuario.getCorreo())) {
                                            if (i == 0) {
                                                jsonObject2 = jsonArray2.getJSONObject(1);
                                            } else {
                                                jsonObject2 = jsonArray2.getJSONObject(0);
                                            }

                                            AnimacionJugador = jsonObject2.getString("animacion");

                                            if (!AnimacionJugador.equals("") && habilitarLottie) {
                                                AnimacionLottie2(AnimacionJugador);
                                            }
                                        }

                                        // Local turn: the local record has lanzamientoDados "si".
                                        // Because EsperandoLanzamientoDado is cleared here, polls
                                        // that repeat the same state during this turn do nothing.
                                        if (jsonObject.getString("correo").equals(bdUsuario.getCorreo()) && jsonObject.getString("lanzamientoDados").equals("si")) {
                                            if (EsperandoLanzamientoDado) {
                                            btndado.setClickable(false);
                                            btndado.setEnabled(false);
                                            try {
                                                // Accedemos al otro jugador del array
                                                if (i == 0) {
                                                    // Reads the opponent's last die so the local screen
                                                    // replays the throw that handed over the turn.
                                                    jsonObject = jsonArray.getJSONObject(1);
                                                } else {
                                                    jsonObject = jsonArray.getJSONObject(0);
                                                }
                                                //Guardamos el numero del dado en una variable
                                                numeroDadoJugado = jsonObject.getInt("numeroDado");

                                                // A die of 0 means no throw has been recorded, so
                                                // there is nothing to replay. Otherwise a 600 ms
                                                // spin ends in efectoDados calling moverFichas and
                                                // moverFichas2.
                                                if (numeroDadoJugado != 0) {
                                                    rollDuration = 600;
                                                    efectoDados();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace(); // En caso de error, imprime el seguimiento de la pila
                                            }
                                            lanzarFuncionDesconectado = true;

                                            EsperandoLanzamientoDado = false;
                                            // Resetting the counter and cancelling the lobby
                                            // countdown stop the previous turn's timers from
                                            // firing into this one.
                                            ContadorBuclequienJuega = 0;

                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }

                                            // After 2.3 s, long enough for the 600 ms replay and
                                            // the token steps, this stops the disconnect watch,
                                            // blinks the current player's avatar and starts the
                                            // dice blinking that enables the button.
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
                                    } else if (jsonObject.getString("correo").equals(bdUsuario.getCorreo())) {
                                        // Waiting state: the local record exists but it is not the
                                        // local turn. The dice is greyed out and disabled, and its
                                        // blinking is stopped.
                                        btndado.setColorFilter(Color.parseColor("#80333333"), PorterDuff.Mode.SRC_ATOP);
                                        EsperandoLanzamientoDado = true;
                                        numeroDadoJugado = Integer.parseInt(jsonObject.getString("numeroDado"));
                                        btndado.setClickable(false);
                                        btndado.setEnabled(false);

                                        // Clearing handlerDado stops the 400 ms colour toggle that
                                        // startBlinking started.
                                        handlerDado.removeCallbacksAndMessages(null);
                                        cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#783A67"));

                                        // Runs once per waiting period. It replays the last throw
                                        // and moves the tokens, then arms the disconnect watch.
                                        if (lanzarFuncionDesconectado) {
                                            rollDuration = 600;

                                            if (numeroDadoJugado != 0) {
                                                // presionoDados is false when the local player
                                                // pressed the dice itself; that spin is already
                                                // running, so only the movement below is scheduled.
                                                if (presionoDados) {
                                                    efectoDados();
                                                }

                                                // The 600 ms delay matches the remote spin length,
                                                // so the tokens start moving as the final face
                                                // appears.
                                                moverFichasRunnable = new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        moverFichas();
                                                        moverFichas2();
                                                        presionoDados = true;
                                                    }
                                                };
                                                handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 600);
                                            }

                                            lanzarFuncionDesconectado = false;
                                            ContadorBuclequienJuega = 0;

                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            handlerContador.removeCallbacksAndMessages(null);

                                            // After 1 s the current player's avatar blinks, and
                                            // the counter that can trigger an automatic throw
                                            // begins.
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
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("id_tablero", id_tablero);
                    return params;
                }
            };
            VolleySingleton.getInstance(this).addToRequestQueue(request);
        }
    }

    /**
     * Publishes the local emoji asset name, or "" to clear it, under this match and the user's
     * email so the opponent's poll can pick it up.
     */
    private void funcionEnviarAnimacion(String NOmbreanimacion) {
        String urlguardarUser = getString(R.string.dominio_serpientes) + "enviarAnimacion.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("animacion", NOmbreanimacion);
                params.put("correo", bdUsuario.getCorreo());
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);

    }

    /**
     * Local throw. It locks the button, stops the blinking, and posts filtro "1" to jugarDado.php.
     * The server chooses the face, and the 60 s spin started by jugarDado is stopped here once the
     * answer arrives.
     */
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
                try {
                    if (mostrarModalGanador) {
                        // The response is the face as text. A non-numeric or out-of-range reply is
                        // swallowed by the catch, and the dice keeps spinning until its 60 s
                        // duration ends.
                        numeroDadoJugado = Integer.parseInt(response);
                        moverFichasRunnable = new Runnable() {
                            @Override
                            public void run() {
                                handlerEfectoDados.removeCallbacksAndMessages(null);
                                continuarEfectoDados = false;
                                // Example: a response of "5" shows diceImages[4]. The token move
                                // is not started here; the next poll's waiting branch moves the
                                // tokens.
                                btndado.setImageResource(diceImages[Integer.parseInt(response) - 1]);
                            }
                        };

                        handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 600);
                    }

                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("correo", bdUsuario.getCorreo());
                params.put("filtro", "1");

                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Plays the rolling sound only when sound is on. It uses its own player, so it never cuts off
     * the shared mediaPlayer.
     */
    private void tonoDados() {
        if (sonidoActivado) {
            if (mediaPlayerDados == null) {
                mediaPlayerDados = MediaPlayer.create(this, R.raw.dados);
                mediaPlayerDados.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayerDados.release();
                        mediaPlayerDados = null;
                    }
                });
            } else {
                mediaPlayerDados.release();
                mediaPlayerDados = null;
                mediaPlayerDados = MediaPlayer.create(this, R.raw.dados);
                mediaPlayerDados.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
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
     * Turn chime played by startBlinking. It shares mediaPlayer with the click, start and result
     * sounds, so one replaces another.
     */
    private void tonoJuegue() {
        if (sonidoActivado) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.tono_juege);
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
                mediaPlayer = MediaPlayer.create(this, R.raw.tono_juege);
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

    }

    /**
     * Queues the first tareaActualizar run one interval ahead. The task then keeps rescheduling
     * itself.
     */
    private void iniciarActualizacionPeriodica() {
        // Iniciar la actualización periódica
        handler.postDelayed(tareaActualizar, INTERVALO_ACTUALIZACION);
    }

    private void detenerActualizacionPeriodica() {
        // Detener la actualización periódica
        handler.removeCallbacks(tareaActualizar);
    }

    /**
     * Lower-cases the input, splits it on runs of whitespace, and capitalises each word. "hello
     * WORLD" becomes "Hello World", and an empty string gives "".
     */
    public String capitalizeFirstLetter(String input) {
        // Aplicar el formato a cada palabra en la cadena
        String[] words = input.toLowerCase().split("\\s+");
        StringBuilder capitalized = new StringBuilder();

        for (String word : words) {
            if (word.length() > 0) {
                // Capitalizar la primera letra de la palabra y añadir el resto en minúsculas
                capitalized.append(Character.toUpperCase(word.charAt(0)))
                        .append(word.substring(1))
                        .append(" ");
            }
        }
        return capitalized.toString().trim();
    }

    /**
     * Lobby poll. It reads the players and match state, fills the two name and avatar slots, and
     * either switches to the board once the server reports "Jugando" or keeps the lobby list,
     * countdown and prize current.
     */
    private void buscarJugadoresEnlaPartida() {
        String urlOpciones = getString(R.string.dominio_serpientes) + "buscarJugadoresPartida.php?id_tablero=" + id_tablero;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // "NoExiste" means the match is gone. finish is unlocked first because the
                    // overridden finish() ignores calls until habilitarFinish(true).
                    if (response.equals("NoExiste")) {
                       habilitarFinish(true);
                       finish();
                    } else {
                        JSONArray array = new JSONArray(response);
                        ArrayList<BD_Jugadores> nuevosJugadores = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jugadoresPartida = array.getJSONObject(i);
                            // estadoPartida and tiempoRestante are overwritten on each record, so
                            // the values from the last record decide the branch below.
                            nuevosJugadores.add(new BD_Jugadores(jugadoresPartida.getString("foto"), jugadoresPartida.getString("nombre"), jugadoresPartida.getString("nivel"), jugadoresPartida.getString("correo"), estadoPartida = jugadoresPartida.getString("estadoPartida"), tiempoRestante = jugadoresPartida.getString("tiempoRestante")));
                            // Names and avatars are filled only when two or more players exist.
                            // Names are cut to the first two words and capitalised, so "first
                            // second third" shows as "First Second".
                            if (array.length() > 1) {
                                if (i == 0) {

                                    Jugador1 = jugadoresPartida.getString("correo");
                                    // Dividir la cadena en palabras
                                    String[] palabras = jugadoresPartida.getString("nombre").split("\\s+");

                                    // Obtener las dos primeras palabras (o menos si no hay suficientes palabras)
                                    StringBuilder dosPrimerasPalabras = new StringBuilder();
                                    for (int i2 = 0; i2 < Math.min(2, palabras.length); i2++) {
                                        dosPrimerasPalabras.append(palabras[i2]).append(" ");
                                    }

                                    // Eliminar el último espacio al final
                                    String resultado = dosPrimerasPalabras.toString().trim();
                                    formattedResultado1 = capitalizeFirstLetter(resultado);
                                    jugador1.setText(formattedResultado1);

                                    Glide.with(playserpientes.this).load(jugadoresPartida.getString("foto")).centerCrop().placeholder(R.drawable.bot).into(imgUser1);
                                } else if (i == 1) {
                                    Jugador2 = jugadoresPartida.getString("correo");
                                    // Dividir la cadena en palabras
                                    String[] palabras = jugadoresPartida.getString("nombre").split("\\s+");

                                    // Obtener las dos primeras palabras (o menos si no hay suficientes palabras)
                                    StringBuilder dosPrimerasPalabras = new StringBuilder();
                                    for (int i2 = 0; i2 < Math.min(2, palabras.length); i2++) {
                                        dosPrimerasPalabras.append(palabras[i2]).append(" ");
                                    }

                                    // Eliminar el último espacio al final
                                    String resultado = dosPrimerasPalabras.toString().trim();
                                    formattedResultado2 = capitalizeFirstLetter(resultado);

                                    jugador2.setText(formattedResultado2);
                                    Glide.with(playserpientes.this).load(jugadoresPartida.getString("foto")).centerCrop().placeholder(R.drawable.bot).into(imgUser2);
                                }

                            }

                        }
                        // The match has started: after 200 ms the lobby panels are hidden and the
                        // board, emoji bar and board card are shown.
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
                                        layoutEmojis.setVisibility(View.VISIBLE);
                                        card10x10.setVisibility(View.VISIBLE);

                                }
                            };
                            handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 200);

                            // Clearing Descuento switches tareaActualizar to validarJsonganador
                            // from its next run. devolverSaldo "no" means a later abandon no
                            // longer asks for a refund.
                            TIEMPO_TOTAL = 0;
                            devolverSaldo = "no";
                            Descuento = false;
                            // The adapter is rebuilt only when name, photo, level or email differ,
                            // which avoids redrawing the list every second.
                            if (!sonIguales((ArrayList<BD_Jugadores>) jugadores, nuevosJugadores)) {
                                jugadores = nuevosJugadores;
                                adaptador_jugadores = new Adaptador_jugadores(playserpientes.this, jugadores);
                                recyclerJugadores.setAdapter(adaptador_jugadores);
                            }
                            int cantidadJugadores = adaptador_jugadores.getItemCount();
                            // Prize is 90% of the combined entry fees, truncated. With a price of
                            // 1000 and 2 players, (int)(1000 × 2 × 0.90) gives 1800.
                            int porcentaje = (int) (Integer.parseInt(PrecioPartida) * cantidadJugadores * 0.90);
                            txtDineroGanancias.setText(String.valueOf(porcentaje));
                            txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));
                        } else {
                            // Starts the lobby countdown once, from the server's seconds. A value
                            // of "45" becomes 45000 ms.
                            if (conteoInicioPartida && tiempoRestante != null) {
                                TIEMPO_TOTAL = Long.parseLong(tiempoRestante) * 1000;
                                conteoInicioPartida = false;
                                contador60Segundos();
                            }

                            // An empty response array always refreshes, even when the previous
                            // list was also empty, so the zero-player case below is reached.
                            if (nuevosJugadores.isEmpty() || !sonIguales((ArrayList<BD_Jugadores>) jugadores, nuevosJugadores)) {
                                jugadores = nuevosJugadores;
                                adaptador_jugadores = new Adaptador_jugadores(playserpientes.this, jugadores);
                                recyclerJugadores.setAdapter(adaptador_jugadores);
                                int cantidadJugadores = adaptador_jugadores.getItemCount();
                                int porcentaje = (int) (Integer.parseInt(PrecioPartida) * cantidadJugadores * 0.90);
                                // No players left → abandon with a refund. A lone player sees the
                                // full entry price. With two or more players the 90% rule applies,
                                // for example 500 × 3 × 0.90 = 1350.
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
                    }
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
     * Sets up a 500 ms fade that reverses and repeats forever, and applies it to the avatar of the
     * player whose lanzamientoDados flag is "si". The other avatar's animation is cleared.
     */
    private void animacionImagenes() {
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        // Only player 1's flag is checked, so any value other than "si", including the empty start
        // value, gives the turn highlight to player 2.
        if (lanzamientoDadoJugador1.equals("si")) {
            imgUser2.clearAnimation();
            imgUser1.startAnimation(anim);
        } else {
            imgUser1.clearAnimation();
            imgUser2.startAnimation(anim);
        }
    }

    /**
     * Fetches the match's map number, decodes the matching board drawable, loads its
     * snakes-and-ladders table, builds the grid and arms the dice button.
     */
    private void cargarImagenMapa() {
        String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "buscarImagenPuzzle.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String imagenMapa = jsonArray.getJSONObject(i).getString("imagen");
                        numeroMapa = imagenMapa;
                        // Values "1" to "4" each select a board image and its jump table. Any
                        // other value leaves originalBitmap and listaDatosMapas as they were.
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

                        // The board build and the dice setup run once per array entry, so the
                        // server is expected to return a single entry.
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);

                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Leaves the match through the server. The price, email, token, match id and refund flag are
     * sent, and a successful reply carries the user's new balance.
     */
    private void AbandonarPartida() {
        // Both flags are cleared before the request. Polling then stops calling the lobby query,
        // and any dice or result handling still in flight is ignored.
        Descuento = false;
        mostrarModalGanador = false;
        String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "abandonarPartida.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // "erroToken" only shows a toast and leaves the activity open. Any other response
                // is stored as the new balance before the activity closes.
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
     * Compares two player lists position by position. Different sizes or any differing name,
     * photo, level or email returns false. The estadoPartida and tiempoRestante fields are not
     * compared.
     */
    private boolean sonIguales(ArrayList<BD_Jugadores> lista1, ArrayList<BD_Jugadores> lista2) {
        if (lista1.size() != lista2.size()) {
            return false;
        }
        for (int i = 0; i < lista1.size(); i++) {
            BD_Jugadores jugador1 = lista1.get(i);
            BD_Jugadores jugador2 = lista2.get(i);
            // Field getters are compared with equals, so any null name, photo, level or email in
            // lista1 would throw.
            if (!jugador1.getNombre().equals(jugador2.getNombre()) || !jugador1.getFoto().equals(jugador2.getFoto()) || !jugador1.getNivel().equals(jugador2.getNivel()) || !jugador1.getCorreo().equals(jugador2.getCorreo())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs one poll each interval, choosing the lobby query or the match query by Descuento.
     */
    private final Runnable tareaActualizar = new Runnable() {
        @Override
        public void run() {
            if (Descuento) {
                buscarJugadoresEnlaPartida();
            } else {
                validarJsonganador();
            }

            // Reposts on every run whatever the branch. Only detenerActualizacionPeriodica,
            // modalGanador's handler clear, or onDestroy stop it.
            handler.postDelayed(this, INTERVALO_ACTUALIZACION);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * finish() is a no-op until habilitarFinish(true) has been called. Any path that should close
     * the screen has to unlock it first.
     */
    @Override
    public void finish() {
        if (permitirFinish) {
            super.finish();
            overridePendingTransition(0, 0);
        }

    }

    /**
     * Clears the timers on handler, handler2, handlerDado, handlerContador, handlerEfectoDados and
     * handlerContadorMoverFichas, so their loops stop posting after the screen is gone. It then
     * releases every media player that is still held.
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
        if (mediaPlayer2 != null) mediaPlayer2.release();
        if (mediaPlayerB != null) mediaPlayerB.release();
        if (mediaPlayerDados != null) mediaPlayerDados.release();
        if (mediaPlayerM != null) mediaPlayerM.release();
    }

    private boolean lupaActivada = true;
    private boolean permitirFinish = false;

    private float startX, startY;

    /**
     * Swallows rightward horizontal drags. An ACTION_MOVE with dx = +80 and dy = 10 returns true,
     * while leftward, mostly vertical and other events go to the default handling.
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
                float dx = endX - startX;
                float dy = endY - startY;
                // Horizontal means |dx| > |dy|. Only a positive dx is consumed.
                if (Math.abs(dx) > Math.abs(dy)) {
                    // Movimiento horizontal
                    if (dx > 0) {
                        return true;
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Maps squares 1 to 100 onto grid cells in a zig-zag. Square 1 is row 9, column 0 (bottom
     * left). Row 9 runs left to right (1 to 10), row 8 runs right to left (11 to 20), and so on up
     * to square 100 at row 0, column 0.
     */
    private void posicionesMapa() {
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

        // Rows with an even distance from the bottom run rightwards and the others run leftwards,
        // so square 11 sits directly above square 10 in column 9.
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
        // Entries are appended each time this runs and never cleared, so the square lookups find
        // the first matching entry.
        listaDatos.add(new int[]{0, 0, 100});
    }

    /**
     * Board 1 jumps as {from, to, kind}. For example {4, 22, 1} lifts a token from 4 to 22 with
     * the ladder sound, and {25, 5, 0} drops it from 25 to 5 with the snake sound.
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
     * Board 2 jumps in the same {from, to, kind} form. Only the server-chosen map's table is
     * loaded, so tables never mix unless cargarImagenMapa receives several entries.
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
     * Board 3 jumps, 18 entries. For example {99, 79, 0} sends a token from 99 back to 79.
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
     * Board 4 jumps. For example {59, 99, 1} lifts a token from 59 to 99, one square short of the
     * finish.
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
     * Builds the board. It slices originalBitmap into 10 × 10 tiles scaled to a square of screen
     * width / 10, adds them to the grid in row-major order, and places both tokens on square 1.
     */
    private void cargarMapa10x10() {
        posicionesMapa();
        gridLayout = findViewById(R.id.gridLayout10x10);  // Asegúrate de tener el GridLayout en tu layout XML
        puzzlePieces = new ArrayList<>();
        pieceViews = new ArrayList<>();
        pieceNames = new ArrayList<>();

        // Obtener el ancho de la pantalla
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Definir el número de columnas (10) y el ancho objetivo de las piezas basado en el ancho de la pantalla
        columnCount = 10;
        // Example: a 1080 px wide screen gives 108 px tiles. Integer division drops any remainder,
        // so the board can be a few pixels narrower than the screen.
        targetPieceWidth = screenWidth / columnCount;

        for (int y = 0; y < columnCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // Tile (x, y) starts at width × x / 10 in the source image. Multiplying before
                // dividing spreads the rounding instead of adding it up across the row.
                int startX = originalBitmap.getWidth() * x / columnCount;
                int startY = originalBitmap.getHeight() * y / columnCount;
                int pieceWidth = originalBitmap.getWidth() / columnCount;
                int pieceHeight = originalBitmap.getHeight() / columnCount;

                Bitmap pieceBitmap = Bitmap.createBitmap(originalBitmap, startX, startY, pieceWidth, pieceHeight);
                // Escalar la pieza al ancho objetivo
                Bitmap scaledPiece = Bitmap.createScaledBitmap(pieceBitmap, targetPieceWidth, targetPieceWidth, true);
                // The scaled tiles are square even when the source image is not, so a non-square
                // map is stretched to fit.
                puzzlePieces.add(scaledPiece);

                // Each new tile gets the next number, starting at "1".
                pieceMap.put(scaledPiece, String.valueOf(pieceMap.size() + 1));
            }
        }

        // Each tile view is tagged with its index 0 to 99. Views are added without explicit cells,
        // so the grid places them in order.
        for (int i = 0; i < columnCount * columnCount; i++) {
            ImageView imageView = new ImageView(this);
            // Comprueba si la pieza no está vacía
            if (puzzlePieces.get(i) != null) {
                imageView.setImageBitmap(puzzlePieces.get(i));
                imageView.setPadding(0, 0, 0, 0); // Elimina el espaciado alrededor de la pieza
                imageView.setTag(i);
            } else {
                imageView.setTag(null);
            }

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = targetPieceWidth;  // Usar el ancho objetivo
            params.height = targetPieceWidth; // Usar el ancho objetivo
            imageView.setLayoutParams(params);
            gridLayout.addView(imageView);

            pieceViews.add(imageView);
        }

        // Finds the entry for square 1 (row 9, column 0) and puts both tokens in that cell, token
        // 1 in the top-left corner and token 2 in the bottom-right.
        for (int[] arreglo : listaDatos) {
            int dato = arreglo[2];
            if (dato == 1) {
                int indexFila = arreglo[0];
                int indexColumna = arreglo[1];
                // Only token 1's cell is stored here. Token 2 stays at -1/-1, which moverFichas2
                // treats as that same cell.
                filaActualFicha1 = indexFila;
                columnaActualFicha1 = indexColumna;

                // Tamaño de la ficha es el 55% de una celda (targetPieceWidth)
                int fichaWidth = (int) (targetPieceWidth * 0.55);
                int fichaHeight = fichaWidth; // Suponiendo que la ficha es cuadrada

                // Crear la primera ImageView para la primera ficha
                fichaView = new ImageView(this);
                fichaView.setImageResource(R.drawable.ficha1);
                Bitmap fichaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ficha1);
                Bitmap scaledFichaBitmap = Bitmap.createScaledBitmap(fichaBitmap, fichaWidth, fichaHeight, true);
                fichaView.setImageBitmap(scaledFichaBitmap);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = fichaWidth;
                params.height = fichaHeight;
                params.setMargins(0, 0, 0, 0); // Sin margen para la primera ficha

                params.rowSpec = GridLayout.spec(indexFila);
                params.columnSpec = GridLayout.spec(indexColumna);
                fichaView.setLayoutParams(params);
                gridLayout.addView(fichaView);

                // Crear la segunda ImageView para la segunda ficha
                fichaView2 = new ImageView(this);
                fichaView2.setImageResource(R.drawable.ficha2);
                Bitmap fichaBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ficha2);
                Bitmap scaledFichaBitmap2 = Bitmap.createScaledBitmap(fichaBitmap2, fichaWidth, fichaHeight, true);
                fichaView2.setImageBitmap(scaledFichaBitmap2);

                GridLayout.LayoutParams params2 = new GridLayout.LayoutParams();
                params2.width = fichaWidth;
                params2.height = fichaHeight;
                // Both tokens are 55% of a cell. With a 108 px cell each is 59 px, and token 2
                // gets 49 px top and left margins to sit in the bottom-right corner.
                params2.setMargins(targetPieceWidth - fichaWidth, targetPieceWidth - fichaHeight, 0, 0); // Margen hacia la esquina inferior derecha

                params2.rowSpec = GridLayout.spec(indexFila);
                params2.columnSpec = GridLayout.spec(indexColumna);
                fichaView2.setLayoutParams(params2);
                gridLayout.addView(fichaView2);

                // Salir del loop después de haber encontrado el dato con valor 1
                break;
            }
        }
    }


    /**
     * Step sound for each square a token passes. The existing player is rewound and restarted
     * instead of recreated, so quick steps restart one clip. It also refreshes the sound icon.
     */
    private void sonidoMovimiento() {
        if (sonidoActivado) {
            if (mediaPlayerM == null) {
                mediaPlayerM = MediaPlayer.create(this, R.raw.movimiento);
                mediaPlayerM.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayerM.release();
                        mediaPlayerM = null;
                    }
                });
            }

            mediaPlayerM.seekTo(0);
            mediaPlayerM.start();
        }

        imgSonido.setImageResource(sonidoActivado ? R.drawable.baseline_volume_up_24 : R.drawable.baseline_volume_off_24);

    }

    /**
     * Ladder sound with a 3 s cool-down through sonidosES. It shares mediaPlayerB with the snake
     * sound, so either clip replaces the other.
     */
    private void sonidoMovimientoEscalera() {
        if (sonidoActivado && sonidosES) {
            // The flag is cleared before playback and restored 3 s later by a delayed task, so
            // calls inside that window play nothing.
            sonidosES = false;
            moverFichasRunnable = new Runnable() {
                @Override
                public void run() {
                    sonidosES = true;
                }
            };
            handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 3000);

            if (mediaPlayerB == null) {
                mediaPlayerB = MediaPlayer.create(this, R.raw.sonido_escalera);
                mediaPlayerB.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayerB.release();
                        mediaPlayerB = null;
                    }
                });
            } else {
                mediaPlayerB.release();
                mediaPlayerB = null;
                mediaPlayerB = MediaPlayer.create(this, R.raw.sonido_escalera);
                mediaPlayerB.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayerB.release();
                        mediaPlayerB = null;
                    }
                });
            }

            mediaPlayerB.seekTo(0);
            mediaPlayerB.start();
        }

        imgSonido.setImageResource(sonidoActivado ? R.drawable.baseline_volume_up_24 : R.drawable.baseline_volume_off_24);

    }

    private void sonidoMovimientoSerpientes() {
        if (sonidoActivado && sonidosES) {
            sonidosES = false;
            moverFichasRunnable = new Runnable() {
                @Override
                public void run() {
                    sonidosES = true;
                }
            };
            handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 3000);
            if (mediaPlayerB == null) {
                mediaPlayerB = MediaPlayer.create(this, R.raw.sonido_serpiente);
                mediaPlayerB.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayerB.release();
                        mediaPlayerB = null;
                    }
                });
            } else {
                mediaPlayerB.release();
                mediaPlayerB = null;
                mediaPlayerB = MediaPlayer.create(this, R.raw.sonido_serpiente);
                mediaPlayerB.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayerB.release();
                        mediaPlayerB = null;
                    }
                });
            }

            mediaPlayerB.seekTo(0);
            mediaPlayerB.start();
        }

        imgSonido.setImageResource(sonidoActivado ? R.drawable.baseline_volume_up_24 : R.drawable.baseline_volume_off_24);
    }


    /**
     * Wires the dice press. The button is locked at once, the spin starts with the long duration,
     * and funcionTirarDados asks the server for the face.
     */
    private void jugarDado() {
        btndado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btndado.setClickable(false);
                btndado.setEnabled(false);
                continuarEfectoDados = true;
                rollDuration = rollDuration1;

                // presionoDados = false tells the next waiting-state poll that this press already
                // animated, so it moves the tokens without a second spin.
                if (iniciarDado) {
                    presionoDados = false;
                    efectoDados();
                    funcionTirarDados();
                }

                iniciarDado = true;
            }
        });


    }

    /**
     * Spins the dice image every rollInterval ms until rollDuration has passed. It then shows
     * numeroDadoJugado's face and moves both tokens. Inside the reconnection window it only
     * schedules clearing dadosReconexion.
     */
    private void efectoDados() {

        // Reconnection window: no sound, no spin and no movement. Token positions come from the
        // next polls instead.
        if (dadosReconexion) {
            moverFichasRunnable = new Runnable() {
                @Override
                public void run() {
                    dadosReconexion = false;
                }
            };
            handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 4000);
        } else {
            tonoDados();

            handlerEfectoDados.removeCallbacksAndMessages(null);
            continuarEfectoDados = false;

            // startTime is taken when the runnable is created, so the duration counts from this
            // call. currentIndex cycles 0 to 5 for the spinning faces.
            Runnable diceRollRunnable = new Runnable() {
                private long startTime = System.currentTimeMillis();
                private int currentIndex = 0;

                @Override
                public void run() {
                    // The duration is read on each frame, so a change to rollDuration during a
                    // spin takes effect on the next frame.
                    if ((System.currentTimeMillis() - startTime) < rollDuration) {
                        if (rollDuration == 0) {
                            btndado.setImageResource(diceImages[numeroDadoJugado - 1]);
                        }

                        btndado.setImageResource(diceImages[currentIndex]);
                        currentIndex = (currentIndex + 1) % diceImages.length;
                        handlerEfectoDados.postDelayed(this, rollInterval);
                    } else {
                        // If numeroDadoJugado is 0 the face lookup throws, the catch swallows it,
                        // and the tokens are not moved by this call.
                        try {
                            // Establecer la imagen final después del efecto
                            btndado.setImageResource(diceImages[numeroDadoJugado - 1]);
                            moverFichas();
                            moverFichas2();

                        } catch (Exception e) {
                        }
                    }
                }
            };
            handlerEfectoDados.post(diceRollRunnable);
        }
    }


    /**
     * Animates token 1 from its current square to posicionCorrerFicha1 one square at a time. If
     * the target starts a snake or ladder, it then jumps the token to the table's end square.
     */
    private void moverFichas() {
        mHandlerMOverFichas1.removeCallbacksAndMessages(null);

        int posicionAnteriorFicha1 = 0;

        // Before the first placement the token counts as being on row 9, column 0, which is square
        // 1.
        if (filaActualFicha1 == -1 && columnaActualFicha1 == -1) {
            // Establecer la posición inicial manualmente
            filaActualFicha1 = 9;
            columnaActualFicha1 = 0;
        }

        // Recorrer listaDatos para encontrar la posición anterior de la ficha
        for (int[] arreglo : listaDatos) {
            int fila = arreglo[0];
            int columna = arreglo[1];
            int dato = arreglo[2];

            // Verificar si se encontró la posición anterior
            if (fila == filaActualFicha1 && columna == columnaActualFicha1) {
                // Guardar la posición anterior
                posicionAnteriorFicha1 = dato;
                break;
            }
        }

        // Example: from square 10 to 14, squares 11 to 14 are scheduled at 150, 300, 450 and 600
        // ms. A target at or below the current square schedules nothing.
        int sumaMovimientos = 0;
        int retrasoTotal = 0;
        for (int[] arreglo : listaDatos) {
            int dato = arreglo[2];

            // Verificar si el dato está en el rango para mover la ficha
            if (dato > posicionAnteriorFicha1 && dato <= posicionCorrerFicha1) {
                sumaMovimientos++;
                // Step n waits 150 × n ms for n from 1 to 6. From the seventh step on,
                // retrasoTotal keeps 900, so those steps share the sixth step's time.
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

                // Each step rebuilds token 1 at that square's cell and plays the step sound, and
                // the step at the target also checks for the win at 100.
                mHandlerMOverFichas1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moverFichaEnGrid(arreglo);
                        sonidoMovimiento();
                    }
                }, retrasoTotal);

            }

            // Stopping at the target ends the walk. Both avatars stop blinking once the move is
            // planned.
            if (dato == posicionCorrerFicha1) {
                imgUser2.clearAnimation();
                imgUser1.clearAnimation();
                break;
            }
        }
        // Looks for a jump starting at the target square. Only the first match is used.
        for (int[] arregloMapa : listaDatosMapas) {
            int PosicionIncialMapa = arregloMapa[0];
            int PosicionFinalMapa = arregloMapa[1];
            int movimiento = arregloMapa[2];

            if (PosicionIncialMapa == posicionCorrerFicha1) {
                int delay = 150; // Valor por defecto en milisegundos

                // The jump waits for the walk: a die of d in 1 to 6 waits 150 × (d + 2) ms, for
                // example 750 ms for a 3, which is 300 ms after the last step at 450 ms. Other
                // dice keep the 150 ms default.
                switch (numeroDadoJugado1) {
                    case 1:
                        delay = 450;
                        break;
                    case 2:
                        delay = 600;
                        break;
                    case 3:
                        delay = 750;
                        break;
                    case 4:
                        delay = 900;
                        break;
                    case 5:
                        delay = 1050;
                        break;
                    case 6:
                        delay = 1200;
                        break;
                }

                // A new main-thread Handler is created for this one post, so clearing the class's
                // handlers does not cancel a jump already scheduled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (movimiento == 1) {
                            sonidoMovimientoEscalera();
                        } else {
                            sonidoMovimientoSerpientes();
                        }
                        BonificacionFicha1(PosicionFinalMapa);
                    }
                }, delay);


                break;
            }
        }

    }

    /**
     * Moves token 1 straight to a jump's end square, reports that square to the server, and redoes
     * the shared-cell layout.
     */
    private void BonificacionFicha1(int PosicionFinalMapa) {
        int indexFila = 0, indexColumna = 0;

        // If no entry matches, the cell stays at row 0, column 0, which is square 100's cell, so
        // the end square must be between 1 and 100.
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

        // The old view is removed before the new one is added, so token 1 appears only once in the
        // grid.
        if (fichaView != null) {
            gridLayout.removeView(fichaView);
            fichaView = null;
        }

        // Actualizar las nuevas posiciones de la ficha
        filaActualFicha1 = indexFila;
        columnaActualFicha1 = indexColumna;

        // A lone token fills 80% of the cell and is centred. A 108 px cell gives an 86 px token
        // with 11 px top and left margins.
        int fichaWidth = (int) (targetPieceWidth * 0.80); // Tamaño de la ficha
        int fichaHeight = fichaWidth; // Suponiendo que la ficha es cuadrada

        // Calcular el margen superior e izquierdo para centrar la ficha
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
        params.setMargins(offsetX, offsetY, 0, 0); // Agregar márgenes para centrar la ficha
        params.rowSpec = GridLayout.spec(indexFila);
        params.columnSpec = GridLayout.spec(indexColumna);

        fichaView.setLayoutParams(params);
        gridLayout.addView(fichaView);

        // Informar al servidor la nueva posición de la ficha
        funcionLanzarAutomaticoBonificacion("1", PosicionFinalMapa);

        // Verificar y ajustar posiciones de fichas
        verificarPosicionFichas();
    }

    /**
     * Reports a snake or ladder landing to the server (filtro "3") with the token number and final
     * square. The reply is ignored.
     */
    private void funcionLanzarAutomaticoBonificacion(String ficha, int PosicionFinalMapa) {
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("correo", bdUsuario.getCorreo());
                params.put("filtro", "3");
                params.put("ficha", ficha);
                params.put("PosicionFinalMapa", String.valueOf(PosicionFinalMapa));

                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Same walk and jump logic as moverFichas but for token 2, driven by posicionCorrerFicha2 and
     * numeroDadoJugado2, with its own handler.
     */
    private void moverFichas2() {
        mHandlerMOverFichas.removeCallbacksAndMessages(null);

        // The starting square comes from token 2's stored cell. While unplaced, that cell is row
        // 9, column 0, which is square 1.
        int posicionAnteriorFicha2 = 0;

        // Verificar si la ficha está en el punto inicial y restablecer la posición si es necesario
        if (filaActualFicha2 == -1 && columnaActualFicha2 == -1) {
            // Establecer la posición inicial manualmente
            filaActualFicha2 = 9;
            columnaActualFicha2 = 0;
        }

        // Recorrer listaDatos para encontrar la posición anterior de la ficha 2
        for (int[] arreglo : listaDatos) {
            int fila = arreglo[0];
            int columna = arreglo[1];
            int dato = arreglo[2];

            // Verificar si se encontró la posición anterior
            if (fila == filaActualFicha2 && columna == columnaActualFicha2) {
                // Guardar la posición anterior
                posicionAnteriorFicha2 = dato;
                break;
            }
        }

        int sumaMovimientos = 0;
        int retrasoTotal = 0;

        // Mover la ficha 2 en el rango correcto
        for (int[] arreglo : listaDatos) {
            int dato = arreglo[2];

            // Verificar si el dato está en el rango para mover la ficha 2
            if (dato > posicionAnteriorFicha2 && dato <= posicionCorrerFicha2) {
                sumaMovimientos++;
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

                mHandlerMOverFichas.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moverFichaEnGrid2(arreglo);
                        sonidoMovimiento();
                    }
                }, retrasoTotal);

            }

            if (dato == posicionCorrerFicha2) {
                imgUser2.clearAnimation();
                imgUser1.clearAnimation();
                break;
            }
        }

        // The jump lookup uses token 2's target square.
        for (int[] arregloMapa : listaDatosMapas) {
            int PosicionIncialMapa = arregloMapa[0];
            int PosicionFinalMapa = arregloMapa[1];
            int movimiento = arregloMapa[2];

            if (PosicionIncialMapa == posicionCorrerFicha2) {
                int delay = 150; // Valor por defecto en milisegundos

                // A die of d waits 150 × (d + 2) ms; for example a 6 waits 1200 ms, 300 ms after
                // the sixth step at 900 ms.
                switch (numeroDadoJugado2) {
                    case 1:
                        delay = 450;
                        break;
                    case 2:
                        delay = 600;
                        break;
                    case 3:
                        delay = 750;
                        break;
                    case 4:
                        delay = 900;
                        break;
                    case 5:
                        delay = 1050;
                        break;
                    case 6:
                        delay = 1200;
                        break;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (movimiento == 1) {
                            sonidoMovimientoEscalera();
                        } else {
                            sonidoMovimientoSerpientes();
                        }
                        BonificacionFicha2(PosicionFinalMapa);
                    }
                }, delay);


                break;
            }
        }
    }

    /**
     * Jump handler for token 2. It works like BonificacionFicha1 and reports the landing with
     * token "2".
     */
    private void BonificacionFicha2(int PosicionFinalMapa) {
        int indexFila = 0, indexColumna = 0;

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

        if (fichaView2 != null) {
            gridLayout.removeView(fichaView2);
            fichaView2 = null;
        }

        // Actualizar las nuevas posiciones de la ficha
        filaActualFicha2 = indexFila;
        columnaActualFicha2 = indexColumna;

        int fichaWidth = (int) (targetPieceWidth * 0.80); // Tamaño de la ficha
        int fichaHeight = fichaWidth; // Suponiendo que la ficha es cuadrada

        // Calcular el margen superior e izquierdo para centrar la ficha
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
        params.setMargins(offsetX, offsetY, 0, 0); // Agregar márgenes para centrar la ficha
        params.rowSpec = GridLayout.spec(indexFila);
        params.columnSpec = GridLayout.spec(indexColumna);

        fichaView2.setLayoutParams(params);
        gridLayout.addView(fichaView2);

        // Informar al servidor la nueva posición de la ficha
        funcionLanzarAutomaticoBonificacion("2", PosicionFinalMapa);

        // Verificar y ajustar posiciones de fichas
        verificarPosicionFichas();
    }


    /**
     * Places token 1 on one step of its walk. When the step is square 100 and is also the target,
     * the result is settled.
     */
    private void moverFichaEnGrid(int[] arreglo) {

        // The view is replaced, not moved, so the new layout params can set the exact cell and
        // centring margins.
        if (fichaView != null) {
            gridLayout.removeView(fichaView);
            fichaView = null;
        }

        // Extraer los datos de posición (fila y columna)
        int indexFila = arreglo[0];
        int indexColumna = arreglo[1];

        // Actualizar las nuevas posiciones de la ficha
        filaActualFicha1 = indexFila;
        columnaActualFicha1 = indexColumna;

        int fichaWidth = (int) (targetPieceWidth * 0.80); // Tamaño de la ficha
        int fichaHeight = fichaWidth; // Suponiendo que la ficha es cuadrada

        // Calcular el margen superior e izquierdo para centrar la ficha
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
        params.setMargins(offsetX, offsetY, 0, 0); // Agregar márgenes para centrar la ficha
        params.rowSpec = GridLayout.spec(indexFila);
        params.columnSpec = GridLayout.spec(indexColumna);

        fichaView.setLayoutParams(params);
        gridLayout.addView(fichaView);

        // Verificar si la ficha ha llegado a la casilla 100
        if (posicionCorrerFicha1 == arreglo[2] && posicionCorrerFicha1 == 100) {
            // If the local user is player 1, the server is asked to confirm the win. Otherwise the
            // loss dialog opens with zero winnings and player 2's shortened name.
            if (Jugador1.equals(bdUsuario.getCorreo())) {
                validarGanador();
            } else {
                modalGanador("0", String.valueOf(formattedResultado2), "perdedor");
            }
        }

        // Verificar y ajustar posiciones de fichas
        verificarPosicionFichas();
    }

    /**
     * Lays out both tokens from the cells they now hold. They share corners when in the same cell,
     * and each is centred at full size otherwise.
     */
    private void verificarPosicionFichas() {
        // This expects both token views to exist, because both helpers read their layout params.
        if (filaActualFicha1 == filaActualFicha2 && columnaActualFicha1 == columnaActualFicha2) {
            // Las fichas están en la misma posición, ajustar tamaño para que quepan ambas
            ajustarFichasEnEsquinas(fichaView, fichaView2, filaActualFicha1, columnaActualFicha1);
        } else {
            // Restaurar tamaño original si las fichas ya no están en la misma posición
            restaurarTamanioOriginal(fichaView);
            restaurarTamanioOriginal(fichaView2);
        }
    }

    private void ajustarFichasEnEsquinas(ImageView fichaView1, ImageView fichaView2, int fila, int columna) {
        // Tamaño de cada ficha cuando están juntas
        int fichaWidth = (int) (targetPieceWidth * 0.55); // Tamaño de la ficha
        // Shared-cell tokens shrink to 55%: in a 108 px cell each is 59 px, token 1 has no margin
        // and token 2 has 49 px margins to the bottom-right.
        int fichaHeight = fichaWidth; // Suponiendo que la ficha es cuadrada

        // Ajustar fichaView1 (primera ficha) para la esquina superior izquierda
        GridLayout.LayoutParams params1 = (GridLayout.LayoutParams) fichaView1.getLayoutParams();
        params1.width = fichaWidth;
        params1.height = fichaHeight;
        params1.setMargins(0, 0, 0, 0); // Flotar a la esquina superior izquierda
        fichaView1.setLayoutParams(params1);

        // Ajustar fichaView2 (segunda ficha) para la esquina inferior derecha
        GridLayout.LayoutParams params2 = (GridLayout.LayoutParams) fichaView2.getLayoutParams();
        params2.width = fichaWidth;
        params2.height = fichaHeight;
        params2.setMargins(targetPieceWidth - fichaWidth, targetPieceWidth - fichaHeight, 0, 0); // Flotar a la esquina inferior derecha
        fichaView2.setLayoutParams(params2);
    }

    /**
     * Puts a token back to its single-cell look: 80% of the cell, centred by equal top and left
     * margins.
     */
    private void restaurarTamanioOriginal(ImageView fichaView) {
        // Tamaño original de la ficha
        int fichaWidth = (int) (targetPieceWidth * 0.80); // Tamaño de la ficha
        int fichaHeight = fichaWidth; // Suponiendo que la ficha es cuadrada

        // Calcular el margen superior e izquierdo para centrar la ficha
        int offsetX = (targetPieceWidth - fichaWidth) / 2;
        int offsetY = (targetPieceWidth - fichaHeight) / 2;

        // Ajustar el tamaño de la ficha restaurada
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) fichaView.getLayoutParams();
        // Example: a 108 px cell gives an 86 px token. (108 − 86) / 2 = 11 px margins, truncated
        // toward zero.
        params.width = fichaWidth;
        params.height = fichaHeight;
        params.setMargins(offsetX, offsetY, 0, 0); // Agregar márgenes para centrar la ficha
        fichaView.setLayoutParams(params);
    }


    /**
     * Token 2 counterpart of moverFichaEnGrid. A finishing step on square 100 triggers the win
     * check for player 2.
     */
    private void moverFichaEnGrid2(int[] arreglo) {

        if (fichaView2 != null) {
            gridLayout.removeView(fichaView2);
            fichaView2 = null;
        }

        // Extraer los datos de posición (fila y columna)
        int indexFila = arreglo[0];
        int indexColumna = arreglo[1];

        // Actualizar las nuevas posiciones de la ficha
        filaActualFicha2 = indexFila;
        columnaActualFicha2 = indexColumna;

        int fichaWidth = (int) (targetPieceWidth * 0.80); // Tamaño de la ficha
        int fichaHeight = fichaWidth; // Suponiendo que la ficha es cuadrada

        // Calcular el margen superior e izquierdo para centrar la ficha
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
        params.setMargins(offsetX, offsetY, 0, 0); // Agregar márgenes para centrar la ficha
        params.rowSpec = GridLayout.spec(indexFila);
        params.columnSpec = GridLayout.spec(indexColumna);

        fichaView2.setLayoutParams(params);
        gridLayout.addView(fichaView2);

        // Verificar si la ficha ha llegado a la casilla 100
        if (posicionCorrerFicha2 == arreglo[2] && posicionCorrerFicha2 == 100) {

            // The local user as player 2 asks the server to confirm the win. Otherwise the loss
            // dialog shows player 1's shortened name.
            if (Jugador2.equals(bdUsuario.getCorreo())) {
                validarGanador();
            } else {
                modalGanador("0", String.valueOf(formattedResultado1), "perdedor");
            }

        }

        verificarPosicionFichas();
    }

    /**
     * Starts the local turn: plays the chime, then after 1.2 s enables the dice button and toggles
     * its card between green and the base colour every 400 ms.
     */
    private void startBlinking() {
        tonoJuegue();
        // The first run is posted on handlerContadorMoverFichas, but the repeats go on
        // handlerDado. Clearing handlerDado therefore stops the blinking only after that first run
        // has happened.
        moverFichasRunnable = new Runnable() {
            @Override
            public void run() {
                btndado.setClickable(true);
                btndado.setEnabled(true);
                btndado.clearColorFilter();

                if (isGreen) {
                    // Cambiar a verde
                    cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#05E005"));
                } else {
                    // Volver al color base
                    cardCambioColorDado.setCardBackgroundColor(Color.parseColor("#783A67"));
                }
                // Alternar el valor de isGreen
                isGreen = !isGreen;
                // Agendar la próxima ejecución según el intervalo definido
                handlerDado.postDelayed(this, INTERVAL);
            }
        };
        // The 1.2 s delay keeps the button locked until the replay started in validarJsonganador
        // has finished.
        handlerContadorMoverFichas.postDelayed(moverFichasRunnable, 1200);
    }

    /**
     * Watches for a stalled turn. It starts 1 s after the call and adds one each second on
     * handlerContador. If the local side is still waiting on the 11th run, about 11 s in, it asks
     * the server to throw automatically.
     */
    private void lanzarDadosDesconetados() {
        moverFichasRunnable = new Runnable() {
            @Override
            public void run() {
                // The counter is shared and reset by validarJsonganador on each turn change, so a
                // turn change restarts the 10-second allowance.
                ContadorBuclequienJuega += 1;

                if (EsperandoLanzamientoDado) {
                    // On the local turn the counter still runs out, but it only stops itself and
                    // never throws automatically.
                    if (ContadorBuclequienJuega > 10) {
                        handlerContador.removeCallbacksAndMessages(null);
                        if (EsperandoLanzamientoDado) {
                            funcionLanzarAutomatico();
                        }

                    } else {
                        handlerContador.postDelayed(this, 1000);
                    }
                } else {
                    if (ContadorBuclequienJuega > 10) {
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
     * Match-start sound. It does not release an existing player: if mediaPlayer already holds a
     * clip, that clip is rewound and restarted.
     */
    private void sonidoInicioPartida() {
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

        // A newly created player is rewound and started. Its completion listener nulls the field
        // for the next sound.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Win sound. Any clip on the shared mediaPlayer is released first so that this one always
     * plays from the start.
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
     * Loss sound, created the same way as the win sound on the shared mediaPlayer.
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
     * Asks the server to settle the local win. It uses the R.string.dominio base rather than the
     * game's own base, and sends the match id, email, token and puzzle size.
     */
    private void validarGanador() {
        String urlguardarUser = getString(R.string.dominio) + "validarGanadorPartida.php";
        StringRequest request = new StringRequest(Request.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is "winnings,name,total balance". For example "1800, Winner Name,
                // 5200" gives winnings 1800, name "Winner Name" and balance 5200 after trimming.
                String[] parts = response.split(",");
                // Fewer than three comma-separated parts means the reply is not a settlement, so
                // nothing happens.
                if (parts.length < 3) return;
                String valorGanancias = parts[0].trim();
                String nombreGanador = parts[1].trim();
                String valorganaciasTotaluser = parts[2].trim();
                // Both checks can pass, but modalGanador's latch shows the dialog only once.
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("correo", bdUsuario.getCorreo());
                params.put("token", bdUsuario.getToken());
                params.put("puzzle", Puzzle);

                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Shows the full-screen win or loss dialog once per match. It stops all polling, plays the
     * result sound, and after 3.5 s reveals the close button and asks the server to delete the
     * match's state.
     */
    private void modalGanador(String valorGanancias, String nombreGanador, String ValidarGanador) {

        // The dialog is skipped if the activity is finishing or destroyed, or if a result or
        // abandon has already cleared the latch.
        if (!isFinishing() && !isDestroyed() && mostrarModalGanador) {
            mostrarModalGanador = false;
            // Clearing every message on handler stops tareaActualizar, so no further polls run
            // behind the dialog.
            handler.removeCallbacksAndMessages(null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
            // Inflar la vista del layout usando el estilo personalizado
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.modal_ganador_perdedor, null);
            builder.setView(dialogView);

            // Crear el AlertDialog
            final AlertDialog alertDialog = builder.create();

            final CardView btncerrarModalGanador = dialogView.findViewById(R.id.btncerrarModalGanador);
            // The close button stays hidden for 3.5 s. Because the dialog cannot be cancelled,
            // that button is the only way out, and it unlocks finish before closing.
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
                // The stored win count is kept as a string. It is parsed, increased by one and
                // written back, and a non-numeric value would throw here.
                int conteoActual = Integer.parseInt(bdUsuario.getConteo_300());

                int sumarGanada = conteoActual + 1;
                bdUsuario.setConteo_300(String.valueOf(sumarGanada));

                imagenGP.setImageResource(R.drawable.imagen_ganador);
                sonidoPartidaTerminada();

                // After 3.5 s the close button appears and the server is told to drop the match's
                // state. The reply is ignored.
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
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("id_tablero", id_tablero);
                                return params;
                            }
                        };
                        VolleySingleton.getInstance(playserpientes.this).addToRequestQueue(request);
                    }
                }, 3500);  // 3500 milisegundos (3.5 segundos)

            } else {

                "bot@puzzle.example".equals(Jugador2);

                // Loss path: the loser image and sound, then the same delayed close button and
                // state deletion as the win path.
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
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("id_tablero", id_tablero);

                                return params;
                            }
                        };
                        VolleySingleton.getInstance(playserpientes.this).addToRequestQueue(request);
                    }
                }, 3500);  // 3500 milisegundos (3.5 segundos)
            }

            TextView txtnombreGanador = dialogView.findViewById(R.id.txtnombreGanador);

            // Dividir la cadena en palabras
            String[] palabras = nombreGanador.split("\\s+");

            // Obtener las dos primeras palabras (o menos si no hay suficientes palabras)
            StringBuilder dosPrimerasPalabras = new StringBuilder();
            // Shows at most the first two words of the name, for example "First Second Third" →
            // "First Second", with no extra capitalisation.
            for (int i = 0; i < Math.min(2, palabras.length); i++) {
                dosPrimerasPalabras.append(palabras[i]).append(" ");
            }

            // Eliminar el último espacio al final
            String resultado = dosPrimerasPalabras.toString().trim();


            txtnombreGanador.setText(resultado);

            TextView txtGanacias = dialogView.findViewById(R.id.txtGanacias);
            // Winnings are shown exactly as received, after a "$" sign. The loss path passes "0".
            txtGanacias.setText("$" + valorGanancias);

            // Mostrar el AlertDialog
            alertDialog.show();
            // Configurar dimensiones del diálogo
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(layoutParams);

            // Touches outside and the back key cannot dismiss the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);

        }
    }

    /**
     * Posts a settlement request to the bot variant of the winner check, with a fixed account
     * identifier, the user's token and the puzzle size. The reply is ignored.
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("correo", "bot@puzzle.example");
                params.put("token", bdUsuario.getToken());
                params.put("puzzle", Puzzle);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Sets the gate that the overridden finish() checks.
     */
    private void habilitarFinish(boolean habilitar) {
        permitirFinish = habilitar;
    }

    /**
     * Sends the match id and entry price to the server when the local user created the match. The
     * parameters hide the fields with the same names, and the reply is ignored.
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("Precio", Precio);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Opens the full-screen chat. It loads the message history, starts the 3-second refresh loop,
     * and sends typed messages with filtro "1".
     */
    private void modalChat() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        // Inflar la vista del layout usando el estilo personalizado
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.chat, null);
        builder.setView(dialogView);
        // Crear el AlertDialog
        final AlertDialog alertDialog = builder.create();
        CardView btnCerrarChat = dialogView.findViewById(R.id.btnCerrarChat);
        btnCerrarChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sonido();
                // Closing stops the refresh loop on handler2 before dismissing, so no fetches run
                // for a closed dialog.
                detenerActualizacion();
                alertDialog.dismiss();
            }
        });
        EditText txtMensaje = dialogView.findViewById(R.id.txtMensaje);
        recyclerChat = dialogView.findViewById(R.id.recyclerChat);
        recyclerChat.setHasFixedSize(true);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mostrarMensajesChat();
        ImageView btnenviar = dialogView.findViewById(R.id.btnenviar);
        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Mensaje = txtMensaje.getText().toString();
                // Empty text sends nothing. The isEmpty() check runs first, so the null check adds
                // nothing for a non-null string.
                if (!Mensaje.isEmpty() && Mensaje != null) {
                    String urlAbandonarPartida = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php";
                    StringRequest request = new StringRequest(Request.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The message is added to the local list only after the server
                            // replies, so a failed send leaves the list unchanged.
                            txtMensaje.setText("");
                            bd_chats.add(new BD_Chat(bdUsuario.getNombre(), bdUsuario.getImg(), Mensaje));
                            adaptador_chat.notifyDataSetChanged();
                            recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("nombreUser", bdUsuario.getNombre());
                            params.put("imgUser", bdUsuario.getImg());
                            params.put("mensaje", Mensaje);
                            params.put("filtro", "1");

                            return params;
                        }
                    };
                    VolleySingleton.getInstance(playserpientes.this).addToRequestQueue(request);
                }
            }
        });
        // Mostrar el AlertDialog
        alertDialog.show();
        // Ocultar la barra de navegación
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Configurar dimensiones del diálogo
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

    }

    /**
     * Loads the full chat history into a new list and adapter, scrolls to the newest message, and
     * then starts the refresh loop.
     */
    private void mostrarMensajesChat() {
        // A fresh list on every open means reopening the chat reloads the whole history instead of
        // adding to the previous one.
        bd_chats = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOpciones, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    int cantidad_chats = bd_chats.size();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject chat = array.getJSONObject(i);
                        bd_chats.add(new BD_Chat(chat.getString("nombreUser"), chat.getString("imgUser"), chat.getString("mensaje")));
                    }
                    // The adapter is created only after the response, so the send handler's
                    // adaptador_chat is usable only after this first load.
                    adaptador_chat = new Adaptador_chat(playserpientes.this, bd_chats);
                    recyclerChat.setAdapter(adaptador_chat);
                    recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                    // The refresh loop is started only after a successful first load. A failed
                    // load leaves the chat without refreshes.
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
     * Fetches the whole history again and appends only the messages beyond the local count, then
     * schedules itself again in 3 s on handler2.
     */
    private void mostrarNuevosMensajesChat() {
        bd_chatsNuevos = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio_serpientes) + "enviarMensajeGlobal.php?filtro=2";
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
                    // Detection is by count alone: with 10 local messages and 13 on the server,
                    // entries 10 to 12 are appended. A server list that does not grow adds
                    // nothing.
                    if (cantidadElementosbd_chatsNuevos > cantidadElementosbd_chats) {
                        int elementosNuevos = cantidadElementosbd_chatsNuevos - cantidadElementosbd_chats;
                        for (int i = cantidadElementosbd_chatsNuevos - elementosNuevos; i < cantidadElementosbd_chatsNuevos; i++) {
                            bd_chats.add(bd_chatsNuevos.get(i));
                        }
                        bd_chatsNuevos.clear();
                        adaptador_chat.notifyDataSetChanged();
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerChat.getLayoutManager()).findLastVisibleItemPosition();
                        int adapterItemCount = adaptador_chat.getItemCount();
                        // Auto-scroll happens only if the user was near the bottom. With 10 old
                        // items (last visible 9), one new message makes 9 ≥ 11 − 2 true and
                        // scrolls, while three new ones make 9 ≥ 13 − 2 false and do not.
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

        // The next refresh is posted whether or not this request succeeds, so the loop runs until
        // detenerActualizacion or onDestroy clears handler2.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mostrarNuevosMensajesChat();
            }
        }, 3000);
    }

    /**
     * Removes every pending chat refresh, which ends the loop started by mostrarMensajesChat.
     */
    private void detenerActualizacion() {
        handler2.removeCallbacksAndMessages(null);
    }
}
