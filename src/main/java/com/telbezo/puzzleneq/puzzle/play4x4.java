/*
 * Runs one online sliding-tile game on a four-by-four grid. It reads the board id, price, puzzle
 * size and entry mode from the launching Intent. While waiting it asks the server for the player
 * list once a second, and once the server reports the game as "Jugando" it asks for a winner
 * instead. The puzzle image is fetched through Volley and Glide, cut into fifteen numbered tiles
 * plus a blank, shuffled until the inversion test passes, and laid into a GridLayout whose child
 * order mirrors pieceViews. Swipes call movePiece, which swaps a tile with the adjacent blank,
 * counts tiles in their home cell and, at 15, asks the server to confirm the win. Shared flags
 * coordinate the polling loop, the refund on leaving, the one-time result dialog, the gated
 * finish() and a chat dialog that polls every three seconds on its own handler.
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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

public class play4x4 extends AppCompatActivity {
    /**
     * Launch values from the Intent, plus the last estadoPartida and tiempoRestante read in a
     * player poll. PrecioPartida is parsed as an integer whenever earnings are computed, and
     * ValorDevolucion is sent as the amount when leaving; within this class it keeps the price it
     * is given in findy.
     */
    String id_tablero, PrecioPartida, ValorDevolucion, Puzzle, estadoPartida, tiempoRestante;
    /**
     * Count of swaps shown in txtMovimientosPuzzle; it grows only when a swap happens and the
     * moved tile's number is found in pieceMap.
     */
    int MovimientosPuzzle;
    TextView txtDineroGanancias, txtJugadoresPartidas, txtcodigoSala;
    LinearLayout card10x10, includeJugadores, layoutImgPuzzle, layouttxtCodigoSala;
    LinearLayout layoutreloj;
    CardView btnAbandonar;
    ImageView imgSonido, imgoriginalPuzzle;
    List<BD_Chat> bd_chats;
    List<BD_Chat> bd_chatsNuevos;
    List<BD_Jugadores> jugadores;
    RecyclerView recyclerChat, recyclerJugadores;
    Adaptador_chat adaptador_chat;
    Adaptador_jugadores adaptador_jugadores;
    GridLayout gridLayout10x10, gridLayout4x4, gridLayout3x3, gridLayout5x5;
    BD_Usuario bdUsuario;
    /**
     * Preferences file that holds the "sonidoActivado" key, read in findy and written by the sound
     * button.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private MediaPlayer mediaPlayer;
    /**
     * Gate for the overridden finish(): until habilitarFinish(true) sets it, calls to finish()
     * leave the activity open.
     */
    private boolean permitirFinish = false;
    CardView btnMostraImagenOrignal, btnMostraImagenOrignal2;
    /**
     * Sent as "devolverSaldo" with the abandon request: "si" while waiting, switched to "no" once
     * a poll reports the game as "Jugando", and set back to "si" when a poll finds no players.
     */
    String devolverSaldo = "si";
    private static final long INTERVALO = 1000;
    private Vibrator vibrator;
    /**
     * Period of the player/winner polling task and the retry delay used by validarGanador.
     */
    private static final int INTERVALO_ACTUALIZACION = 1000; // Intervalo en milisegundos
    /**
     * Carries the polling task, the elapsed-time clock and the validarGanador retries; onDestroy
     * clears all of them at once.
     */
    private final Handler handler = new Handler();
    Bitmap originalBitmap;
    /**
     * True while waiting for the game to start; tareaActualizar sends the player poll while it
     * holds and the winner check once it is false.
     */
    private boolean Descuento = true;
    private TextView txtTiempo;
    private CountDownTimer countDownTimer;
    /**
     * Static and mutable: overwritten once from the server's remaining seconds before the waiting
     * countdown is built.
     */
    private static long TIEMPO_TOTAL = 60000; // 60 segundos en milisegundos
    /**
     * Ensures the waiting countdown is created only by the first poll that carries tiempoRestante.
     */
    private boolean conteoInicioPartida = true;
    private boolean detenerBucleGanador = true;
    private float startX, startY;
    /**
     * Used only for the chat polling loop, so closing the chat can clear every callback on it
     * without stopping the game polling on handler.
     */
    private Handler handler2 = new Handler();

    /**
     * Set on touch-down by a tile's listener and read by movePiece to find that tile's number in
     * pieceMap.
     */
    Bitmap selectedPieceBitmap;
    private GridLayout gridLayout;
    private List<Bitmap> puzzlePieces;
    /**
     * One ImageView per grid cell, in row-major order; movePiece keeps this list in the same order
     * as gridLayout's children.
     */
    private List<ImageView> pieceViews;
    /**
     * Set to 4 in dividirPiezas4x4 and used to turn an index into a cell: index 6 is row 6 / 4 =
     * 1, column 6 % 4 = 2.
     */
    int columnCount;
    private List<String> pieceNames;
    private ArrayList<Integer> posicionesEnOrden;
    /**
     * Maps each scaled tile bitmap to its number "1" to "15", used by isSolvable and by movePiece
     * to identify the moved tile.
     */
    Map<Bitmap, String> pieceMap = new HashMap<>();
    /**
     * One entry per tile number with its current "row,col"; the completion count in movePiece
     * compares these against the home cells.
     */
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();
    private boolean sonidoActivado = true, lupaActivada = true;
    /**
     * Makes the result dialog one-time; once modalGanador clears it, validarJsonganador also stops
     * sending requests.
     */
    private boolean mostrarModalGanador = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super must run before the layout is set and views are looked up.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play);
        // Immersive sticky mode hides the status and navigation bars and lets the layout draw
        // underneath them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
        // All view binding, listeners, Intent parsing and network start-up happen in findy.
        findy();
    }

    /**
     * Binds views and listeners and restores the sound preference. It then reads the launch extras
     * and, for a "4x4" puzzle, picks the visible panels and the network calls to start according
     * to filtro and tipo, and finally loads the image.
     */
    private void findy(){
        // The application object is cast to BD_Usuario, which supplies the email, token, name,
        // image and balance used in requests.
        bdUsuario = (BD_Usuario)getApplicationContext();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to true when the key has never been stored.
        sonidoActivado = prefs.getBoolean("sonidoActivado", true);
        includeJugadores = findViewById(R.id.includeJugadores);
        layoutImgPuzzle = findViewById(R.id.layoutImgPuzzle);
        layoutreloj = findViewById(R.id.layoutreloj);
        txtcodigoSala = findViewById(R.id.txtcodigoSala);
        layouttxtCodigoSala = findViewById(R.id.layouttxtCodigoSala);
        card10x10 = findViewById(R.id.card10x10);
        // The 10x10 card and grid stay hidden because this screen builds only the 4x4 board.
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
                EditText txtcodigoAbandonar = findViewById(R.id.txtcodigoAbandonar);
                // Leaving proceeds only when the field text equals "23" exactly; any other text,
                // including an empty field, only shows a toast.
                if (txtcodigoAbandonar.getText().toString().equals("23")){
                    AbandonarPartida();
                }else {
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
                // The toggle is flipped first so the icon and the stored value both reflect the
                // new state; apply() writes it asynchronously.
                sonidoActivado = !sonidoActivado;
                if (sonidoActivado) {
                    imgSonido.setImageResource(R.drawable.baseline_volume_up_24); // Imagen del ícono V
                }else {
                    imgSonido.setImageResource(R.drawable.baseline_volume_off_24); // Imagen del ícono X
                }
                SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                editor.putBoolean("sonidoActivado", sonidoActivado);
                editor.apply();
            }
        });
        // Brings the icon in line with the restored preference before any tap.
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24); // Imagen del ícono V
        }else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24); // Imagen del ícono X
        }
        imgoriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        btnMostraImagenOrignal = findViewById(R.id.btnMostraImagenOrignal);
        // Both image buttons stay invisible until the poll that sees "Jugando" makes them visible.
        btnMostraImagenOrignal.setVisibility(View.INVISIBLE);
        btnMostraImagenOrignal2 = findViewById(R.id.btnMostraImagenOrignal2);
        btnMostraImagenOrignal2.setVisibility(View.INVISIBLE);
        btnMostraImagenOrignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();

                // lupaActivada starts true, so the first tap hides the grid and shows the whole
                // picture and the next tap reverses it. gridLayout is only assigned in the "4x4"
                // branch.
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
        // getExtras() is used without a check, so the activity needs extras; a missing Puzzle,
        // filtro or tipo string makes the equals calls below throw.
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        // The refund amount starts equal to the price and is not changed anywhere in this class.
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        String nivel = intent.getExtras().getString("Nivel");
        String filtro = intent.getExtras().getString("filtro");
        String tipo = intent.getExtras().getString("tipo");

        // Only "4x4" builds a board; the else branch just hides two other grids.
        if (Puzzle.equals("4x4")){
            gridLayout4x4 = findViewById(R.id.gridLayout4x4);
            gridLayout = findViewById(R.id.gridLayout4x4);
            gridLayout4x4.setVisibility(View.VISIBLE);

            // "creado" is the room's creator, who registers the game through
            // actualizarPartidaPublica before polling; "agregado" is a joiner, who fetches the
            // player list at once and then polls.
            if (filtro.equals("creado")){
                if (tipo.equals("Publica")){
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.GONE);
                    // Creators of both public and private rooms send the same update with the
                    // board id and price.
                    actualizarPartidaPublica(id_tablero, PrecioPartida);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    sonidoInicioPartida();
                    buscarJugadores();
                }else if (tipo.equals("Privada")){
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.VISIBLE);
                    actualizarPartidaPublica(id_tablero, PrecioPartida);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    // The room code is shown only for private rooms, using the board id itself.
                    txtcodigoSala.setText(id_tablero);
                    sonidoInicioPartida();
                    buscarJugadores();
                }
            }else if (filtro.equals("agregado")){
                if (tipo.equals("Publica")){
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.GONE);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    // An immediate fetch fills the list without waiting one interval for the first
                    // scheduled poll.
                    buscarJugadoresEnlaPartida();
                    sonidoInicioPartida();
                    buscarJugadores();
                }else if (tipo.equals("Privada")){
                    layoutreloj.setVisibility(View.VISIBLE);
                    layouttxtCodigoSala.setVisibility(View.VISIBLE);
                    layoutImgPuzzle.setVisibility(View.GONE);
                    txtcodigoSala.setText(id_tablero);
                    buscarJugadoresEnlaPartida();
                    sonidoInicioPartida();
                    buscarJugadores();
                }
            }else if (filtro.equals("Esperando")){
                layoutImgPuzzle.setVisibility(View.GONE);
            }else if (filtro.equals("Jugando")){
                layoutImgPuzzle.setVisibility(View.VISIBLE);
            }
            // The image is requested for every filtro value that reaches the 4x4 branch, including
            // ones that match none of the cases above.
            cargarImagenPuzzle();
        }else{
            gridLayout3x3 = findViewById(R.id.gridLayout3x3);
            gridLayout3x3.setVisibility(View.GONE);

            gridLayout5x5 = findViewById(R.id.gridLayout5x5);
            gridLayout5x5.setVisibility(View.GONE);

        }
    }

    /**
     * POSTs id_tablero and, for each element of the returned JSON array, loads the image over HTTP
     * as a bitmap. Each ready bitmap becomes originalBitmap and is cut into tiles at once.
     */
    private void cargarImagenPuzzle() {
        String urlAbandonarPartida = getString(R.string.dominio) + "buscarImagenPuzzle.php";
        StringRequest request = new StringRequest(StringRequest.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // For an "imagen" value of "abc" the URL is the dominio string followed by
                        // "imagenes/abc.jpg".
                        String imagenPuzzleNube = getString(R.string.dominio) + "imagenes/" + jsonObject.getString("imagen") + ".jpg";
                        Glide.with(play4x4.this)
                                .asBitmap()
                                .load(imagenPuzzleNube)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                        originalBitmap = bitmap;
                                        // Runs inside Glide's ready callback, so the board is
                                        // built only once the bitmap exists.
                                        dividirPiezas4x4();
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                    }
                } catch (JSONException e) {
                    // A response that is not a JSON array is only logged, and no board is built.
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
                // The board id is the only parameter sent.
                params.put("id_tablero", id_tablero);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Plays the tap sound unless muted. Every sound method shares the one mediaPlayer field, so
     * starting any sound releases whichever player is current.
     */
    private void sonido() {
        if (!sonidoActivado) {
            return;
        }
        // Liberar el MediaPlayer existente si ya está en uso
        if (mediaPlayer == null) {
            // The completion listener frees the player and clears the field once the sound ends,
            // so the next call takes this branch.
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Libera recursos de audio cuando la reproducción haya terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            // Si ya está en uso, libéralo y vuelve a crear una nueva instancia
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Libera recursos de audio cuando la reproducción haya terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        // Starting from position zero makes each call play the whole clip.
        mediaPlayer.seekTo(0); // Reinicia la reproducción desde el principio
        mediaPlayer.start(); // Inicia la reproducción
    }

    /**
     * Shows the message in a custom toast layout for the long duration.
     */
    private void mostrarToast(String mensaje) {
        // Crear un LayoutInflater para inflar el diseño personalizado del Toast
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout1;
        // Inflated with a null parent because the view is handed to the Toast rather than attached
        // to a layout.
        layout1 = inflater.inflate(R.layout.toast_personalizado, null);

        // Obtener el TextView del diseño inflado y establecer el mensaje
        TextView texto = layout1.findViewById(R.id.texto);
        texto.setText(mensaje);

        // Crear un objeto Toast personalizado
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout1);

        // Mostrar el Toast
        toast.show();
    }

    /**
     * Starts the "searching" animation, binds the player-count and earnings views and the player
     * list, then starts the one-second poll.
     */
    private void buscarJugadores() {
        ImageView imgUserBuscar = findViewById(R.id.imgUserBuscar);
        // Configurar la animación de deslizamiento
        Animation slideUpAndDownAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slideUpAndDownAnimation.setInterpolator(new LinearInterpolator());
        slideUpAndDownAnimation.setRepeatCount(Animation.INFINITE);
        slideUpAndDownAnimation.setDuration(220);

        // Iniciar la animación
        imgUserBuscar.startAnimation(slideUpAndDownAnimation);

        txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas);
        txtDineroGanancias = findViewById(R.id.txtDineroGanancias);

        // ---------------- JUGADORES ---------- INICIO
        recyclerJugadores = findViewById(R.id.recyclerJugadores);
        recyclerJugadores.setHasFixedSize(true);
        recyclerJugadores.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starting with an empty list makes the first non-empty poll differ in size, so the
        // adapter is built then.
        jugadores = new ArrayList<>();
        // Iniciar la actualización periódica
        iniciarActualizacionPeriodica();
    }

    /**
     * Counts down from TIEMPO_TOTAL in one-second ticks, showing whole seconds left; onFinish does
     * nothing, so the last shown value stays.
     */
    private void contador60Segundos() {
        txtTiempo = findViewById(R.id.txtTiempo);
        // Iniciar el contador
        countDownTimer = new CountDownTimer(TIEMPO_TOTAL, INTERVALO) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Actualizar el TextView cada segundo
                txtTiempo.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    /**
     * Asks the server whether another player has won; it does nothing once the result dialog has
     * been shown.
     */
    private void validarJsonganador() {
        if (mostrarModalGanador) {
            String urlAbandonarPartida = getString(R.string.dominio) + "validarGanadorPartidaJSON.php";
            StringRequest request = new StringRequest(StringRequest.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // "NoExiste" means no winner yet and polling continues; any other reply stops
                    // the poll and is read as an array of winners with "ganancias" and "nombre".
                    if (!response.equals("NoExiste")) {
                        detenerActualizacionPeriodica();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String valorGanancias = jsonObject.getString("ganancias");
                                String nombreGanador = jsonObject.getString("nombre");
                                // This path always reports a loss; only the first call shows a
                                // dialog, because modalGanador clears mostrarModalGanador.
                                modalGanador(valorGanancias, nombreGanador, "perdio");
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
     * Schedules the first run of tareaActualizar one interval from now.
     */
    private void iniciarActualizacionPeriodica() {
        // Iniciar la tarea de actualización
        handler.postDelayed(tareaActualizar, INTERVALO_ACTUALIZACION);
    }

    /**
     * Each run sends one request and then reposts itself, whichever branch ran, so the loop
     * continues until detenerActualizacionPeriodica or onDestroy removes it.
     */
    private final Runnable tareaActualizar = new Runnable() {
        @Override
        public void run() {
            // Descuento picks the request: the player list while waiting, the winner check after
            // the game starts or a leave begins.
            if (Descuento) {
                // Realizar la solicitud Volley
                buscarJugadoresEnlaPartida();
            }else {
                validarJsonganador();
            }
            // Programar la próxima actualización
            handler.postDelayed(this, INTERVALO_ACTUALIZACION);
        }
    };

    /**
     * Removes only tareaActualizar; the elapsed clock and any validarGanador retry posted on the
     * same handler keep running.
     */
    private void detenerActualizacionPeriodica() {
        // Detener la tarea de actualización
        handler.removeCallbacks(tareaActualizar);
    }

    /**
     * Fetches the room's players with a GET that carries the board id in the query string. The
     * reply either starts the game, keeps the waiting screen current or closes the room.
     */
    private void buscarJugadoresEnlaPartida() {
        String urlOpciones = getString(R.string.dominio) + "buscarJugadoresPartida.php?id_tablero=" + id_tablero;
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, urlOpciones,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty reply sends the user to the splash screen, stops polling
                        // and lets finish() go through.
                        if (response!= null && !response.equals("")){
                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                // Crear una nueva lista temporal para almacenar los jugadores
                                ArrayList<BD_Jugadores> nuevosJugadores = new ArrayList<>();

                                // estadoPartida and tiempoRestante are assigned inside the
                                // constructor call, so after the loop they hold the last row's
                                // values; an empty array leaves their earlier values in place.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jugadoresPartida = jsonArray.getJSONObject(i);
                                    nuevosJugadores.add(new BD_Jugadores(
                                            jugadoresPartida.getString("foto"),
                                            jugadoresPartida.getString("nombre"),
                                            jugadoresPartida.getString("nivel"),
                                            jugadoresPartida.getString("correo"),
                                            estadoPartida = jugadoresPartida.getString("estadoPartida"),
                                            tiempoRestante = jugadoresPartida.getString("tiempoRestante")
                                    ));

                                }

                                // Entering "Jugando": no refund from now on, Descuento false so
                                // the next tick checks for a winner, the waiting countdown is
                                // cancelled and the elapsed clock starts.
                                if ("Jugando".equals(estadoPartida)) {
                                    devolverSaldo = "no";
                                    Descuento = false;
                                    // The countdown exists only if an earlier poll carried
                                    // tiempoRestante.
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    IniciarTiempo();
                                    sonidoInicioPartida();
                                    layouttxtCodigoSala.setVisibility(View.GONE);

                                    // The waiting panel is hidden and the board with the image
                                    // toggle buttons is shown.
                                    includeJugadores.setVisibility(View.GONE);
                                    layoutImgPuzzle.setVisibility(View.VISIBLE);
                                    // gridLayout was assigned in findy's 4x4 branch, so it exists
                                    // even if the tiles are not built yet.
                                    gridLayout.setVisibility(View.VISIBLE);
                                    imgoriginalPuzzle.setVisibility(View.GONE);
                                    btnMostraImagenOrignal.setVisibility(View.VISIBLE);
                                    btnMostraImagenOrignal2.setVisibility(View.VISIBLE);


                                    // In this branch the list and adapter are rebuilt on every
                                    // such reply, without the sonIguales check.
                                    jugadores = nuevosJugadores;
                                    adaptador_jugadores = new Adaptador_jugadores(play4x4.this, jugadores);
                                    recyclerJugadores.setAdapter(adaptador_jugadores);
                                    int cantidadJugadores = adaptador_jugadores.getItemCount();
                                    // The shown prize is 90% of the pot: a price of "10" with 3
                                    // players gives 10 * 3 * 0.9 = 27.0, cast to 27.
                                    int porcentaje = (int) (Integer.parseInt(PrecioPartida) * cantidadJugadores * 0.9);
                                    txtDineroGanancias.setText(String.valueOf(porcentaje));
                                    txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));
                                }else{
                                    // The waiting countdown starts only once, from the server's
                                    // seconds: "30" gives 30000 ms.
                                    if (conteoInicioPartida && tiempoRestante != null) {
                                        TIEMPO_TOTAL = Long.parseLong(tiempoRestante) * 1000; // Convertir a milisegundos
                                        conteoInicioPartida = false;
                                        contador60Segundos();
                                    }

                                    // Comparar las listas y actualizar el contenido
                                    if (nuevosJugadores.isEmpty() || !sonIguales((ArrayList<BD_Jugadores>) jugadores, nuevosJugadores)) {
                                        // Solo actualiza si las listas son diferentes
                                        jugadores = nuevosJugadores;
                                        adaptador_jugadores = new Adaptador_jugadores(play4x4.this, jugadores);
                                        recyclerJugadores.setAdapter(adaptador_jugadores);

                                        int cantidadJugadores = adaptador_jugadores.getItemCount();
                                        int porcentaje = (int) (Integer.parseInt(PrecioPartida) * cantidadJugadores * 0.9);
                                        // With no players left the entry is refunded and the room
                                        // abandoned.
                                        if (cantidadJugadores == 0) {
                                            devolverSaldo = "si";
                                            AbandonarPartida();
                                        } else if (cantidadJugadores == 1) {
                                            // A lone player sees the price itself as the prize,
                                            // not 90% of it.
                                            txtDineroGanancias.setText(String.valueOf(PrecioPartida));
                                            txtJugadoresPartidas.setText(String.valueOf(1));
                                        } else {
                                            txtDineroGanancias.setText(String.valueOf(porcentaje));
                                            txtJugadoresPartidas.setText(String.valueOf(cantidadJugadores));
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                // Manejar la excepción JSON aquí (puede ser un mensaje o registro)
                            }
                        }else{
                            // The splash screen is started before this activity finishes, and
                            // finishing only works because habilitarFinish(true) runs first.
                            Intent intent = new Intent(play4x4.this, splash.class);
                            startActivity(intent);
                            detenerActualizacionPeriodica();
                            habilitarFinish(true);
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Manejar errores de la solicitud aquí
                    }
                });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Asks the server to remove this user from the room, sending the price, credentials, board id
     * and refund flag. On success it stores the returned balance and closes the screen.
     */
    private void AbandonarPartida() {
        // Flipping Descuento first makes any tick before the reply send a winner check instead of
        // another player fetch.
        Descuento = false;
        String urlAbandonarPartida = getString(R.string.dominio) + "abandonarPartida.php";
        StringRequest request = new StringRequest(StringRequest.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On "erroToken" the screen stays open and polling keeps running.
                if (response.equals("erroToken")){
                    mostrarToast("Error Token debes iniciar sesión nuevamente, cierra la sesión y inicia de nuevo");
                }else {
                    detenerActualizacionPeriodica();
                    // Any other reply is stored as the user's new balance string.
                    bdUsuario.setSaldo(response);
                    habilitarFinish(true);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the screen stays open, and the poll continues in winner-check
                // mode.
                mostrarToast("No se pudo conectar con el servidor");
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Precio", ValorDevolucion);
                params.put("correo", bdUsuario.getCorreo());
                params.put("token", bdUsuario.getToken());
                params.put("id_tablero", id_tablero);
                // "si" before the game starts, "no" after a poll reports "Jugando", and "si" again
                // if a poll finds an empty room.
                params.put("devolverSaldo", devolverSaldo);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    // Método para verificar si dos listas de jugadores son iguales
    private boolean sonIguales(ArrayList<BD_Jugadores> lista1, ArrayList<BD_Jugadores> lista2) {
        // Lists of different length differ at once, which is how the first poll after the empty
        // start list causes a rebuild.
        if (lista1.size() != lista2.size()) {
            return false;
        }

        // Compares position by position, so the same players in a different order count as
        // different. estadoPartida and tiempoRestante are not compared, so a change only in those
        // does not rebuild the list.
        for (int i = 0; i < lista1.size(); i++) {
            BD_Jugadores jugador1 = lista1.get(i);
            BD_Jugadores jugador2 = lista2.get(i);

            // Aquí se verifica si los datos relevantes de los jugadores son iguales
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
        // Uses the default back handling; because finish() is overridden below, the screen closes
        // this way only once permitirFinish is true.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Before habilitarFinish(true), finish() calls do nothing and the activity stays open.
        if (permitirFinish) {
            super.finish();
            // Zero animation ids remove the exit transition.
            overridePendingTransition(0, 0); // Cancelar la transición de salida
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on handler: the poll, the
        // elapsed clock and validarGanador retries. The chat loop on handler2 is cleared only by
        // detenerActualizacion.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives only touches that no child view consumed; tile listeners always consume theirs, so
     * this sees touches elsewhere on screen.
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

                // Verificar si el deslizamiento fue principalmente horizontal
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
     * Cuts originalBitmap into a 4x4 grid of numbered, scaled tiles with the bottom-right cell
     * blank, shuffles them until solvable with the blank first, and adds one ImageView per cell
     * before attaching the swipe listeners.
     */
    private void dividirPiezas4x4() {
        gridLayout = findViewById(R.id.gridLayout4x4);
        puzzlePieces = new ArrayList<>();
        pieceViews = new ArrayList<>();
        pieceNames = new ArrayList<>();

        // Calculate the size of each piece
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        columnCount = 4;
        // Tiles are square and a quarter of the screen width: 1080 px wide gives 270 px tiles.
        int targetPieceWidth = screenWidth / columnCount;


        ImageView imgOriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        imgOriginalPuzzle.setImageBitmap(originalBitmap);

        // The original image is shown as a square as wide as the screen
        imgOriginalPuzzle.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));


        for (int y = 0; y < columnCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // For an 800x600 bitmap, cell x=2, y=1 starts at (400, 150) and is 200x150 px.
                int startX = (originalBitmap.getWidth() * x) / columnCount;
                int startY = (originalBitmap.getHeight() * y) / columnCount;
                int pieceWidth = originalBitmap.getWidth() / columnCount;
                int pieceHeight = originalBitmap.getHeight() / columnCount;

                // The bottom-right cell becomes the blank, so the tiles are numbered 1 to 15 in
                // row-major order.
                if (x == columnCount - 1 && y == columnCount - 1) {
                    puzzlePieces.add(null); // Espacio vacío
                } else {
                    Bitmap pieceBitmap = Bitmap.createBitmap(originalBitmap, startX, startY, pieceWidth, pieceHeight);

                    // Agregar el número en la esquina superior izquierda de cada ficha antes de escalarla
                    String number = String.valueOf(puzzlePieces.size() + 1);
                    Bitmap piceWithNumber = drawTextToBitmap(pieceBitmap, number);

                    // Escala la ficha con el número al tamaño objetivo
                    piceWithNumber = Bitmap.createScaledBitmap(piceWithNumber, targetPieceWidth, targetPieceWidth, true);

                    puzzlePieces.add(piceWithNumber); // Agrega la ficha con el número a la lista de fichas del Puzzle

                    // pieceMap.size() + 1 gives the same number as the label as long as the map
                    // starts empty.
                    String pieceName = String.valueOf(pieceMap.size() + 1); // Siguiente número en secuencia
                    pieceMap.put(piceWithNumber, pieceName); // Agregar la ficha y su número al mapa
                }
            }
        }

        // Mescla las fichas
        Collections.shuffle(puzzlePieces);

        // Verify index of the null piece
        int nilIndex = puzzlePieces.indexOf(null);

        // Move the null piece to the first position
        if (nilIndex != 0) {
            // The blank is moved to index 0, the top-left cell, before the solvability test.
            Collections.swap(puzzlePieces, 0, nilIndex);
        }

        // Verificar si el puzzle es resoluble y mezclar de nuevo si es necesario
        while (!isSolvable(puzzlePieces, columnCount)) {
            Collections.shuffle(puzzlePieces);
            nilIndex = puzzlePieces.indexOf(null);

            // Mover la ficha vacía a la posición inicial
            if (nilIndex != 0) {
                Collections.swap(puzzlePieces, 0, nilIndex);
            }
        }

        // Views are created in index order; tiles get their index as tag and the blank gets a null
        // tag, which the touch code uses to tell them apart.
        for (int i = 0; i < columnCount * columnCount; i++) {
            ImageView imageView = new ImageView(this);
            if (puzzlePieces.get(i) != null) {
                imageView.setImageBitmap(puzzlePieces.get(i));
                imageView.setPadding(1, 1, 1, 1); // Add internal margin of 1 pixel
                imageView.setTag(i); // Set the index of the piece as a tag
                // Registrar la posición inicial para que las fichas que no se muevan también cuenten
                movedPieces.add(new MovedPiece(pieceMap.get(puzzlePieces.get(i)), (i / columnCount) + "," + (i % columnCount)));
            }else {
                imageView.setTag(null); // Set null tag for the blank piece
            }

            GridLayout.LayoutParams Params = new GridLayout.LayoutParams();
            // Each cell is one quarter of the screen width on both sides.
            Params.width = targetPieceWidth; // One column of the screen width
            Params.height = targetPieceWidth; // Set the height the same as the width
            imageView.setLayoutParams(Params);

            // Adding in index order keeps child i of the grid equal to pieceViews.get(i), which
            // movePiece relies on.
            gridLayout.addView(imageView);
            pieceViews.add(imageView);
        }

        // Listeners are attached only after every view exists, because each one reads pieceViews
        // through movePiece.
        addTouchListener(); // Agregar el OnTouchListener a las FICHAS
    }

    /**
     * Tests whether the shuffled board can be solved by sliding, using the standard
     * inversion-count rule with the blank's row for even widths.
     */
    private boolean isSolvable(List<Bitmap> puzzlePieces, int size) {
        int[] puzzleArray = new int[puzzlePieces.size()];
        for (int i = 0; i < puzzlePieces.size(); i++) {
            if (puzzlePieces.get(i) != null) {
                // Tiles are replaced by their numbers from pieceMap, and the blank becomes 0.
                puzzleArray[i] = Integer.parseInt(pieceMap.get(puzzlePieces.get(i)));
            } else {
                puzzleArray[i] = 0; // Represents the empty piece (0)
            }
        }

        // An inversion is a pair i < j with a[i] > a[j], ignoring the blank: for 2 placed before 1
        // that is one inversion.
        int inversions = 0;

        for (int i = 0; i < puzzleArray.length; i++) {
            for (int j = i + 1; j < puzzleArray.length; j++) {
                if (puzzleArray[i] > puzzleArray[j] && puzzleArray[i] != 0 && puzzleArray[j] != 0) {
                    inversions++;
                }
            }
        }

        // Size 4 always takes the even branch here.
        if (size % 2 != 0) {
            // Odd grid, solvable if the number of inversions is even
            return inversions % 2 == 0;
        } else {
            // Even grid, solvable if the inversions are even exactly when the empty row counted from the bottom is odd
            int emptyRowFromBottom = size - puzzlePieces.indexOf(null) / size;
            return (inversions % 2 == 0) == (emptyRowFromBottom % 2 != 0);
        }
    }

    // Método para dibujar texto en la esquina superior izquierda del bitmap
    private Bitmap drawTextToBitmap(Bitmap bitmap, String text) {
        // Crear un objeto Paint para el texto
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE); // Texto blanco puro
        // Both paints use the same 15 dp size, so the outline lines up with the fill.
        paint.setTextSize(dpToPx(15)); // Tamaño del texto ajustado de dp a píxeles

        // Crear otro Paint para el contorno del texto
        Paint textStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textStrokePaint.setColor(Color.BLACK); // Contorno negro
        textStrokePaint.setTextSize(dpToPx(15)); // Asegurarse de que el tamaño coincida
        textStrokePaint.setStyle(Paint.Style.STROKE); // Estilo de dibujo para el contorno
        // A 2 dp stroke draws the black outline around the glyphs.
        textStrokePaint.setStrokeWidth(dpToPx(2)); // Ancho del contorno ajustado de dp a píxeles

        // Crear un nuevo bitmap con el mismo tamaño
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        // Crear un Canvas para dibujar el texto en el nuevo bitmap
        Canvas canvas = new Canvas(resultBitmap);

        // Dibujar el bitmap original en el nuevo canvas
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Calcular la posición del texto
        float x = dpToPx(5); // Margen izquierdo de 5 dp
        // The baseline sits 5 dp from the top plus half the text height, so the glyphs stay inside
        // the tile.
        float y = dpToPx(5) + (paint.descent() - paint.ascent()) / 2; // Margen superior de 5 dp más media altura del texto

        // Dibujar el texto del contorno primero, luego el texto blanco encima
        canvas.drawText(text, x, y, textStrokePaint);
        canvas.drawText(text, x, y, paint);

        return resultBitmap;
    }

    // Método auxiliar para convertir dp a píxeles
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Gives every cell view its own listener with its own start point and drag flag. Only a real
     * drag on a tile leads to a move attempt.
     */
    private void addTouchListener() {
        for (final ImageView imageView : pieceViews) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                private float startX, startY;
                private boolean isMoving;
                private int selectedPosition;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            Object tag = v.getTag();
                            if (tag != null) {
                                // On the blank the tag is null, so selectedPosition keeps its
                                // earlier value; the ACTION_UP check below stops the blank from
                                // moving.
                                selectedPosition = (Integer) tag;
                                // The tile's bitmap is stored in the shared field so movePiece can
                                // find its number.
                                selectedPieceBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            }
                            isMoving = false;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            float currentX = event.getX();
                            float currentY = event.getY();
                            float deltaX = Math.abs(currentX - startX);
                            float deltaY = Math.abs(currentY - startY);
                            // Moving more than 1 px on either axis counts as a drag; a plain tap
                            // never moves a tile.
                            if (deltaX > 1 || deltaY > 1) {
                                isMoving = true;
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            // The tag is read again here because a move may have changed it since
                            // the touch began.
                            if (isMoving && v.getTag() != null) {
                                float endX = event.getX();
                                float endY = event.getY();
                                float deltaXFinal = endX - startX;
                                float deltaYFinal = endY - startY;

                                // The larger axis decides the direction, and a tie goes to the
                                // vertical branch.
                                if (Math.abs(deltaXFinal) > Math.abs(deltaYFinal)) {
                                    if (deltaXFinal > 0) {
                                        // Index arithmetic alone can cross a row: a right swipe
                                        // from 3 gives 4, which is row 1, and movePiece rejects it
                                        // in its adjacency check.
                                        movePiece(selectedPosition, selectedPosition + 1); // Desplazamiento a la derecha
                                    } else {
                                        movePiece(selectedPosition, selectedPosition - 1); // Desplazamiento a la izquierda
                                    }
                                } else {
                                    if (deltaYFinal > 0) {
                                        movePiece(selectedPosition, selectedPosition + columnCount); // Desplazamiento hacia abajo
                                    } else {
                                        movePiece(selectedPosition, selectedPosition - columnCount); // Desplazamiento hacia arriba
                                    }
                                }
                            }
                            break;
                    }
                    // Consuming every event keeps the whole gesture on this view and away from the
                    // activity's onTouchEvent.
                    return true;
                }
            });
        }
    }

    /**
     * Swaps a tile with the blank when the target cell is inside the grid, edge-adjacent and
     * empty. It then records the tile's new cell, updates the move count and progress, and starts
     * the win check at 15 of 15.
     */
    private void movePiece(int selectedPosition, int newPosition) {
        try {
            // Verificar si el selectedPosition tiene un tag válido
            if (pieceViews.get(selectedPosition).getTag() == null) {
                return; // No hacer nada si no hay un tag válido
            }

            // Both indices must lie in 0 to 15; an upward swipe from index 2 gives -2 and is
            // ignored.
            if (newPosition >= 0 && newPosition < pieceViews.size() && selectedPosition >= 0 && selectedPosition < pieceViews.size()) {
                int selectedX = selectedPosition % columnCount;
                int selectedY = selectedPosition / columnCount;
                int newX = newPosition % columnCount;
                int newY = newPosition / columnCount;

                // Requires a one-step move in the same row or column, so 3 to 4 (row 0 to row 1)
                // is rejected although the indices differ by one.
                if ((Math.abs(selectedX - newX) == 1 && selectedY == newY) || (Math.abs(selectedY - newY) == 1 && selectedX == newX)) {
                    // The target cell must hold the blank; a swipe toward another tile does
                    // nothing.
                    if (pieceViews.get(newPosition).getTag() == null) {
                        ImageView pieceToMove = pieceViews.get(selectedPosition);
                        ImageView nilPiece = pieceViews.get(newPosition);

                        // Cambiar etiquetas
                        pieceToMove.setTag(newPosition);
                        nilPiece.setTag(selectedPosition);

                        // Cambiar posiciones en la lista de fichas
                        pieceViews.set(selectedPosition, nilPiece);
                        pieceViews.set(newPosition, pieceToMove);

                        // Remover y volver a agregar las vistas para actualizar las posiciones
                        gridLayout.removeView(pieceToMove);
                        gridLayout.addView(pieceToMove, newPosition);
                        gridLayout.removeView(nilPiece);
                        gridLayout.addView(nilPiece, selectedPosition);

                        // The blank's tag goes back to null after the temporary index set above,
                        // so the blank stays marked as empty.
                        nilPiece.setTag(null); // Establecer etiqueta nula en la pieza vacía

                        // Obtener el número de la pieza
                        String pieceNumber = null;
                        // The tile's number is found by matching the bitmap saved on touch-down
                        // against the map keys.
                        for (Map.Entry<Bitmap, String> entry : pieceMap.entrySet()) {
                            if (entry.getKey().equals(selectedPieceBitmap)) {
                                pieceNumber = entry.getValue();
                                break;
                            }
                        }

                        if (pieceNumber != null) {
                            // Obtener la posición final de la ficha
                            int finalRow = newPosition / columnCount;
                            int finalColumn = newPosition % columnCount;

                            // Obtener la posición inicial de la ficha (fila, columna)
                            int initialRow = selectedPosition / columnCount;
                            int initialColumn = selectedPosition % columnCount;

                            // Obtener la posición final, si está vacía, mantener inicial
                            String finalPosition;
                            // At this point the view at newPosition is the moved tile, tagged
                            // newPosition, so the new cell is the one recorded.
                            if (pieceViews.get(newPosition).getTag() == null) {
                                finalPosition = initialRow + "," + initialColumn;
                            } else {
                                finalPosition = finalRow + "," + finalColumn;
                            }

                            // Verificar si la ficha ya fue movida
                            boolean found = false;
                            // Every tile got an entry when the board was built, so the existing
                            // entry is normally updated here.
                            for (MovedPiece movedPiece : movedPieces) {
                                if (movedPiece.getPieceNumber().equals(pieceNumber)) {
                                    movedPiece.setFinalPosition(finalPosition);
                                    found = true;
                                    break;
                                }
                            }

                            // Si la ficha no ha sido movida, crear una nueva entrada
                            if (!found) {
                                movedPieces.add(new MovedPiece(pieceNumber, finalPosition));
                            }

                            // Resto del código para verificar si el puzzle está completo
                            int contadorPuzzleCompleto = 0;
                            // Home cells in row-major order: tile n belongs at row (n-1)/4 and
                            // column (n-1)%4.
                            Map<String, String> posicionesFinalesEsperadas = new HashMap<>();
                            posicionesFinalesEsperadas.put("1", "0,0");
                            posicionesFinalesEsperadas.put("2", "0,1");
                            posicionesFinalesEsperadas.put("3", "0,2");
                            posicionesFinalesEsperadas.put("4", "0,3");
                            posicionesFinalesEsperadas.put("5", "1,0");
                            posicionesFinalesEsperadas.put("6", "1,1");
                            posicionesFinalesEsperadas.put("7", "1,2");
                            posicionesFinalesEsperadas.put("8", "1,3");
                            posicionesFinalesEsperadas.put("9", "2,0");
                            posicionesFinalesEsperadas.put("10", "2,1");
                            posicionesFinalesEsperadas.put("11", "2,2");
                            posicionesFinalesEsperadas.put("12", "2,3");
                            posicionesFinalesEsperadas.put("13", "3,0");
                            posicionesFinalesEsperadas.put("14", "3,1");
                            posicionesFinalesEsperadas.put("15", "3,2");

                            // Counts recorded tiles that sit in their home cell; entries with
                            // numbers not in the table are skipped.
                            for (MovedPiece move : movedPieces) {
                                String numeroFicha = move.getPieceNumber();
                                String posicionFinal = move.getFinalPosition();
                                if (posicionesFinalesEsperadas.containsKey(numeroFicha)) {
                                    String posicionEsperada = posicionesFinalesEsperadas.get(numeroFicha);
                                    if (posicionEsperada.equals(posicionFinal)) {
                                        contadorPuzzleCompleto++;
                                    }
                                }
                            }
                            MovimientosPuzzle++;
                            TextView txtMovimientosPuzzle = findViewById(R.id.txtMovimientosPuzzle);
                            txtMovimientosPuzzle.setText(String.valueOf(MovimientosPuzzle));
                            // Progress is the share of fifteen home cells filled: 9 gives 9 / 15.0
                            // * 100 = 60.0, shown as 60.
                            double porcentajeCompletado = (contadorPuzzleCompleto / 15.0) * 100;

                            ProgressBar progressBar = findViewById(R.id.progressBar);
                            // Establecer el progreso en el ProgressBar
                            progressBar.setProgress((int) porcentajeCompletado);

                            TextView txtPorcentajeProgreesbar = findViewById(R.id.txtPorcentajeProgreesbar);
                            txtPorcentajeProgreesbar.setText(contadorPuzzleCompleto + " / 15 ");

                            sonidoMovimientoPuzzle();
                            // With every tile home the grid is hidden, the full picture shown and
                            // the server asked to confirm the win.
                            if (contadorPuzzleCompleto >= 15) {
                                gridLayout4x4.setVisibility(View.GONE);
                                imgoriginalPuzzle.setVisibility(View.VISIBLE);
                                btnMostraImagenOrignal.setVisibility(View.INVISIBLE);
                                validarGanador();
                                progressBar.setProgress(100);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is only logged, so a failed move leaves the board as it is.
            e.printStackTrace();
        }
    }

    /**
     * Reports completion to the server, which replies "ganancias,nombre,saldo" as one
     * comma-separated string. A winning reply stops polling, stores the balance and shows the win
     * dialog.
     */
    private void validarGanador() {
        String urlguardarUser = getString(R.string.dominio) + "validarGanadorPartida.php";
        StringRequest request = new StringRequest(StringRequest.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The reply must have at least three comma-separated parts: "50,Name,120" gives
                // prize 50, winner Name and new balance 120.
                String[] partes = response.split(","); // Dividir la cadena en partes utilizando la coma como delimitador

                String valorGanancias = partes[0].trim(); // Obtener el valor y eliminar espacios en blanco
                String nombreGanador = partes[1].trim(); // Obtener el nombre y eliminar espacios en blanco
                String valorganaciasTotaluser = partes[2].trim();

                // On "perdedor" nothing more happens here; the winner-check poll is left to show
                // the result.
                if (!valorGanancias.equals("perdedor")) {
                    detenerActualizacionPeriodica();
                    bdUsuario.setSaldo(valorganaciasTotaluser);
                    modalGanador(valorGanancias, nombreGanador, "ganador");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network error the same request is retried one second later,
                // indefinitely, on handler, so onDestroy stops the retries.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        validarGanador();
                    }
                }, INTERVALO_ACTUALIZACION);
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
     * Shows elapsed game time as mm:ss, counting from the first run, which posts at once and shows
     * 00:01; after 75 runs it shows 01:15.
     */
    private void IniciarTiempo() {
        handler.post(new Runnable() {
            int segundos = 0;
            int minutos = 0;

            @Override
            public void run() {
                segundos++;
                // At 60 seconds the minute count goes up and the seconds go back to zero.
                if (segundos == 60) {
                    minutos++;
                    segundos = 0;
                }
                TextView txtTiempo = findViewById(R.id.txtTiempo);
                txtTiempo.setText(String.format("%02d:%02d", minutos, segundos));
                // Reposts itself every second on handler; detenerActualizacionPeriodica does not
                // stop it, only onDestroy does.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Plays the game-start sound unless muted, first releasing any sound that is still playing.
     */
    private void sonidoInicioPartida() {
        if (!sonidoActivado) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Crear el MediaPlayer si no existe
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.inicia_partida);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Libera recursos de audio cuando la reproducción haya terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        mediaPlayer.seekTo(0); // Reinicia la reproducción desde el principio
        mediaPlayer.start(); // Inicia la reproducción
    }

    /**
     * Plays the win sound unless muted, first releasing whatever player is current.
     */
    private void sonidoPartidaTerminada() {
        if (!sonidoActivado) {
            return;
        }
        // Liberar el MediaPlayer existente si ya está en uso
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.ganador);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Libera recursos de audio cuando la reproducción haya terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            // Si ya está en uso, libéralo y vuelve a crear una nueva instancia
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.ganador);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Libera recursos de audio cuando la reproducción haya terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        mediaPlayer.seekTo(0); // Reinicia la reproducción desde el principio
        mediaPlayer.start(); // Inicia la reproducción
    }

    /**
     * Plays the loss sound unless muted, first releasing whatever player is current.
     */
    private void sonidoPartidaPerdida() {
        if (!sonidoActivado) {
            return;
        }
        // Liberar el MediaPlayer existente si ya está en uso
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Libera recursos de audio cuando la reproducción haya terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            // Si ya está en uso, libéralo y vuelve a crear una nueva instancia
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Libera recursos de audio cuando la reproducción haya terminado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        mediaPlayer.seekTo(0); // Reinicia la reproducción desde el principio
        mediaPlayer.start(); // Inicia la reproducción
    }

    /**
     * Gives move feedback: a 1 ms vibration every time, plus the tap sound when sound is on.
     */
    private void sonidoMovimientoPuzzle() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1);
        if (sonidoActivado){
            // Liberar el MediaPlayer existente si ya está en uso
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.toque);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Libera recursos de audio cuando la reproducción haya terminado
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            } else {
                // Si ya está en uso, libéralo y vuelve a crear una nueva instancia
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = MediaPlayer.create(this, R.raw.toque);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Libera recursos de audio cuando la reproducción haya terminado
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            }
        }else {
            // When muted, a leftover player is released so nothing plays below.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // The sound icon is refreshed on each move to match the current setting.
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24); // Imagen del ícono V
        }else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24); // Imagen del ícono X
        }
        // Con el sonido desactivado no hay MediaPlayer que reproducir
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0); // Reinicia la reproducción desde el principio
            mediaPlayer.start(); // Inicia la reproducción
        }
    }

    /**
     * Shows the full-screen win or loss dialog at most once. The close button appears and the
     * room's data is deleted on the server 3.5 seconds after the dialog opens.
     */
    private void modalGanador(String valorGanancias, String nombreGanador, String ValidarGanador) {
        if (mostrarModalGanador) {
            // The flag is cleared first, so later winner replies and winner-check ticks cannot
            // open a second dialog.
            mostrarModalGanador = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(play4x4.this, R.style.FullScreenDialog);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView;
            dialogView = inflater.inflate(R.layout.modal_ganador_perdedor, null);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            CardView btncerrarModalGanador = dialogView.findViewById(R.id.btncerrarModalGanador);
            // The close button is hidden so the dialog cannot be left until the delayed task shows
            // it.
            btncerrarModalGanador.setVisibility(View.GONE);
            btncerrarModalGanador.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enabling finish first is required, because the overridden finish() ignores
                    // calls otherwise.
                    habilitarFinish(true);
                    finish();
                }
            });
            ImageView imagenGP = dialogView.findViewById(R.id.imagenNivel);
            if (ValidarGanador.equals("ganador")){
                // The win counter is stored as a string, so it is parsed, increased by one and
                // stored back.
                int conteoActual = Integer.parseInt(bdUsuario.getConteo_200());
                int sumarGanada = conteoActual + 1;
                bdUsuario.setConteo_200(String.valueOf(sumarGanada));

                imagenGP.setImageResource(R.drawable.imagen_ganador);
                sonidoPartidaTerminada();
                // After 3500 ms the close button appears and the room's data is deleted on the
                // server; the reply is not used.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        btncerrarModalGanador.setVisibility(View.VISIBLE);
                        String urleliminarJSon = getString(R.string.dominio) + "eliminarJSONPartida.php";
                        StringRequest request = new StringRequest(StringRequest.Method.POST, urleliminarJSon, new Response.Listener<String>() {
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
                        VolleySingleton.getInstance(play4x4.this).addToRequestQueue(request);
                    }
                }, 3500);
            }else {
                imagenGP.setImageResource(R.drawable.imagen_perdedor);
                sonidoPartidaPerdida();
                // The loss path has the same delay and the same deletion request, with the loss
                // image and sound.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        btncerrarModalGanador.setVisibility(View.VISIBLE);
                        String urleliminarJSon = getString(R.string.dominio) + "eliminarJSONPartida.php";
                        StringRequest request = new StringRequest(StringRequest.Method.POST, urleliminarJSon, new Response.Listener<String>() {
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
                        VolleySingleton.getInstance(play4x4.this).addToRequestQueue(request);
                    }
                }, 3500);
            }
            TextView txtnombreGanador = dialogView.findViewById(R.id.txtnombreGanador);
            // Dividir el nombre completo en palabras
            String[] palabras = nombreGanador.split("\\s+");
            // Construir la cadena con las dos primeras palabras
            StringBuilder dosPrimerasPalabras = new StringBuilder();
            for (int i = 0; i < Math.min(2, palabras.length); i++) {
                dosPrimerasPalabras.append(palabras[i]).append(" ");
            }
            // Eliminar el espacio final y establecer el texto en el TextView del ganador
            String resultado = dosPrimerasPalabras.toString().trim();
            txtnombreGanador.setText(resultado);
            TextView txtGanacias = dialogView.findViewById(R.id.txtGanacias);
            // The prize is shown as received, with a "$" in front.
            txtGanacias.setText("$" + valorGanancias);
            // The window attributes are set after show(), and the dialog is then made full-screen.
            alertDialog.show();
            // Ajustar el diálogo a pantalla completa
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(layoutParams);
            // With both set to false, only the close button can end the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }
    }
    /**
     * Sets the flag read by finish(); each closing path sets it to true just before calling
     * finish().
     */
    private void habilitarFinish(boolean habilitar) {
        permitirFinish = habilitar;
    }

    /**
     * POSTs the board id and price to the game-update endpoint; the reply and any error are
     * ignored.
     */
    public void actualizarPartidaPublica(String id_tablero, String Precio){
        String urlguardarUser = getString(R.string.dominio)+"actualizarPartida.php";
        StringRequest request = new StringRequest(StringRequest.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("Precio", Precio);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * POSTs the board id and price to the private-game start endpoint; the reply and any error are
     * ignored.
     */
    public void IniciarPartidaPrivada(String id_tablero, String Precio){
        String urlguardarUser = getString(R.string.dominio)+"IniciarPartidaPrivada.php";
        StringRequest request = new StringRequest(StringRequest.Method.POST, urlguardarUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("id_tablero", id_tablero);
                params.put("Precio", Precio);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Opens a full-screen chat dialog that loads the messages, then polls every three seconds
     * until closed, and sends new messages.
     */
    private void modalChat() {
        AlertDialog.Builder builder = new AlertDialog.Builder(play4x4.this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.chat, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        CardView btnCerrarChat = dialogView.findViewById(R.id.btnCerrarChat);
        btnCerrarChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // Closing must stop handler2, or the three-second fetch loop would keep running
                // after the dialog is gone.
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
                // An empty message sends nothing.
                if (!Mensaje.isEmpty() && Mensaje != null) {
                    String urlAbandonarPartida = getString(R.string.dominio) + "enviarMensajeGlobal.php";
                    StringRequest request = new StringRequest(StringRequest.Method.POST, urlAbandonarPartida, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any reply counts as success: the field is cleared and the message is
                            // added to the local list without waiting for the next poll.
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
                            // Sending uses filtro "1" in the POST body, while fetching uses
                            // filtro=2 in the URL.
                            params.put("filtro", "1");
                            return params;
                        }
                    };
                    VolleySingleton.getInstance(play4x4.this).addToRequestQueue(request);
                }
            }
        });
        alertDialog.show();
        // The dialog gets its own immersive flags so the system bars stay hidden while it is open.
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close the chat, so detenerActualizacion always
        // runs through the close button.
        alertDialog.setCancelable(false);
    }

    /**
     * Loads the full message list into a new bd_chats, binds a new adapter, scrolls to the newest
     * message and then starts the polling loop.
     */
    private void mostrarMensajesChat() {
        // A new list is created on every opening, so messages are not duplicated between openings.
        bd_chats = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, urlOpciones,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Inicializar el JSONArray con la respuesta
                            JSONArray jsonArray = new JSONArray(response);
                            int previousSize = bd_chats.size(); // Obtener el tamaño anterior de la lista

                            // Luego, agrega los nuevos elementos a la lista
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject chat = jsonArray.getJSONObject(i);
                                bd_chats.add(new BD_Chat(chat.getString("nombreUser"),
                                        chat.getString("imgUser"),
                                        chat.getString("mensaje")
                                ));
                            }

                            // The adapter wraps bd_chats itself, so later appends to that list
                            // show up after notifyDataSetChanged.
                            adaptador_chat = new Adaptador_chat(play4x4.this, bd_chats);
                            recyclerChat.setAdapter(adaptador_chat);
                            // Desplázate al último elemento
                            recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1);
                            // Polling starts only after a successful first load, so adaptador_chat
                            // exists when the poll uses it.
                            mostrarNuevosMensajesChat();

                        } catch (JSONException e) {
                            // Manejar la excepción JSON aquí (puede ser un mensaje o registro)
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Manejar errores de la solicitud aquí
                    }
                });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the whole message list again, appends only the messages beyond the count already
     * held, then schedules itself again in three seconds.
     */
    private void mostrarNuevosMensajesChat() {
        bd_chatsNuevos = new ArrayList<>();
        String urlOpciones = getString(R.string.dominio) + "enviarMensajeGlobal.php?filtro=2";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, urlOpciones,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Inicializar el JSONArray con la respuesta
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject chat = jsonArray.getJSONObject(i);
                                bd_chatsNuevos.add(new BD_Chat(chat.getString("nombreUser"),
                                        chat.getString("imgUser"),
                                        chat.getString("mensaje")));
                            }

                            // Obtener la cantidad de elementos en cada lista
                            int cantidadElementosbd_chats = bd_chats.size();
                            int cantidadElementosbd_chatsNuevos = bd_chatsNuevos.size();

                            // Comparar la cantidad de elementos
                            if (cantidadElementosbd_chatsNuevos > cantidadElementosbd_chats) {
                                int elementosNuevos = cantidadElementosbd_chatsNuevos - cantidadElementosbd_chats;

                                // Agregar solo los nuevos elementos a bd_chats
                                for (int i = cantidadElementosbd_chatsNuevos - elementosNuevos; i < cantidadElementosbd_chatsNuevos; i++) {
                                    bd_chats.add(bd_chatsNuevos.get(i));
                                }

                                // Limpiar bd_chatsNuevos después de agregar los nuevos elementos
                                bd_chatsNuevos.clear();

                                // Notificar al adaptador sobre los cambios insertados en la lista bd_chats
                                adaptador_chat.notifyDataSetChanged();


                                // Verificar si el último elemento visible era el último elemento de la lista anterior
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerChat.getLayoutManager();
                                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                                int adapterItemCount = adaptador_chat.getItemCount();

                                // Si el último elemento visible era el último elemento de la lista anterior, mantenerse en el último elemento
                                if (lastVisibleItemPosition >= adapterItemCount - 2) {
                                    recyclerChat.scrollToPosition(adaptador_chat.getItemCount() - 1); // Desplázate al último elemento
                                }

                            } else {
                                bd_chatsNuevos.clear();
                            }

                        } catch (JSONException e) {
                            // Manejar la excepción JSON aquí (puede ser un mensaje o registro)
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Manejar errores de la solicitud aquí
                    }
                });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

        // Programar la próxima ejecución del método después de un intervalo
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mostrarNuevosMensajesChat();
            }
        }, 3000);
    }

    /**
     * Removes every pending run of the chat loop; the game polling on handler is not touched.
     */
    private void detenerActualizacion() {
        // Eliminar el callback pendiente de handler2
        handler2.removeCallbacksAndMessages(null);
    }
}
