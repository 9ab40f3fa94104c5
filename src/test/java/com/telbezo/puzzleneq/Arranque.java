/*
 * Runs the whole app once under Robolectric with native graphics against a local game server,
 * signs in through the login dialog when one is showing, waits for the game buttons and reports
 * what ended on screen as printed text and a PNG. The steps run in a straight line, and the server
 * is stopped at the end only if this run started it.
 */
package com.telbezo.puzzleneq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.time.Duration;

import servidor.ServidorJuego;

/**
 * Starts the program (not a test; surefire runs it only when named):
 *   mvn -B -q test -Dtest=Arranque -Dcuenta=ana@example.com
 * Starts the game server stand-in (or uses the one on port 8765), starts the app in Robolectric from the
 * manifest's launcher activity, answers Google's account chooser with the account -Dcuenta, then prints
 * the texts the screen shows and saves it to target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        ServidorJuego servidor = null;
        try {
            // iniciar throws UncheckedIOException when the port is taken; servidor then stays
            // null, so the server already listening is used and left running.
            servidor = ServidorJuego.iniciar(8765);
        } catch (UncheckedIOException e) {
            System.out.println("Puerto 8765 ocupado: se usa el servidor que ya escucha en él");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent lanzar = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is read from the manifest, so the run starts wherever the app
        // declares its entry.
        Class<? extends Activity> inicio = Class.forName(lanzar.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(inicio, lanzar).setup().get();
        // A login dialog exists only when Firebase had no user; clicking its button starts the
        // chooser, and the result is fed straight back as RESULT_OK with the account's email under
        // "email".
        Dialog login = ShadowDialog.getLatestDialog();
        if (login != null && login.isShowing()) {
            login.findViewById(R.id.btnLogin).performClick();
            Intent cuenta = new Intent().putExtra("email", System.getProperty("cuenta"));
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, cuenta);
        }
        // Up to 100 rounds of 100 ms looper time plus 20 ms real time let the server thread's
        // reply reach the main looper; after that the screen is captured as it stands, error text
        // included.
        for (int i = 0; i < 100 && !a.findViewById(R.id.splashJuegos).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Dialog encima = ShadowDialog.getLatestDialog();
        View pantalla = a.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(imagen);
        pantalla.draw(lienzo);
        imprimir(pantalla);
        // A dialog still showing, such as the login dialog after a failed sign-in, is drawn over
        // the activity on the same canvas and its texts printed after the screen's.
        if (encima != null && encima.isShowing()) {
            encima.getWindow().getDecorView().draw(lienzo);
            imprimir(encima.getWindow().getDecorView());
        }
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Captura: target/pantalla.png");
        if (servidor != null) servidor.detener();
    }

    /**
     * Walks the view tree depth first, skipping hidden views together with their children, and
     * skipping empty texts.
     */
    private static void imprimir(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) imprimir(((ViewGroup) v).getChildAt(i));
        }
    }
}
