package com.telbezo.puzzleneq.lobby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.PruebaBase;
import com.telbezo.puzzleneq.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;




/**
 * Lobby helpers: a signed-in user's lobby, clicks on real views, the latest dialog and toast, list rows.
 * The screen is wide and tall enough for every board card and list row.
 */
@Config(qualifiers = "w1200dp-h1000dp")
abstract class PruebaLobby extends PruebaBase {
    static final String ANA = "ana@example.com";
    /** The clock when the lobby opened (its timers count from there). */
    long abierto;
    /** The lobby's controller, to take it through its lifecycle. */
    ActivityController<? extends Activity> control;

    /** Signs Ana in and opens a lobby as the start screen does, once its boards are loaded. */
    <T extends Activity> T lobby(Class<T> clase, String juego) throws Exception {
        iniciarSesion(ANA, "Ana Gómez");
        usuario().setTipoDeJuego(juego);
        shadowOf(usuario()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        abierto = SystemClock.uptimeMillis();
        ActivityController<T> c = Robolectric.buildActivity(clase).setup();
        control = c;
        T a = c.get();
        for (int id : new int[]{R.id.recyclerTableros, R.id.recyclerTablerosAmigos, R.id.recyclerTablerosPracticar}) {
            RecyclerView tableros = a.findViewById(id);
            hasta(() -> tableros.getAdapter() != null);
        }
        return a;
    }

    static View raiz(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    static View clic(View raiz, int id) {
        View v = raiz.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    static void escribir(View raiz, int id, String texto) {
        ((TextView) raiz.findViewById(id)).setText(texto);
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : texto(ShadowToast.getLatestToast().getView(), R.id.texto);
    }

    /** Waits for the toast (a fresh one: earlier toasts are forgotten first). */
    static void esperarToast(Runnable accion, String mensaje) {
        ShadowToast.reset();
        accion.run();
        hasta(() -> mensaje.equals(toast()));
    }

    static String[] ana() throws Exception {
        return otro(ANA);
    }

    static String saldoServidor() throws Exception {
        return new JSONObject(post("api/iniciarSesion.php", "correo", ANA, "nombre", "", "img", "")).getString("saldo");
    }

    static JSONArray transacciones(String base) throws Exception {
        return new JSONArray(post(base + "/transacciones.php", ana()));
    }
}
