/*
 * Drives parchis rooms end to end. A user signs in, opens the lobby and taps a board, and the room
 * screen that starts is then checked against a second player who joins either over HTTP or through
 * his own lobby. Pot and player count are read from the room screen, the clock through segundos,
 * and the balance through the signed-in user. Several tests build room screens straight from an
 * intent made by sala, with the extras the lobby sends, so they can enter rooms that were created
 * only on the server.
 */
package com.telbezo.puzzleneq.parchis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.splash.splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Parchis rooms from the lobby's boards: public and private rooms, leaving and the sound switch. */
public class SalasParchisTest extends ParchisPrueba {

    /**
     * Turns the room clock's mm:ss text into seconds, failing first if the text has another form;
     * "01:05" gives 1 * 60 + 5 = 65.
     */
    private static int segundos(parchisplay p) {
        String reloj = texto(p, R.id.txtTiempo);
        assertTrue("no es el reloj de la partida: " + reloj, reloj.matches("\\d\\d:\\d\\d"));
        return Integer.parseInt(reloj.substring(0, 2)) * 60 + Integer.parseInt(reloj.substring(3));
    }

    /**
     * Intent for a public Novato parchis room at a stake of 1000 with the given board id. filtro
     * is passed as is; the tests use "agregado" (the status the server returns on joining),
     * "Esperando" and "Jugando".
     */
    private static Intent sala(String id, String filtro) {
        return new Intent(RuntimeEnvironment.getApplication(), parchisplay.class).putExtra("id_tablero", id).putExtra("Precio", "1000")
                .putExtra("Puzzle", "parchis").putExtra("Nivel", "Novato").putExtra("filtro", filtro).putExtra("tipo", "Publica");
    }

    @Test
    public void salaPublicaConDosJugadores() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        parchis l = lobby();
        fila(l.findViewById(R.id.recyclerTableros), "Novato").findViewById(R.id.btnJugar).performClick();
        parchisplay ana = abierta(l);
        assertEquals(View.VISIBLE, ana.findViewById(R.id.layoutreloj).getVisibility());
        // Alone in the room, the pot shows Ana's stake of 1000 as it is.
        verJugadores(ana, "1", "1000");

        // Beto joins the same public room over HTTP. The reply is comma separated, with the board
        // id first and the join status second.
        String[] sala = post("parchis/buscar_partida_publica.php", con(otro("beto@example.com"), "Nivel", "Novato", "Puzzle", "parchis", "Precio", "1000")).split(",");
        assertEquals("agregado", sala[1]);
        Intent i = new Intent(l, parchisplay.class).putExtra("id_tablero", sala[0]).putExtra("Precio", "1000")
                .putExtra("Puzzle", "parchis").putExtra("Nivel", "Novato").putExtra("filtro", "agregado").putExtra("tipo", "Publica");
        parchisplay beto = Robolectric.buildActivity(parchisplay.class, i).setup().get();
        // Two stakes of 1000 make 2000, and both screens show a pot of 1800, nine tenths of that.
        verJugadores(beto, "2", "1800");
        verJugadores(ana, "2", "1800");

        // One clock on each screen: it counts up a second at a time and never starts over.
        int a = segundos(ana), b = segundos(beto);
        // 30 steps of 100 ms cover 3 s, so between two reads a clock may move by at most one
        // second, and a restart would show as a drop.
        for (int n = 0; n < 30; n++) {
            avanzar(100);
            assertTrue(a + " -> " + segundos(ana), segundos(ana) - a == 0 || segundos(ana) - a == 1);
            assertTrue(b + " -> " + segundos(beto), segundos(beto) - b == 0 || segundos(beto) - b == 1);
            a = segundos(ana);
            b = segundos(beto);
        }
        // After those 3 s, both clocks must read at least 3 seconds.
        assertTrue(a >= 3 && b >= 3);
    }

    @Test
    public void alAbandonarLaPartidaSeDetieneElReloj() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        // Beto creates the room over HTTP and Ana then joins it with her own token, so the screen
        // opened with "agregado" already has two players.
        String id = post("parchis/buscar_partida_publica.php", con(otro("beto@example.com"), "Nivel", "Novato", "Puzzle", "parchis", "Precio", "1000")).split(",")[0];
        post("parchis/buscar_partida_publica.php", "correo", "ana@example.com", "token", usuario().getToken(),
                "nombre", "Ana Gómez", "img", "", "Nivel", "Novato", "Puzzle", "parchis", "Precio", "1000");
        ActivityController<parchisplay> c = Robolectric.buildActivity(parchisplay.class, sala(id, "agregado")).setup();
        parchisplay p = c.get();
        hasta(() -> texto(p, R.id.txtTiempo).matches("\\d\\d:\\d\\d"));
        // "23" is the answer the leave dialog accepts, after which the screen finishes.
        abandonar(p, "23");
        hasta(p::isFinishing);
        // The screen is taken through to destroyed. The extra second lets already queued work run
        // before the clock text is read and then compared 3 s later.
        c.pause().stop().destroy();
        avanzar(1000);
        String reloj = texto(p, R.id.txtTiempo);
        avanzar(3000);
        assertEquals(reloj, texto(p, R.id.txtTiempo));
    }

    @Test
    public void salaVaciaOQueYaNoExiste() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        String[] beto = otro("beto@example.com");
        String id = post("parchis/buscar_partida_publica.php", con(beto, "Nivel", "Novato", "Puzzle", "parchis", "Precio", "1000")).split(",")[0];
        // Beto leaves with his stake back, so the room has no player left.
        post("parchis/abandonarPartida.php", con(beto, "id_tablero", id, "Precio", "1000", "devolverSaldo", "si"));
        // The room its only player left answers an empty list: the screen leaves it and closes.
        parchisplay vacia = Robolectric.buildActivity(parchisplay.class, sala(id, "agregado")).setup().get();
        hasta(vacia::isFinishing);
        // A room the server does not know answers nothing: back to the start screen.
        parchisplay otra = Robolectric.buildActivity(parchisplay.class, sala("999", "agregado")).setup().get();
        hasta(otra::isFinishing);
        // The next activity the closed screen started is the splash.
        assertEquals(splash.class.getName(), siguiente(otra).getComponent().getClassName());
    }

    @Test
    public void salaRetomadaEsperandoOJugando() {
        for (String filtro : new String[]{"Esperando", "Jugando"}) {
            parchisplay p = Robolectric.buildActivity(parchisplay.class, sala("1", filtro)).setup().get();
            // Only a room taken up as "Jugando" shows the board; "Esperando" keeps it hidden. This
            // test needs no sign-in.
            assertEquals(filtro.equals("Jugando") ? View.VISIBLE : View.GONE, p.findViewById(R.id.layoutTablero).getVisibility());
        }
    }

    @Test
    public void salaPrivadaPorCodigo() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        parchis l = lobby();
        // The friends card switches the lobby to private rooms. Its "Intermedio" row creates one
        // with a stake of 2000 and shows its code.
        l.findViewById(R.id.cardAmigos).performClick();
        fila(l.findViewById(R.id.recyclerTablerosAmigos), "Intermedio").findViewById(R.id.btnJugar).performClick();
        parchisplay ana = abierta(l);
        assertEquals(View.VISIBLE, ana.findViewById(R.id.layouttxtCodigoSala).getVisibility());
        String codigo = texto(ana, R.id.txtcodigoSala);
        verJugadores(ana, "1", "2000");

        // Signing in as Beto makes him the user the next lobby opens for.
        iniciarSesion("beto@example.com", "Beto Ruiz");
        parchis lb = lobby();
        lb.findViewById(R.id.cardAmigos).performClick();
        // The "Sala" row takes a typed room code. Joining with Ana's code puts Beto in her room,
        // and the pot becomes nine tenths of two 2000 stakes, 3600.
        View sala = fila(lb.findViewById(R.id.recyclerTablerosAmigos), "Sala");
        ((EditText) sala.findViewById(R.id.txtcodigo)).setText(codigo);
        sala.findViewById(R.id.btnJugar).performClick();
        parchisplay beto = abierta(lb);
        assertEquals(codigo, texto(beto, R.id.txtcodigoSala));
        verJugadores(beto, "2", "3600");
        verJugadores(ana, "2", "3600");
    }

    @Test
    public void abandonarYSonido() throws Exception {
        List<DataSource> sonidos = new ArrayList<>();
        // Records each data source handed to a media player, with a length of 100 ms and no
        // prepare delay, so the sounds played can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> {
            sonidos.add(fuente);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        iniciarSesion("ana@example.com", "Ana Gómez");
        parchis l = lobby();
        fila(l.findViewById(R.id.recyclerTableros), "Novato").findViewById(R.id.btnJugar).performClick();
        parchisplay p = abierta(l);

        p.findViewById(R.id.btnSonido).performClick();
        // The switch is stored in the "MyPrefsFile" preferences, which is why a second screen
        // opened with the same intent also starts muted.
        assertFalse(p.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getBoolean("sonidoActivado", true));
        // Sources recorded before the switch are dropped, so only what plays while muted is
        // checked.
        sonidos.clear();
        parchisplay otra = Robolectric.buildActivity(parchisplay.class, p.getIntent()).setup().get();
        for (parchisplay x : new parchisplay[]{p, otra})
            assertEquals(R.drawable.baseline_volume_off_24, shadowOf(((ImageView) x.findViewById(R.id.imgSonido)).getDrawable()).getCreatedFromResId());
        // Muted: neither the start sound of the new screen nor a tap plays anything.
        p.findViewById(R.id.btnChatPartida).performClick();
        assertEquals(List.of(), sonidos);

        // "22" is refused with a toast and the screen stays open; the stake of 1000 is still out
        // of a balance of 50000.
        abandonar(p, "22");
        assertTrue(ultimoToast().contains("Por favor, resuelve la suma"));
        assertFalse(p.isFinishing());
        assertEquals("49000", usuario().getSaldo());
        abandonar(p, "23");
        hasta(p::isFinishing);
        // Left before the start: the fee comes back and the seat is freed, so the next sign-in has no open game.
        assertEquals("50000", usuario().getSaldo());
        assertEquals("", iniciarSesion("ana@example.com", "Ana Gómez").getString("estado_partida"));
    }
}
