package com.telbezo.puzzleneq.puzzle;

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
import android.view.ViewGroup;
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

public class practicar4x4 extends AppCompatActivity {
    CardView btnAbandonar, btnMostraImagenOrignal, btnMostraImagenOrignal2;
    private Vibrator vibrator;
    String Puzzle, estadoPartida, id_tablero, tiempoRestante, PrecioPartida, ValorDevolucion;
    private ArrayList<Integer> posicionesEnOrden;
    BD_Usuario bdUsuario;
    LinearLayout card10x10, includeJugadores, layoutImgPuzzle, layoutreloj, layouttxtCodigoSala;
    GridLayout gridLayout4x4, gridLayout3x3, gridLayout5x5, gridLayout10x10;
    private MediaPlayer mediaPlayer;
    ImageView imgSonido, imgoriginalPuzzle;
    private boolean sonidoActivado = true;
    private boolean lupaActivada = true;
    private final static String PREFS_NAME = "MyPrefsFile";
    /**
     * Maps each piece bitmap to its 1-based number as text, "1" to "15"; the blank has no entry.
     */
    Map<Bitmap, String> pieceMap = new HashMap<>();
    ArrayList<MovedPiece> movedPieces = new ArrayList<>();
    TextView txtDineroGanancias, txtcodigoSala, txtJugadoresPartidas;
    private TextView txtTiempo;
    RecyclerView recyclerJugadores;
    List<BD_Jugadores> jugadores;
    Adaptador_jugadores adaptador_jugadores;
    private boolean permitirFinish = false;
    String devolverSaldo = "si";
    private final Handler handler = new Handler();
    private final static int INTERVALO_ACTUALIZACION = 1000;
    private final static long INTERVALO = 1000;
    private static long TIEMPO_TOTAL = 60000;
    /**
     * Counts only moves that actually swapped a piece into the blank; rejected swipes do not add
     * to it.
     */
    int MovimientosPuzzle;
    private boolean Descuento = true;
    private boolean conteoInicioPartida = true;
    private boolean detenerBucleGanador = true;
    private boolean mostrarModalGanador = true;

    private CountDownTimer countDownTimer;

    int columnCount;
    private List<Bitmap> puzzlePieces;
    private List<ImageView> pieceViews;
    private List<String> pieceNames;
    Bitmap selectedPieceBitmap;
    private GridLayout gridLayout;
    private float startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_play);

        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides the status and navigation bars. A swipe from the edge shows
        // them only briefly.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        findy();
    }

    private void findy() {
        // The application object must be a BD_Usuario for this cast to succeed.
        bdUsuario = (BD_Usuario) getApplicationContext();

        // Obtener instancia de SharedPreferences
        SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Recuperar el valor del sonido
        sonidoActivado = sharedPrefs.getBoolean("sonidoActivado", true); // Valor por defecto es true

        includeJugadores = findViewById(R.id.includeJugadores);
        includeJugadores.setVisibility(View.GONE);

        layoutImgPuzzle = findViewById(R.id.layoutImgPuzzle);
        layoutreloj = findViewById(R.id.layoutreloj);
        txtcodigoSala = findViewById(R.id.txtcodigoSala);
        layouttxtCodigoSala = findViewById(R.id.layouttxtCodigoSala);

        // Especifico para 10x10
        card10x10 = findViewById(R.id.card10x10);
        card10x10.setVisibility(View.GONE);
        gridLayout10x10 = findViewById(R.id.gridLayout10x10);
        gridLayout10x10.setVisibility(View.GONE);
        //FIN DEL ESPECIFICO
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
                // Obtener el texto del EditText
                EditText txtcodigoAbandonar = findViewById(R.id.txtcodigoAbandonar);
                String valor = txtcodigoAbandonar.getText().toString();

                // Verificar si el valor ingresado es igual a 23
                if (valor.equals("23")) {
                    // Si el valor es correcto, llamamos al método para abandonar la partida
                    AbandonarPartida();
                } else {
                    // Si el valor es incorrecto, mostramos un mensaje de error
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
                // The new choice is saved right away so findy restores it the next time the screen
                // opens.
                sonidoActivado = !sonidoActivado;
                if (sonidoActivado) {
                    imgSonido.setImageResource(R.drawable.baseline_volume_up_24);

                    // Sonido activado
                } else {
                    imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
                    // Sonido desactivado
                }
                // Guardar el valor actualizado en SharedPreferences
                SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("sonidoActivado", sonidoActivado);
                editor.apply();
            }
        });

        // Verificar el estado inicial y mostrar el ícono correspondiente
        if (sonidoActivado) {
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
                lupaActivada = !lupaActivada;
                // When lupaActivada is true the board is showing; when false, the full image is
                // shown instead.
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
        // getExtras() must not be null; the activity needs these extras to start.
        id_tablero = intent.getExtras().getString("id_tablero");
        PrecioPartida = intent.getExtras().getString("Precio");
        ValorDevolucion = PrecioPartida;
        Puzzle = intent.getExtras().getString("Puzzle");
        String Nivel = intent.getExtras().getString("Nivel");
        String filtro = intent.getExtras().getString("filtro");
        String tipo = intent.getExtras().getString("tipo");

        // Only "4x4" builds a board and starts the clock; any other value leaves no board. A
        // missing Puzzle extra makes equals throw.
        if (Puzzle.equals("4x4")) {
            gridLayout4x4 = findViewById(R.id.gridLayout4x4);
            gridLayout4x4.setVisibility(View.VISIBLE);
            sonidoInicioPartida();
            layoutImgPuzzle.setVisibility(View.VISIBLE);
            layouttxtCodigoSala.setVisibility(View.GONE);

            txtJugadoresPartidas = findViewById(R.id.txtJugadoresPartidas);
            txtJugadoresPartidas.setText("1");
            dividirPiezas4x4();

            IniciarTiempo();

        } else {
            gridLayout3x3 = findViewById(R.id.gridLayout3x3);
            gridLayout3x3.setVisibility(View.GONE);

            gridLayout5x5 = findViewById(R.id.gridLayout5x5);
            gridLayout5x5.setVisibility(View.GONE);

        }
    }


    private void sonido() {
        // Only one MediaPlayer is kept. An existing one is released before a new one is created,
        // and the completion listener releases and clears it so the next call starts fresh.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos del MediaPlayer después de completar la reproducción
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            // Si el MediaPlayer ya existe, libera sus recursos antes de reiniciar
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos del MediaPlayer después de completar la reproducción
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }


        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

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


    private void AbandonarPartida() {
        // Habilita la salida de la actividad
        habilitarFinish(true);
        finish();
    }

    /**
     * The lists match only if their elements agree in order on name, photo, level and email. A
     * null field in lista1 throws.
     */
    private boolean sonIguales(ArrayList<BD_Jugadores> lista1, ArrayList<BD_Jugadores> lista2) {
        // Verificar si ambas listas tienen el mismo tamaño
        if (lista1.size() != lista2.size()) {
            return false;
        }

        // Iterar sobre cada elemento en ambas listas y comparar sus atributos
        for (int i = 0; i < lista1.size(); i++) {
            BD_Jugadores jugador1 = lista1.get(i);
            BD_Jugadores jugador2 = lista2.get(i);

            // Comparar los atributos de los objetos
            if (!jugador1.getNombre().equals(jugador2.getNombre()) ||
                    !jugador1.getFoto().equals(jugador2.getFoto()) ||
                    !jugador1.getNivel().equals(jugador2.getNivel()) ||
                    !jugador1.getCorreo().equals(jugador2.getCorreo())) {
                // Si algún atributo difiere, las listas no son iguales
                return false;
            }
        }

        // Si todos los atributos son iguales, las listas son iguales
        return true;
    }

    @Override
    public void onBackPressed() {
        // Llamar al método onBackPressed() de la clase base
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Verificar si se permite un finish
        if (permitirFinish) {
            super.finish();
            // Cerrar sin animación de transición
            overridePendingTransition(0, 0);
        }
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

                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Movimiento horizontal hacia la derecha: se consume el evento
                    if (deltaX > 0) {
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    private void dividirPiezas4x4() {
        gridLayout = findViewById(R.id.gridLayout4x4);
        puzzlePieces = new ArrayList<>();
        pieceViews = new ArrayList<>();
        pieceNames = new ArrayList<>();

        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.goku);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        columnCount = 4;
        // A 1080 px wide screen gives 270 px cells, so the 4x4 board is a square as wide as the
        // screen.
        int pieceSize = screenWidth / columnCount;

        ImageView imgOriginalPuzzle = findViewById(R.id.imgoriginalPuzzle);
        imgOriginalPuzzle.setImageBitmap(originalBitmap);

        // La imagen original ocupa un cuadrado del ancho de la pantalla
        imgOriginalPuzzle.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));

        for (int y = 0; y < columnCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // Integer division: a 1000 px wide image gives 250 px pieces starting at 0, 250,
                // 500 and 750. With 1001 px, the last pixel column is left out.
                int xStart = originalBitmap.getWidth() * x / columnCount;
                int yStart = originalBitmap.getHeight() * y / columnCount;
                int pieceWidth = originalBitmap.getWidth() / columnCount;
                int pieceHeight = originalBitmap.getHeight() / columnCount;

                // The bottom-right cell becomes the blank, so the numbered pieces run from 1 to 15
                // in row-major order.
                if (x == columnCount - 1 && y == columnCount - 1) {
                    // Corresponde a la última columna y la última fila, se asigna null
                    puzzlePieces.add(null);
                } else {
                    Bitmap pieceBitmap = Bitmap.createBitmap(originalBitmap, xStart, yStart, pieceWidth, pieceHeight);
                    // puzzlePieces holds only bitmaps at this point, so size()+1 runs from 1 to 15
                    // and matches the pieceMap number set two lines below.
                    String pieceNumber = String.valueOf(puzzlePieces.size() + 1); // Incrementar el número de pieza
                    pieceBitmap = drawTextToBitmap(pieceBitmap, pieceNumber);
                    // The label is drawn at source resolution and then scaled, so its size on
                    // screen follows pieceSize / pieceWidth. For example, 250 px pieces scaled to
                    // 270 px enlarge it by 1.08.
                    pieceBitmap = Bitmap.createScaledBitmap(pieceBitmap, pieceSize, pieceSize, true);
                    puzzlePieces.add(pieceBitmap);
                    pieceMap.put(pieceBitmap, String.valueOf(pieceMap.size() + 1)); // Guardar en pieceMap
                }
            }
        }

        // Shuffling moves the null blank too; it is put back at index 0 just below.
        Collections.shuffle(puzzlePieces);

        int emptyIndex = puzzlePieces.indexOf(null);
        if (emptyIndex != 0) {
            Collections.swap(puzzlePieces, 0, emptyIndex);
        }

        // About half of all shuffles have the right parity, so this loop usually ends after one or
        // two reshuffles. The blank is moved back to index 0 each time because isSolvable depends
        // on its row.
        while (!isSolvable(puzzlePieces, columnCount)) {
            Collections.shuffle(puzzlePieces);
            emptyIndex = puzzlePieces.indexOf(null);
            if (emptyIndex != 0) {
                Collections.swap(puzzlePieces, 0, emptyIndex);
            }
        }

        for (int i = 0; i < columnCount * columnCount; i++) {
            ImageView imageView = new ImageView(this);
            if (puzzlePieces.get(i) != null) {
                imageView.setImageBitmap(puzzlePieces.get(i));
                imageView.setPadding(1, 1, 1, 1);
                // The tag is the view's current index in pieceViews and in the grid, not its piece
                // number, and movePiece rewrites it on every swap. A null tag marks the blank
                // cell.
                imageView.setTag(i); // Asignar la posición original como etiqueta
                movedPieces.add(new MovedPiece(pieceMap.get(puzzlePieces.get(i)), (i / columnCount) + "," + (i % columnCount)));
            } else {
                imageView.setTag(null); // Si es null, establecer etiqueta como null
            }
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = pieceSize;
            layoutParams.height = pieceSize;
            imageView.setLayoutParams(layoutParams);
            gridLayout.addView(imageView);
            pieceViews.add(imageView);
        }

        addTouchListener();
    }

    private boolean isSolvable(List<Bitmap> pieces, int columnCount) {
        int[] puzzleArray = new int[pieces.size()];
        for (int i = 0; i < pieces.size(); i++) {
            if (pieces.get(i) != null) {
                // Every non-null entry is a pieceMap key, so the lookup always has a number to
                // parse.
                puzzleArray[i] = Integer.parseInt(pieceMap.get(pieces.get(i)));
            } else {
                puzzleArray[i] = 0; // Si el bitmap es null, agregar 0
            }
        }

        int inversionCount = 0;
        for (int i = 0; i < puzzleArray.length; i++) {
            for (int j = i + 1; j < puzzleArray.length; j++) {
                // The blank (0) is left out of the inversion count.
                if (puzzleArray[i] > puzzleArray[j] && puzzleArray[i] != 0 && puzzleArray[j] != 0) {
                    inversionCount++;
                }
            }
        }

        if (columnCount % 2 != 0) {
            return inversionCount % 2 == 0;
        } else {
            // Row is counted from the bottom, 1-based: the blank at index 0 is in row 0, so 4 - 0
            // = 4. The row is read from the puzzlePieces field, which is the same list every call
            // here passes in.
            int blankPositionFromBottom = columnCount - puzzlePieces.indexOf(null) / columnCount;
            // Even-width rule: the board is solvable when the inversion count is odd with the
            // blank on an even row from the bottom, or even with it on an odd row. With the blank
            // forced to index 0 (row 4 from the bottom), only odd inversion counts pass.
            return (inversionCount % 2 == 0) == (blankPositionFromBottom % 2 != 0);
        }
    }


    private Bitmap drawTextToBitmap(Bitmap bitmap, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE); // Color de texto
        paint.setTextSize(dpToPx(36)); // Tamaño del texto en DP

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setTextSize(dpToPx(36));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(4)); // Ancho del borde en DP

        // Crear un nuevo Bitmap con el mismo tamaño que el original
        Bitmap textBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(textBitmap);

        // Dibujar el Bitmap original en el nuevo Bitmap
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Posición del texto con un margen desde la esquina superior izquierda
        float xCoordinate = dpToPx(15);
        // The baseline sits 15 dp down plus half the text height, so the digits start near the
        // top-left corner.
        float yCoordinate = dpToPx(15) + (paint.descent() - paint.ascent()) / 2;

        // Dibujar el borde del texto
        canvas.drawText(text, xCoordinate, yCoordinate, borderPaint);
        // The fill is drawn after the black stroke so the white digits sit on top of their
        // outline.
        canvas.drawText(text, xCoordinate, yCoordinate, paint);

        return textBitmap;
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // For example, a density of 2.75 turns 36 dp into 99 px.
        return Math.round(dp * density);
    }

    private void addTouchListener() {
        for (ImageView imageView : pieceViews) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                float startX, startY;
                int selectedPosition;
                boolean isMoving;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            Object tag = v.getTag();
                            if (tag != null) {
                                selectedPosition = (int) tag; // Obtener la posición seleccionada
                                // Stored in a field so movePiece can look up the piece number in
                                // pieceMap.
                                selectedPieceBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                            }
                            isMoving = false; // Inicialmente no está en movimiento
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float currentX = event.getX();
                            float currentY = event.getY();

                            float diffX = Math.abs(currentX - startX);
                            float diffY = Math.abs(currentY - startY);

                            // Any drift over 1 px marks the gesture as a swipe. Without that,
                            // ACTION_UP makes no move, so a plain tap does nothing.
                            if (diffX > 1 || diffY > 1) { // Si el movimiento es mayor que el umbral
                                isMoving = true; // Está en movimiento
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (isMoving && v.getTag() != null) { // Verificar si se detectó un movimiento real
                                float endX = event.getX();
                                float endY = event.getY();

                                float deltaX = endX - startX;
                                float deltaY = endY - startY;

                                // The larger of the two deltas picks the axis, so a diagonal swipe
                                // moves along its bigger component.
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
                    }
                    // Consumir el evento táctil para evitar que se propague a la GridLayout
                    return true;
                }
            });
        }
    }

    private void movePiece(int selectedPosition, int targetPosition) {
        try {
            // Obtener la pieza seleccionada
            ImageView selectedPieceView = pieceViews.get(selectedPosition);

            // Verificar si la pieza seleccionada es nula
            if (selectedPieceView.getTag() == null) {
                return; // No se puede mover una pieza nula
            }

            // Verificar si las posiciones están dentro de los límites
            if (targetPosition >= 0 && targetPosition < pieceViews.size() && selectedPosition >= 0 && selectedPosition < pieceViews.size()) {
                // Calcular las coordenadas de las piezas seleccionada y objetivo
                int selectedX = selectedPosition % columnCount;
                int selectedY = selectedPosition / columnCount;
                int targetX = targetPosition % columnCount;
                int targetY = targetPosition / columnCount;

                // Verificar si las piezas son adyacentes en dirección vertical u horizontal
                if ((Math.abs(selectedX - targetX) == 1 && selectedY == targetY) ||
                        (Math.abs(selectedY - targetY) == 1 && selectedX == targetX)) {
                    // Verificar si la pieza objetivo es nula
                    if (pieceViews.get(targetPosition).getTag() == null) {
                        // Intercambiar las piezas sin animación
                        ImageView selectedPiece = pieceViews.get(selectedPosition);
                        ImageView targetPiece = pieceViews.get(targetPosition);

                        // Actualizar las posiciones de las piezas
                        selectedPiece.setTag(targetPosition);
                        targetPiece.setTag(selectedPosition);
                        pieceViews.set(selectedPosition, targetPiece);
                        pieceViews.set(targetPosition, selectedPiece);

                        // Intercambiar las vistas en el GridLayout
                        gridLayout.removeView(selectedPiece);
                        gridLayout.addView(selectedPiece, targetPosition);

                        gridLayout.removeView(targetPiece);
                        gridLayout.addView(targetPiece, selectedPosition);

                        // Actualizar la etiqueta de la pieza nula
                        targetPiece.setTag(null);

                        // Obtener el número de la pieza seleccionada desde el mapa pieceMap
                        String selectedPieceNumber = null;
                        for (Map.Entry<Bitmap, String> entry : pieceMap.entrySet()) {
                            // pieceMap keys are the same scaled bitmaps handed to the views, so
                            // the bitmap taken from the drawable on ACTION_DOWN finds its number
                            // here.
                            if (entry.getKey().equals(selectedPieceBitmap)) {
                                selectedPieceNumber = entry.getValue();
                                break;
                            }
                        }

                        // Solo continuar si se encontró el número de la pieza seleccionada
                        if (selectedPieceNumber != null) {
                            // Calcular las coordenadas de la pieza seleccionada en la grilla
                            int row, col;
                            // After the swap, the view at targetPosition is the moved piece, whose
                            // tag is targetPosition and not null. So the else branch gives the
                            // cell it moved into.
                            if (pieceViews.get(targetPosition).getTag() == null) {
                                // Si la pieza objetivo es nula, la pieza seleccionada ocupa la misma posición
                                row = selectedPosition / columnCount;
                                col = selectedPosition % columnCount;
                            } else {
                                // Si la pieza objetivo no es nula, la pieza seleccionada se mueve a la posición objetivo
                                row = targetPosition / columnCount;
                                col = targetPosition % columnCount;
                            }

                            // Formatear la posición final como "fila,columna"
                            String pieceFinalPosition = row + "," + col;

                            // movedPieces keeps one entry per piece number. Later moves of the
                            // same piece update that entry in place rather than add a duplicate.
                            boolean pieceFound = false;
                            for (MovedPiece movedPiece : movedPieces) {
                                if (movedPiece.getPieceNumber().equals(selectedPieceNumber)) {
                                    // Actualizar la posición final de la pieza seleccionada
                                    movedPiece.setFinalPosition(pieceFinalPosition);
                                    pieceFound = true;
                                    break;
                                }
                            }
                            if (!pieceFound) {
                                // Si la pieza no fue encontrada, agregarla a la lista movedPieces
                                movedPieces.add(new MovedPiece(selectedPieceNumber, pieceFinalPosition));
                            }

                            int contadorPuzzleCompleto = 0;
                            // These are the home cells as "row,col", in the same format as
                            // pieceFinalPosition. There are 15 entries because the bottom-right
                            // cell (3,3) is the blank's home.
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

                            for (MovedPiece movedPiece : movedPieces) {
                                String numeroFicha = movedPiece.getPieceNumber();
                                String posicionFinal = movedPiece.getFinalPosition();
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
                            // Each correct piece is worth 1/15. For example, 6 correct gives 40%,
                            // which the cast turns into 40 for the bar.
                            double porcentajeCompletado = (contadorPuzzleCompleto / 15.0) * 100;

                            ProgressBar progressBar = findViewById(R.id.progressBar);
                            progressBar.setProgress((int) porcentajeCompletado);
                            TextView txtPorcentajeProgreesbar = findViewById(R.id.txtPorcentajeProgreesbar);
                            txtPorcentajeProgreesbar.setText(contadorPuzzleCompleto + " / 15 ");

                            sonidoMovimientoPuzzle();
                            // Once all 15 are in place, the board is replaced by the full image
                            // and the zoom button is hidden before the win dialog opens.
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
            // Any exception during a move is printed and the move is dropped; the board keeps
            // whatever state it had reached.
            e.printStackTrace(); // Imprimir cualquier excepción que pueda ocurrir para depuración
        }
    }

    private void validarGanador() {
        modalGanador("0", bdUsuario.getNombre(), "ganador");
    }

    private void IniciarTiempo() {
        // The first run happens immediately, so the clock shows 00:01 at the start, and after
        // 00:59 the next tick shows 01:00. The Runnable reposts itself every 1000 ms until
        // onDestroy removes it.
        handler.post(new Runnable() {
            int segundos = 0;
            int minutos = 0;

            @Override
            public void run() {
                segundos++;

                // Si los segundos llegan a 60, los minutos se incrementan y los segundos se reinician
                if (segundos == 60) {
                    minutos++;
                    segundos = 0;
                }

                // Formatear los minutos y segundos a dos dígitos
                TextView txtTiempo = findViewById(R.id.txtTiempo);
                txtTiempo.setText(String.format("%02d:%02d", minutos, segundos));

                // Reprogramar el handler para ejecutar nuevamente después de un intervalo
                handler.postDelayed(this, 1000); // Reprogramar después de 1000 milisegundos (1 segundo)
            }
        });
    }


    private void sonidoInicioPartida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.inicia_partida);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos del MediaPlayer después de completar la reproducción
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }

        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void sonidoPartidaTerminada() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.ganador);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos del MediaPlayer después de completar la reproducción
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            // Si el MediaPlayer ya existe, libera sus recursos antes de reiniciar
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.ganador);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos del MediaPlayer después de completar la reproducción
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }


        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void sonidoPartidaPerdida() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos del MediaPlayer después de completar la reproducción
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            // Si el MediaPlayer ya existe, libera sus recursos antes de reiniciar
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(this, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Liberar recursos del MediaPlayer después de completar la reproducción
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }


        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    private void sonidoMovimientoPuzzle() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The 1 ms vibration runs on every move, whether or not sound is on.
        vibrator.vibrate(1);

        if (sonidoActivado) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.toque);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Liberar recursos del MediaPlayer después de completar la reproducción
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            } else {
                // Si el MediaPlayer ya existe, libera sus recursos antes de reiniciar
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = MediaPlayer.create(this, R.raw.toque);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Liberar recursos del MediaPlayer después de completar la reproducción
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                });
            }
        } else {
            // Si el sonido está desactivado, liberar recursos del MediaPlayer
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        if (sonidoActivado) {
            imgSonido.setImageResource(R.drawable.baseline_volume_up_24);

            // Sonido activado
        } else {
            imgSonido.setImageResource(R.drawable.baseline_volume_off_24);
            // Sonido desactivado
        }

        // Con el sonido desactivado no hay reproductor
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    private void modalGanador(String valorGanancias, String nombreGanador, String ValidarGanador) {
        // Crear el AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullScreenDialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.modal_ganador_perdedor, null);

        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        CardView btncerrarModalGanador = dialogView.findViewById(R.id.btncerrarModalGanador);
        // The close button stays hidden for 3500 ms. Since the dialog cannot be cancelled, this
        // button is the only way out, and it enables finish first.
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
            imagenGP.setImageResource(R.drawable.imagen_ganador);
            sonidoPartidaTerminada();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Mostrar el botón después de un tiempo de espera
                    btncerrarModalGanador.setVisibility(View.VISIBLE);
                }
            }, 3500); // 3500 milisegundos de espera

        } else {
            imagenGP.setImageResource(R.drawable.imagen_perdedor);
            sonidoPartidaPerdida();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Mostrar el botón después de un tiempo de espera
                    btncerrarModalGanador.setVisibility(View.VISIBLE);
                }
            }, 3500); // 3500 milisegundos de espera
        }

        TextView txtnombreGanador = dialogView.findViewById(R.id.txtnombreGanador);
        // Only the first two whitespace-separated words are shown, so "Uno Dos Tres" becomes "Uno
        // Dos". A single word is shown as it is.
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

        // Ajustar el tamaño de la ventana modal
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // This runs after show() so the full-screen size replaces the size the dialog gets when
        // shown.
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; // Ancho del diálogo
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT; // Alto del diálogo
        alertDialog.getWindow().setAttributes(layoutParams);

        // Evitar que el AlertDialog se cierre al tocar fuera del diálogo
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
    }


    // Método para habilitar el finish
    private void habilitarFinish(boolean habilitar) {
        permitirFinish = habilitar;
    }

}
