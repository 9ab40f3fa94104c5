package com.telbezo.puzzleneq.parchis;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The parchis lobby's ways into a room that already exists: its open-games list and the resume at sign-in. */
public class LobbyParchisTest extends ParchisPrueba {

    @Test
    public void unirseDesdePartidasAbiertas() throws Exception {
        String[] sala = post("parchis/buscar_partida_publica.php", con(otro("beto@example.com"), "Nivel", "Novato", "Puzzle", "parchis", "Precio", "1000")).split(",");
        iniciarSesion("ana@example.com", "Ana Gómez");
        parchis l = lobby();
        l.findViewById(R.id.cardPartidas).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView lista = d.findViewById(R.id.recyclerPartidas);
        hasta(() -> lista.getChildCount() > 0);
        View fila = fila(lista, "parchis");
        assertEquals("1000", texto(fila, R.id.valorJuego));
        fila.findViewById(R.id.btnUnirme).performClick();
        parchisplay p = abierta(l);
        assertEquals(sala[0], p.getIntent().getStringExtra("id_tablero"));
        verJugadores(p, "2", "1800");
    }

    @Test
    public void retomaLaSalaSinTerminar() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        String sala = post("parchis/buscar_partida_publica.php", "correo", "ana@example.com", "token", usuario().getToken(),
                "nombre", "Ana Gómez", "img", "", "Nivel", "Novato", "Puzzle", "parchis", "Precio", "1000").split(",")[0];
        // Signing in again returns the unfinished room, kept as the start screen keeps it.
        iniciarSesion("ana@example.com", "Ana Gómez");
        parchisplay p = abierta(lobby());
        assertEquals(sala, p.getIntent().getStringExtra("id_tablero"));
        verJugadores(p, "1", "1000");
    }
}
