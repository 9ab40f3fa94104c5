/*
 * Tests the entry screen: Google sign-in through the login dialog, the game menu, opening a lobby,
 * and returning from a lobby to log out or to pick a game again. entrar answers the account
 * chooser that the screen starts for a result. abrir follows the intent the screen fires on a menu
 * tap, so each lobby is built from exactly what the entry screen sent. A @Before step signs out
 * first so that no user carries over from an earlier test.
 */
package com.telbezo.puzzleneq.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.telbezo.puzzleneq.PruebaBase;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.puzzle;
import com.telbezo.puzzleneq.puzzle.servicios.UserStatusService;
import com.telbezo.puzzleneq.serpientes.serpientes;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;


public class SplashTest extends PruebaBase {

    @Before
    public void sinSesion() {
        FirebaseAuth.getInstance().signOut(); // the signed-in user is process state, as on a device
    }

    /** Opens splash, clicks btnLogin and answers Google's account chooser (null: no account chosen). */
    private splash entrar(String correo) {
        splash s = Robolectric.buildActivity(splash.class).setup().get();
        s.dialogLogin.findViewById(R.id.btnLogin).performClick();
        Intent respuesta = new Intent();
        if (correo != null) respuesta.putExtra("email", correo).putExtra("displayName", "Ana Gómez");
        // The chooser is the activity the login button started for a result; with no "email"
        // extra, getSignedInAccountFromIntent fails with status 12501.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK, respuesta);
        // The menu is only awaited after a real account, since a failed sign-in never shows it.
        if (correo != null) hasta(() -> s.findViewById(R.id.splashJuegos).isShown());
        return s;
    }

    /** Clicks a game of the menu and starts the lobby the way splash asked for. */
    private <T extends Activity> T abrir(splash s, int boton, Class<T> lobby) {
        s.findViewById(boton).performClick();
        // siguiente gives the intent the entry screen started; it must name the lobby class, and
        // the entry screen must be finishing.
        Intent intent = siguiente(s);
        assertEquals(lobby.getName(), intent.getComponent().getClassName());
        assertTrue(s.isFinishing());
        // The lobby is built from that same intent, so it gets whatever extras the entry screen
        // put in.
        return Robolectric.buildActivity(lobby, intent).setup().get();
    }

    @Test
    public void iniciarSesionLlevaAlMenuYAlLobbyConLosDatosDelServidor() {
        splash s = entrar("ana@example.com");
        assertFalse(s.dialogLogin.isShowing());
        // After sign-in the dialog is closed and the icon gives way to the menu.
        assertEquals(View.GONE, s.findViewById(R.id.splashIcono).getVisibility());
        puzzle lobby = abrir(s, R.id.btnPuzzle, puzzle.class);
        // The tapped game is saved on the user as its game type.
        assertEquals("puzzle", usuario().getTipoDeJuego());
        assertEquals("Ana Gómez", texto(lobby, R.id.ApodoUser));
        assertEquals("ana@example.com", texto(lobby, R.id.txtCorreo));
        // Balance and level come from the server's answer for this e-mail, not from the Google
        // account.
        assertEquals("50000", texto(lobby, R.id.txtDinero));
        assertEquals("Nivel 1", texto(lobby, R.id.txtNivel));
    }

    @Test
    public void sinCuentaElLoginSigueYMuestraElError() {
        splash s = entrar(null);
        assertTrue(s.dialogLogin.isShowing());
        // The failure status shows in the error text and no user is signed in.
        assertTrue(texto(s, R.id.txterror).contains("12501"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(s.findViewById(R.id.splashJuegos).isShown());
    }

    @Test
    public void cerrarSesionDesdeElPerfilVuelveAlLogin() {
        puzzle lobby = abrir(entrar("ana@example.com"), R.id.btnPuzzle, puzzle.class);
        lobby.findViewById(R.id.imgUser).performClick();
        // Tapping the user's picture opens the profile dialog; its logout button signs out and
        // starts the entry screen again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCerrarSesion).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent intent = siguiente(lobby);
        assertEquals(splash.class.getName(), intent.getComponent().getClassName());
        splash s = Robolectric.buildActivity(splash.class, intent).setup().get();
        // A new entry screen with no signed-in user shows the login dialog and not the menu.
        assertTrue(s.dialogLogin.isShowing());
        assertTrue(s.dialogLogin.findViewById(R.id.btnLogin).isShown());
        assertFalse(s.findViewById(R.id.splashJuegos).isShown());
    }

    @Test
    public void volverAJuegosMuestraElMenu() {
        puzzle lobby = abrir(entrar("ana@example.com"), R.id.btnPuzzle, puzzle.class);
        lobby.findViewById(R.id.btnJuegos).performClick();
        Intent intent = siguiente(lobby);
        assertEquals(splash.class.getName(), intent.getComponent().getClassName());
        assertTrue(lobby.isFinishing());
        splash s = Robolectric.buildActivity(splash.class, intent).setup().get();
        hasta(() -> s.findViewById(R.id.splashJuegos).isShown());
        // Coming back with a user signed in goes straight to the menu and never creates the login
        // dialog.
        assertNull(s.dialogLogin);
    }

    @Test
    public void abrirUnLobbyMarcaAlUsuarioEnLinea() throws Exception {
        abrir(entrar("ana@example.com"), R.id.btnSerpientes, serpientes.class);
        // Opening a lobby starts the online status service, which is run here by hand from the
        // recorded start.
        Intent servicio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UserStatusService.class.getName(), servicio.getComponent().getClassName());
        ServiceController<UserStatusService> c = Robolectric.buildService(UserStatusService.class, servicio).create().startCommand(0, 1);
        // Once the service has stopped itself, the server's online count reads 1.
        hasta(() -> shadowOf(c.get()).isStoppedBySelf());
        assertEquals("[{\"online\":1}]", post("serpientes/verUsuariosEnLinea.php"));
    }
}
