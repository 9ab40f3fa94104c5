/*
 * Checks ladders, snakes and turn order on the online board. One test replays a match past cell 30
 * and reopens the screen. It then alternates Ana's taps with Beto's HTTP throws until one jump up
 * and one down have been seen, checking each landing against the server and the sounds played. The
 * other has Beto open a private room and checks that Ana's dice stays locked until he throws.
 */
package com.telbezo.puzzleneq.serpientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.telbezo.puzzleneq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableroTest extends BaseSerpientes {

    @Test
    public void escalerasYSerpientes() throws Exception {
        // Played earlier up to the middle of the board, where the snakes are.
        String id = jugarHasta(this::partidaSinLaApp, new String[]{ANA, BETO}, -1, (quien, dado, antes, pos, m) ->
                pos[0] >= 30 && pos[1] >= 30 && salto(m, pos[0]) == 0 && salto(m, pos[1]) == 0);
        int mapa = mapa(id);
        playserpientes a = reanudar(playserpientes.class);
        hasta(5, () -> casilla(a.fichaView) == posicion(id, 0) && casilla(a.fichaView2) == posicion(id, 1));
        List<List<Integer>> pasos = pasos(a.findViewById(R.id.gridLayout10x10), () -> a.fichaView, () -> a.fichaView2);
        ImageView dado = a.findViewById(R.id.btndado);
        // Ana taps, Beto throws by HTTP, until a token has ended on the foot of a ladder and one on the head of a snake.
        Set<Boolean> saltos = new HashSet<>();
        // saltos holds true for a ladder and false for a snake; two entries mean both have been
        // seen.
        while (saltos.size() < 2) {
            int quien = turno(id), antes = posicion(id, quien);
            // Cleared each round so that sono only sees the sounds of this throw.
            sonidos.clear();
            if (quien == 0) tirarConLaApp(dado, id, 0);
            else pedir("serpientes/jugarDado.php", "id_tablero", id, "correo", BETO, "filtro", "1");
            // A roll that would pass 100 does not move the token: antes 97 with a 5 gives 102, so
            // desde stays 97.
            int desde = antes + dado(id, quien) <= 100 ? antes + dado(id, quien) : antes;
            int destino = salto(mapa, desde) == 0 ? desde : salto(mapa, desde);
            // Waits until both the drawn token and the server position reach the expected cell.
            hasta(8, () -> casilla(quien == 0 ? a.fichaView : a.fichaView2) == destino && posicion(id, quien) == destino);
            assertTrue("la partida acabó", destino < 100);
            if (desde != destino) {
                // After a jump, the last two drawn cells are the cell walked to and then the
                // jump's end, with no cells between.
                assertEquals(List.of(desde, destino), ultimos(pasos.get(quien), 2));
                assertTrue(sono(destino > desde ? R.raw.sonido_escalera : R.raw.sonido_serpiente));
                saltos.add(destino > desde);
                avanzar(3000); // one jump sound every 3 s at most
            }
        }
    }

    @Test
    public void elTurnoLoDaElServidor() throws Exception {
        String codigo = pedir("serpientes/crear_partida_privada.php", "correo", BETO, "nombre", "Beto Ruiz", "img", "", "Nivel", "Intermedio",
                "Puzzle", "10x10", "Precio", "2000", "token", tokenBeto).split(",")[0];
        playserpientes a = Robolectric.buildActivity(playserpientes.class, desdeLobby(R.id.recyclerTablerosAmigos, 1, codigo)).setup().get();
        hasta(3, () -> a.findViewById(R.id.card10x10).getVisibility() == View.VISIBLE);
        assertEquals("Beto Ruiz", texto(a, R.id.jugador1));
        ImageView dado = a.findViewById(R.id.btndado);
        // Beto opened the room: the server gives him the first turn.
        for (int i = 0; i < 8; i++) {
            avanzar(1000);
            assertFalse(dado.isEnabled());
        }
        pedir("serpientes/jugarDado.php", "id_tablero", codigo, "correo", BETO, "filtro", "1");
        // Beto is index 0 here because he is seated first; his new position goes through salto
        // like any other landing.
        int beto = posicion(codigo, 0), mapa = mapa(codigo);
        hasta(5, () -> casilla(a.fichaView) == (salto(mapa, beto) == 0 ? beto : salto(mapa, beto)));
        hasta(5, dado::isEnabled);
        // Ana's token has not left the start.
        assertEquals(1, casilla(a.fichaView2));
    }
}
