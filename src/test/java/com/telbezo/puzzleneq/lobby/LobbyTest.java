/*
 * Covers the lobby jobs that are not matchmaking, using real lobby activities for puzzle,
 * serpientes and parchis. Server state is set up over HTTP before or during each test, and the
 * clock is moved to reach the chat, online-counter and balance refreshes. Other tests check the
 * intents the lobby starts: share, support, practice and resume. The remaining tests build
 * activities directly to follow the lifecycle: start without a session, destroy and close.
 */
package com.telbezo.puzzleneq.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.parchis.parchis;
import com.telbezo.puzzleneq.puzzle.play3x3;
import com.telbezo.puzzleneq.puzzle.practicar3x3;
import com.telbezo.puzzleneq.puzzle.puzzle;
import com.telbezo.puzzleneq.puzzle.servicios.UserStatusService;
import com.telbezo.puzzleneq.serpientes.serpientes;
import com.telbezo.puzzleneq.splash.splash;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Lobby jobs besides the wallet: chat, online counter, share and support, board lists, practice, resume, no sign-in, close. */
public class LobbyTest extends PruebaLobby {

    static void mensaje(String base, String nombre, String texto) throws Exception {
        // Filter "1" adds a message to the global chat, while filter "2" (used later) reads the
        // stored messages back as a JSON array.
        post(base + "/enviarMensajeGlobal.php", "nombreUser", nombre, "imgUser", "", "mensaje", texto, "filtro", "1");
    }

    @Test
    public void chatMuestraEnviaYRecibeMensajes() throws Exception {
        mensaje("serpientes", "Luis Pérez Gil", "¿Quién juega?");
        serpientes l = lobby(serpientes.class, "serpientes");
        clic(raiz(l), R.id.btnChat);
        View d = dialogo();
        RecyclerView lista = d.findViewById(R.id.recyclerChat);
        hasta(() -> lista.getAdapter() != null);
        // A three-word sender name is shown in the row as its first two words.
        assertEquals(List.of("Luis Pérez", "¿Quién juega?"), textosDe(filas(lista).get(0)));
        // Searching from the send bar's grandparent keeps `txtMensaje` lookups from landing on a
        // chat row.
        View barra = (View) d.findViewById(R.id.btnenviar).getParent().getParent(); // the rows reuse the id txtMensaje
        // Sending with an empty field adds nothing, which is why the typed message ends up as the
        // second row.
        clic(d, R.id.btnenviar);
        escribir(barra, R.id.txtMensaje, "Yo");
        clic(d, R.id.btnenviar);
        // The field empties once the message is sent.
        hasta(() -> texto(barra, R.id.txtMensaje).isEmpty());
        assertEquals(List.of("Ana Gómez", "Yo"), textosDe(filas(lista).get(1)));
        JSONArray enServidor = new JSONArray(post("serpientes/enviarMensajeGlobal.php", "filtro", "2"));
        assertEquals(2, enServidor.length());
        assertEquals("Yo", enServidor.getJSONObject(1).getString("mensaje"));
        mensaje("serpientes", "Eva", "Yo también");
        // Moving the clock 3 s ahead is enough for the open chat to poll and show the newer
        // message.
        avanzar(3000);
        hasta(() -> lista.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Eva", "Yo también"), textosDe(filas(lista).get(2)));
    }

    @Test
    public void contadorEnLineaSeRefrescaCada15Segundos() throws Exception {
        post("parchis/estadoUsuario.php", con(otro("luis@example.com"), "isOnline", "true"));
        parchis l = lobby(parchis.class, "parchis");
        hasta(() -> texto(l, R.id.txtOnline).equals("1"));
        post("parchis/estadoUsuario.php", con(otro("eva@example.com"), "isOnline", "true"));
        // The clock moves to 14.5 s after the lobby opened, which is still before the 15 s poll,
        // so the counter keeps its old value.
        avanzar(abierto + 14500 - SystemClock.uptimeMillis());
        assertEquals("1", texto(l, R.id.txtOnline));
        // One more second passes the 15 s mark, and the poll then counts both online players.
        avanzar(1000);
        hasta(() -> texto(l, R.id.txtOnline).equals("2"));
    }

    @Test
    public void contadorEnLineaSigueTrasUnaRespuestaRota() throws Exception {
        // The path answers with status 200 but the body "error", and `veces` counts how many times
        // it was requested.
        AtomicInteger veces = averiar("puzzle/verUsuariosEnLinea.php", 200, "error");
        puzzle l = lobby(puzzle.class, "puzzle");
        hasta(() -> veces.get() >= 2); // on start and the first poll
        reparar("puzzle/verUsuariosEnLinea.php");
        post("puzzle/estadoUsuario.php", con(otro("luis@example.com"), "isOnline", "true"));
        // After the repair, the next 15 s poll must still run and show the one online player.
        avanzar(15000);
        hasta(() -> texto(l, R.id.txtOnline).equals("1"));
    }

    /** A closed lobby no longer touches its views: the balance it shows stays. */
    @Test
    public void unLobbyCerradoNoRefrescaElSaldo() throws Exception {
        puzzle l = lobby(puzzle.class, "puzzle");
        // The lobby is taken through pause, stop and destroy before the balance is changed.
        control.pause().stop().destroy();
        String saldo = texto(l, R.id.txtDinero);
        // Only the locally stored balance changes, so any later refresh by the destroyed lobby
        // would show "1".
        usuario().setSaldo("1");
        avanzar(2000);
        assertEquals(saldo, texto(l, R.id.txtDinero));
    }

    @Test
    public void compartirYSoportePorTelegramOLaWeb() throws Exception {
        puzzle l = lobby(puzzle.class, "puzzle");
        clic(raiz(l), R.id.cardrecompensas);
        // The share card starts a plain-text send intent whose text ends with the app's web
        // address.
        Intent compartir = siguiente(l);
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertEquals("text/plain", compartir.getType());
        assertEquals(l.getString(R.string.app_name), compartir.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://playhub.example/"));

        // With activity checking on, an intent resolves only to activities registered in the
        // package manager, so the registered apps decide where support goes.
        shadowOf(l.getApplication()).checkActivities(true);
        ShadowPackageManager apps = shadowOf(l.getPackageManager());
        IntentFilter enlaces = new IntentFilter(Intent.ACTION_VIEW);
        enlaces.addCategory(Intent.CATEGORY_DEFAULT);
        enlaces.addDataScheme("https");
        ComponentName navegador = new ComponentName("com.example.navegador", "com.example.navegador.Web");
        apps.addActivityIfNotPresent(navegador);
        apps.addIntentFilterForActivity(navegador, enlaces);
        // When only a browser handles https links, support opens the web chat address.
        clic(raiz(l), R.id.btnSoporte);
        assertEquals("https://web.telegram.org/k/#-1000000000", siguiente(l).getDataString());
        ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.messenger.Inicio");
        apps.addActivityIfNotPresent(telegram);
        apps.addIntentFilterForActivity(telegram, enlaces);
        // Once the messenger package also handles https links, support targets that package
        // directly with its invite link.
        clic(raiz(l), R.id.btnSoporte);
        Intent app = siguiente(l);
        assertEquals("org.telegram.messenger", app.getPackage());
        assertEquals("https://t.me/+SUPPORT_INVITE_PLACEHOLDER", app.getDataString());
    }

    @Test
    public void listasDeTablerosConElEstiloDeSuNivel() throws Exception {
        puzzle l = lobby(puzzle.class, "puzzle");
        RecyclerView enLinea = l.findViewById(R.id.recyclerTableros);
        RecyclerView amigos = l.findViewById(R.id.recyclerTablerosAmigos);
        RecyclerView practica = l.findViewById(R.id.recyclerTablerosPracticar);
        assertEquals(3, filas(enLinea).size());
        View novato = fila(enLinea, "Novato");
        // The first five texts of a row are level, board, price, prize and the number of games
        // needed for that prize.
        assertEquals(List.of("Novato", "3x3", "1000", "2000", "X 5"), textosDe(novato).subList(0, 5));
        assertEquals(Color.parseColor("#FF9C00"), ((TextView) novato.findViewById(R.id.txtNivel)).getCurrentTextColor());
        // The info button states the prize rule shown in the row.
        esperarToast(() -> clic(novato, R.id.btnInformacion), "Completa 5 partidas para recibir $2000");

        clic(raiz(l), R.id.cardAmigos);
        // Tapping a tab card shows its list and hides the other two.
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE),
                List.of(enLinea.getVisibility(), amigos.getVisibility(), practica.getVisibility()));
        assertEquals(4, filas(amigos).size());
        View sala = fila(amigos, "Sala");
        // Only the "Sala" row shows the code field and hides the prize block, and ordinary friend
        // rows keep the code field hidden.
        assertEquals(View.VISIBLE, sala.findViewById(R.id.LayoutCodigo).getVisibility());
        assertEquals(View.GONE, sala.findViewById(R.id.layoutPremios).getVisibility());
        assertEquals(View.GONE, fila(amigos, "Experto").findViewById(R.id.LayoutCodigo).getVisibility());

        clic(raiz(l), R.id.cardPracticar);
        assertEquals(View.VISIBLE, practica.getVisibility());
        View principiante = fila(practica, "Principiante");
        // Practice rows show "Practicar" in place of a price and hide the money icon.
        assertEquals("Practicar", texto(principiante, R.id.txtPrecio));
        assertEquals(View.GONE, principiante.findViewById(R.id.imgpesos).getVisibility());
    }

    @Test
    public void practicaSeAbreMasDeUnaVez() throws Exception {
        puzzle l = lobby(puzzle.class, "puzzle");
        clic(raiz(l), R.id.cardPracticar);
        // Two rounds check that the practice board still opens after it has been started once.
        for (int vez = 0; vez < 2; vez++) {
            clic(fila(l.findViewById(R.id.recyclerTablerosPracticar), "Principiante"), R.id.btnJugar);
            Intent practica = siguiente(l);
            assertTrue("Jugar de práctica, vez " + vez, practica != null);
            assertEquals(practicar3x3.class.getName(), practica.getComponent().getClassName());
        }
    }

    @Test
    public void retomaLaPartidaSinTerminar() throws Exception {
        iniciarSesion(ANA, "Ana Gómez");
        // The signed-in user makes a public room before opening the lobby, so an unfinished game
        // exists.
        String sala = post("puzzle/buscar_partida_publica.php", con(ana(), "nombre", "Ana Gómez", "img", "",
                "Nivel", "Novato", "Puzzle", "3x3", "Precio", "1000")).split(",")[0];
        // The lobby opens straight into that game, so its first started intent is the game screen.
        Intent juego = siguiente(lobby(puzzle.class, "puzzle"));
        assertEquals(play3x3.class.getName(), juego.getComponent().getClassName());
        assertEquals(List.of(sala, "3x3", "agregado", "Publica"), List.of(juego.getStringExtra("id_tablero"),
                juego.getStringExtra("Puzzle"), juego.getStringExtra("filtro"), juego.getStringExtra("tipo")));
    }

    /** Android brings a lobby back in a new process, with nobody signed in: it goes to the start screen. */
    @Test
    public void unLobbySinSesionVuelveAlInicio() {
        shadowOf(usuario()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        for (Class<? extends Activity> clase : List.of(puzzle.class, serpientes.class, parchis.class)) {
            // Only `create` is run and no session is started, so each lobby must finish and start
            // the splash screen.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(clase).create();
            assertTrue(c.get().isFinishing());
            assertEquals(splash.class.getName(), siguiente(c.get()).getComponent().getClassName());
            c.destroy(); // marks the user offline
            // The service intent requested during destroy is run, so its work finishes inside this
            // loop turn.
            Robolectric.buildService(UserStatusService.class, shadowOf(usuario()).getNextStartedService()).create().startCommand(0, 1);
        }
    }

    @Test
    public void cerrarLaAppCierraElLobby() throws Exception {
        serpientes l = lobby(serpientes.class, "serpientes");
        // The close button finishes the lobby activity.
        clic(raiz(l), R.id.btnCerrarApp);
        assertTrue(l.isFinishing());
    }
}
