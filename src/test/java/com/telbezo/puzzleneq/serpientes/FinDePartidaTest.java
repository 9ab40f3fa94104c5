/*
 * Plays most of a snakes match between the app's user and the rival by HTTP through jugarHasta,
 * then resumes it in the app with reanudar and checks where the tokens are drawn, the result
 * dialog, the winnings and the balance. The tests cover four endings: reaching 100 exactly, which
 * an overshooting throw does not do; losing to a rival who reaches 100; a claim reply without
 * commas; and the rival abandoning.
 */
package com.telbezo.puzzleneq.serpientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.telbezo.puzzleneq.R;

import org.junit.Test;

import java.util.List;

public class FinDePartidaTest extends BaseSerpientes {
    /**
     * Index 0 is the app's user and index 1 the rival, the same order as the players in the
     * server's state, so jugarHasta picks each thrower by turno.
     */
    static final String[] JUGADORES = {ANA, BETO};

    @Test
    public void ganaQuienLlegaJustoACien() throws Exception {
        // Ana gets close to 100 and throws past it: the server leaves her where she was.
        String id = jugarHasta(this::partidaSinLaApp, JUGADORES, 0, (quien, dado, antes, pos, mapa) -> quien == 0
                && antes[0] + dado > 100 && salto(mapa, pos[0]) == 0);
        // The stop condition rules out a jump square, so the app should draw her token exactly on
        // cerca.
        int cerca = posicion(id, 0), mapa = mapa(id);
        playserpientes a = reanudar(playserpientes.class);
        int saldo = Integer.parseInt(usuario().getSaldo());
        hasta(5, () -> casilla(a.fichaView) == cerca);
        // Two more seconds with no dialog show that the overshoot was not taken as a win.
        avanzar(2000);
        assertNull(dialogo());

        ImageView dado = a.findViewById(R.id.btndado);
        // Each round the rival throws by HTTP, since her last throw passed him the turn, and then
        // she throws with the app's dice; the loop ends once the server has her on 100.
        while (posicion(id, 0) < 100) {
            pedir("serpientes/jugarDado.php", "id_tablero", id, "correo", BETO, "filtro", "1");
            assertTrue("ganó Beto", posicion(id, 1) < 100);
            int beto = posicion(id, 1);
            // The app moves a token on to the jump's end, so on map 1 a throw landing on 4 is
            // drawn on 22.
            hasta(8, () -> casilla(a.fichaView2) == (salto(mapa, beto) == 0 ? beto : salto(mapa, beto)));
            int antes = posicion(id, 0), numero = tirarConLaApp(dado, id, 0);
            // Only overshoots are checked inside the loop; an exact throw ends it.
            if (antes + numero > 100) {
                // Past 100: she stays and nothing is won.
                avanzar(2000);
                assertEquals(antes, casilla(a.fichaView));
                assertNull(dialogo());
            }
        }
        hasta(10, () -> dialogo() != null);
        Dialog d = dialogo();
        assertEquals(R.drawable.imagen_ganador, imagen(d.findViewById(R.id.imagenNivel)));
        // The room was joined at price 1000 and the win pays 1800.
        assertEquals("$1800", texto(d, R.id.txtGanacias));
        assertEquals("" + (saldo + 1800), usuario().getSaldo());
    }

    @Test
    public void pierdeCuandoElOtroLlegaACienRecorriendoElTablero() throws Exception {
        // With favourite 1, only the rival's ladders and her snakes are reported, so he reaches
        // 100 first.
        jugarHasta(this::partidaSinLaApp, JUGADORES, 1, (quien, dado, antes, pos, mapa) -> pos[1] == 100);
        playserpientes a = reanudar(playserpientes.class);
        String saldo = usuario().getSaldo();
        // The listener must be set before the app replays the moves, so that every cell the tokens
        // are put on is recorded.
        List<List<Integer>> pasos = pasos(a.findViewById(R.id.gridLayout10x10), () -> a.fichaView, () -> a.fichaView2);
        hasta(10, () -> dialogo() != null);
        Dialog d = dialogo();
        assertEquals(R.drawable.imagen_perdedor, imagen(d.findViewById(R.id.imagenNivel)));
        assertEquals("$0", texto(d, R.id.txtGanacias));
        // Square by square from 1 to 100: bottom-left, each row the other way, top-left.
        assertEquals(deA(2, 100), ultimos(pasos.get(1), 99));
        assertEquals(saldo, usuario().getSaldo());
    }

    @Test
    public void unaRespuestaSinComasAlReclamarNoCierraLaApp() throws Exception {
        jugarHasta(this::partidaSinLaApp, JUGADORES, 0, (quien, dado, antes, pos, mapa) -> pos[0] == 100);
        // The claim for the win gets an answer with no commas: her token still reaches 100, and
        // the app neither shows a dialog nor closes.
        responder("puzzle/validarGanadorPartida.php", "erroToken");
        playserpientes a = reanudar(playserpientes.class);
        hasta(10, () -> casilla(a.fichaView) == 100);
        avanzar(1000);
        assertNull(dialogo());
    }

    @Test
    public void siElOtroAbandonaGanaElQueQueda() throws Exception {
        playserpientes a = partidaEmpezada();
        pedir("serpientes/abandonarPartida.php", "Precio", "1000", "correo", BETO, "token", tokenBeto, "id_tablero", id(a),
                "devolverSaldo", "no");
        // The app notices the abandonment on its own, with no action on the screen.
        hasta(3, () -> dialogo() != null);
        assertEquals(R.drawable.imagen_ganador, imagen(dialogo().findViewById(R.id.imagenNivel)));
        assertEquals("$1800", texto(dialogo(), R.id.txtGanacias));
        assertTrue(pedir("api/iniciarSesion.php", "correo", ANA).contains("\"saldo\":\"50800\""));
    }
}
