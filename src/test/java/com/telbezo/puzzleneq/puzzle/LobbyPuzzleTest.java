package com.telbezo.puzzleneq.puzzle;

import static org.junit.Assert.assertEquals;

import com.telbezo.puzzleneq.PruebaBase;
import com.telbezo.puzzleneq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LobbyPuzzleTest extends PruebaBase {

    @Test
    public void elLobbyMuestraLosDatosDelUsuario() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez");
        usuario().setTipoDeJuego("puzzle");
        puzzle lobby = Robolectric.buildActivity(puzzle.class).setup().get();
        assertEquals("Ana Gómez", texto(lobby, R.id.ApodoUser));
        assertEquals("ana@example.com", texto(lobby, R.id.txtCorreo));
        assertEquals(usuario().getSaldo(), texto(lobby, R.id.txtDinero));
        assertEquals("Nivel " + usuario().getNivel(), texto(lobby, R.id.txtNivel));
    }
}
