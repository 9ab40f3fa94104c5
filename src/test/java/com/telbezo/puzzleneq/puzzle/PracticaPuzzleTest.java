package com.telbezo.puzzleneq.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbezo.puzzleneq.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** Practice boards (practicar3x3 / 4x4 / 5x5): the bundled image, no server. */
public class PracticaPuzzleTest extends PruebaPuzzle {
    static final Class<?>[] PANTALLA = {practicar3x3.class, practicar4x4.class, practicar5x5.class};

    @Before
    public void entrar() throws Exception {
        iniciarSesion("ana@example.com", "Ana Gómez Ruiz");
    }

    /** The intent the practice row of the lobby starts (Adaptador_tableros). */
    static Intent practica(int n) {
        return new Intent(RuntimeEnvironment.getApplication(), PANTALLA[n - 3]).putExtra("id_tablero", "0").putExtra("Precio", "0")
                .putExtra("Puzzle", n + "x" + n).putExtra("Nivel", "Principiante").putExtra("filtro", "").putExtra("tipo", "Practicar");
    }

    /** Each size counts on its own; the board starts with a tile at home that must count without being moved. */
    @Test
    public void practicarDesdeElLobbyHastaGanar() throws Exception {
        for (int n = 3; n <= 5; n++) {
            Intent intent = jugarEnLobby(R.id.cardPracticar, R.id.recyclerTablerosPracticar, n - 3);
            assertEquals(PANTALLA[n - 3].getName(), intent.getComponent().getClassName());
            List<Integer> movs = abrirConFichaEnCasa(() -> intent, n);
            int[] piezas = tablero(pantalla, n);
            assertEquals(0, piezas[0]);
            Arrays.sort(piezas);
            for (int i = 0; i < n * n; i++) assertEquals(i, piezas[i]);
            avanzar(100);
            assertEquals("00:01", texto(pantalla, R.id.txtTiempo));
            avanzar(2000);
            assertEquals("00:03", texto(pantalla, R.id.txtTiempo));
            jugar(movs, n);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals("$0", ((TextView) d.findViewById(R.id.txtGanacias)).getText().toString());
            assertEquals("Ana Gómez", ((TextView) d.findViewById(R.id.txtnombreGanador)).getText().toString());
            assertEquals(R.drawable.imagen_ganador, shadowOf(((ImageView) d.findViewById(R.id.imagenNivel)).getDrawable()).getCreatedFromResId());
            avanzar(3500);
            d.findViewById(R.id.btncerrarModalGanador).performClick();
            assertTrue(pantalla.isFinishing());
        }
    }

    @Test
    public void abandonarPideLaSumaYCierra() throws Exception {
        pantalla = abrir(practica(3), 3);
        abandonar(pantalla, "");
        assertTrue(ultimoToast().contains("Por favor, resuelve la suma"));
        assertFalse(pantalla.isFinishing());
        abandonar(pantalla, "23");
        assertTrue(pantalla.isFinishing());
    }

    /** Only into the blank, only to an orthogonal neighbour, never across a row's edge; a swipe from the blank moves nothing. */
    @Test
    public void soloSeMueveAlHuecoVecinoSinCruzarDeFila() throws Exception {
        for (int n = 3; n <= 5; n++) {
            Activity a = abrir(practica(n), n);
            GridLayout g = grilla(a, n);
            int[] t = tablero(a, n);
            String movimientos = texto(a, R.id.txtMovimientosPuzzle);
            deslizar(g.getChildAt(n + 1), -1, 0); // towards a tile, not the blank
            deslizar(g.getChildAt(1), 1, 0);
            Method mover = a.getClass().getDeclaredMethod("movePiece", int.class, int.class);
            mover.setAccessible(true);
            mover.invoke(a, n + 1, 0); // diagonal to the blank: no swipe asks for it
            assertArrayEquals(t, tablero(a, n));
            assertEquals(movimientos, texto(a, R.id.txtMovimientosPuzzle));

            deslizar(g.getChildAt(n), 0, -1); // up into the blank
            t[0] = t[n];
            t[n] = 0;
            assertArrayEquals(t, tablero(a, n));
            assertEquals("1", texto(a, R.id.txtMovimientosPuzzle));
            String progreso = texto(a, R.id.txtPorcentajeProgreesbar);
            deslizar(g.getChildAt(n), 0, 1); // a swipe that starts on the blank
            deslizar(g.getChildAt(n - 1), 1, 0); // right from the row's end onto the blank that starts the next row
            assertArrayEquals(t, tablero(a, n));
            assertEquals("1", texto(a, R.id.txtMovimientosPuzzle));
            assertEquals(progreso, texto(a, R.id.txtPorcentajeProgreesbar));
        }
    }

    /** Once the screen is gone its clock stops. */
    @Test
    public void elRelojSeDetieneAlCerrarLaPantalla() throws Exception {
        for (int n = 3; n <= 5; n++) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(PANTALLA[n - 3].asSubclass(Activity.class), practica(n)).setup();
            int lado = n;
            hasta(() -> grilla(c.get(), lado).getChildCount() == lado * lado);
            avanzar(100);
            c.pause().stop().destroy();
            String tiempo = texto(c.get(), R.id.txtTiempo);
            avanzar(2000);
            assertEquals(tiempo, texto(c.get(), R.id.txtTiempo));
        }
    }

    @Test
    public void soloSeRepartenTablerosConSolucion() throws Exception {
        for (int n = 3; n <= 5; n++) compruebaResolubilidad(abrir(practica(n), n), n);
    }
}
