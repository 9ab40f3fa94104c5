package com.telbezo.puzzleneq.parchis;


import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.PruebaBase;
import com.telbezo.puzzleneq.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Steps shared by the parchis tests: the lobby, its rows, the room screen it opens, another player. */
abstract class ParchisPrueba extends PruebaBase {

    /** Opens the parchis lobby as the signed-in user and waits for its boards. */
    parchis lobby() {
        usuario().setTipoDeJuego("parchis");
        parchis l = Robolectric.buildActivity(parchis.class).setup().get();
        hasta(() -> ((RecyclerView) l.findViewById(R.id.recyclerTableros)).getChildCount() > 0
                && ((RecyclerView) l.findViewById(R.id.recyclerTablerosAmigos)).getAdapter() != null);
        return l;
    }

    /** The shown row of a list whose text with that id reads so. */
    static View fila(View lista, int id, String valor) {
        avanzar(100);
        RecyclerView rv = (RecyclerView) lista;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texto(rv.getChildAt(i), id).equals(valor)) return rv.getChildAt(i);
        throw new AssertionError("sin fila " + valor + " en " + textosDe(rv));
    }

    /** Waits until the activity starts a room screen and opens it with that intent. */
    static parchisplay abierta(Activity a) {
        Intent[] i = new Intent[1];
        hasta(() -> {
            Intent x = siguiente(a);
            if (x != null && x.getComponent() != null && x.getComponent().getClassName().equals(parchisplay.class.getName())) i[0] = x;
            return i[0] != null;
        });
        return Robolectric.buildActivity(parchisplay.class, i[0]).setup().get();
    }

    static void verJugadores(parchisplay p, String cuantos, String bote) {
        hasta(() -> texto(p, R.id.txtJugadoresPartidas).equals(cuantos) && texto(p, R.id.txtDineroGanancias).equals(bote));
    }

    /** Another player (Beto) signs in over HTTP and posts to a game file with his session; returns the reply's fields. */
    static String[] beto(String ruta, String... datos) throws Exception {
        String token = new JSONObject(post("api/iniciarSesion.php", "correo", "beto@example.com", "nombre", "Beto Ruiz", "img", "")).getString("token");
        String[] todo = new String[datos.length + 8];
        System.arraycopy(new String[]{"correo", "beto@example.com", "token", token, "nombre", "Beto Ruiz", "img", ""}, 0, todo, 0, 8);
        System.arraycopy(datos, 0, todo, 8, datos.length);
        return post(ruta, todo).split(",");
    }
}
