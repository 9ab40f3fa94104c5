/*
 * Plays stake puzzle matches of 3x3, 4x4 and 5x5 from the lobby. jugarEnLobby taps a lobby row and
 * returns the intent it started, abrir opens that screen into pantalla, and Beto, a second user,
 * joins, wins or chats only through HTTP posts. NIVEL, PRECIO and BOTE are indexed by n - 3, which
 * keeps size, level, stake and pot in step. Each test first signs Ana in as a puzzle player.
 * Balances and win counters are read back from the signed-in user, and some endpoints are made to
 * give empty or failing replies, then restored with reparar.
 */
package com.telbezo.puzzleneq.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.splash.splash;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Supplier;


/** Stake matches (play3x3 / play4x4 / play5x5) opened from the lobby against the stand-in; the rival plays over HTTP. */
public class PartidaPuzzleTest extends PruebaPuzzle {
    /**
     * For n = 4 these give Intermedio, a stake of 2000 and a pot of 3600, which is nine tenths of
     * two stakes.
     */
    static final String[] NIVEL = {"Novato", "Intermedio", "Maestro"}, PRECIO = {"1000", "2000", "5000"}, BOTE = {"1800", "3600", "9000"};

    @Before
    public void entrar() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez Ruiz");
        usuario().setTipoDeJuego("puzzle");
    }

    /** The public n x n room of the En línea list. */
    Supplier<Intent> publica(int n) {
        // The lobby is touched only when get is called, so each call opens a new public room; row
        // n - 3 of the list is the n x n one.
        return () -> jugarEnLobby(R.id.cardEnlinea, R.id.recyclerTableros, n - 3);
    }

    static String tokenDeBeto() throws Exception {
        // Signs Beto in over HTTP and returns the token from the JSON reply, which his later posts
        // need.
        return new JSONObject(post("api/iniciarSesion.php", "correo", "beto@example.com", "nombre", "Beto Páez Lara", "img", "")).getString("token");
    }

    /** Beto joins the public n x n room over HTTP; the screen's next poll starts the match. */
    String entraBeto(int n) throws Exception {
        String token = tokenDeBeto();
        post("puzzle/buscar_partida_publica.php", "correo", "beto@example.com", "nombre", "Beto Páez Lara", "img", "",
                "Nivel", NIVEL[n - 3], "Puzzle", n + "x" + n, "Precio", PRECIO[n - 3], "token", token);
        // One second of clock lets the screen poll and see the second player before the test waits
        // for the grid.
        avanzar(1000);
        hasta(() -> grilla(pantalla, n).getVisibility() == View.VISIBLE);
        Thread.sleep(200); // the replies to earlier polls land too
        avanzar(100);
        return token;
    }

    static String textoDe(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the image view's drawable was created from, so icons can be told
     * apart.
     */
    static int icono(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void salaPrivadaEsperaJugadoresYEmpiezaCuandoEntraOtro() throws Exception {
        // Row 1 of the friends list is the 4x4 private room; its code is the board id the lobby
        // put in the intent.
        Intent intent = jugarEnLobby(R.id.cardAmigos, R.id.recyclerTablerosAmigos, 1);
        pantalla = abrir(intent, 4);
        String codigo = intent.getStringExtra("id_tablero");
        assertEquals(play4x4.class.getName(), intent.getComponent().getClassName());
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.layouttxtCodigoSala).getVisibility());
        assertEquals(codigo, texto(pantalla, R.id.txtcodigoSala));
        avanzar(1000);
        RecyclerView jugadores = pantalla.findViewById(R.id.recyclerJugadores);
        hasta(() -> jugadores.getAdapter() != null);
        avanzar(100);
        assertEquals(1, jugadores.getAdapter().getItemCount());
        assertEquals("Ana Gómez", texto(jugadores.getLayoutManager().findViewByPosition(0), R.id.ApodoUser));
        assertEquals("1", texto(pantalla, R.id.txtJugadoresPartidas));
        assertEquals("2000", texto(pantalla, R.id.txtDineroGanancias));
        // While waiting, the clock shows plain seconds counting down from above 100; after 2 s it
        // must read at least 2 less.
        int segundos = Integer.parseInt(texto(pantalla, R.id.txtTiempo));
        assertTrue(segundos > 100);
        avanzar(2000);
        assertTrue(Integer.parseInt(texto(pantalla, R.id.txtTiempo)) <= segundos - 2);
        assertEquals(View.GONE, pantalla.findViewById(R.id.layoutImgPuzzle).getVisibility());

        // Beto joins by code at level 1 over HTTP, and the screen's next poll starts the match.
        post("puzzle/buscar_partida_privada.php", "correo", "beto@example.com", "nombre", "Beto Páez Lara", "img", "",
                "token", tokenDeBeto(), "nivel", "1", "id_tablero", codigo);
        avanzar(1000);
        hasta(() -> pantalla.findViewById(R.id.layoutImgPuzzle).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grilla(pantalla, 4).getVisibility());
        assertEquals(View.GONE, pantalla.findViewById(R.id.includeJugadores).getVisibility());
        assertEquals("2", texto(pantalla, R.id.txtJugadoresPartidas));
        assertEquals("3600", texto(pantalla, R.id.txtDineroGanancias));
        // Once the match starts, the clock switches to mm:ss and counts up from zero, so a few
        // seconds in it still reads 00:0x.
        assertTrue(texto(pantalla, R.id.txtTiempo).matches("00:0\\d"));
    }

    /** A first poll with no player in the room leaves it with the stake back; a room the server no longer knows sends the player to the start, once. */
    @Test
    public void salaVaciaODesaparecidaCierraLaPantalla() throws Exception {
        for (int n = 3; n <= 5; n++) {
            String saldo = usuario().getSaldo();
            Intent intent = publica(n).get();
            // The player list endpoint answers an empty array, so the first poll finds no one and
            // the screen closes. The balance is then back to what it was before the room took the
            // stake.
            responder("puzzle/buscarJugadoresPartida.php", "[]");
            pantalla = abrir(intent, n);
            hasta(pantalla::isFinishing);
            assertEquals(saldo, usuario().getSaldo());
            reparar("puzzle/buscarJugadoresPartida.php");

            intent = publica(n).get();
            // An empty reply means the room is gone: the screen closes and starts the splash, and
            // three more seconds must not start it a second time.
            responder("puzzle/buscarJugadoresPartida.php", "");
            pantalla = abrir(intent, n);
            hasta(pantalla::isFinishing);
            avanzar(3000);
            assertEquals(splash.class.getName(), siguiente(pantalla).getComponent().getClassName());
            assertNull(siguiente(pantalla));
            reparar("puzzle/buscarJugadoresPartida.php");
        }
    }

    /** A destroyed screen polls no more (Beto's joining would show its board) and its match clock stops. */
    @Test
    public void pantallaDestruidaNoConsultaNiCuenta() throws Exception {
        for (int n = 3; n <= 5; n++) {
            Intent intent = publica(n).get();
            Activity cerrada = abrir(intent, n);
            avanzar(1000);
            // The first screen is destroyed after one poll; a second one on the same room then
            // sees Beto's joining.
            controlador.pause().stop().destroy();
            pantalla = abrir(intent, n);
            entraBeto(n);
            // The destroyed screen never showed the puzzle image, so it did not poll after Beto
            // joined.
            assertEquals(View.GONE, cerrada.findViewById(R.id.layoutImgPuzzle).getVisibility());
            // The live screen is then destroyed too, and its clock must not change over 2 s.
            controlador.pause().stop().destroy();
            String reloj = texto(pantalla, R.id.txtTiempo);
            avanzar(2000);
            assertEquals(reloj, texto(pantalla, R.id.txtTiempo));
        }
    }

    /** Each size counts its own bonus; the board starts with a tile at home that must count without being moved. */
    @Test
    public void resolverElPuzzleGanaElBote() throws Exception {
        // Holds the expected conteo_100, conteo_200 and conteo_300 as text: "1,0,0" after the 3x3
        // win, then "1,1,0" after the 4x4.
        String[] conteo = {"0", "0", "0"};
        for (int n = 3; n <= 5; n++) {
            // abrirConFichaEnCasa opens the room and returns the moves that solve it; the rival
            // joins before those moves are played.
            List<Integer> movs = abrirConFichaEnCasa(publica(n), n);
            assertEquals(View.GONE, pantalla.findViewById(R.id.layouttxtCodigoSala).getVisibility());
            int saldo = Integer.parseInt(usuario().getSaldo());
            entraBeto(n);
            jugar(movs, n);
            hasta(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("$" + BOTE[n - 3], textoDe(d, R.id.txtGanacias));
            assertEquals("Ana Gómez", textoDe(d, R.id.txtnombreGanador));
            assertEquals(R.drawable.imagen_ganador, icono(d.findViewById(R.id.imagenNivel)));
            assertEquals(View.GONE, grilla(pantalla, n).getVisibility());
            // The win adds the whole pot to the balance, for example 1800 for 3x3.
            assertEquals(saldo + Integer.parseInt(BOTE[n - 3]), Integer.parseInt(usuario().getSaldo()));
            conteo[n - 3] = "1";
            assertEquals(String.join(",", conteo), usuario().getConteo_100() + "," + usuario().getConteo_200() + "," + usuario().getConteo_300());
            d.dismiss();
        }
        // The server keeps the wins: the profile shows them after a new sign-in.
        iniciarSesion("ana@example.com", "Ana Gómez Ruiz");
        // Tapping the user image on a fresh puzzle lobby opens the profile dialog with the
        // counters from the server.
        Robolectric.buildActivity(puzzle.class).setup().get().findViewById(R.id.imgUser).performClick();
        Dialog perfil = ShadowDialog.getLatestDialog();
        assertEquals(List.of("1 / 100", "1 / 200", "1 / 300"), List.of(textoDe(perfil, R.id.txtBonificacionx100),
                textoDe(perfil, R.id.txtBonificacionx200), textoDe(perfil, R.id.txtBonificacionx300)));
    }

    /** The win claim fails on the network and is sent again until the server takes it. */
    @Test
    public void elReclamoDelTriunfoSeRepiteTrasUnFalloDeRed() throws Exception {
        pantalla = abrir(publica(3).get(), 3);
        List<Integer> movs = resolver(tablero(pantalla, 3), 3);
        entraBeto(3);
        String saldo = usuario().getSaldo();
        // The win claim answers HTTP 500 with an empty body, so after the solving moves and 2 s
        // the balance has not moved.
        averiar("puzzle/validarGanadorPartida.php", 500, "");
        jugar(movs, 3);
        avanzar(2000);
        assertEquals(saldo, usuario().getSaldo());
        reparar("puzzle/validarGanadorPartida.php");
        // Once the endpoint works again, a repeated claim pays the 1800 pot of a 3x3 room.
        hasta(() -> usuario().getSaldo().equals("" + (Integer.parseInt(saldo) + 1800)));
    }

    @Test
    public void pierdeCuandoElOtroTerminaPrimero() throws Exception {
        Intent intent = publica(3).get();
        pantalla = abrir(intent, 3);
        String token = entraBeto(3);
        // Beto claims the win over HTTP before Ana solves anything, and her screen learns of it on
        // its next poll.
        post("puzzle/validarGanadorPartida.php", "id_tablero", intent.getStringExtra("id_tablero"), "correo", "beto@example.com",
                "token", token, "puzzle", "3x3");
        avanzar(1000);
        hasta(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Names show only the first two words of the sign-in name, so "Beto Páez Lara" becomes
        // "Beto Páez", as "Ana Gómez Ruiz" becomes "Ana Gómez".
        assertEquals("Beto Páez", textoDe(d, R.id.txtnombreGanador));
        assertEquals("$1800", textoDe(d, R.id.txtGanacias));
        assertEquals(R.drawable.imagen_perdedor, icono(d.findViewById(R.id.imagenNivel)));
        // The close button is pressed 3.5 s after the dialog appears, and that click finishes the
        // screen.
        avanzar(3500);
        d.findViewById(R.id.btncerrarModalGanador).performClick();
        assertTrue(pantalla.isFinishing());
    }

    @Test
    public void abandonarDevuelveLaApuestaSoloAntesDeEmpezar() throws Exception {
        pantalla = abrir(publica(5).get(), 5);
        // Opening the 5x5 room takes its 5000 stake out of 50000.
        assertEquals("45000", usuario().getSaldo());
        // "22" is refused with a toast and the screen stays open; "23" is accepted.
        abandonar(pantalla, "22");
        assertTrue(ultimoToast().contains("Por favor, resuelve la suma"));
        assertFalse(pantalla.isFinishing());
        abandonar(pantalla, "23");
        hasta(pantalla::isFinishing);
        avanzar(1000);
        // After leaving before anyone joined, the stake comes back and the lobby shows 50000.
        assertEquals("50000", texto(lobby, R.id.txtDinero));

        pantalla = abrir(publica(5).get(), 5);
        entraBeto(5);
        // After leaving once Beto has joined, the stake stays lost and the lobby keeps 45000.
        abandonar(pantalla, "23");
        hasta(pantalla::isFinishing);
        avanzar(1000);
        assertEquals("45000", texto(lobby, R.id.txtDinero));
    }

    @Test
    public void sonidoImagenOriginalYChatDuranteLaPartida() throws Exception {
        Intent intent = publica(4).get();
        pantalla = abrir(intent, 4);
        entraBeto(4);
        assertEquals(R.drawable.baseline_volume_up_24, icono(pantalla.findViewById(R.id.imgSonido)));
        pantalla.findViewById(R.id.btnSonido).performClick();
        assertEquals(R.drawable.baseline_volume_off_24, icono(pantalla.findViewById(R.id.imgSonido)));
        // A second screen on the same room starts muted, so the switch outlives the screen that
        // set it.
        Activity otra = abrir(intent, 4);
        assertEquals(R.drawable.baseline_volume_off_24, icono(otra.findViewById(R.id.imgSonido)));

        View original = pantalla.findViewById(R.id.imgoriginalPuzzle);
        // The original image and the grid take turns: one tap shows the image and hides the grid,
        // and the next tap undoes it.
        pantalla.findViewById(R.id.btnMostraImagenOrignal).performClick();
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals(View.GONE, grilla(pantalla, 4).getVisibility());
        pantalla.findViewById(R.id.btnMostraImagenOrignal).performClick();
        assertEquals(View.GONE, original.getVisibility());
        assertEquals(View.VISIBLE, grilla(pantalla, 4).getVisibility());

        // A global chat message with filtro 1 is posted over HTTP; the match chat dialog must list
        // it as its only item.
        post("puzzle/enviarMensajeGlobal.php", "nombreUser", "Beto Páez Lara", "imgUser", "", "mensaje", "¿Listos?", "filtro", "1");
        pantalla.findViewById(R.id.btnChatPartida).performClick();
        RecyclerView mensajes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerChat);
        hasta(() -> mensajes.getAdapter() != null && mensajes.getAdapter().getItemCount() == 1);
    }

    @Test
    public void soloSeRepartenTablerosConSolucion() throws Exception {
        // compruebaResolubilidad checks the board dealt for each size.
        for (int n = 3; n <= 5; n++) compruebaResolubilidad(abrir(publica(n).get(), n), n);
    }
}
