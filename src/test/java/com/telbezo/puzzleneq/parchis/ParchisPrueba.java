package com.telbezo.puzzleneq.parchis;


import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.PruebaBase;
import com.telbezo.puzzleneq.R;

import org.robolectric.Robolectric;

/** Steps shared by the parchis tests: the lobby and the room screen it opens. */
abstract class ParchisPrueba extends PruebaBase {

    /** Opens the parchis lobby as the signed-in user and waits for its boards. */
    parchis lobby() {
        usuario().setTipoDeJuego("parchis");
        parchis l = Robolectric.buildActivity(parchis.class).setup().get();
        hasta(() -> ((RecyclerView) l.findViewById(R.id.recyclerTableros)).getChildCount() > 0
                && ((RecyclerView) l.findViewById(R.id.recyclerTablerosAmigos)).getAdapter() != null);
        return l;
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
}
