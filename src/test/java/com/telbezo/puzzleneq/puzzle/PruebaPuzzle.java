package com.telbezo.puzzleneq.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.PruebaBase;
import com.telbezo.puzzleneq.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** The puzzle screens as a player meets them: opened from the lobby, tiles swiped with a finger, and a solver for the board. */
abstract class PruebaPuzzle extends PruebaBase {
    static final int[] GRILLAS = {R.id.gridLayout3x3, R.id.gridLayout4x4, R.id.gridLayout5x5};
    protected puzzle lobby;
    protected Activity pantalla;
    protected ActivityController<? extends Activity> controlador;

    /** Opens the lobby once, shows the list of tab `pestana` and taps Jugar on row `fila`; returns the intent the row started. */
    protected Intent jugarEnLobby(int pestana, int lista, int fila) {
        if (lobby == null) {
            lobby = Robolectric.buildActivity(puzzle.class).setup().get();
            while (siguiente(lobby) != null) ; // the notification permission request
        }
        lobby.findViewById(pestana).performClick();
        RecyclerView rv = lobby.findViewById(lista);
        hasta(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > fila);
        rv.scrollToPosition(fila);
        avanzar(100);
        rv.getLayoutManager().findViewByPosition(fila).findViewById(R.id.btnJugar).performClick();
        hasta(() -> shadowOf(lobby).peekNextStartedActivity() != null);
        return siguiente(lobby);
    }

    /** Starts the screen the intent names (its controller in controlador) and waits until its board is built. */
    @SuppressWarnings("unchecked")
    protected Activity abrir(Intent intent, int n) throws Exception {
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controlador = Robolectric.buildActivity(clase, intent).setup();
        Activity a = controlador.get();
        hasta(() -> grilla(a, n).getChildCount() == n * n);
        return a;
    }

    /** Opens the screen (leaving it with "23" when not) until a tile starts in its home cell and the solution's first move leaves it there; returns the solution. */
    protected List<Integer> abrirConFichaEnCasa(Supplier<Intent> intent, int n) throws Exception {
        for (int intento = 0; intento < 40; intento++) {
            pantalla = abrir(intent.get(), n);
            int[] b = tablero(pantalla, n);
            List<Integer> movs = resolver(b, n);
            for (int i = 0; i < n * n - 1; i++) if (b[i] == i + 1 && i != movs.get(0)) return movs;
            abandonar(pantalla, "23");
            hasta(pantalla::isFinishing);
        }
        throw new AssertionError("ningún tablero con una ficha en su sitio");
    }

    protected static GridLayout grilla(Activity a, int n) {
        return a.findViewById(GRILLAS[n - 3]);
    }

    /** The numbers of the tiles on screen, cell by cell (0 = blank), as the screen's own pieceMap numbers them. */
    protected static int[] tablero(Activity a, int n) {
        Map<?, ?> numeros = (Map<?, ?>) campo(a, "pieceMap");
        int[] t = new int[n * n];
        for (int i = 0; i < n * n; i++) {
            Drawable d = ((ImageView) grilla(a, n).getChildAt(i)).getDrawable();
            t[i] = d == null ? 0 : Integer.parseInt((String) numeros.get(((BitmapDrawable) d).getBitmap()));
        }
        return t;
    }

    static Object campo(Object o, String nombre) {
        try {
            Field f = o.getClass().getDeclaredField(nombre);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The screen's own solvability check (isSolvable) on a board dealt as the screen deals it: blank first, then these tile numbers. */
    protected static boolean resoluble(Activity a, int n, int... numeros) throws Exception {
        Map<Object, Object> porNumero = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) campo(a, "pieceMap")).entrySet()) porNumero.put(e.getValue(), e.getKey());
        List<Object> piezas = new ArrayList<>();
        piezas.add(null);
        for (int x : numeros) piezas.add(porNumero.get("" + x));
        for (Method m : a.getClass().getDeclaredMethods())
            if (m.getName().equals("isSolvable")) {
                m.setAccessible(true);
                return (boolean) (m.getParameterCount() == 1 ? m.invoke(a, piezas) : m.invoke(a, piezas, n));
            }
        throw new AssertionError("sin isSolvable");
    }

    /** Checks the rule for odd and even sizes: tiles in order after the blank, and the same with 1 and 2 swapped. */
    protected static void compruebaResolubilidad(Activity a, int n) throws Exception {
        int[] enOrden = new int[n * n - 1];
        for (int i = 0; i < enOrden.length; i++) enOrden[i] = i + 1;
        assertEquals(n % 2 == 1, resoluble(a, n, enOrden));
        enOrden[0] = 2;
        enOrden[1] = 1;
        assertEquals(n % 2 == 0, resoluble(a, n, enOrden));
    }

    /** A finger swipe on the view, one step right (dx 1), left (-1), down (dy 1) or up (-1). */
    protected static void deslizar(View v, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50 + 30 * dx, 50 + 30 * dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50 + 30 * dx, 50 + 30 * dy, 0));
    }

    /** Swipes each tile of the solution into the blank; after every move the screen shows the moves made and the tiles in place. */
    protected void jugar(List<Integer> movs, int n) {
        int[] t = tablero(pantalla, n);
        for (int i = 0; i < movs.size(); i++) {
            int q = movs.get(i), z = indice(t, 0);
            deslizar(grilla(pantalla, n).getChildAt(q), z % n - q % n, z / n - q / n);
            t[z] = t[q];
            t[q] = 0;
            assertArrayEquals(t, tablero(pantalla, n));
            int enSuSitio = 0;
            for (int c = 0; c < n * n - 1; c++) if (t[c] == c + 1) enSuSitio++;
            assertEquals(enSuSitio + " / " + (n * n - 1), texto(pantalla, R.id.txtPorcentajeProgreesbar).trim());
            assertEquals("" + (i + 1), texto(pantalla, R.id.txtMovimientosPuzzle));
        }
    }

    /** The cells whose tile slides into the blank, in order: the frame row by row and column by column (the last two tiles of each together), then the last 3x3 block at once. */
    static List<Integer> resolver(int[] b, int n) {
        int[] t = b.clone();
        boolean[] fijas = new boolean[n * n];
        List<int[]> grupos = new ArrayList<>();
        for (int k = 0; k < n - 3; k++) {
            for (int c = k; c < n - 2; c++) grupos.add(new int[]{k * n + c});
            grupos.add(new int[]{k * n + n - 2, k * n + n - 1});
            for (int r = k + 1; r < n - 2; r++) grupos.add(new int[]{r * n + k});
            grupos.add(new int[]{(n - 2) * n + k, (n - 1) * n + k});
        }
        int[] bloque = new int[8];
        for (int i = 0; i < 8; i++) bloque[i] = (n - 3 + i / 3) * n + n - 3 + i % 3;
        grupos.add(bloque);
        List<Integer> movs = new ArrayList<>();
        for (int[] g : grupos) {
            List<Integer> m = colocar(t, n, fijas, g);
            assertNotNull("el tablero barajado no tiene solución", m);
            movs.addAll(m);
            for (int c : g) fijas[c] = true;
        }
        return movs;
    }

    /** Breadth-first search over the blank and the tiles that belong in `celdas`, never through fixed cells; applies the moves to t. */
    static List<Integer> colocar(int[] t, int n, boolean[] fijas, int[] celdas) {
        int k = celdas.length;
        int[] pos = new int[k + 1];
        for (int i = 0; i < t.length; i++)
            for (int j = 0; j <= k; j++) if (t[i] == (j < k ? celdas[j] + 1 : 0)) pos[j] = i;
        Map<Long, Long> previo = new HashMap<>();
        ArrayDeque<Long> cola = new ArrayDeque<>();
        long e = cod(pos);
        previo.put(e, -1L);
        cola.add(e);
        while (true) {
            if (cola.isEmpty()) return null;
            e = cola.poll();
            int[] p = dec(e, k + 1);
            boolean listo = true;
            for (int j = 0; j < k; j++) listo &= p[j] == celdas[j];
            if (listo) break;
            int z = p[k];
            for (int q : new int[]{z >= n ? z - n : -1, z < n * n - n ? z + n : -1, z % n > 0 ? z - 1 : -1, z % n < n - 1 ? z + 1 : -1}) {
                if (q < 0 || fijas[q]) continue;
                int[] s = p.clone();
                s[k] = q;
                for (int j = 0; j < k; j++) if (s[j] == q) s[j] = z;
                long c = cod(s);
                if (previo.putIfAbsent(c, e) == null) cola.add(c);
            }
        }
        LinkedList<Integer> movs = new LinkedList<>();
        for (; previo.get(e) != -1L; e = previo.get(e)) movs.addFirst(dec(e, k + 1)[k]);
        for (int q : movs) {
            int z = indice(t, 0);
            t[z] = t[q];
            t[q] = 0;
        }
        return movs;
    }

    static int indice(int[] t, int v) {
        for (int i = 0; ; i++) if (t[i] == v) return i;
    }

    static long cod(int[] p) {
        long c = 0;
        for (int x : p) c = c << 5 | x;
        return c;
    }

    static int[] dec(long c, int k) {
        int[] p = new int[k];
        for (int i = k - 1; i >= 0; i--, c >>= 5) p[i] = (int) (c & 31);
        return p;
    }
}
