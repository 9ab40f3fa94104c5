/*
 * Checks that the snakes lobby survives an unreadable online count and stops refreshing the
 * balance once it is destroyed.
 */
package com.telbezo.puzzleneq.serpientes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.telbezo.puzzleneq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LobbySerpientesTest extends BaseSerpientes {

    @Test
    public void unConteoEnLineaIlegibleNoCierraElLobby() {
        // The reply is set before the lobby is built, so its very first count reads "error".
        responder("serpientes/verUsuariosEnLinea.php", "error");
        serpientes a = Robolectric.buildActivity(serpientes.class).setup().get();
        avanzar(1000);
        assertFalse(a.isFinishing());
    }

    @Test
    public void cerradoElLobbyElSaldoYaNoSeRefresca() {
        ActivityController<serpientes> c = Robolectric.buildActivity(serpientes.class).setup();
        c.pause().stop().destroy();
        usuario().setSaldo("123");
        avanzar(2000);
        // After destroy and two seconds, the stored balance of 123 has not reached the screen, so
        // no refresh runs any more.
        assertNotEquals("123", texto(c.get(), R.id.txtDinero));
    }
}
