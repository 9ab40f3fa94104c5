/*
 * Holds typed references to the views of one games list item: four CardView buttons, the game
 * image, four more TextViews and the root. `inflate` creates the tree from the `item_juegos`
 * layout and passes it to `bind`. `bind` looks up each child by id and builds the holder only when
 * all are present; otherwise it throws a NullPointerException naming the first missing id.
 * `linearPager2` is not looked up: it is the root itself. So it and `getRoot` return the same
 * LinearLayout, and changes made through one are seen through the other.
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

public final class ItemJuegosBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; also stored as `linearPager2`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnParchis;

  @NonNull
  public final CardView btnPuzzle;

  @NonNull
  public final CardView btnSerpientes;

  @NonNull
  public final CardView btnUnirme;

  @NonNull
  public final ImageView imgJuego;

  /**
   * An alias of `rootView`, not a separate child view.
   */
  @NonNull
  public final LinearLayout linearPager2;

  @NonNull
  public final TextView memoriaConetados;

  @NonNull
  public final TextView nombreJuego;

  @NonNull
  public final TextView parchisConectados;

  @NonNull
  public final TextView puzzleConectados;

  @NonNull
  public final TextView serpientesConectados;

  /**
   * Private, so `bind` is the only place that creates an instance, and only after all ten lookups
   * have passed.
   */
  private ItemJuegosBinding(@NonNull LinearLayout rootView, @NonNull CardView btnParchis,
      @NonNull CardView btnPuzzle, @NonNull CardView btnSerpientes, @NonNull CardView btnUnirme,
      @NonNull ImageView imgJuego, @NonNull LinearLayout linearPager2,
      @NonNull TextView memoriaConetados, @NonNull TextView nombreJuego,
      @NonNull TextView parchisConectados, @NonNull TextView puzzleConectados,
      @NonNull TextView serpientesConectados) {
    this.rootView = rootView;
    this.btnParchis = btnParchis;
    this.btnPuzzle = btnPuzzle;
    this.btnSerpientes = btnSerpientes;
    this.btnUnirme = btnUnirme;
    this.imgJuego = imgJuego;
    this.linearPager2 = linearPager2;
    this.memoriaConetados = memoriaConetados;
    this.nombreJuego = nombreJuego;
    this.parchisConectados = parchisConectados;
    this.puzzleConectados = puzzleConectados;
    this.serpientesConectados = serpientesConectados;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJuegosBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent, so the item is neither attached nor given
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJuegosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `inflate` is told not to attach so that it returns the item root instead of `parent`. A true
    // `attachToParent` then relies on `parent` being non-null for the `addView` call.
    View root = inflater.inflate(R.layout.item_juegos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJuegosBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id" for the error message.
    int id;
    // Ten ids are checked one after another, and the first null stops the rest. For example, a
    // layout missing both `btnPuzzle` and `nombreJuego` reports `btnPuzzle`, because it is checked
    // second and `nombreJuego` seventh.
    missingId: {
      id = R.id.btnParchis;
      CardView btnParchis = ViewBindings.findChildViewById(rootView, id);
      if (btnParchis == null) {
        break missingId;
      }

      id = R.id.btnPuzzle;
      CardView btnPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (btnPuzzle == null) {
        break missingId;
      }

      id = R.id.btnSerpientes;
      CardView btnSerpientes = ViewBindings.findChildViewById(rootView, id);
      if (btnSerpientes == null) {
        break missingId;
      }

      id = R.id.btnUnirme;
      CardView btnUnirme = ViewBindings.findChildViewById(rootView, id);
      if (btnUnirme == null) {
        break missingId;
      }

      id = R.id.imgJuego;
      ImageView imgJuego = ViewBindings.findChildViewById(rootView, id);
      if (imgJuego == null) {
        break missingId;
      }

      // The root doubles as `linearPager2`, so this step has no lookup and does not change `id`.
      // The cast throws ClassCastException before any later id is checked if the root is not a
      // LinearLayout.
      LinearLayout linearPager2 = (LinearLayout) rootView;

      id = R.id.memoriaConetados;
      TextView memoriaConetados = ViewBindings.findChildViewById(rootView, id);
      if (memoriaConetados == null) {
        break missingId;
      }

      id = R.id.nombreJuego;
      TextView nombreJuego = ViewBindings.findChildViewById(rootView, id);
      if (nombreJuego == null) {
        break missingId;
      }

      id = R.id.parchisConectados;
      TextView parchisConectados = ViewBindings.findChildViewById(rootView, id);
      if (parchisConectados == null) {
        break missingId;
      }

      id = R.id.puzzleConectados;
      TextView puzzleConectados = ViewBindings.findChildViewById(rootView, id);
      if (puzzleConectados == null) {
        break missingId;
      }

      id = R.id.serpientesConectados;
      TextView serpientesConectados = ViewBindings.findChildViewById(rootView, id);
      if (serpientesConectados == null) {
        break missingId;
      }

      // The root is cast again here and is the same object already held in `linearPager2`.
      return new ItemJuegosBinding((LinearLayout) rootView, btnParchis, btnPuzzle, btnSerpientes,
          btnUnirme, imgJuego, linearPager2, memoriaConetados, nombreJuego, parchisConectados,
          puzzleConectados, serpientesConectados);
    }
    // Example: "Missing required view with ID: com.telbezo.puzzleneq:id/nombreJuego".
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
