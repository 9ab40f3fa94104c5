/*
 * Checks the parchis lobby through the shared parchis helpers: it joins a room that already exists
 * and polls on timers. Rooms and chat messages are made over HTTP as other players, and the
 * lobby's views are then tapped directly. Opened rooms are checked by id and player figures. The
 * chat tests count the messages that arrive after a 4 s wait, and the timer tests check that a
 * closed chat or a destroyed lobby adds nothing.
 */
package com.telbezo.puzzleneq.parchis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The parchis lobby: its ways into a room that already exists (open-games list, resume at sign-in), its timers and chat. */
public class LobbyParchisTest extends ParchisPrueba {

    @Test
    public void unirseDesdePartidasAbiertas() throws Exception {
        // Another player makes the room, so the signed-in user joins it as the second player.
        String[] sala = post("parchis/buscar_partida_publica.php", con(otro("beto@example.com"), "Nivel", "Novato", "Puzzle", "parchis", "Precio", "1000")).split(",");
        iniciarSesion("ana@example.com", "Ana Gómez");
        parchis l = lobby();
        l.findViewById(R.id.cardPartidas).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView lista = d.findViewById(R.id.recyclerPartidas);
        // The test waits for a bound row, not just an adapter, before looking for the parchis
        // entry.
        hasta(() -> lista.getChildCount() > 0);
        View fila = fila(lista, "parchis");
        assertEquals("1000", texto(fila, R.id.valorJuego));
        fila.findViewById(R.id.btnUnirme).performClick();
        parchisplay p = abierta(l);
        assertEquals(sala[0], p.getIntent().getStringExtra("id_tablero"));
        // After the join the room shows the figures "2" and "1800", where the resume test below,
        // with its single player, shows "1" and "1000".
        verJugadores(p, "2", "1800");
    }

    @Test
    public void retomaLaSalaSinTerminar() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        String sala = post("parchis/buscar_partida_publica.php", "correo", "ana@example.com", "token", usuario().getToken(),
                "nombre", "Ana Gómez", "img", "", "Nivel", "Novato", "Puzzle", "parchis", "Precio", "1000").split(",")[0];
        // Signing in again returns the unfinished room, kept as the start screen keeps it.
        iniciarSesion("ana@example.com", "Ana Gómez");
        // The lobby goes straight into the resumed room without any tap.
        parchisplay p = abierta(lobby());
        assertEquals(sala, p.getIntent().getStringExtra("id_tablero"));
        verJugadores(p, "1", "1000");
    }

    @Test
    public void contadorEnLineaConRespuestaRota() throws Exception {
        // The online counter gets an unreadable reply, and a second later the lobby must still be
        // open.
        responder("parchis/verUsuariosEnLinea.php", "error");
        iniciarSesion("ana@example.com", "Ana Gómez");
        parchis l = lobby();
        avanzar(1000);
        assertFalse(l.isFinishing());
    }

    /** Sends a message to the global chat as another player would, and counts the messages the open chat shows. */
    private static int mensajes(Dialog chat) throws Exception {
        RecyclerView lista = chat.findViewById(R.id.recyclerChat);
        hasta(() -> lista.getAdapter() != null);
        // Counting starts from the rows already shown, so the return value covers only the message
        // sent here.
        int n = lista.getAdapter().getItemCount();
        post("parchis/enviarMensajeGlobal.php", "nombreUser", "Beto", "imgUser", "", "mensaje", "hola " + n, "filtro", "1");
        // Four seconds gives an open chat time to poll again, so a live chat returns 1 and a
        // stopped one returns 0.
        avanzar(4000);
        return lista.getAdapter().getItemCount() - n;
    }

    @Test
    public void chatCerradoNoSigueConsultando() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        parchis l = lobby();
        l.findViewById(R.id.btnChat).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        assertEquals(1, mensajes(chat));
        chat.findViewById(R.id.btnCerrarChat).performClick();
        // Closed before its first load answers.
        l.findViewById(R.id.btnChat).performClick();
        Dialog otro = ShadowDialog.getLatestDialog();
        // The second chat is closed at once; `mensajes` still waits for its first load, and then
        // no further message may arrive.
        otro.findViewById(R.id.btnCerrarChat).performClick();
        assertEquals(0, mensajes(otro));
    }

    @Test
    public void lobbyDestruidoSinRelojes() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        usuario().setTipoDeJuego("parchis");
        // The activity is built here instead of through `lobby()`, so its controller can be
        // destroyed directly.
        ActivityController<parchis> c = Robolectric.buildActivity(parchis.class).setup();
        c.get().findViewById(R.id.btnChat).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        hasta(() -> ((RecyclerView) chat.findViewById(R.id.recyclerChat)).getAdapter() != null);
        avanzar(500);
        // Destroying the lobby while its chat is open must stop both the chat polling and the
        // balance refresh.
        c.pause().stop().destroy();
        usuario().setSaldo("7");
        assertEquals(0, mensajes(chat));
        // The local balance set to "7" after destroy must not reach the destroyed lobby's view.
        assertNotEquals("7", texto(c.get(), R.id.txtDinero));
    }
}
