/*
 * Wraps the views of the activity_puzzle layout for typed access. inflate builds the view tree,
 * optionally attaches it to a parent, and passes it to bind. bind looks up 31 child views by id,
 * stops at the first one that is absent, and passes the rest with the root to the private
 * constructor, which stores them in final fields. The 32nd field, main, is the root itself, so
 * getRoot and main share one object.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

/**
 * A view binding class for the layout R.layout.activity_puzzle.
 */
public final class ActivityPuzzleBinding implements ViewBinding {
    /**
     * The RelativeLayout root of the inflated layout, returned by getRoot; main refers to the same
     * object.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field is set once in the constructor and never reassigned, so a binding stays
     * tied to the one view tree it was built from.
     */
    @NonNull
    public final TextView ApodoUser;

    @NonNull
    public final LinearLayout amarilloAmigos;

    @NonNull
    public final LinearLayout amarilloChat;

    @NonNull
    public final LinearLayout amarilloEnlinea;

    @NonNull
    public final LinearLayout amarilloPracticar;

    /**
     * Seven CardView fields follow, each filled by its own lookup in bind; the declared type is
     * checked only when bind assigns the found view.
     */
    @NonNull
    public final CardView btnCerrarApp;

    @NonNull
    public final CardView btnChat;

    @NonNull
    public final CardView btnJuegos;

    @NonNull
    public final CardView btnRecargar;

    @NonNull
    public final CardView btnRecargarNequi;

    @NonNull
    public final CardView btnRetirar;

    @NonNull
    public final CardView btnSoporte;

    /**
     * The Java type of these four fields, not their names, decides which widget class the layout
     * must use under these ids, since bind casts to LinearLayout.
     */
    @NonNull
    public final LinearLayout cardAmigos;

    @NonNull
    public final LinearLayout cardEnlinea;

    @NonNull
    public final LinearLayout cardPartidas;

    @NonNull
    public final LinearLayout cardPracticar;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CardView cardView2;

    @NonNull
    public final CardView cardrecompensas;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imgUser;

    /**
     * Not filled by a lookup: bind assigns the root view itself here, so main and getRoot always
     * return the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout main;

    /**
     * The three RecyclerView fields are bound like the rest; this class sets no adapter or layout
     * manager on them.
     */
    @NonNull
    public final RecyclerView recyclerTableros;

    @NonNull
    public final RecyclerView recyclerTablerosAmigos;

    @NonNull
    public final RecyclerView recyclerTablerosPracticar;

    /**
     * Seven TextView fields follow; this class only exposes them and writes no text.
     */
    @NonNull
    public final TextView txtCorreo;

    @NonNull
    public final TextView txtDinero;

    @NonNull
    public final TextView txtEnLinea;

    @NonNull
    public final TextView txtNivel;

    @NonNull
    public final TextView txtOnline;

    @NonNull
    public final TextView txtPracticar;

    @NonNull
    public final TextView txttableros;

    /**
     * Private, so instances come only from bind. Parameters follow field order and many neighbours
     * share a type, so swapping two arguments of one type in bind's call would compile and bind
     * the wrong view without error.
     */
    private ActivityPuzzleBinding(@NonNull RelativeLayout rootView, @NonNull TextView ApodoUser,
            @NonNull LinearLayout amarilloAmigos, @NonNull LinearLayout amarilloChat,
            @NonNull LinearLayout amarilloEnlinea, @NonNull LinearLayout amarilloPracticar,
            @NonNull CardView btnCerrarApp, @NonNull CardView btnChat, @NonNull CardView btnJuegos,
            @NonNull CardView btnRecargar, @NonNull CardView btnRecargarNequi,
            @NonNull CardView btnRetirar, @NonNull CardView btnSoporte,
            @NonNull LinearLayout cardAmigos, @NonNull LinearLayout cardEnlinea,
            @NonNull LinearLayout cardPartidas, @NonNull LinearLayout cardPracticar,
            @NonNull CardView cardView, @NonNull CardView cardView2,
            @NonNull CardView cardrecompensas, @NonNull ImageView imageView,
            @NonNull ImageView imgUser, @NonNull RelativeLayout main,
            @NonNull RecyclerView recyclerTableros,
            @NonNull RecyclerView recyclerTablerosAmigos,
            @NonNull RecyclerView recyclerTablerosPracticar, @NonNull TextView txtCorreo,
            @NonNull TextView txtDinero, @NonNull TextView txtEnLinea, @NonNull TextView txtNivel,
            @NonNull TextView txtOnline, @NonNull TextView txtPracticar,
            @NonNull TextView txttableros) {
        // Plain assignments with no null checks; the non-null guarantee comes from bind, which
        // calls this constructor only after every lookup has succeeded.
        this.rootView = rootView;
        this.ApodoUser = ApodoUser;
        this.amarilloAmigos = amarilloAmigos;
        this.amarilloChat = amarilloChat;
        this.amarilloEnlinea = amarilloEnlinea;
        this.amarilloPracticar = amarilloPracticar;
        this.btnCerrarApp = btnCerrarApp;
        this.btnChat = btnChat;
        this.btnJuegos = btnJuegos;
        this.btnRecargar = btnRecargar;
        this.btnRecargarNequi = btnRecargarNequi;
        this.btnRetirar = btnRetirar;
        this.btnSoporte = btnSoporte;
        this.cardAmigos = cardAmigos;
        this.cardEnlinea = cardEnlinea;
        this.cardPartidas = cardPartidas;
        this.cardPracticar = cardPracticar;
        this.cardView = cardView;
        this.cardView2 = cardView2;
        this.cardrecompensas = cardrecompensas;
        this.imageView = imageView;
        this.imgUser = imgUser;
        this.main = main;
        this.recyclerTableros = recyclerTableros;
        this.recyclerTablerosAmigos = recyclerTablerosAmigos;
        this.recyclerTablerosPracticar = recyclerTablerosPracticar;
        this.txtCorreo = txtCorreo;
        this.txtDinero = txtDinero;
        this.txtEnLinea = txtEnLinea;
        this.txtNivel = txtNivel;
        this.txtOnline = txtOnline;
        this.txtPracticar = txtPracticar;
        this.txttableros = txttableros;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attachment, so the root gets no layout params
     * from a parent.
     */
    @NonNull
    public static ActivityPuzzleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPuzzleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here and attachment is done below, because inflating with
        // it true would return the parent instead of the layout root that bind needs.
        View root = inflater.inflate(R.layout.activity_puzzle, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind, not inflate, does the lookups, so when attachToParent is true a missing view
        // throws after the view has already been added to parent.
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the missing view rather than returning null, so every
     * field of a returned binding is set.
     */
    @NonNull
    public static ActivityPuzzleBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when a lookup fails and breaks out of this labelled
        // block, id holds the resource id of the missing view. Lookups run in field order, so only
        // the first missing view is reported.
        missingId: {
            id = R.id.ApodoUser;
            TextView ApodoUser = ViewBindings.findChildViewById(rootView, id);
            if (ApodoUser == null) {
                break missingId;
            }

            // findChildViewById is generic and the cast to LinearLayout happens at this
            // assignment. A view that exists under this id but has another type therefore throws
            // ClassCastException instead of the missing-view error.
            id = R.id.amarilloAmigos;
            LinearLayout amarilloAmigos = ViewBindings.findChildViewById(rootView, id);
            if (amarilloAmigos == null) {
                break missingId;
            }

            id = R.id.amarilloChat;
            LinearLayout amarilloChat = ViewBindings.findChildViewById(rootView, id);
            if (amarilloChat == null) {
                break missingId;
            }

            id = R.id.amarilloEnlinea;
            LinearLayout amarilloEnlinea = ViewBindings.findChildViewById(rootView, id);
            if (amarilloEnlinea == null) {
                break missingId;
            }

            id = R.id.amarilloPracticar;
            LinearLayout amarilloPracticar = ViewBindings.findChildViewById(rootView, id);
            if (amarilloPracticar == null) {
                break missingId;
            }

            id = R.id.btnCerrarApp;
            CardView btnCerrarApp = ViewBindings.findChildViewById(rootView, id);
            if (btnCerrarApp == null) {
                break missingId;
            }

            id = R.id.btnChat;
            CardView btnChat = ViewBindings.findChildViewById(rootView, id);
            if (btnChat == null) {
                break missingId;
            }

            id = R.id.btnJuegos;
            CardView btnJuegos = ViewBindings.findChildViewById(rootView, id);
            if (btnJuegos == null) {
                break missingId;
            }

            id = R.id.btnRecargar;
            CardView btnRecargar = ViewBindings.findChildViewById(rootView, id);
            if (btnRecargar == null) {
                break missingId;
            }

            id = R.id.btnRecargarNequi;
            CardView btnRecargarNequi = ViewBindings.findChildViewById(rootView, id);
            if (btnRecargarNequi == null) {
                break missingId;
            }

            id = R.id.btnRetirar;
            CardView btnRetirar = ViewBindings.findChildViewById(rootView, id);
            if (btnRetirar == null) {
                break missingId;
            }

            id = R.id.btnSoporte;
            CardView btnSoporte = ViewBindings.findChildViewById(rootView, id);
            if (btnSoporte == null) {
                break missingId;
            }

            id = R.id.cardAmigos;
            LinearLayout cardAmigos = ViewBindings.findChildViewById(rootView, id);
            if (cardAmigos == null) {
                break missingId;
            }

            id = R.id.cardEnlinea;
            LinearLayout cardEnlinea = ViewBindings.findChildViewById(rootView, id);
            if (cardEnlinea == null) {
                break missingId;
            }

            id = R.id.cardPartidas;
            LinearLayout cardPartidas = ViewBindings.findChildViewById(rootView, id);
            if (cardPartidas == null) {
                break missingId;
            }

            id = R.id.cardPracticar;
            LinearLayout cardPracticar = ViewBindings.findChildViewById(rootView, id);
            if (cardPracticar == null) {
                break missingId;
            }

            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.cardView2;
            CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
            if (cardView2 == null) {
                break missingId;
            }

            id = R.id.cardrecompensas;
            CardView cardrecompensas = ViewBindings.findChildViewById(rootView, id);
            if (cardrecompensas == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imgUser;
            ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
            if (imgUser == null) {
                break missingId;
            }

            // main is taken from the root between the imgUser and recyclerTableros lookups without
            // any search, so it can never take the missing-view path. A root that is not a
            // RelativeLayout throws ClassCastException here.
            RelativeLayout main = (RelativeLayout) rootView;

            // If the layout reuses an id, the first match found beneath the root is the one bound.
            id = R.id.recyclerTableros;
            RecyclerView recyclerTableros = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTableros == null) {
                break missingId;
            }

            id = R.id.recyclerTablerosAmigos;
            RecyclerView recyclerTablerosAmigos = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTablerosAmigos == null) {
                break missingId;
            }

            id = R.id.recyclerTablerosPracticar;
            RecyclerView recyclerTablerosPracticar = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTablerosPracticar == null) {
                break missingId;
            }

            id = R.id.txtCorreo;
            TextView txtCorreo = ViewBindings.findChildViewById(rootView, id);
            if (txtCorreo == null) {
                break missingId;
            }

            id = R.id.txtDinero;
            TextView txtDinero = ViewBindings.findChildViewById(rootView, id);
            if (txtDinero == null) {
                break missingId;
            }

            id = R.id.txtEnLinea;
            TextView txtEnLinea = ViewBindings.findChildViewById(rootView, id);
            if (txtEnLinea == null) {
                break missingId;
            }

            id = R.id.txtNivel;
            TextView txtNivel = ViewBindings.findChildViewById(rootView, id);
            if (txtNivel == null) {
                break missingId;
            }

            id = R.id.txtOnline;
            TextView txtOnline = ViewBindings.findChildViewById(rootView, id);
            if (txtOnline == null) {
                break missingId;
            }

            id = R.id.txtPracticar;
            TextView txtPracticar = ViewBindings.findChildViewById(rootView, id);
            if (txtPracticar == null) {
                break missingId;
            }

            // This is the last lookup: reaching the constructor call below means all 31 searched
            // views were found.
            id = R.id.txttableros;
            TextView txttableros = ViewBindings.findChildViewById(rootView, id);
            if (txttableros == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout again for the rootView argument, so rootView and
            // main end up as the same object.
            return new ActivityPuzzleBinding((RelativeLayout) rootView, ApodoUser, amarilloAmigos,
                    amarilloChat, amarilloEnlinea, amarilloPracticar, btnCerrarApp, btnChat,
                    btnJuegos, btnRecargar, btnRecargarNequi, btnRetirar, btnSoporte, cardAmigos,
                    cardEnlinea, cardPartidas, cardPracticar, cardView, cardView2, cardrecompensas,
                    imageView, imgUser, main, recyclerTableros, recyclerTablerosAmigos,
                    recyclerTablerosPracticar, txtCorreo, txtDinero, txtEnLinea, txtNivel,
                    txtOnline, txtPracticar, txttableros);
        }
        // Converts the numeric id into its resource name in package:type/entry form for the
        // message; for example, a missing txtNivel is reported by that entry name rather than by
        // its number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException signals a layout that lacks a required view, so callers hit it
        // during inflate or bind, before any field can be used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
