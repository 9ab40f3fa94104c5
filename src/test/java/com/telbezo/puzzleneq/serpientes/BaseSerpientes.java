package com.telbezo.puzzleneq.serpientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.PruebaBase;
import com.telbezo.puzzleneq.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Snakes matches: the user Ana in the app, Beto (or the bot) as a client of the stand-in over HTTP. */
abstract class BaseSerpientes extends PruebaBase {
    static final String ANA = "ana@example.com", BETO = "beto@example.com", BOT = "bot@example.com";
    static final String FOTO_ANA = SERVIDOR + "serpientes/imagenes/imagen2.jpg";
    /* Snakes and ladders of maps 1..4 as {from, to}, as drawn on each map. */
    static final int[][][] TABLAS = {
            {{4, 22}, {9, 29}, {25, 5}, {26, 69}, {37, 79}, {40, 61}, {42, 21}, {45, 36}, {50, 13}, {64, 97}, {73, 88},
                    {74, 46}, {87, 51}, {92, 72}, {94, 57}, {99, 61}},
            {{5, 34}, {10, 56}, {21, 80}, {22, 44}, {23, 4}, {31, 12}, {45, 25}, {48, 7}, {49, 67}, {62, 42}, {65, 96},
                    {73, 93}, {82, 98}, {89, 50}, {94, 55}, {97, 43}},
            {{6, 48}, {9, 12}, {20, 40}, {22, 62}, {33, 13}, {36, 54}, {44, 3}, {50, 10}, {56, 17}, {57, 97}, {67, 85},
                    {68, 29}, {70, 94}, {87, 47}, {91, 89}, {95, 65}, {98, 58}, {99, 79}},
            {{3, 23}, {10, 31}, {12, 55}, {25, 5}, {35, 4}, {38, 60}, {40, 20}, {44, 75}, {50, 9}, {51, 91}, {53, 7},
                    {59, 99}, {67, 94}, {72, 92}, {81, 61}, {88, 52}, {95, 66}, {97, 43}}};
    static final int[] DADOS = {R.drawable.dado1, R.drawable.dado2, R.drawable.dado3, R.drawable.dado4, R.drawable.dado5, R.drawable.dado6};

    final List<DataSource> sonidos = new ArrayList<>();
    String tokenBeto;

    @BeforeClass
    public static void dadosFijos() {
        System.setProperty("SEMILLA", "11");
    }

    @AfterClass
    public static void dadosLibres() {
        System.clearProperty("SEMILLA");
    }

    @Before
    public void jugadores() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> {
            sonidos.add(fuente);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        post("api/iniciarSesion.php", "correo", ANA, "nombre", "ana maria lopez", "img", FOTO_ANA);
        iniciarSesion(ANA, "ana maria lopez");
        usuario().setTipoDeJuego("serpientes");
        tokenBeto = new JSONObject(post("api/iniciarSesion.php", "correo", BETO, "nombre", "Beto Ruiz", "img", "")).getString("token");
    }

    boolean sono(int raw) {
        return sonidos.contains(DataSource.toDataSource("android.resource://com.telbezo.puzzleneq/" + raw));
    }

    /**
     * Advances the app's clock in 100 ms steps until the condition holds, for at most the given seconds of that clock
     * and at least 1.5 s of real time: the dice roll runs on the wall clock (System.currentTimeMillis).
     */
    /** Destroys the screen once its dice can be thrown: its clock and the dice's blinking stand still after. */
    static void seDetieneAlCerrar(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        CardView fondo = a.findViewById(R.id.cardCambioColorDado);
        hasta(8, ((ImageView) a.findViewById(R.id.btndado))::isEnabled);
        c.pause().stop().destroy();
        avanzar(1000); // the tick already due
        String reloj = texto(a, R.id.txtTiempo);
        int color = fondo.getCardBackgroundColor().getDefaultColor();
        avanzar(2000);
        assertEquals(reloj, texto(a, R.id.txtTiempo));
        assertEquals(color, fondo.getCardBackgroundColor().getDefaultColor());
    }

    static void hasta(int segundos, BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 1500;
        for (int i = 0; !condicion.getAsBoolean() && (i < segundos * 10 || System.currentTimeMillis() < fin); i++) avanzar(100);
        assertTrue("no ocurrió en " + segundos + " s", condicion.getAsBoolean());
    }

    /** Taps Jugar on a row of a board list of the snakes lobby (with a room code if given): the match screen's intent. */
    Intent desdeLobby(int lista, int fila, String codigo) {
        ActivityController<serpientes> c = Robolectric.buildActivity(serpientes.class).setup();
        tocar(c.get().findViewById(lista), fila, codigo, R.id.btnJugar);
        return juegoIniciado(c);
    }

    /** Joins the first open game of the lobby's Partidas list. */
    Intent desdePartidasAbiertas() {
        ActivityController<serpientes> c = Robolectric.buildActivity(serpientes.class).setup();
        c.get().findViewById(R.id.cardPartidas).performClick();
        tocar(dialogo().findViewById(R.id.recyclerPartidas), 0, null, R.id.btnUnirme);
        return juegoIniciado(c);
    }

    private static void tocar(RecyclerView lista, int fila, String codigo, int boton) {
        hasta(5, () -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > fila);
        RecyclerView.ViewHolder h = lista.getAdapter().createViewHolder(lista, lista.getAdapter().getItemViewType(fila));
        lista.getAdapter().bindViewHolder(h, fila);
        if (codigo != null) ((EditText) h.itemView.findViewById(R.id.txtcodigo)).setText(codigo);
        h.itemView.findViewById(boton).performClick();
    }

    /** Ana signs in again with a match unfinished: the lobby resumes it. */
    <T extends Activity> T reanudar(Class<T> pantalla) throws Exception {
        iniciarSesion(ANA, "ana maria lopez");
        Intent i = juegoIniciado(Robolectric.buildActivity(serpientes.class).setup());
        assertEquals(pantalla.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(pantalla, i).setup().get();
    }

    /** The match screen the lobby started; the lobby then goes to the background under it. */
    private static Intent juegoIniciado(ActivityController<serpientes> c) {
        serpientes lobby = c.get();
        Intent[] juego = new Intent[1];
        hasta(10, () -> {
            for (Intent i = shadowOf(lobby).getNextStartedActivity(); i != null && juego[0] == null; i = shadowOf(lobby).getNextStartedActivity())
                if (i.getComponent() != null) juego[0] = i;
            return juego[0] != null;
        });
        c.pause().stop();
        return juego[0];
    }

    /** Ana opens a public room from the lobby and Beto joins it: the match has started. */
    playserpientes partidaEmpezada() {
        playserpientes a = Robolectric.buildActivity(playserpientes.class, desdeLobby(R.id.recyclerTableros, 0, null)).setup().get();
        unirse(BETO, tokenBeto);
        hasta(5, () -> a.findViewById(R.id.card10x10).getVisibility() == View.VISIBLE);
        return a;
    }

    /** A player joins (or opens) a public Novato room by HTTP: the room's id. */
    static String unirse(String correo, String token) {
        return pedir("serpientes/buscar_partida_publica.php", "correo", correo, "nombre", correo.equals(ANA) ? "ana maria lopez" : "Beto Ruiz",
                "img", "", "Nivel", "Novato", "Puzzle", "10x10", "Precio", "1000", "token", token).split(",")[0];
    }

    /** A match of Ana (first) and Beto started without the app, as if Ana had played it earlier. */
    String partidaSinLaApp() {
        String id = unirse(ANA, usuario().getToken());
        unirse(BETO, tokenBeto);
        return id;
    }

    static String id(Activity a) {
        return a.getIntent().getStringExtra("id_tablero");
    }

    /** A request to the stand-in as another client (Beto, or a look at the match's state). */
    static String pedir(String ruta, String... claveValor) {
        try {
            return post(ruta, claveValor);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ana throws with the app's dice on her turn (player index yo): waits until it is enabled, taps it, and waits until
     * the server has passed the turn and the dice has stopped on the server's number. Returns the number. The second
     * after that is left to the app: the stop, 600 ms after the reply, would cut a roll of the rival's dice short.
     */
    static int tirarConLaApp(ImageView dado, String id, int yo) {
        hasta(10, dado::isEnabled);
        dado.performClick();
        hasta(2, () -> turno(id) != yo);
        int numero = dado(id, yo), iguales[] = {0};
        // While rolling the face changes every 50 ms; the same face three times 100 ms apart means it stopped.
        hasta(3, () -> (iguales[0] = imagen(dado) == DADOS[numero - 1] ? iguales[0] + 1 : 0) >= 3);
        avanzar(1000);
        return numero;
    }

    static JSONArray estado(String id) {
        try {
            return new JSONArray(pedir("serpientes/validarGanadorPartidaJSON.php", "id_tablero", id));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int posicion(String id, int jugador) {
        return Integer.parseInt(estado(id).optJSONObject(jugador).optString("posicionFicha"));
    }

    static int dado(String id, int jugador) {
        return estado(id).optJSONObject(jugador).optInt("numeroDado");
    }

    static int turno(String id) {
        return estado(id).optJSONObject(0).optString("lanzamientoDados").equals("si") ? 0 : 1;
    }

    static int mapa(String id) {
        return Integer.parseInt(pedir("serpientes/buscarImagenPuzzle.php", "id_tablero", id).replaceAll("\\D", ""));
    }

    /** End of the snake or ladder that starts on the square, or 0. */
    static int salto(int mapa, int casilla) {
        for (int[] s : TABLAS[mapa - 1]) if (s[0] == casilla) return s[1];
        return 0;
    }

    /**
     * Plays matches by HTTP until parar holds after a throw, each throw by whoever has the turn (the bot's through
     * filtro=2). Of the jumps only the ladders of the favourite and the snakes of the other are reported (all of them
     * without a favourite, -1), so the favourite gets ahead. A match that ends otherwise is left (Ana abandons it) and a
     * new one is played.
     */
    String jugarHasta(Supplier<String> nueva, String[] correos, int favorito, Parada parar) {
        while (true) {
            String id = nueva.get();
            int m = mapa(id);
            for (int[] pos = {1, 1}; pos[0] < 100 && pos[1] < 100; ) {
                int turno = turno(id), dado = Integer.parseInt(correos[turno].equals(BOT)
                        ? pedir("serpientes/jugarDado.php", "id_tablero", id, "correo", ANA, "filtro", "2")
                        : pedir("serpientes/jugarDado.php", "id_tablero", id, "correo", correos[turno], "filtro", "1"));
                int[] antes = pos;
                JSONArray e = estado(id);
                pos = new int[]{e.optJSONObject(0).optInt("posicionFicha"), e.optJSONObject(1).optInt("posicionFicha")};
                if (parar.test(turno, dado, antes, pos, m)) return id;
                int fin = salto(m, pos[turno]);
                if (fin != 0 && (favorito < 0 || (fin > pos[turno]) == (turno == favorito))) {
                    pedir("serpientes/jugarDado.php", "id_tablero", id, "correo", ANA, "filtro", "3", "ficha", "" + (turno + 1),
                            "PosicionFinalMapa", "" + fin);
                    pos[turno] = fin;
                }
            }
            pedir("serpientes/abandonarPartida.php", "Precio", "0", "correo", ANA, "token", usuario().getToken(), "id_tablero", id,
                    "devolverSaldo", "no");
        }
    }

    interface Parada {
        boolean test(int quien, int dado, int[] antes, int[] despues, int mapa);
    }

    /** Square of a token's cell: square 1 bottom-left, rows alternating direction, 100 top-left. */
    static int casilla(View ficha) {
        if (ficha == null) return 0;
        GridLayout.LayoutParams lp = (GridLayout.LayoutParams) ficha.getLayoutParams();
        for (int fila = 0; fila < 10; fila++)
            for (int col = 0; col < 10; col++)
                if (lp.rowSpec.equals(GridLayout.spec(fila)) && lp.columnSpec.equals(GridLayout.spec(col))) {
                    int desdeAbajo = 9 - fila;
                    return desdeAbajo * 10 + (desdeAbajo % 2 == 0 ? col : 9 - col) + 1;
                }
        return 0;
    }

    /** Records the square of every cell the tokens are put on: [0] the first token, [1] the second. */
    static List<List<Integer>> pasos(GridLayout tablero, Supplier<View> ficha1, Supplier<View> ficha2) {
        List<List<Integer>> pasos = List.of(new ArrayList<>(), new ArrayList<>());
        tablero.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View padre, View hijo) {
                if (hijo == ficha1.get()) pasos.get(0).add(casilla(hijo));
                if (hijo == ficha2.get()) pasos.get(1).add(casilla(hijo));
            }

            @Override
            public void onChildViewRemoved(View padre, View hijo) {
            }
        });
        return pasos;
    }

    static List<Integer> ultimos(List<Integer> pasos, int n) {
        return pasos.subList(Math.max(0, pasos.size() - n), pasos.size());
    }

    static List<Integer> deA(int desde, int hasta) {
        List<Integer> l = new ArrayList<>();
        for (int c = desde; c <= hasta; c++) l.add(c);
        return l;
    }

    static int imagen(ImageView v) {
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    static String texto(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
