/*
 * Drives a signed-in user's puzzle lobby through every way into a game and checks what each way
 * opens. Rooms of other players are made first over HTTP, and the tests then tap the real lobby
 * views. Each opened game intent is reduced to a short string by `juego`, so one assertion covers
 * the screen, price, board, level, filter and room type. The lobby balance is read a second after
 * each join to confirm the entry fee was taken. `trasFallos` makes a lookup path fail twice, then
 * repairs it, to show that a later tap still gets through.
 */
package com.telbezo.puzzleneq.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.puzzle;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** Matchmaking from the puzzle lobby: board "Jugar", private rooms, room codes, open games, short balance. */
public class EmparejamientoTest extends PruebaLobby {

    /** Another player's room, made over HTTP; returns its id. */
    static String salaDe(String correo, String base, String archivo, String nivel, String tablero, String precio) throws Exception {
        // The reply is comma separated and its first field is the room id, so `split(",")[0]`
        // keeps only that.
        return post(base + "/" + archivo, con(otro(correo), "nombre", "", "img", "", "Nivel", nivel, "Puzzle", tablero, "Precio", precio)).split(",")[0];
    }

    static Intent abierto(Activity a) {
        Intent[] i = new Intent[1];
        // `getNextStartedActivity` removes the intent it returns, so the loop keeps what it took
        // in `i[0]` instead of asking again.
        hasta(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Screen and extras of a game intent, id left out. */
    static String juego(Intent i) {
        // Only the simple class name is kept, so a game screen reads as `play3x3` rather than its
        // full package path.
        String[] clase = i.getComponent().getClassName().split("\\.");
        return clase[clase.length - 1] + " " + i.getStringExtra("Precio") + " " + i.getStringExtra("Puzzle") + " "
                + i.getStringExtra("Nivel") + " " + i.getStringExtra("filtro") + " " + i.getStringExtra("tipo");
    }

    /** Taps while the stand-in answers the path with a server error, then with an error text; mended, taps until a game opens. */
    static Intent trasFallos(Activity l, String ruta, Runnable tocar) throws Exception {
        // The path fails first with status 500, then with status 200 and the body "error", so both
        // a failed request and an unusable reply are covered.
        for (int estado : new int[]{500, 200}) {
            AtomicInteger veces = averiar(ruta, estado, "error");
            hasta(() -> {
                // The tap happens only while the path has not yet been hit, so each failure round
                // sends a single request.
                if (veces.get() == 0) tocar.run();
                return veces.get() > 0;
            });
            // The path is repaired after each failure round, so the next round installs its own
            // failure on a working path.
            reparar(ruta);
        }
        hasta(() -> {
            // `peekNextStartedActivity` leaves the intent in place, so `siguiente` below can still
            // return it.
            if (shadowOf(l).peekNextStartedActivity() != null) return true;
            // The tap repeats until a game opens, so a lobby that needs a fresh tap after the
            // repair still passes.
            tocar.run();
            return false;
        });
        return siguiente(l);
    }

    static RecyclerView lista(Activity l, int tab, int id) {
        // Tapping the tab card shows that tab's list before the list is looked up.
        clic(raiz(l), tab);
        return l.findViewById(id);
    }

    @Test
    public void jugarPublicaSeUneOCreaYCobraLaEntrada() throws Exception {
        String sala = salaDe("luis@example.com", "puzzle", "buscar_partida_publica.php", "Novato", "3x3", "1000");
        puzzle l = lobby(puzzle.class, "puzzle");
        RecyclerView enLinea = l.findViewById(R.id.recyclerTableros);
        // An open Novato 3x3 room at price 1000 already exists, so this tap joins it and the
        // filter reads `agregado`.
        clic(fila(enLinea, "Novato"), R.id.btnJugar);
        Intent unido = abierto(l);
        assertEquals("play3x3 1000 3x3 Novato agregado Publica", juego(unido));
        assertEquals(sala, unido.getStringExtra("id_tablero"));
        // No Intermedio room exists, so this tap makes a new room with filter `creado` and an id
        // different from the joined room.
        clic(fila(enLinea, "Intermedio"), R.id.btnJugar);
        Intent creado = abierto(l);
        assertEquals("play4x4 2000 4x4 Intermedio creado Publica", juego(creado));
        assertNotEquals(sala, creado.getStringExtra("id_tablero"));
        // Both entry fees are charged: 1000 plus 2000 leaves 47000.
        avanzar(1000);
        assertEquals("47000", texto(l, R.id.txtDinero));
    }

    @Test
    public void salaPorCodigoVaciaInexistenteYValida() throws Exception {
        String sala = salaDe("luis@example.com", "puzzle", "crear_partida_privada.php", "Supremo", "5x5", "5000");
        puzzle l = lobby(puzzle.class, "puzzle");
        View fila = fila(lista(l, R.id.cardAmigos, R.id.recyclerTablerosAmigos), "Sala");
        // An empty code field is refused before any lookup.
        esperarToast(() -> clic(fila, R.id.btnJugar), "Ingrese un codigo de sala valido");
        // "999" was never returned as a room id here, so the lookup finds no room.
        escribir(fila, R.id.txtcodigo, "999");
        esperarToast(() -> clic(fila, R.id.btnJugar), "La Sala no existe, intenta de nuevo");
        escribir(fila, R.id.txtcodigo, sala);
        clic(fila, R.id.btnJugar);
        // The field is emptied as soon as a valid code is accepted.
        assertEquals("", texto(fila, R.id.txtcodigo));
        Intent i = abierto(l);
        assertEquals("play5x5 5000 5x5 Supremo agregado Privada", juego(i));
        assertEquals(sala, i.getStringExtra("id_tablero"));
        // The 5000 Supremo entry leaves 45000 on the same starting balance as the test above.
        avanzar(1000);
        assertEquals("45000", texto(l, R.id.txtDinero));
    }

    @Test
    public void partidasAbiertasSeListanSeRefrescanYSeUnen() throws Exception {
        String sala = salaDe("luis@example.com", "puzzle", "buscar_partida_publica.php", "Novato", "3x3", "1000");
        puzzle l = lobby(puzzle.class, "puzzle");
        clic(raiz(l), R.id.cardPartidas);
        View d = dialogo();
        RecyclerView partidas = d.findViewById(R.id.recyclerPartidas);
        hasta(() -> partidas.getAdapter() != null);
        assertEquals(1, filas(partidas).size());
        // The dialog lists rooms by game name, and this single row shows the room's price.
        assertEquals("1000", texto(fila(partidas, "puzzle"), R.id.valorJuego));
        // A room of another game, made after the list loaded, should appear only after a refresh.
        String otra = salaDe("eva@example.com", "serpientes", "buscar_partida_publica.php", "Novato", "10x10", "1000");
        // Moving the clock 11 s ahead lets the open-games list refresh and pick up the second
        // room.
        avanzar(11000);
        hasta(() -> partidas.getAdapter().getItemCount() == 2);
        // A third player joins the new room on the server, so the row still shown for it is stale.
        post("serpientes/buscar_partida_tableros.php", con(otro("leo@example.com"), "nombre", "", "img", "", "nivel", "1", "id_tablero", otra));
        // Tapping the stale row gives this toast and opens nothing.
        esperarToast(() -> clic(fila(partidas, "serpientes"), R.id.btnUnirme), "partida no disponible, intenta de nuevo");
        clic(fila(partidas, "puzzle"), R.id.btnUnirme);
        Intent i = abierto(l);
        // A room joined from the open-games list opens with type `Privada`, even though it was
        // made through the public path.
        assertEquals("play3x3 1000 3x3 Novato agregado Privada", juego(i));
        assertEquals(sala, i.getStringExtra("id_tablero"));
    }

    /** A board, a room code and an open game each join after a failed lookup and after an error text. */
    @Test
    public void unFalloDelServidorNoBloqueaJugarNiUnirme() throws Exception {
        String publica = salaDe("eva@example.com", "puzzle", "buscar_partida_publica.php", "Novato", "3x3", "1000");
        String sala = salaDe("luis@example.com", "puzzle", "crear_partida_privada.php", "Supremo", "5x5", "5000");
        puzzle l = lobby(puzzle.class, "puzzle");
        View novato = fila(l.findViewById(R.id.recyclerTableros), "Novato");
        // Each `trasFallos` call returns the game intent, so its room id shows the right room was
        // joined after both failures.
        assertEquals(publica, trasFallos(l, "puzzle/buscar_partida_publica.php", () -> clic(novato, R.id.btnJugar)).getStringExtra("id_tablero"));
        View fila = fila(lista(l, R.id.cardAmigos, R.id.recyclerTablerosAmigos), "Sala");
        assertEquals(sala, trasFallos(l, "puzzle/buscar_partida_privada.php", () -> {
            // The code is typed again before every tap, because an accepted code empties the
            // field.
            escribir(fila, R.id.txtcodigo, sala);
            clic(fila, R.id.btnJugar);
        }).getStringExtra("id_tablero"));
        // The first public room was already joined above, so a new open room is made for the
        // open-games list.
        String abierta = salaDe("leo@example.com", "puzzle", "buscar_partida_publica.php", "Novato", "3x3", "1000");
        clic(raiz(l), R.id.cardPartidas);
        RecyclerView partidas = dialogo().findViewById(R.id.recyclerPartidas);
        hasta(() -> partidas.getAdapter() != null);
        assertEquals(abierta, trasFallos(l, "puzzle/buscar_partida_tableros.php", () -> clic(fila(partidas, "puzzle"), R.id.btnUnirme)).getStringExtra("id_tablero"));
    }

    @Test
    public void sinSaldoSeAbreLaRecarga() throws Exception {
        salaDe("luis@example.com", "puzzle", "buscar_partida_publica.php", "Novato", "3x3", "1000");
        puzzle l = lobby(puzzle.class, "puzzle");
        // Withdrawing 49500 on the server leaves 500, which is below the 1000 entry of the Novato
        // room.
        post("puzzle/retiroNequi.php", con(ana(), "valorRetiro", "49500"));
        clic(fila(l.findViewById(R.id.recyclerTableros), "Novato"), R.id.btnJugar);
        // A short balance opens the recharge dialog instead of a game.
        hasta(() -> dialogo() != null && dialogo().findViewById(R.id.txtValorDepositar) != null);
        avanzar(1000);
        assertEquals("500", texto(l, R.id.txtDinero));
        View recarga = dialogo();
        escribir(recarga, R.id.txtValorDepositar, "20000");
        escribir(recarga, R.id.txtNumeroNequiCobro, "3001234567");
        clic(recarga, R.id.btnRecargarNequi);
        // The progress bar shows the recharge request is underway, and the server then holds a
        // `Recarga` transaction.
        hasta(() -> recarga.findViewById(R.id.progresbarRespuesta).getVisibility() == View.VISIBLE);
        assertEquals("Recarga", transacciones("puzzle").getJSONObject(0).getString("tipo"));
        clic(recarga, R.id.btncerrarModal);
        clic(raiz(l), R.id.cardPartidas);
        RecyclerView partidas = dialogo().findViewById(R.id.recyclerPartidas);
        hasta(() -> partidas.getAdapter() != null);
        // The recharge has not yet raised the balance, so joining from the open-games list also
        // falls back to the recharge dialog.
        clic(fila(partidas, "puzzle"), R.id.btnUnirme);
        hasta(() -> dialogo().findViewById(R.id.txtValorDepositar) != null);
        // No game may open in either short-balance case.
        assertNull(shadowOf(l).getNextStartedActivity());
    }

    @Test
    public void tokenVencidoAlJugarAvisa() throws Exception {
        puzzle l = lobby(puzzle.class, "puzzle");
        // Only the local token is replaced, so the server rejects the next request made with it.
        usuario().setToken("vencido");
        clic(fila(l.findViewById(R.id.recyclerTableros), "Novato"), R.id.btnJugar);
        hasta(() -> "Error de Token, por favor cierre la sesión y inicie sesión de nuevo".equals(ShadowToast.getTextOfLatestToast()));
        // The token error stops the join, so no activity is started.
        assertNull(shadowOf(l).getNextStartedActivity());
    }
}
