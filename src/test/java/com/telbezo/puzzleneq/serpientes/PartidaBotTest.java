/*
 * Drives the bot-match screen against a scripted server. One test plays a throw each for Ana and
 * the bot, two replay a match to a win for either side and check the result dialog and the
 * balance, and the rest cover closing the screen, empty or missing matches, and a seating order
 * with Ana second. Each test opens the screen with an intent from desdeLobby on the practice list
 * and reads the match id from the screen or the server. It then compares token cells on screen
 * with positions the server reports.
 */
package com.telbezo.puzzleneq.serpientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;


import com.telbezo.puzzleneq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PartidaBotTest extends BaseSerpientes {
    /**
     * Seat order given to jugarHasta: index 0 is Ana and index 1 is the bot, so pos[0] and pos[1]
     * in the stop conditions below refer to them in that order.
     */
    static final String[] JUGADORES = {ANA, BOT};

    @Test
    public void contraElBotQueTiraSolo() throws Exception {
        // The sound was turned off on another screen: the turn tone stays quiet too.
        usuario().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("sonidoActivado", false).commit();
        // Intent for the first board of the practice list, with no room code.
        Intent i = desdeLobby(R.id.recyclerTablerosPracticar, 0, null);
        playserpientesgjbot a = Robolectric.buildActivity(playserpientesgjbot.class, i).setup().get();
        String id = id(a);
        hasta(3, () -> a.findViewById(R.id.card10x10).getVisibility() == View.VISIBLE);
        assertEquals("Gjbot", texto(a, R.id.jugador2));
        int mapa = mapa(id);
        ImageView dado = a.findViewById(R.id.btndado);
        hasta(5, dado::isEnabled);
        assertFalse(sono(R.raw.tono_juege));

        tirarConLaApp(dado, id, 0);
        int yo = posicion(id, 0);
        // Expected cell: salto returning 0 means the cell has no ladder or snake, so the token
        // stays where the server put it; otherwise it ends on the cell salto returns, e.g. yo 4
        // with a ladder to 14 gives 14.
        hasta(4, () -> casilla(a.fichaView) == (salto(mapa, yo) == 0 ? yo : salto(mapa, yo)));
        // The dice stays disabled during the bot's turn and is checked enabled again only after
        // the bot's token has landed.
        assertFalse(dado.isEnabled());
        // The bot's throw is asked for by the app after a few seconds.
        assertEquals(0, dado(id, 1));
        hasta(5, () -> dado(id, 1) > 0);
        int bot = posicion(id, 1);
        hasta(4, () -> casilla(a.fichaView2) == (salto(mapa, bot) == 0 ? bot : salto(mapa, bot)));
        hasta(5, dado::isEnabled);
    }

    @Test
    public void ganarAlBotSubeElSaldo() throws Exception {
        // Replays a match made by partidaConElBot until Ana's token reaches 100, then reopens the
        // screen on the finished match.
        jugarHasta(this::partidaConElBot, JUGADORES, 0, (quien, dado, antes, pos, mapa) -> pos[0] == 100);
        reanudar(playserpientesgjbot.class);
        // Read before the dialog shows, so the later check expects exactly 900 more, e.g. 49500
        // before must become 50400.
        int saldo = Integer.parseInt(usuario().getSaldo());
        hasta(10, () -> dialogo() != null);
        assertEquals(R.drawable.imagen_ganador, imagen(dialogo().findViewById(R.id.imagenNivel)));
        assertEquals("$900", texto(dialogo(), R.id.txtGanacias));
        assertEquals("" + (saldo + 900), usuario().getSaldo());
    }

    @Test
    public void siGanaElBotSePierdeYQuedaSaldada() throws Exception {
        jugarHasta(this::partidaConElBot, JUGADORES, 1, (quien, dado, antes, pos, mapa) -> pos[1] == 100);
        reanudar(playserpientesgjbot.class);
        // Kept as text to compare verbatim with the saldo field the server returns for Ana.
        String saldo = usuario().getSaldo();
        hasta(10, () -> dialogo() != null);
        assertEquals(R.drawable.imagen_perdedor, imagen(dialogo().findViewById(R.id.imagenNivel)));
        // The bot's win is reported with its address: the match is settled and nothing is paid to Ana.
        hasta(2, () -> pedir("api/iniciarSesion.php", "correo", ANA).contains("\"estado_partida\":\"\""));
        assertTrue(pedir("api/iniciarSesion.php", "correo", ANA).contains("\"saldo\":\"" + saldo + "\""));
    }

    @Test
    public void cerradaLaPantallaElRelojYElDadoSeDetienen() {
        seDetieneAlCerrar(Robolectric.buildActivity(playserpientesgjbot.class, desdeLobby(R.id.recyclerTablerosPracticar, 0, null)).setup());
    }

    @Test
    public void listaVaciaYPartidaQueYaNoExiste() throws Exception {
        // A list with no one in the match leaves it; a match the server no longer has closes the screen.
        responder("serpientes/buscarJugadoresPartida.php", "[]");
        playserpientesgjbot a = Robolectric.buildActivity(playserpientesgjbot.class, desdeLobby(R.id.recyclerTablerosPracticar, 0, null)).setup().get();
        hasta(3, a::isFinishing);
        // The first canned answer for this endpoint is dropped with reparar before the second one
        // is set.
        reparar("serpientes/buscarJugadoresPartida.php");
        responder("serpientes/buscarJugadoresPartida.php", "NoExiste");
        playserpientesgjbot b = Robolectric.buildActivity(playserpientesgjbot.class, desdeLobby(R.id.recyclerTablerosPracticar, 0, null)).setup().get();
        hasta(3, b::isFinishing);
    }

    @Test
    public void ganaTambienConLaSegundaFicha() throws Exception {
        // A server that seats the bot first: Ana's token is the second one and reaches 100.
        responder("serpientes/buscarJugadoresPartida.php", "[" + jugador(BOT, "Gjbot") + "," + jugador(ANA, "ana maria lopez") + "]");
        // Ana's record is at 100 with lanzamientoDados "no" and the bot's at 1 with "si", so the
        // winner found is Ana even though hers is the second token.
        responder("serpientes/validarGanadorPartidaJSON.php", "[" + ficha(BOT, 1, 0, "si") + "," + ficha(ANA, 100, 4, "no") + "]");
        // The reply's fields match what is asserted below: 900 shows as "$900" and the third
        // field, 50400, becomes the stored balance.
        responder("serpientes/validarGanadorPartidaBot.php", "900,ana maria lopez,50400");
        Robolectric.buildActivity(playserpientesgjbot.class, desdeLobby(R.id.recyclerTablerosPracticar, 0, null)).setup();
        hasta(10, () -> dialogo() != null);
        assertEquals(R.drawable.imagen_ganador, imagen(dialogo().findViewById(R.id.imagenNivel)));
        assertEquals("$900", texto(dialogo(), R.id.txtGanacias));
        assertEquals("50400", usuario().getSaldo());
    }

    private static String jugador(String correo, String nombre) {
        // Player record as the match list returns it: every value is a quoted string, with
        // estadoPartida "Jugando" and tiempoRestante 0.
        return "{\"foto\":\"\",\"nombre\":\"" + nombre + "\",\"nivel\":\"1\",\"correo\":\"" + correo
                + "\",\"estadoPartida\":\"Jugando\",\"tiempoRestante\":\"0\"}";
    }

    private static String ficha(String correo, int posicion, int dado, String turno) {
        // Token record as the winner check returns it; numeroDado is the only unquoted number, and
        // turno fills lanzamientoDados.
        return "{\"correo\":\"" + correo + "\",\"posicionFicha\":\"" + posicion + "\",\"numeroDado\":" + dado
                + ",\"lanzamientoDados\":\"" + turno + "\",\"animacion\":\"\"}";
    }

    private String partidaConElBot() {
        // Creates the bot match through the server and keeps only the text before the first comma
        // of the reply, which jugarHasta receives from this supplier.
        return pedir("serpientes/buscar_partida_gjbot.php", "correo", ANA, "nombre", "ana maria lopez", "img", "", "Nivel", "Principiante",
                "Puzzle", "10x10", "Precio", "500", "token", usuario().getToken()).split(",")[0];
    }
}
