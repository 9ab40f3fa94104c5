/*
 * Runs a one-player 3x3 sliding-tile game inside an Activity. onCreate hides the system bars and
 * calls findy, which wires the buttons and reads the launching Intent; for a "3x3" puzzle it also
 * builds the board and starts a clock. dividirPiezas3x3 cuts an image into eight numbered tiles
 * plus a blank, shuffles them into a solvable order and attaches one touch listener per cell,
 * which turns swipes into movePiece calls. movePiece swaps a tile with the adjacent blank, scores
 * the board and opens the result dialog once all eight tiles are home. All sound methods share the
 * single mediaPlayer field.
 */
package com.telbezo.puzzleneq.puzzle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.adaptadores.Adaptador_jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;
import com.telbezo.puzzleneq.puzzle.conectores.MovedPiece;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Closing is gated: finish() does nothing until permitirFinish is set, and only the leave button
 * and the result dialog's close button set it.
 */
public class practicar3x3 extends AppCompatActivity {

    /**
     * The shuffled starting order of the board, one entry per cell in row-major order, with null
     * marking the blank; dividirPiezas3x3 fills it and isSolvable reads it.
     */
    private List<Bitmap> puzzlePieces;
    /**
     * Views in current cell order: index i is cell (i / columnCount, i % columnCount). movePiece
     * swaps entries, so this list stays equal to the grid's child order. Each tile view's tag
     * equals its index here, and the blank's tag is null.
     */
    private List<ImageView> pieceViews;
    private List<String> pieceNames;
    private GridLayout gridLayout;
    LinearLayout includeJugadores, layoutImgPuzzle, layouttxtCodigoSala;
    Adaptador_jugadores adaptador_jugadores;
    RecyclerView recyclerJugadores;
    TextView  txtcodigoSala, txtJugadoresPartidas, txtDineroGanancias;
    ImageView imgoriginalPuzzle, imgSonido;
    CardView btnMostraImagenOrignal, btnMostraImagenOrignal2, btnAbandonar;
    LinearLayout layoutreloj, card10x10;
    GridLayout gridLayout3x3, gridLayout4x4, gridLayout5x5, gridLayout10x10;

    private static final String PREFS_NAME = "MyPrefsFile";
    private static final long INTERVALO = 1000; // 1 segundo

    private static long TIEMPO_TOTAL = 60000; // 1 minuto
    private static final int INTERVALO_ACTUALIZACION = 1000; // 1 segundo

    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;

    private CountDownTimer countDownTimer;
    private TextView txtTiempo;

    // Relaciona el Bitmap de cada pieza con su número
    Map<Bitmap, String> pieceMap = new HashMap<>();

    /**
     * Start of a gesture on the activity itself, used only by onTouchEvent; each tile listener
     * keeps its own separate start point.
     */
    private float startX, startY;
    /**
     * MovimientosPuzzle counts the moves shown on screen. columnCount is 3 once the board is built
     * and is the row stride for all index arithmetic.
     */
    int MovimientosPuzzle, columnCount;
    /**
     * Bitmap of the tile touched last, set on ACTION_DOWN; movePiece uses it to look up the tile's
     * number in pieceMap.
     */
    Bitmap selectedPieceBitmap;

    // Crea una lista para rastrear la posición de cada pieza que ha sido movida
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();

    /**
     * Loaded from and saved to SharedPreferences under the key sonidoActivado; it controls move
     * sounds and the speaker icon.
     */
    private boolean sonidoActivado = true;
    /**
     * True while the puzzle grid is shown, false while the whole image is shown in its place.
     */
    private boolean lupaActivada = true;
    /**
     * Gate checked by finish(); changed only through habilitarFinish.
     */
    private boolean permitirFinish = false;
    String Puzzle, id_tablero, ValorDevolucion, PrecioPartida, estadoPartida, devolverSaldo = "si", tiempoRestante;
    /**
     * Runs the clock runnable; onDestroy clears everything queued on it.
     */
    private final Handler handler = new Handler();
    private boolean Descuento = true;
    private boolean conteoInicioPartida = true;
    private boolean detenerBucleGanador = true;
    private boolean mostrarModalGanador = true;

    BD_Usuario bdUsuario;
    List<BD_Jugadores> jugadores;
    private ArrayList<Integer> posicionesEnOrden;

    @SuppressLint({"SourceLockedOrientationActivity", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play);

        View decorView = getWindow().getDecorView();
        // Immersive sticky mode: the bars stay hidden and come back only briefly after an edge
        // swipe. LAYOUT_STABLE and LAYOUT_FULLSCREEN lay the content out as if the bars were
        // absent, so it does not jump when they appear.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);

        // All view lookups, listener setup and board creation happen here, so this call must
        // follow setContentView.
        findy(); // Listener objetos
    }

    private void findy() {
        // The application object is cast to BD_Usuario; the result dialog later reads the player's
        // name from it.
        bdUsuario = (BD_Usuario) getApplicationContext();

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sonidoActivado = prefs.getBoolean("sonidoActivado", true); // Cargar el estado del sonido, valor predeterminado es true (activado)
        includeJugadores = findViewById(R.id.includeJugadores);
        // This panel stays hidden for the whole game; nothing in this class shows it again.
        includeJugadores.setVisibility(View.GONE);
        layoutImgPuzzle = findViewById(R.id.layoutImgPuzzle);
        layoutreloj = findViewById(R.id.layoutreloj);

        txtcodigoSala = findViewById(R.id.txtcodigoSala);
        layouttxtCodigoSala = findViewById(R.id.layouttxtCodigoSala);

        //Tablero 10X10
        card10x10 = findViewById(R.id.card10x10);
        // Both the 10x10 card and its grid are hidden; only the board chosen below is made
        // visible.
        card10x10.setVisibility(View.GONE);
        gridLayout10x10 = findViewById(R.id.gridLayout10x10);
        gridLayout10x10.setVisibility(View.GONE);


        // Botón del chat: solo reproduce el sonido
        CardView btnChatPartida = findViewById(R.id.btnChatPartida);
        btnChatPartida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
            }
        });


        //SALIR DE LA PARTIDA
        btnAbandonar = findViewById(R.id.btnAbandonar);
        btnAbandonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
                // The field is read on every tap, so its latest text decides. The comparison below
                // is exact with no trimming, so " 23" does not match.
                EditText txtcodigoAbandonar = findViewById(R.id.txtcodigoAbandonar);
                String valorTxtcodigoAbandonar = txtcodigoAbandonar.getText().toString();

                if (valorTxtcodigoAbandonar.equals("23")) {
                    // Leaving goes through AbandonarPartida, which opens the finish() gate before
                    // closing.
                    AbandonarPartida();
                } else {
                    mostrarToast("Por favor, resuelve la suma");
                }
            }
        });


        // ACTIVAR O DESACTIVAR EL SONIDO DEL PUZZLE
        imgSonido = findViewById(R.id.imgSonido);
        CardView btnSonido = findViewById(R.id.btnSonido);
        btnSonido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
                // The flag is flipped first so that the icon and the stored preference both
                // reflect the new state.
                sonidoActivado = !sonidoActivado; // Alternar el estado del sonido

                if (sonidoActivado) {
                    imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
                } else {
                    imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
                }
                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("sonidoActivado", sonidoActivado); // Guardar el estado actual del sonido
                // apply() writes in the background; findy reads the same key the next time the
                // activity starts.
                editor.apply();
            }
        });


        // Sets the icon from the loaded preference so it is correct before any tap.
        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }


        // MOSTRAR IMAGEN ORIGINAL PUZZLE
        imgoriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        btnMostraImagenOrignal = findViewById(R.id.btnMostraImagenOrignal);
        btnMostraImagenOrignal2 = findViewById(R.id.btnMostraImagenOrignal2);
        btnMostraImagenOrignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
                // Starts as true, so the first tap hides the grid and shows the whole image, and
                // the next tap brings the grid back.
                lupaActivada = !lupaActivada; // Alternar el estado de la lupa

                if (lupaActivada) {
                    // Si la lupa está activada, mostrar el gridLayout y ocultar la imgoriginalPuzzle
                    gridLayout.setVisibility(View.VISIBLE);
                    imgoriginalPuzzle.setVisibility(View.GONE);
                } else {
                    // Si la lupa está desactivada, ocultar el gridLayout y mostrar la imgoriginalPuzzle
                    gridLayout.setVisibility(View.GONE);
                    imgoriginalPuzzle.setVisibility(View.VISIBLE);
                }
            }
        });


        // DETECTAR EL TIPO DE PUZZLE
        Intent intent = getIntent();
        // The Intent must carry extras, including a non-null Puzzle value, because Puzzle.equals
        // is called on it below. Precio is kept both as PrecioPartida and as ValorDevolucion.
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        String valorNivel = intent.getExtras().getString("Nivel");
        String valorfiltro = intent.getExtras().getString("filtro");
        String valorTipo = intent.getExtras().getString("tipo");

        // Only the value "3x3" builds a board, plays the start sound and starts the clock; any
        // other value just hides the 4x4 and 5x5 grids.
        if (Puzzle.equals("3x3")){
            // Tablero 3X3
            gridLayout3x3 = findViewById(R.id.gridLayout3x3); gridLayout3x3.setVisibility(View.VISIBLE);
            sonidoInicioPartida();
            layoutImgPuzzle.setVisibility(View.VISIBLE);
            layouttxtCodigoSala.setVisibility(View.GONE);
            txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas); txtJugadoresPartidas.setText("1");
            // Builds the board and then starts the clock; the clock's first tick runs as soon as
            // the main thread is free.
            dividirPiezas3x3(); IniciarTiempo();
        }else {
            // Tablero 4x4
            gridLayout4x4 = findViewById(R.id.gridLayout4x4); gridLayout4x4.setVisibility(View.GONE);
            // Tablero 5X5
            gridLayout5x5 = findViewById(R.id.gridLayout5x5); gridLayout5x5.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the tap sound from the start on every call. Any existing player, whatever it holds, is
     * released and replaced, so quick taps restart the sound instead of layering. The completion
     * listener releases the player and clears the field, so the next call starts fresh. This
     * method plays even when sonidoActivado is false.
     */
    private void sonido() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.toque);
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
            mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.toque);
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
     * Builds a long toast from the toast_personalizado layout and puts mensaje into its texto
     * view. The layout is inflated with a null parent, which is why the inflate lint warning is
     * suppressed.
     */
    private void mostrarToast(String mensaje) {
        // Crear el LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(practicar3x3.this);
        // Inflar el nuevo layout
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.toast_personalizado, null);

        // Personalizar el contenido del nuevo layout (opcional)
        TextView texto = layout.findViewById(R.id.texto);
        texto.setText(mensaje); // Cambia el texto según sea necesario

        // Crear y mostrar el Toast
        Toast toast = new Toast(practicar3x3.this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Opens the finish() gate before calling finish(); without habilitarFinish(true), the
     * overridden finish() would ignore the call.
     */
    private void AbandonarPartida() {
        habilitarFinish(true);
        finish();
    }


    /**
     * Compares two player lists position by position on name, photo, level and email. Lists of
     * different sizes are unequal, and order matters, so the same players in a different order
     * give false. Each getter on lista1's players is dereferenced, so those fields must be
     * non-null.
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
                    !jugador1.getCorreo().equals(jugador2.getCorreo())
            ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Does nothing unless permitirFinish is true; when it is, the activity closes with no exit
     * animation.
     */
    @Override
    public void finish() {
        // Verificar si se permite el cierre de la actividad
        if (permitirFinish) {
            super.finish();
            overridePendingTransition(0, 0); // Deshabilitar la transición de cierre
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending clock runnable so it stops touching the views of a destroyed
        // activity.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Consumes ACTION_MOVE events that run mostly rightwards from the last ACTION_DOWN. For
     * example, a start of (100,100) and a current point of (160,120) give a deltaX of 60, which
     * beats the deltaY of 20 and is positive, so true is returned. Every other event goes to the
     * default handling. Touches on tile views never reach here because their listeners consume
     * them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Capturar las coordenadas X e Y al inicio del toque
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Capturar las coordenadas X e Y actuales del toque
                float endX = event.getX();
                float endY = event.getY();

                // Calcular la diferencia entre la posición inicial y la actual del toque
                float deltaX = endX - startX;
                float deltaY = endY - startY;

                // Si hay mas longitud horizontal que vertical, el usuario deslizo el dedo en horizontal
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Movimiento hacia la derecha
                    if (deltaX > 0) {
                        return true; // Indicar que el evento ha sido consumido
                    }
                }
                break;
        }
        // Si no se interpreta como un deslizamiento hacia la derecha, el evento no interfiere con el comportamiento original
        return super.onTouchEvent(event);
    }

    /**
     * Builds the board. It crops a bundled image into a 3x3 grid of source cells, labels and
     * scales eight of them, and leaves the bottom-right cell as the blank. It then shuffles until
     * the order is solvable, adds one ImageView per cell to gridLayout3x3 and finally attaches the
     * touch listeners.
     */
    private void dividirPiezas3x3() {
        gridLayout = findViewById(R.id.gridLayout3x3);
        puzzlePieces = new ArrayList<>();
        pieceViews = new ArrayList<>();
        pieceNames = new ArrayList<>();

        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.goku);
        // Tiles are sized from the screen width, not from the image. A 1080 px wide screen gives
        // 360 px square tiles, and the whole-image view is set to 1080x1080.
        int imageWidth = getResources().getDisplayMetrics().widthPixels;
        columnCount = 3;
        int pieceWidth = imageWidth / columnCount;

        ImageView imgOriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        imgOriginalPuzzle.setImageBitmap(originalBitmap);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        imgOriginalPuzzle.setLayoutParams(layoutParams);

        for (int row = 0; row < columnCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                // Source crops use the image's own size with integer division. A 900x600 image
                // gives 300x200 crops, with x in {0,300,600} and y in {0,200,400}. Every crop is
                // scaled to a pieceWidth square, so a non-square image is stretched.
                int x = col * originalBitmap.getWidth() / columnCount;
                int y = row * originalBitmap.getHeight() / columnCount;
                int width = originalBitmap.getWidth() / columnCount;
                int height = originalBitmap.getHeight() / columnCount;
                // The bottom-right source cell becomes the blank, stored as null.
                if (col == columnCount - 1 && row == columnCount - 1) {
                    puzzlePieces.add(null);
                } else {
                    Bitmap pieceBitmap = Bitmap.createBitmap(originalBitmap, x, y, width, height);
                    // The label is puzzlePieces.size()+1, read before the add, so tiles are
                    // numbered 1 to 8 in row-major order. The number is drawn on the unscaled
                    // crop, so its size on screen changes with the scale factor.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(drawTextToBitmap(pieceBitmap, String.valueOf(puzzlePieces.size() + 1)), pieceWidth, pieceWidth, true);
                    puzzlePieces.add(scaledBitmap);
                    // pieceMap.size()+1 gives the same number as the label because both lists grow
                    // by one per tile; the scaled Bitmap itself is the key.
                    pieceMap.put(scaledBitmap, String.valueOf(pieceMap.size() + 1));
                }
            }
        }

        // Shuffle, then move the blank to index 0, so the game always starts with the blank in the
        // top-left cell.
        Collections.shuffle(puzzlePieces);

        int nullIndex = puzzlePieces.indexOf(null);
        if (nullIndex != 0) {
            Collections.swap(puzzlePieces, 0, nullIndex);
        }

        // For an odd width such as 3, a position is solvable exactly when the tile inversion count
        // is even, wherever the blank is. The check runs after the blank move because moving a
        // tile from index 0 can change the parity. Each failed check repeats both the shuffle and
        // the blank move.
        while (!isSolvable(puzzlePieces)) {
            Collections.shuffle(puzzlePieces);
            nullIndex = puzzlePieces.indexOf(null);
            if (nullIndex != 0) {
                Collections.swap(puzzlePieces, 0, nullIndex);
            }
        }
        // Creates one view per cell in shuffled order. The tag holds the cell index, and
        // movedPieces is seeded with each tile's starting cell; for example, index 5 gives "1,2".
        for (int i = 0; i < columnCount * columnCount; i++) {
            ImageView pieceView = new ImageView(this);

            if (puzzlePieces.get(i) != null) {
                pieceView.setImageBitmap(puzzlePieces.get(i));
                pieceView.setPadding(1, 1, 1, 1);
                pieceView.setTag(i); // Asignar el índice original como tag
                movedPieces.add(new MovedPiece(pieceMap.get(puzzlePieces.get(i)), (i / columnCount) + "," + (i % columnCount)));
            } else {
                // A null tag marks the blank; movePiece and the listeners test for it.
                pieceView.setTag(null);
            }

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = pieceWidth;
            params.height = pieceWidth;
            pieceView.setLayoutParams(params);
            // The grid's child order matches the pieceViews index from the start, and movePiece
            // relies on this.
            gridLayout.addView(pieceView);
            pieceViews.add(pieceView); // Agregar la referencia a la vista de la pieza en la lista pieceViews
        }

        addTouchListener();
    }

    /**
     * Maps each bitmap to its number through pieceMap, using 0 for the blank, then counts pairs
     * i<j in which the earlier tile is larger, skipping the blank. For example, 2,1,0,3,4,5,6,7,8
     * has one inversion (2 before 1), so the method returns false and the caller reshuffles. Every
     * non-null piece must be a key in pieceMap, or parseInt is handed null.
     */
    private boolean isSolvable(List<Bitmap> pieces) {
        int[] puzzleArray = new int[pieces.size()];
        for (int i = 0; i < pieces.size(); i++) {
            if (pieces.get(i) != null) {
                puzzleArray[i] = Integer.parseInt(pieceMap.get(pieces.get(i)));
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

        return inversions % 2 == 0;
    }

    /**
     * Returns a new bitmap of the same size and config with the text drawn near the top-left. The
     * text is drawn first as a 4dp black stroke and then as a white fill on top, which gives an
     * outlined number. The baseline sits the margin plus half the text height down from the top.
     */
    private Bitmap drawTextToBitmap(Bitmap bitmap, String text) {

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
         textPaint.setTextSize(dpToPx(36)); // Convertir 36dp a píxeles

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setTextSize(dpToPx(36)); // Convertir 36dp a píxeles
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(4)); // Convertir 4dp a píxeles

        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        float textMargin = dpToPx(15); // Convertir 15dp a píxeles
        float textBaseline = textMargin + (textPaint.descent() - textPaint.ascent()) / 2;

        canvas.drawText(text, textMargin, textBaseline, borderPaint);
        canvas.drawText(text, textMargin, textBaseline, textPaint);
        return resultBitmap;
    }

    /**
     * Rounds dp times the screen density; 36dp at a density of 2.75 gives 99 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Attaches one listener per view. Each anonymous listener has its own start point, move flag
     * and selected index, so gestures on different cells share no state except
     * selectedPieceBitmap, which is an activity field.
     */
    private void addTouchListener() {
        for (ImageView pieceView : pieceViews) {
            pieceView.setOnTouchListener(new View.OnTouchListener() {
                float startX, startY;
                boolean isMoving;
                int selectedPosition;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            Object tag = v.getTag();
                            if (tag != null) {
                                // Only tiles update selectedPosition and selectedPieceBitmap.
                                // A swipe that starts on the blank moves nothing (ACTION_UP).
                                selectedPosition = (int) tag;
                                // Guarda el Bitmap de la pieza seleccionada en la variable selectedPieceBitmap
                                selectedPieceBitmap = ((BitmapDrawable) pieceView.getDrawable()).getBitmap();
                            }
                            // Reset on every touch, so a tap without movement never moves a tile.
                            isMoving = false;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            float currentX = event.getX();
                            float currentY = event.getY();
                            float deltaX = Math.abs(currentX - startX);
                            float deltaY = Math.abs(currentY - startY);

                            // Verificar si se ha movido lo suficiente para considerar como un arrastre
                            if (deltaX > 1 || deltaY > 1) {
                                // Any movement over 1 px on either axis counts, so nearly every
                                // real touch becomes a swipe.
                                isMoving = true;
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            // The tag is read again when the finger lifts, so a view that is the
                            // blank at that moment does nothing. Direction is the dominant axis of
                            // the whole gesture: a net (+40,-10) is a right swipe to
                            // selectedPosition+1, and (5,-50) is an up swipe to
                            // selectedPosition-columnCount. movePiece rejects any target that is
                            // out of range, not adjacent or not the blank.
                            if (isMoving && v.getTag() != null) {
                                float endX = event.getX();
                                float endY = event.getY();
                                float finalDeltaX = endX - startX;
                                float finalDeltaY = endY - startY;
                                if (Math.abs(finalDeltaX) > Math.abs(finalDeltaY)) {
                                    if (finalDeltaX > 0) {
                                        movePiece(selectedPosition, selectedPosition + 1);
                                    } else {
                                        movePiece(selectedPosition, selectedPosition - 1);
                                    }
                                } else {
                                    if (finalDeltaY > 0) {
                                        movePiece(selectedPosition, selectedPosition + columnCount);
                                    } else {
                                        movePiece(selectedPosition, selectedPosition - columnCount);
                                    }
                                }
                            }
                            break;
                    }
                    // Returning true consumes every event, so the view keeps receiving the gesture
                    // through ACTION_UP.
                    return true;
                }
            });
        }
    }

    /**
     * Moves the tile at selectedPosition into newPosition only when newPosition is in range,
     * orthogonally adjacent and holds the blank; otherwise it returns without changes. After a
     * move it records the tile's new cell, counts the tiles on their home cells, updates the
     * counters and progress, plays feedback, and ends the game at 8 of 8. Any exception is printed
     * and swallowed, so a failure leaves whatever was already updated.
     */
    private void movePiece(int selectedPosition, int newPosition) {
        try {
            if (pieceViews.get(selectedPosition).getTag() == null) {
                // No mover la pieza blanca
                return;
            }

            // Verificar que las nuevas posiciones estén dentro del rango válido
            if (newPosition < 0 || newPosition >= pieceViews.size() || selectedPosition < 0 || selectedPosition >= pieceViews.size()) {
                return;
            }

            // Adjacency is checked on row and column rather than on the raw index difference.
            // Index 2 (0,2) to index 3 (1,0) is rejected because the rows differ by 1 but the
            // columns differ by 2, which stops a right swipe from wrapping onto the next row.
            int selectedRow = selectedPosition / columnCount;
            int selectedCol = selectedPosition % columnCount;

            int newRow = newPosition / columnCount;
            int newCol = newPosition % columnCount;

            if ((Math.abs(selectedRow - newRow) == 1 && selectedCol == newCol) ||
                    (Math.abs(selectedCol - newCol) == 1 && selectedRow == newRow)) {

                if (pieceViews.get(newPosition).getTag() == null) { // Se intercambia con la pieza blanca
                    ImageView movingPiece = pieceViews.get(selectedPosition);
                    ImageView emptyPiece = pieceViews.get(newPosition);

                    // Actualizar los tags
                    movingPiece.setTag(newPosition);
                    emptyPiece.setTag(selectedPosition);

                    // Actualizar la lista pieceViews
                    pieceViews.set(selectedPosition, emptyPiece);
                    pieceViews.set(newPosition, movingPiece);

                    // Reposicionar las vistas en el GridLayout
                    gridLayout.removeView(movingPiece);
                    gridLayout.addView(movingPiece, newPosition);
                    gridLayout.removeView(emptyPiece);
                    gridLayout.addView(emptyPiece, selectedPosition);

                    // La pieza blanca vuelve a quedar sin tag
                    emptyPiece.setTag(null);

                    // Obtener el número de la pieza seleccionada
                    String selectedPieceNumber = null;
                    // Finds the moved tile's number by scanning pieceMap for the key equal to
                    // selectedPieceBitmap, the bitmap stored at touch-down. If no key matches,
                    // nothing below runs: the views are swapped but the move is neither counted
                    // nor scored.
                    for (Map.Entry<Bitmap, String> entry : pieceMap.entrySet()) {
                        if (entry.getKey().equals(selectedPieceBitmap)) {
                            selectedPieceNumber = entry.getValue();
                            break;
                        }
                    }

                    // Continuar solo si se encontró el número de la pieza seleccionada
                    if (selectedPieceNumber != null) {
                        // Obtener la nueva posición final de la ficha movida
                        int nuevaFila = newPosition / columnCount;
                        int nuevaColumna = newPosition % columnCount;

                        // Si la nueva posición quedó sin tag, usar la posición de origen
                        if (pieceViews.get(newPosition).getTag() == null) {
                            nuevaFila = selectedPosition / columnCount;
                            nuevaColumna = selectedPosition % columnCount;
                        }

                        // Positions are stored as "row,col" text; for example, index 7 gives
                        // "2,1", which matches the home table below.
                        String posicionFinal = nuevaFila + "," + nuevaColumna;

                        // Buscar si la pieza seleccionada ya fue movida anteriormente
                        boolean fichaYaMovida = false;

                        // Each tile keeps a single entry holding its latest position, seeded with
                        // its starting cell when the board is built.
                        for (MovedPiece moved : movedPieces) {
                            // Updates the tile's existing entry in place, so the list holds one
                            // current position per tile.
                            if (moved.getPieceNumber().equals(selectedPieceNumber)) {
                                // Ficha ya existe en la lista, actualiza la posición final
                                moved.setFinalPosition(posicionFinal);
                                fichaYaMovida = true;
                                break;
                            }
                        }

                        // Si no se encuentra, agregar la nueva ficha movida a la lista
                        if (!fichaYaMovida) {
                            movedPieces.add(new MovedPiece(selectedPieceNumber, posicionFinal));
                        }

                        // Verificar si la ficha está en la posición correcta y aumentar el contador
                        int contadorPuzzleCompleto = 0;
                        // Crear un mapa con las posiciones finales esperadas de las fichas en el puzzle
                        Map<String, String> posicionesFinalesEsperadas = new HashMap<>();
                        // Home cells: tile n belongs at index n-1, that is, row (n-1)/3 and column
                        // (n-1)%3.
                        posicionesFinalesEsperadas.put("1", "0,0"); // Número 1: fila 0, columna 0
                        posicionesFinalesEsperadas.put("2", "0,1"); // Número 2: fila 0, columna 1
                        posicionesFinalesEsperadas.put("3", "0,2"); // Número 3: fila 0, columna 2
                        posicionesFinalesEsperadas.put("4", "1,0"); // Número 4: fila 1, columna 0
                        posicionesFinalesEsperadas.put("5", "1,1"); // Número 5: fila 1, columna 1
                        posicionesFinalesEsperadas.put("6", "1,2"); // Número 6: fila 1, columna 2
                        posicionesFinalesEsperadas.put("7", "2,0"); // Número 7: fila 2, columna 0
                        posicionesFinalesEsperadas.put("8", "2,1"); // Número 8: fila 2, columna 1


                        // Verificar si cada ficha movida está en la posición correcta usando el mapa de posiciones finales esperadas
                        for (MovedPiece moved : movedPieces) {
                            String numeroFicha = moved.getPieceNumber();
                            String posicionActual = moved.getFinalPosition();

                            if (posicionesFinalesEsperadas.containsKey(numeroFicha)) {
                                String posicionEsperada = posicionesFinalesEsperadas.get(numeroFicha);
                                if (posicionEsperada.equals(posicionActual)) {
                                    contadorPuzzleCompleto++;
                                }
                            }
                        }


                        // Counts only moves that swapped with the blank and whose tile number was
                        // found.
                        MovimientosPuzzle += 1;
                        TextView txtMovimientosPuzzle = findViewById(R.id.txtMovimientosPuzzle);
                        txtMovimientosPuzzle.setText(String.valueOf(MovimientosPuzzle));


                        // Calcular el porcentaje de completitud basado en la cantidad de fichas en su posición correcta
                        double porcentajeCompletado = ((double) contadorPuzzleCompleto / (9 - 1)) * 100;
                        // Encuentra y actualiza el ProgressBar
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setProgress((int) porcentajeCompletado);
                        TextView txtPorcentajeProgreesbar = findViewById(R.id.txtPorcentajeProgreesbar);
                        txtPorcentajeProgreesbar.setText(contadorPuzzleCompleto + " / " + 8 + " ");

                        sonidoMovimientoPuzzle();

                        // With all eight tiles home, the grid is hidden in favour of the whole
                        // image, and btnMostraImagenOrignal is made invisible but keeps its space,
                        // so the view cannot be toggled back. The bar is forced to 100 after the
                        // dialog opens.
                        if (contadorPuzzleCompleto >= 8) { // Las 8 fichas están en su lugar
                            gridLayout3x3.setVisibility(GridLayout.GONE);
                            imgoriginalPuzzle.setVisibility(ImageView.VISIBLE);
                            btnMostraImagenOrignal.setVisibility(CardView.INVISIBLE);
                            validarGanador();
                            progressBar.setProgress(100);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reports a win, with "0" as the amount and the name taken from bdUsuario.
     */
    private void validarGanador() {
        modalGanador("0",  bdUsuario.getNombre(), "ganador");
    }

    /**
     * Posts a runnable that counts seconds in its own fields, so each call starts a clock from
     * zero. The first run happens at once, so the display shows 00:01 straight away. Minutes grow
     * without limit; after 125 runs the display reads 02:05.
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

                TextView textView = findViewById(R.id.txtTiempo);
                textView.setText(String.format("%02d:%02d", minutos, segundos));

                // Reposts itself every 1000 ms on the activity's Handler, keeping the clock
                // running until onDestroy removes it.
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Creates the start sound only when no player exists; if one is already set, it is restarted
     * from the beginning with whatever it holds. The sound plays whatever sonidoActivado is set
     * to.
     */
    private void sonidoInicioPartida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.inicia_partida);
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
     * Works like sonido but with the winning sound: any current player is released first, so the
     * result sound never overlaps a tap sound.
     */
    private void sonidoPartidaTerminada() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.ganador);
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
            mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.ganador);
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
     * Same pattern as sonidoPartidaTerminada, with the losing sound; only the non-winner branch of
     * modalGanador calls it.
     */
    private void sonidoPartidaPerdida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.perdedor);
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
            mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.perdedor);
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
     * Vibrates for 1 ms on every counted move whatever the sound setting is. It then replaces the
     * player with a fresh tap sound when sound is on, or releases it when sound is off. The
     * speaker icon is refreshed from sonidoActivado each time.
     */
    private void sonidoMovimientoPuzzle() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1);

        if (sonidoActivado) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.toque);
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
                mediaPlayer = MediaPlayer.create(practicar3x3.this, R.raw.toque);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            }
        } else {
            // Detener el sonido del puzzle solo si está en reproducción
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
     * Shows a full-screen result dialog. valorGanancias is shown after a "$", and the name is cut
     * to its first two words. A ValidarGanador value of "ganador" picks the winning image and
     * sound, and any other value picks the losing ones. The close button stays hidden for 3500 ms;
     * its click opens the finish() gate and closes the activity.
     */
    private void modalGanador(String valorGanancias, String nombreGanador, String ValidarGanador) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(practicar3x3.this, R.style.FullScreenDialog);
        final LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.modal_ganador_perdedor, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        final CardView btncerrarModalGanador = view.findViewById(R.id.btncerrarModalGanador);
        // Hidden until the delayed runnable shows it, so the result stays on screen for at least
        // 3.5 s.
        btncerrarModalGanador.setVisibility(View.GONE);

        //Asignar un listener al CardView para cerrar la actividad al hacer clic
        btncerrarModalGanador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                habilitarFinish(true);
                finish();
            }
        });

        //Cambiar la imagen según si el usuario gano o perdio
        ImageView imagenGP = view.findViewById(R.id.imagenNivel);
        if (ValidarGanador.equals("ganador")) {
            //camabir la imagen a ganador
            imagenGP.setImageResource(R.drawable.imagen_ganador);
            //sonido Ganador
            sonidoPartidaTerminada();

            //poner visible el CardView cerrar despues de 3,5 segundos
            Handler handler = new Handler();
            // Uses a local Handler separate from the activity's, so onDestroy does not remove this
            // runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btncerrarModalGanador.setVisibility(View.VISIBLE);
                }
            }, 3500);
        } else {
            //camabir la imagen a perdedor
            imagenGP.setImageResource(R.drawable.imagen_perdedor);
            //sonido Perdedor
            sonidoPartidaPerdida();

            //poner visible el CardView cerrar despues de 3,5 segundos
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btncerrarModalGanador.setVisibility(View.VISIBLE);
                }
            }, 3500);
        }

        //Muestra el nombre del ganador
        TextView txtnombreGanador = view.findViewById(R.id.txtnombreGanador);
// Divide el nombre completo en palabras
        String[] palabras = nombreGanador.split("\\s+");
// Obtiene como máximo las dos primeras palabras
        StringBuilder dosPrimerasPalabras = new StringBuilder();
        // Keeps at most two words: "a b c" becomes "a b", and a single word stays as it is.
        for (int i = 0; i < Math.min(2, palabras.length); i++) {
            dosPrimerasPalabras.append(palabras[i]).append(" ");
        }
// Convierte el resultado en una cadena y quita el espacio en blanco al final
        String resultado = dosPrimerasPalabras.toString().trim();
// Establece el valor en el TextView
        txtnombreGanador.setText(resultado);

        TextView txtGanacias = view.findViewById(R.id.txtGanacias);
        // validarGanador passes "0", so a practice win shows "$0".
        txtGanacias.setText("$" + valorGanancias);


        // The dialog's window is resized after show(); MATCH_PARENT in both directions fills the
        // screen.
        alertDialog.show();

        //agrandar la ventana modal
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        // Neither an outside touch nor back dismisses the dialog, so the delayed close button is
        // the only way out.
        alertDialog.setCanceledOnTouchOutside(false);
        // Esto evita que se cierre con el boton de retroceso
        alertDialog.setCancelable(false);

    }

    /**
     * The only setter of permitirFinish; each caller passes true right before calling finish().
     */
    private void habilitarFinish(boolean habilitar) {
        permitirFinish = habilitar;
    }
}
