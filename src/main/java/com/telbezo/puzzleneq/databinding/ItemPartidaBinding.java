/*
 * Provides typed access to one match list item inflated from `item_partida`: two CardView buttons,
 * two images, four TextViews and the root LinearLayout. `bind` resolves every child by id in a
 * fixed order and only then calls the private constructor, so callers never see a holder with a
 * missing view. The first id not found is named in a NullPointerException. `layoutJugadores` is
 * taken from the root itself, so it and `getRoot` point at the same view.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class ItemPartidaBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; also stored under `layoutJugadores`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnPuzzle;

  @NonNull
  public final CardView btnUnirme;

  @NonNull
  public final ImageView imgActivo;

  @NonNull
  public final ImageView imgJuego;

  /**
   * An alias of `rootView`, not a child found by id.
   */
  @NonNull
  public final LinearLayout layoutJugadores;

  @NonNull
  public final TextView nombreJuego;

  @NonNull
  public final TextView tiempoPartida;

  @NonNull
  public final TextView txtPrecio;

  @NonNull
  public final TextView valorJuego;

  /**
   * Private: `bind` is the only place that constructs an instance, after every lookup has passed.
   */
  private ItemPartidaBinding(@NonNull LinearLayout rootView, @NonNull CardView btnPuzzle,
      @NonNull CardView btnUnirme, @NonNull ImageView imgActivo, @NonNull ImageView imgJuego,
      @NonNull LinearLayout layoutJugadores, @NonNull TextView nombreJuego,
      @NonNull TextView tiempoPartida, @NonNull TextView txtPrecio, @NonNull TextView valorJuego) {
    this.rootView = rootView;
    this.btnPuzzle = btnPuzzle;
    this.btnUnirme = btnUnirme;
    this.imgActivo = imgActivo;
    this.imgJuego = imgJuego;
    this.layoutJugadores = layoutJugadores;
    this.nombreJuego = nombreJuego;
    this.tiempoPartida = tiempoPartida;
    this.txtPrecio = txtPrecio;
    this.valorJuego = valorJuego;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartidaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartidaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes `inflate` return the item root rather than `parent`, which `bind`
    // relies on. When `attachToParent` is true, `parent` must be non-null for `addView`.
    View root = inflater.inflate(R.layout.item_partida, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartidaBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id" for the error message.
    int id;
    // Lookups stop at the first null. For example, with both `imgActivo` and `valorJuego` absent,
    // the thrown message names `imgActivo`, because it is checked third and `valorJuego` last.
    missingId: {
      id = R.id.btnPuzzle;
      CardView btnPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (btnPuzzle == null) {
        break missingId;
      }

      id = R.id.btnUnirme;
      CardView btnUnirme = ViewBindings.findChildViewById(rootView, id);
      if (btnUnirme == null) {
        break missingId;
      }

      id = R.id.imgActivo;
      ImageView imgActivo = ViewBindings.findChildViewById(rootView, id);
      if (imgActivo == null) {
        break missingId;
      }

      id = R.id.imgJuego;
      ImageView imgJuego = ViewBindings.findChildViewById(rootView, id);
      if (imgJuego == null) {
        break missingId;
      }

      // The root stands in as `layoutJugadores` without a lookup. `id` still holds the `imgJuego`
      // id here, but each later step overwrites it before any break, so that stale value is never
      // reported.
      LinearLayout layoutJugadores = (LinearLayout) rootView;

      id = R.id.nombreJuego;
      TextView nombreJuego = ViewBindings.findChildViewById(rootView, id);
      if (nombreJuego == null) {
        break missingId;
      }

      id = R.id.tiempoPartida;
      TextView tiempoPartida = ViewBindings.findChildViewById(rootView, id);
      if (tiempoPartida == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      id = R.id.valorJuego;
      TextView valorJuego = ViewBindings.findChildViewById(rootView, id);
      if (valorJuego == null) {
        break missingId;
      }

      // Throws ClassCastException if the item root is not a LinearLayout.
      return new ItemPartidaBinding((LinearLayout) rootView, btnPuzzle, btnUnirme, imgActivo, imgJuego,
          layoutJugadores, nombreJuego, tiempoPartida, txtPrecio, valorJuego);
    }
    // Example: "Missing required view with ID: com.telbezo.puzzleneq:id/txtPrecio".
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
