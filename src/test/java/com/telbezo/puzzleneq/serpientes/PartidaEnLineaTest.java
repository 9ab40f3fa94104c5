/*
 * Exercises the two-player online match screen: the waiting room until a second player joins, the
 * board cut from the chosen map, alternating throws with the server throwing for an idle player,
 * emoji animations shared through the server, leaving after answering a sum, remembered sound and
 * the match chat. Most tests start from partidaEmpezada or from an intent built by desdeLobby. The
 * rival Beto acts only through HTTP calls (post, pedir, unirse), so the screen sees him just as
 * the server reports him. Token cells on screen are compared with server positions, and each
 * expected landing goes through salto on the match's map.
 */
package com.telbezo.puzzleneq.serpientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class PartidaEnLineaTest extends BaseSerpientes {

    @Test
    public void salaDeEsperaYComienzoDeLaPartida() throws Exception {
        Intent i = desdeLobby(R.id.recyclerTablerosAmigos, 0, null);
        playserpientes a = Robolectric.buildActivity(playserpientes.class, i).setup().get();
        String id = i.getStringExtra("id_tablero");
        // Only Ana is in the room at first, so the count reads 1 and the board card stays hidden
        // until someone joins.
        hasta(3, () -> texto(a, R.id.txtJugadoresPartidas).equals("1"));
        assertEquals(id, texto(a, R.id.txtcodigoSala));
        assertEquals("2000", texto(a, R.id.txtDineroGanancias));
        // The countdown must drop by 3 after advancing 3000, with a tolerance of 1: e.g. 60 should
        // read 57, and 56 or 58 also pass.
        int espera = Integer.parseInt(texto(a, R.id.txtTiempo));
        avanzar(3000);
        assertEquals(espera - 3, Integer.parseInt(texto(a, R.id.txtTiempo)), 1);
        assertEquals(View.GONE, a.findViewById(R.id.card10x10).getVisibility());

        // Beto joins the same room by its id over HTTP; the screen picks this up by itself and
        // shows the board, his name and the new winnings text.
        post("serpientes/buscar_partida_privada.php", "correo", BETO, "nombre", "Beto Ruiz", "img", "", "token", tokenBeto,
                "nivel", "1", "id_tablero", id);
        hasta(3, () -> a.findViewById(R.id.card10x10).getVisibility() == View.VISIBLE);
        assertEquals("2", texto(a, R.id.txtJugadoresPartidas));
        assertEquals("3600", texto(a, R.id.txtDineroGanancias));
        assertEquals("Ana Maria", texto(a, R.id.jugador1));
        assertEquals("Beto Ruiz", texto(a, R.id.jugador2));
        // Ana's picture replaces the bot drawable once loaded, while Beto joined with an empty img
        // and keeps it.
        hasta(3, () -> imagen(a.findViewById(R.id.imgUser1)) != R.drawable.bot);
        assertEquals(R.drawable.bot, imagen(a.findViewById(R.id.imgUser2)));

        // The map the server chose, cut into 10 x 10 cells in reading order.
        int mapa = mapa(id);
        GridLayout tablero = a.findViewById(R.id.gridLayout10x10);
        for (int celda = 0; celda < 100; celda++) {
            // Each cell's bitmap was cut from a bitmap that was itself made from the map resource,
            // so two steps back give the resource id and the cut's origin.
            Bitmap trozo = shadowOf(((BitmapDrawable) ((ImageView) tablero.getChildAt(celda)).getDrawable()).getBitmap()).getCreatedFromBitmap();
            Bitmap original = shadowOf(trozo).getCreatedFromBitmap();
            // mapa runs from 1 to 4 and picks mapa_1 to mapa_4 through mapa - 1.
            assertEquals(new int[]{R.drawable.mapa_1, R.drawable.mapa_2, R.drawable.mapa_3, R.drawable.mapa_4}[mapa - 1],
                    shadowOf(original).getCreatedFromResId());
            // Cells run in reading order, column celda % 10 and row celda / 10: cell 23 starts at
            // 3/10 of the width and 2/10 of the height.
            assertEquals(original.getWidth() * (celda % 10) / 10, shadowOf(trozo).getCreatedFromX());
            assertEquals(original.getHeight() * (celda / 10) / 10, shadowOf(trozo).getCreatedFromY());
        }
        // Both tokens start on cell 1.
        assertEquals(1, casilla(a.fichaView));
        assertEquals(1, casilla(a.fichaView2));
    }

    @Test
    public void salaSinJugadoresYSalaQueYaNoExiste() throws Exception {
        // A list with no one in the room leaves it with the stake back; a room the server no longer has closes the screen.
        String saldo = usuario().getSaldo();
        responder("serpientes/buscarJugadoresPartida.php", "[]");
        playserpientes a = Robolectric.buildActivity(playserpientes.class, desdeLobby(R.id.recyclerTablerosAmigos, 0, null)).setup().get();
        hasta(3, a::isFinishing);
        assertEquals(saldo, usuario().getSaldo());
        reparar("serpientes/buscarJugadoresPartida.php");
        responder("serpientes/buscarJugadoresPartida.php", "NoExiste");
        playserpientes b = Robolectric.buildActivity(playserpientes.class, desdeLobby(R.id.recyclerTablerosAmigos, 0, null)).setup().get();
        hasta(3, b::isFinishing);
    }

    @Test
    public void turnosYDados() throws Exception {
        playserpientes a = partidaEmpezada();
        String id = id(a);
        int mapa = mapa(id);
        // pasos gives one list of drawn cells per token, in the order the two suppliers are
        // passed: list 0 for fichaView, list 1 for fichaView2.
        List<List<Integer>> pasos = pasos(a.findViewById(R.id.gridLayout10x10), () -> a.fichaView, () -> a.fichaView2);
        ImageView dado = a.findViewById(R.id.btndado);
        CardView fondo = a.findViewById(R.id.cardCambioColorDado);
        hasta(5, dado::isEnabled);
        // Ana's turn is shown by the dice card turning the opaque colour 0xFF05E005.
        hasta(2, () -> fondo.getCardBackgroundColor().getDefaultColor() == 0xFF05E005);

        // The first throw starts from cell 1: with d 4 the token walks to 5 and, if salto(mapa, 5)
        // is not 0, ends on that cell instead.
        int d = tirarConLaApp(dado, id, 0), llegada = salto(mapa, 1 + d) == 0 ? 1 + d : salto(mapa, 1 + d);
        hasta(4, () -> casilla(a.fichaView) == llegada);
        // The token is drawn one cell per step: for d 4, its first four drawn cells must equal
        // deA(2, 5).
        assertEquals(deA(2, 1 + d), pasos.get(0).subList(0, d));
        assertFalse(dado.isEnabled());

        // Beto throws with filtro 1; his roll is then read back from the server to predict where
        // his token lands.
        pedir("serpientes/jugarDado.php", "id_tablero", id, "correo", BETO, "filtro", "1");
        int e = dado(id, 1), llegada2 = salto(mapa, 1 + e) == 0 ? 1 + e : salto(mapa, 1 + e);
        hasta(4, () -> casilla(a.fichaView2) == llegada2);
        assertEquals(deA(2, 1 + e), pasos.get(1).subList(0, e));

        // Beto does not throw again: after about ten seconds the app asks the server to throw for him.
        tirarConLaApp(dado, id, 0);
        // Beto's position must be unchanged after 6000 and change within the next wait, which
        // places the automatic throw between the two points.
        int antes = posicion(id, 1);
        avanzar(6000);
        assertEquals(antes, posicion(id, 1));
        hasta(8, () -> posicion(id, 1) != antes);
        int ahora = posicion(id, 1);
        hasta(4, () -> casilla(a.fichaView2) == (salto(mapa, ahora) == 0 ? ahora : salto(mapa, ahora)));
    }

    @Test
    public void emojis() throws Exception {
        unirse(BETO, tokenBeto);
        // Beto is already in the match, so Ana enters from the list of open matches and the board
        // appears without waiting for anyone.
        playserpientes a = Robolectric.buildActivity(playserpientes.class, desdePartidasAbiertas()).setup().get();
        hasta(5, () -> a.findViewById(R.id.card10x10).getVisibility() == View.VISIBLE);
        String id = id(a);
        View animacion = a.findViewById(R.id.lottieJuegos);
        // Tapping the fourth emoji shows its label as a toast, plays the animation here and stores
        // its file name in the match state on the server.
        a.findViewById(R.id.emoji4).performClick();
        assertEquals("[Te voy a ganar]", ultimoToast());
        assertEquals(View.VISIBLE, animacion.getVisibility());
        hasta(2, () -> estado(id).toString().contains("\"animacion\":\"emoji_voy_a_ganar.json\""));
        // After 4000 the animation is hidden and the server state no longer names it.
        avanzar(4000);
        assertEquals(View.GONE, animacion.getVisibility());
        hasta(2, () -> !estado(id).toString().contains("emoji_voy_a_ganar"));

        // An animation sent by Beto reaches Ana's screen through the server, with its own label as
        // a toast.
        post("serpientes/enviarAnimacion.php", "id_tablero", id, "animacion", "amo_este_juego.json", "correo", BETO);
        hasta(2, () -> animacion.getVisibility() == View.VISIBLE);
        assertEquals("[Amo este juego]", ultimoToast());
    }

    @Test
    public void elEmojiSeOcultaAunqueVuelvaLaRed() throws Exception {
        playserpientes a = partidaEmpezada();
        View animacion = a.findViewById(R.id.lottieJuegos);
        hasta(5, a.findViewById(R.id.btndado)::isEnabled);
        a.findViewById(R.id.emoji4).performClick();
        ConnectivityManager red = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo conectada = red.getActiveNetworkInfo();
        // The network is reported gone for 1000 and then back; the animation must still be hidden
        // 4000 later, whatever the connection did in between.
        shadowOf(red).setActiveNetworkInfo(null);
        avanzar(1000);
        shadowOf(red).setActiveNetworkInfo(conectada);
        avanzar(4000);
        assertEquals(View.GONE, animacion.getVisibility());
    }

    @Test
    public void abandonarConLaSuma() throws Exception {
        // Before the start the stake comes back.
        playserpientes a = Robolectric.buildActivity(playserpientes.class, desdeLobby(R.id.recyclerTableros, 0, null)).setup().get();
        // Entering the paid room takes 1000 from 50000 at once.
        assertEquals("49000", usuario().getSaldo());
        // A wrong answer to the sum keeps the screen open with a toast; the right one, 23, leaves.
        abandonar(a, "22");
        assertEquals("[Por favor, resuelve la suma]", ultimoToast());
        assertFalse(a.isFinishing());
        abandonar(a, "23");
        hasta(2, a::isFinishing);
        assertEquals("50000", usuario().getSaldo());

        // Once playing it does not; the rival wins the pot.
        playserpientes b = partidaEmpezada();
        // Leaving a started match does not return Ana's stake, and Beto's balance on the server
        // rises.
        abandonar(b, "23");
        hasta(2, b::isFinishing);
        assertEquals("49000", usuario().getSaldo());
        assertTrue(post("api/iniciarSesion.php", "correo", BETO).contains("\"saldo\":\"50800\""));
    }

    @Test
    public void sonidoRecordadoYChatDeLaPartida() throws Exception {
        playserpientes a = partidaEmpezada();
        ImageView icono = a.findViewById(R.id.imgSonido);
        assertEquals(R.drawable.baseline_volume_up_24, imagen(icono));
        a.findViewById(R.id.btnSonido).performClick();
        assertEquals(R.drawable.baseline_volume_off_24, imagen(icono));
        // A second screen built from the same intent starts muted, so the choice outlives the
        // screen that made it.
        playserpientes otra = Robolectric.buildActivity(playserpientes.class, a.getIntent()).setup().get();
        assertEquals(R.drawable.baseline_volume_off_24, imagen(otra.findViewById(R.id.imgSonido)));

        // Beto posts with filtro 1 and Ana's chat dialog lists that one message; her own reply is
        // then found on the server with filtro 2.
        post("serpientes/enviarMensajeGlobal.php", "nombreUser", "Beto Ruiz", "imgUser", "", "mensaje", "suerte", "filtro", "1");
        a.findViewById(R.id.btnChatPartida).performClick();
        RecyclerView lista = dialogo().findViewById(R.id.recyclerChat);
        hasta(2, () -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 1);
        ((EditText) dialogo().findViewById(R.id.txtMensaje)).setText("igualmente");
        dialogo().findViewById(R.id.btnenviar).performClick();
        hasta(2, () -> lista.getAdapter().getItemCount() == 2);
        assertTrue(post("serpientes/enviarMensajeGlobal.php", "filtro", "2").contains("\"mensaje\":\"igualmente\""));
    }

    @Test
    public void cerradaLaPantallaElRelojYElDadoSeDetienen() {
        // Beto joins after setup, so the match has started before the screen is closed.
        ActivityController<playserpientes> c = Robolectric.buildActivity(playserpientes.class, desdeLobby(R.id.recyclerTableros, 0, null)).setup();
        unirse(BETO, tokenBeto);
        seDetieneAlCerrar(c);
    }

}
