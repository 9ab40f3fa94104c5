package com.telbezo.puzzleneq.puzzle;

import android.content.Context;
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
 * Single-player 5x5 sliding puzzle. The activity can only close after habilitarFinish(true), and
 * the game ends when all 24 numbered tiles sit in their home cells.
 */
public class practicar5x5 extends AppCompatActivity {
    private List<ImageView> pieceViews;

    private List<Bitmap> puzzlePieces;
    Map<Bitmap, String> pieceMap = new HashMap<>();
    private List<String> pieceNames;
    private GridLayout gridLayout;
    private float startX;
    private float startY;
    int columnCount;
    private MediaPlayer mediaPlayer;
    private boolean sonidoActivado = true;
    private boolean lupaActivada = true;
    ImageView imgSonido;
    CardView btnMostraImagenOrignal, btnMostraImagenOrignal2, btnAbandonar;
    LinearLayout layoutImgPuzzle, layoutreloj, layouttxtCodigoSala, includeJugadores, card10x10;
    ImageView imgoriginalPuzzle;
    Bitmap selectedPieceBitmap;
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();
    int MovimientosPuzzle;
    private Vibrator vibrator;
    private static final String PREFS_NAME = "MyPrefsFile";
    BD_Usuario bdUsuario;
    String Puzzle;
    GridLayout gridLayout3x3, gridLayout4x4, gridLayout5x5, gridLayout10x10;
    private static final long INTERVALO = 1000;
    private static long TIEMPO_TOTAL = 60000;
    private CountDownTimer countDownTimer;
    private TextView txtTiempo;
    String tiempoRestante;
    Adaptador_jugadores adaptador_jugadores;
    String id_tablero;
    List<BD_Jugadores> jugadores;
    private static final int INTERVALO_ACTUALIZACION = 1000;
    private ArrayList<Integer> posicionesEnOrden;
    private boolean permitirFinish = false;
    String devolverSaldo = "si";
    RecyclerView recyclerJugadores;
    TextView txtcodigoSala, txtDineroGanancias, txtJugadoresPartidas;
    private final Handler handler = new Handler();
    private boolean Descuento = true;
    private boolean conteoInicioPartida = true;
    private boolean detenerBucleGanador = true;
    private boolean mostrarModalGanador = true;
    String estadoPartida;
    String PrecioPartida;
    String ValorDevolucion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play);
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides the status and navigation bars. They reappear briefly on an
        // edge swipe.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);

        findy();
    }

    private void findy() {
        // The application object must be a BD_Usuario, or this cast throws.
        bdUsuario = ((BD_Usuario) getApplicationContext());

        // Obtiene el valor del indicador de sonido desde las preferencias compartidas
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        sonidoActivado = prefs.getBoolean("sonidoActivado", true);

        includeJugadores = findViewById(R.id.includeJugadores);
        includeJugadores.setVisibility(View.GONE);
        layoutImgPuzzle = findViewById(R.id.layoutImgPuzzle);
        layoutreloj = findViewById(R.id.layoutreloj);
        txtcodigoSala = findViewById(R.id.txtcodigoSala);
        layouttxtCodigoSala = findViewById(R.id.layouttxtCodigoSala);

        card10x10 = findViewById(R.id.card10x10);
        card10x10.setVisibility(View.GONE);
        gridLayout10x10 = findViewById(R.id.gridLayout10x10);
        gridLayout10x10.setVisibility(View.GONE);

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
                String txt = txtcodigoAbandonar.getText().toString();
                // Leaving needs the field to hold exactly "23". Surrounding spaces or any other
                // text only show the hint.
                if(txt.equals("23")){
                    AbandonarPartida();
                }else{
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
                // The choice is saved to shared preferences with apply(), which writes in the
                // background, and findy reads it back on the next start.
                sonidoActivado = !sonidoActivado;

                if (sonidoActivado) {
                    imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
                } else {
                    imgSonido.setImageResource(R.drawable.baseline_volume_off_24);

                }

                // Guarda el nuevo valor del indicador de sonido en las preferencias compartidas
                SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                editor.putBoolean("sonidoActivado", sonidoActivado);
                editor.apply();
            }
        });
        if (sonidoActivado == true) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }

        imgoriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        btnMostraImagenOrignal = findViewById(R.id.btnMostraImagenOrignal);
        btnMostraImagenOrignal2 = findViewById(R.id.btnMostraImagenOrignal2);

        btnMostraImagenOrignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();
                // When lupaActivada is true the board is visible. When it is false, the full image
                // is shown in its place.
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
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        intent.getExtras().getString("Nivel");
        intent.getExtras().getString("filtro");
        intent.getExtras().getString("tipo");

        // getExtras() and Puzzle must be non-null, or this throws. For any value other than "5x5",
        // no pieces are built and the timer is not started.
        if (Puzzle.equals("5x5")) {
            gridLayout5x5 = findViewById(R.id.gridLayout5x5);
            gridLayout5x5.setVisibility(View.VISIBLE);
            sonidoInicioPartida();
            layoutImgPuzzle.setVisibility(View.VISIBLE);
            layouttxtCodigoSala.setVisibility(View.GONE);

            txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas);
            txtJugadoresPartidas.setText("1");

            dividirPiezas5x5();
            IniciarTiempo();

        } else {
            gridLayout3x3 = findViewById(R.id.gridLayout3x3);
            gridLayout3x3.setVisibility(View.GONE);

            gridLayout4x4 = findViewById(R.id.gridLayout4x4);
            gridLayout4x4.setVisibility(View.GONE);

        }

    }

    /**
     * Any existing player is released and a new one created, so a second tap while the click is
     * still playing restarts it from the beginning. The completion listener frees the player and
     * clears the field.
     */
    private void sonido() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos después de que el archivo de audio haya finalizado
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
                    // Liberar recursos después de que el archivo de audio haya finalizado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        // Comienza la reproducción del archivo de audio
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void mostrarToast(String mensaje) {
        // Crear un LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflar el diseño personalizado del Toast
        View layout = inflater.inflate(R.layout.toast_personalizado, null);

        // Obtener el TextView donde se mostrará el mensaje
        TextView texto = layout.findViewById(R.id.texto);
        texto.setText(mensaje); // Establecer el texto del mensaje

        // Crear el Toast y configurar su duración y diseño
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    private void AbandonarPartida() {
        habilitarFinish(true);
        finish();

    }

    /**
     * Compares two player lists position by position on name, photo, level and email. The same
     * players in a different order count as different, and lists of different sizes are never
     * equal.
     */
    private boolean sonIguales(ArrayList<BD_Jugadores> lista1, ArrayList<BD_Jugadores> lista2) {
        // Verificar si los tamaños de las listas son iguales
        if (lista1.size() != lista2.size()) {
            return false;
        }

        // Comparar cada objeto de ambas listas
        for (int i = 0; i < lista1.size(); i++) {
            BD_Jugadores jugador1 = lista1.get(i);
            BD_Jugadores jugador2 = lista2.get(i);

            // Comparar nombre, foto, nivel y correo
            if (!jugador1.getNombre().equals(jugador2.getNombre()) ||
                    !jugador1.getFoto().equals(jugador2.getFoto()) ||
                    !jugador1.getNivel().equals(jugador2.getNivel()) ||
                    !jugador1.getCorreo().equals(jugador2.getCorreo())) {
                return false;
            }
        }

        // Si todos los campos de todos los jugadores son iguales, entonces las listas son iguales
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Closing is blocked until habilitarFinish(true) is called, so any call to finish() does
     * nothing during a game, including the one from the default back handling. AbandonarPartida
     * and the result dialog's close button enable it first. The closing transition animation is
     * turned off.
     */
    @Override
    public void finish() {
        // Verificar si se permite el finish en esta instancia
        if (permitirFinish) {
            super.finish();
            overridePendingTransition(0, 0);
        }
        // Si no se permite el finish, no hacer nada
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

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

                // Check if the movement is horizontal and to the right
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Horizontal movement
                    if (deltaX > 0) {
                        // Consumir el deslizamiento hacia la derecha
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void dividirPiezas5x5() {
        gridLayout = findViewById(R.id.gridLayout5x5);
        puzzlePieces = new ArrayList<>();
        pieceViews = new ArrayList<>();
        pieceNames = new ArrayList<>();

        // Obtener la imagen desde los recursos
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.goku);

        int screenWidth = getResources().getDisplayMetrics().widthPixels; // Ancho de pantalla en píxeles
        columnCount = 5; // Número de filas y columnas
        // Each cell is a square of screenWidth / 5 pixels, for example 216 px on a 1080 px screen.
        // The grid fills the width and is as tall as it is wide.
        int pieceWidth = screenWidth / columnCount; // Ancho de cada pieza

        // Mostrar la imagen original en el ImageView de grande
        ImageView imgOriginal = findViewById(R.id.imgoriginalPuzzle);
        imgOriginal.setImageBitmap(originalBitmap);

        // Configurar el ImageView del Puzzle con las dimensiones del ancho de la pantalla
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        imgOriginal.setLayoutParams(params);

        // Crear las partes del rompecabezas y asignar números
        for (int y = 0; y < columnCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // Offsets are computed as width * x / 5, and part sizes use plain division, so the
                // last part can stop short of the edge. For a 1003 px wide image, x = 4 covers 802
                // to 1001 and pixel 1002 is left out.
                int offsetX = originalBitmap.getWidth() * x / columnCount;
                int offsetY = originalBitmap.getHeight() * y / columnCount;
                int partWidth = originalBitmap.getWidth() / columnCount;
                int partHeight = originalBitmap.getHeight() / columnCount;

                // The bottom-right cell becomes the blank, stored as null. Because it is added
                // last, puzzlePieces.size() + 1 and pieceMap.size() + 1 give the same label, 1 to
                // 24, matching each tile's row-major home cell.
                if (x == columnCount - 1 && y == columnCount - 1) {
                    // La última posición de la matriz es el hueco
                    puzzlePieces.add(null);
                } else {
                    Bitmap part = Bitmap.createBitmap(originalBitmap, offsetX, offsetY, partWidth, partHeight);
                    // The label is drawn on the unscaled part and then scaled with it, so its size
                    // on screen depends on the ratio of image to screen.
                    Bitmap resizedPart = Bitmap.createScaledBitmap(drawTextToBitmap(part, String.valueOf(puzzlePieces.size() + 1)), pieceWidth, pieceWidth, true);
                    puzzlePieces.add(resizedPart);
                    // pieceMap is keyed by the scaled Bitmap object that is also stored in
                    // puzzlePieces and set on the view, so later lookups use that same instance.
                    pieceMap.put(resizedPart, String.valueOf(pieceMap.size() + 1));
                }

            }
        }

        // The blank is moved to index 0, the top-left cell, after every shuffle. The solvability
        // test runs after that swap because moving a tile changes the inversion count.
        Collections.shuffle(puzzlePieces); // Mezclar las piezas

        int index = puzzlePieces.indexOf(null);
        if (index != 0) {
            Collections.swap(puzzlePieces, 0, index);
        }

        // Reshuffles until the layout can be solved. About half of all shuffles pass, so few
        // rounds are needed.
        while (!isSolvable(puzzlePieces, columnCount)) {
            Collections.shuffle(puzzlePieces); // Mezclar las piezas nuevamente

            index = puzzlePieces.indexOf(null);
            if (index != 0) {
                Collections.swap(puzzlePieces, 0, index);
            }
        }

        // Llenar el GridLayout con las partes del rompecabezas mezcladas
        for (int i = 0; i < columnCount * columnCount; i++) {
            ImageView imageView = new ImageView(this);

            if (puzzlePieces.get(i) != null) {
                imageView.setImageBitmap(puzzlePieces.get(i));
                imageView.setPadding(1, 1, 1, 1);
                imageView.setTag(i); // Asignar una etiqueta con la posición de la pieza en la cuadrícula
                movedPieces.add(new MovedPiece(pieceMap.get(puzzlePieces.get(i)), (i / columnCount) + "," + (i % columnCount)));
            } else {
                imageView.setTag(null); // Asignar una etiqueta nula a la posición vacía
            }

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = pieceWidth;
            layoutParams.height = pieceWidth;
            imageView.setLayoutParams(layoutParams);

            gridLayout.addView(imageView);
            pieceViews.add(imageView);
        }

        addTouchListener(); // Llamada al método para agregar el OnTouchListener
    }

    /**
     * Counts inversions among the numbered tiles, with the blank as 0 and left out. With an odd
     * width such as 5, a layout is solvable exactly when that count is even, wherever the blank
     * is. For example, tiles 2,1,3,...,24 give 1 inversion and are rejected. dividirPiezas5x5
     * always passes 5, so only the odd branch runs from there.
     */
    private boolean isSolvable(List<Bitmap> puzzlePieces, int columnCount) {
        int[] puzzleArray = new int[puzzlePieces.size()];
        for (int i = 0; i < puzzlePieces.size(); i++) {
            if (puzzlePieces.get(i) != null) {
                puzzleArray[i] = Integer.parseInt(pieceMap.get(puzzlePieces.get(i)));
            } else {
                puzzleArray[i] = 0; // Suponiendo que el 0 representa el espacio vacío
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
            // Puzzle de tamaño impar
            return inversions % 2 == 0;
        } else {
            // Puzzle de tamaño par
            int blankRowFromBottom = (puzzlePieces.size() - 1 - puzzlePieces.indexOf(null)) / columnCount;
            return (inversions % 2 == 0) == (blankRowFromBottom % 2 != 0);
        }
    }

    /**
     * The black stroke is drawn first and the white fill on top, so the number keeps a dark
     * outline on any background. The baseline sits 15 dp plus half the text height from the top.
     */
    private Bitmap drawTextToBitmap(Bitmap bitmap, String text) {
        // Configuración del paint para el texto
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE); // Color que deseas para el texto
        textPaint.setTextSize(dpToPx(36)); // Tamaño del texto en píxeles (Convertido de dp a px)

        // Paint para el borde
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK); // Color del borde
        borderPaint.setTextSize(dpToPx(36)); // Tamaño del texto en píxeles (Convertido de dp a px)
        borderPaint.setStyle(Paint.Style.STROKE); // Establecer estilo de trazo
        borderPaint.setStrokeWidth(dpToPx(4)); // Ancho del borde en píxeles (Convertido de dp a px)

        // Crear un nuevo bitmap para dibujar encima
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // Dibujar el bitmap original en el canvas
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Coordenadas para dibujar el texto (esquina superior izquierda)
        float x = dpToPx(15); // Ajustar según sea necesario
        float y = dpToPx(15) + (textPaint.descent() - textPaint.ascent()) / 2; // Ajustar según sea necesario

        // Dibujar el borde del texto usando el Paint para el borde
        canvas.drawText(text, x, y, borderPaint);

        // Dibujar el texto usando el Paint para el texto
        canvas.drawText(text, x, y, textPaint);

        return resultBitmap;
    }

    /**
     * For example, 36 dp at density 2.75 gives 99 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private void addTouchListener() {
        // Configurar OnTouchListener para cada ImageView
        for (ImageView imageView : pieceViews) {
            // Each listener keeps its own start point and selectedPosition. Returning true for
            // every event is what keeps MOVE and UP coming after DOWN.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                private float startX;
                private float startY;
                private int selectedPosition;
                private boolean isMoving = false;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();

                            Object tag = v.getTag();
                            // Touching the blank sets nothing; ACTION_UP then moves nothing.
                            if (tag != null) {
                                // Obtener la posición de la pieza seleccionada
                                selectedPosition = (Integer) tag;

                                // Obtener el bitmap de la pieza seleccionada
                                selectedPieceBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            }
                            isMoving = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            // A tap without movement does nothing. The direction comes from the
                            // larger axis of the drag, and a tie counts as vertical.
                            if (isMoving && v.getTag() != null) {
                                float endX = event.getX();
                                float endY = event.getY();

                                float deltaX = endX - startX;
                                float deltaY = endY - startY;

                                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                    // Movimiento horizontal
                                    if (deltaX > 0) {
                                        // Movimiento hacia la derecha
                                        movePiece(selectedPosition, selectedPosition + 1);
                                    } else {
                                        // Movimiento hacia la izquierda
                                        movePiece(selectedPosition, selectedPosition - 1);
                                    }
                                } else {
                                    // Movimiento vertical
                                    if (deltaY > 0) {
                                        // Movimiento hacia abajo
                                        movePiece(selectedPosition, selectedPosition + columnCount);
                                    } else {
                                        // Movimiento hacia arriba
                                        movePiece(selectedPosition, selectedPosition - columnCount);
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float movedX = event.getX();
                            float movedY = event.getY();
                            float deltaMovedX = Math.abs(movedX - startX);
                            float deltaMovedY = Math.abs(movedY - startY);

                            // Si se detecta un pequeño movimiento, permitir el swipe
                            if (deltaMovedX > 1 || deltaMovedY > 1) {
                                isMoving = true;
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    private void movePiece(int selectedPosition, int newPosition) {
        try {
            // Si el ImageView seleccionado es la pieza faltante no se mueve nada
            if ((pieceViews.get(selectedPosition)).getTag() == null) {
                return;
            }

            // An up swipe on row 0 or a left swipe at index 0 asks for a negative index and is
            // dropped here.
            if (newPosition < 0 || newPosition >= pieceViews.size() || selectedPosition < 0 || selectedPosition >= pieceViews.size()) {
                return;
            }

            int newX = newPosition % columnCount;
            int newY = newPosition / columnCount;
            int selectedX = selectedPosition % columnCount;
            int selectedY = selectedPosition / columnCount;

            // Row and column must both be checked. A right swipe from index 4 asks for index 5,
            // which is next in the list but sits at the start of the next row, so it is rejected
            // here.
            if ((Math.abs(selectedX - newX) == 1 && selectedY == newY) ||
                    (Math.abs(selectedY - newY) == 1 && selectedX == newX)) {
                if ((pieceViews.get(newPosition)).getTag() == null) {
                    ImageView selectedPiece = pieceViews.get(selectedPosition);
                    ImageView emptySpace = pieceViews.get(newPosition);

                    // Tags carry each view's current grid index, and the touch listener reads them
                    // as selectedPosition. Only the blank keeps a null tag, which is cleared again
                    // below after the reorder.
                    selectedPiece.setTag(newPosition);
                    emptySpace.setTag(selectedPosition);

                    pieceViews.set(selectedPosition, emptySpace);
                    pieceViews.set(newPosition, selectedPiece);

                    // The remove/add order keeps the grid's children in step with pieceViews in
                    // both directions. For a move from 7 to 12, removing 7 shifts the blank to 11,
                    // inserting at 12 puts the tile after it, and removing the blank and
                    // reinserting it at 7 leaves the tile at 12.
                    gridLayout.removeView(selectedPiece);
                    gridLayout.addView(selectedPiece, newPosition);

                    gridLayout.removeView(emptySpace);
                    gridLayout.addView(emptySpace, selectedPosition);

                    emptySpace.setTag(null);

                    // Obtener el nombre de la pieza seleccionada
                    String pieceNumber = null;
                    // selectedPieceBitmap is set on ACTION_DOWN from the touched view, so this
                    // finds the number drawn on the tile being moved. A null result skips all
                    // bookkeeping, so the move shows on screen but is not counted.
                    for (Map.Entry<Bitmap, String> entry : pieceMap.entrySet()) {
                        if (entry.getKey().equals(selectedPieceBitmap)) {
                            pieceNumber = entry.getValue();
                            break;
                        }
                    }

                    if (pieceNumber != null) {
                        // Calcular la posición final en la matriz
                        int finalRow = newPosition / columnCount;
                        int finalColumn = newPosition % columnCount;

                        // Calcular la posición original en la matriz
                        int initialRow = selectedPosition / columnCount;
                        int initialColumn = selectedPosition % columnCount;

                        // Si la nueva posición quedó vacía se toma la posición original
                        if (pieceViews.get(newPosition).getTag() == null) {
                            finalRow = initialRow;
                            finalColumn = initialColumn;
                        }

                        // Posición final de la pieza en formato "fila,columna"
                        String finalPosition = finalRow + "," + finalColumn;

                        // Verificar si la pieza ya ha sido movida antes
                        boolean found = false;
                        // movedPieces holds one entry per tile with its latest "row,column",
                        // seeded with its starting cell when the board is built.
                        for (MovedPiece movedPiece : movedPieces) {
                            if (movedPiece.getPieceNumber().equals(pieceNumber)) {
                                movedPiece.setFinalPosition(finalPosition);
                                found = true;
                                break;
                            }
                        }

                        // Si la pieza no ha sido movida antes, agregarla al ArrayList
                        if (!found) {
                            movedPieces.add(new MovedPiece(pieceNumber, finalPosition));
                        }

                        // ACA VALIDAR SI ESTA EN SU SITIO

                        int contadorPuzzleCompleto = 0;
                        // Posiciones finales esperadas de cada ficha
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
                        // Iterar a través de las fichas movidas
                        for (MovedPiece movedPiece : movedPieces) {
                            String numeroFicha = movedPiece.getPieceNumber();
                            String posicionFinal = movedPiece.getFinalPosition();

                            // Verificar si la posición final de la ficha coincide con la esperada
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

                        // 24 is the number of numbered tiles in a 5x5 grid. The cast truncates, so
                        // 7 placed tiles give 29.17 and show 29.
                        double porcentajeCompletado = (contadorPuzzleCompleto / 24.0) * 100.0;
                        ProgressBar progressBar = findViewById(R.id.progressBar);
                        progressBar.setProgress((int) porcentajeCompletado);
                        TextView txtPorcentajeProgreesbar = findViewById(R.id.txtPorcentajeProgreesbar);
                        txtPorcentajeProgreesbar.setText(contadorPuzzleCompleto + " / 24 ");
                        sonidoMovimientoPuzzle();

                        // On completion the board is replaced by the full image, and the toggle
                        // button is hidden so the grid cannot be brought back.
                        if (contadorPuzzleCompleto >= 24) {

                            gridLayout5x5.setVisibility(View.GONE);
                            imgoriginalPuzzle.setVisibility(View.VISIBLE);
                            btnMostraImagenOrignal.setVisibility(View.INVISIBLE);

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
     * The practice game always shows the winner dialog, with a prize of "0" and the name returned
     * by bdUsuario.
     */
    private void validarGanador() {
        modalGanador("0", bdUsuario.getNombre(), "ganador");
    }

    /**
     * Counts elapsed time upward on the main thread. The first run happens right away, so the
     * first value shown is 00:01, and it then gains a second every 1000 ms. Minutes are not
     * capped: after 100 minutes it shows "100:00", since %02d only sets a minimum width.
     */
    private void IniciarTiempo() {
        // Definir el Runnable para contar los segundos
        handler.post(new Runnable() {
            int segundos = 0;
            int minutos = 0;

            @Override
            public void run() {
                // Incrementar los segundos
                segundos++;

                // Verificar si los segundos alcanzan los 60 segundos
                if (segundos == 60) {
                    // Incrementar los minutos
                    minutos++;
                    // Reiniciar los segundos a 0
                    segundos = 0;
                }

                TextView txtTiempo = findViewById(R.id.txtTiempo);
                // Mostrar el tiempo en formato MM:SS
                txtTiempo.setText(String.format("%02d:%02d", minutos, segundos));

                // Volver a ejecutar el Runnable después de 1000 ms (1 segundo)
                handler.postDelayed(this, 1000);
            }
        });
    }

    private void sonidoInicioPartida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.inicia_partida);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos después de que el archivo de audio haya finalizado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        // Comienza la reproducción del archivo de audio
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void sonidoPartidaTerminada() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.ganador);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos después de que el archivo de audio haya finalizado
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
                    // Liberar recursos después de que el archivo de audio haya finalizado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        // Comienza la reproducción del archivo de audio
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void sonidoPartidaPerdida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos después de que el archivo de audio haya finalizado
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
                    // Liberar recursos después de que el archivo de audio haya finalizado
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        // Comienza la reproducción del archivo de audio
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /**
     * Vibrates for 1 ms on each move. With sound off, any player is released, so the null check
     * below plays nothing. The icon is also refreshed from sonidoActivado.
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
                        // Liberar recursos después de que el archivo de audio haya finalizado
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
                        // Liberar recursos después de que el archivo de audio haya finalizado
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

        if (sonidoActivado == true) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
        }

        // Comienza la reproducción del archivo de audio (no hay reproductor con el sonido desactivado)
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    /**
     * Shows the full-screen result dialog. It cannot be dismissed by back or by an outside touch,
     * and its close button appears after 3500 ms. That button is the only way out, and it enables
     * finish before closing the activity.
     */
    private void modalGanador(String valorGanancias, String nombreGanador, String ValidarGanador) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.modal_ganador_perdedor, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        CardView btncerrarModalGanador = dialogView.findViewById(R.id.btncerrarModalGanador);
        btncerrarModalGanador.setVisibility(View.GONE);
        btncerrarModalGanador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                habilitarFinish(true);
                finish();
            }
        });

        ImageView imagenGP = dialogView.findViewById(R.id.imagenNivel);

        if (ValidarGanador.equals("ganador")) {

            imagenGP.setImageResource(R.drawable.imagen_ganador);
            sonidoPartidaTerminada();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btncerrarModalGanador.setVisibility(View.VISIBLE);
                }
            }, 3500);

        } else {
            imagenGP.setImageResource(R.drawable.imagen_perdedor);
            sonidoPartidaPerdida();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btncerrarModalGanador.setVisibility(View.VISIBLE);
                }
            }, 3500);
        }

        TextView txtnombreGanador = dialogView.findViewById(R.id.txtnombreGanador);
        // Dividir el nombre del jugador ganador en palabras y tomar las dos primeras
        String[] palabras = nombreGanador.split("\\s+"); // expresión regular para dividir por espacios
        StringBuilder dosPrimerasPalabras = new StringBuilder();
        for (int i = 0; i < Math.min(2, palabras.length); i++) {
            dosPrimerasPalabras.append(palabras[i]).append(" ");
        }
        String resultado = dosPrimerasPalabras.toString().trim();
        txtnombreGanador.setText(resultado); // Establecer el nombre en el TextView

        TextView txtGanacias = dialogView.findViewById(R.id.txtGanacias);
        txtGanacias.setText("$" + valorGanancias); // Establecer el texto directamente

        // Mostrar el diálogo
        alertDialog.show();

        // Establecer el tamaño de la ventana modal a pantalla completa
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        // prohibir cerrar la ventana toca afuera
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }

    private void habilitarFinish(boolean habilitar) {
        permitirFinish = habilitar;
    }

}
