package com.telbezo.puzzleneq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import servidor.ServidorJuego;

/** Shared set-up: the game server stand-in on this machine, sounds the host can play, and waits for Volley. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {
    protected static final String SERVIDOR = "http://localhost:8765/";
    private static ServidorJuego servidor;

    @Before
    public void prepararHost() {
        if (servidor != null) servidor.detener();
        servidor = ServidorJuego.iniciar(8765);
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Frames wait for the clock: the lobbies' endless title animation would otherwise keep idle() busy.
        ShadowChoreographer.setPaused(true);
    }

    /** From now on the stand-in answers this path (e.g. "puzzle/verUsuariosEnLinea.php") with the body, as a broken server would. */
    protected static void responder(String ruta, String cuerpo) {
        averiar(ruta, 200, cuerpo);
    }

    /** The same with this HTTP status (500: a failed request); counts the requests so answered. */
    protected static AtomicInteger averiar(String ruta, int estado, String cuerpo) {
        AtomicInteger veces = new AtomicInteger();
        servidor.http().createContext("/" + ruta, ex -> {
            byte[] b = cuerpo.getBytes(StandardCharsets.UTF_8);
            veces.incrementAndGet();
            ex.sendResponseHeaders(estado, b.length == 0 ? -1 : b.length);
            if (b.length > 0) ex.getResponseBody().write(b);
            ex.close();
        });
        return veces;
    }

    /** The stand-in answers the path itself again. */
    protected static void reparar(String ruta) {
        servidor.http().removeContext("/" + ruta);
    }

    protected BD_Usuario usuario() {
        return (BD_Usuario) RuntimeEnvironment.getApplication();
    }

    /** Signs a user in on the stand-in over HTTP (as the start screen does) and fills BD_Usuario with the reply. */
    protected JSONObject iniciarSesion(String correo, String nombre) throws Exception {
        JSONObject datos = new JSONObject(post("api/iniciarSesion.php", "correo", correo, "nombre", nombre, "img", ""));
        BD_Usuario u = usuario();
        u.setCorreo(datos.getString("correo"));
        u.setNombre(datos.getString("nombre"));
        u.setImg(datos.getString("img"));
        u.setToken(datos.getString("token"));
        u.setNivel(datos.getString("nivel"));
        u.setSaldo(datos.getString("saldo"));
        u.setNumero_cuenta(datos.getString("numero_cuenta"));
        u.setConteo_100(datos.getString("conteo_100"));
        u.setConteo_200(datos.getString("conteo_200"));
        u.setConteo_300(datos.getString("conteo_300"));
        u.setEstado_partida(datos.getString("estado_partida"));
        u.setId_tablero(datos.getString("id_tablero"));
        u.setPrecio(datos.getString("precio"));
        u.setPuzzle(datos.getString("puzzle"));
        u.setTipo(datos.getString("tipo"));
        u.setFiltro(datos.getString("filtro"));
        return datos;
    }

    /** A request of another player (or a check of the server's state), straight over HTTP. */
    protected static String post(String ruta, String... claveValor) throws Exception {
        StringBuilder cuerpo = new StringBuilder();
        for (int i = 0; i < claveValor.length; i += 2) {
            if (cuerpo.length() > 0) cuerpo.append('&');
            cuerpo.append(claveValor[i]).append('=').append(URLEncoder.encode(claveValor[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SERVIDOR + ruta).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream i = c.getInputStream()) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Moves the clock a frame each turn until the condition holds: a view change leaves a traversal barrier on the
     * main looper that, with the choreographer paused, holds Volley's replies and Task listeners until the next frame.
     */
    protected static void hasta(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > limite) throw new AssertionError("la condición no se cumplió a tiempo");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app's timers run for the given time, answering network replies as they come. */
    protected static void avanzar(long milisegundos) {
        for (long t = 0; t < milisegundos; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String ultimoToast() {
        return ShadowToast.getLatestToast() == null ? null : textosDe(ShadowToast.getLatestToast().getView()).toString();
    }

    /** Every text shown under a view, in order. */
    protected static List<String> textosDe(View v) {
        List<String> textos = new ArrayList<>();
        if (v instanceof TextView) textos.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) textos.addAll(textosDe(g.getChildAt(i)));
        }
        return textos;
    }

    protected static Intent siguiente(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The laid-out rows of a list. */
    protected static List<View> filas(RecyclerView lista) {
        avanzar(100);
        List<View> filas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) filas.add(lista.getChildAt(i));
        return filas;
    }

    protected static View fila(RecyclerView lista, String texto) {
        for (View f : filas(lista)) if (textosDe(f).contains(texto)) return f;
        throw new AssertionError("no hay fila con " + texto);
    }

    /** Another player: signs in over HTTP and returns correo and token. */
    protected static String[] otro(String correo) throws Exception {
        JSONObject d = new JSONObject(post("api/iniciarSesion.php", "correo", correo, "nombre", "", "img", ""));
        return new String[]{"correo", correo, "token", d.getString("token")};
    }

    protected static String[] con(String[] quien, String... mas) {
        String[] todo = new String[quien.length + mas.length];
        System.arraycopy(quien, 0, todo, 0, quien.length);
        System.arraycopy(mas, 0, todo, quien.length, mas.length);
        return todo;
    }

    /** Types the sum into the abandon field and taps Abandonar. */
    protected static void abandonar(Activity a, String suma) {
        ((EditText) a.findViewById(R.id.txtcodigoAbandonar)).setText(suma);
        a.findViewById(R.id.btnAbandonar).performClick();
    }
}
