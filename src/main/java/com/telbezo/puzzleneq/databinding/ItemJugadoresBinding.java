/*
 * Binds one player row. `bind` finds five children by id, reuses the root LinearLayout as
 * `layoutJugadores`, and stores them with the root in a holder whose fields are all final.
 * `inflate` creates the tree from `item_jugadores` and always returns through `bind`. As a result,
 * a row missing any required id ends in a NullPointerException rather than a partly filled holder.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class ItemJugadoresBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; also stored under `layoutJugadores`.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ApodoUser;

  @NonNull
  public final ImageView imgActivo;

  @NonNull
  public final ImageView imgUserBuscar;

  /**
   * The same object as `rootView`; `bind` assigns the root here instead of searching for it.
   */
  @NonNull
  public final LinearLayout layoutJugadores;

  @NonNull
  public final TextView txtNivel;

  @NonNull
  public final TextView txtPreparado;

  /**
   * Private, so instances exist only after `bind` has found every view.
   */
  private ItemJugadoresBinding(@NonNull LinearLayout rootView, @NonNull TextView ApodoUser,
      @NonNull ImageView imgActivo, @NonNull ImageView imgUserBuscar,
      @NonNull LinearLayout layoutJugadores, @NonNull TextView txtNivel,
      @NonNull TextView txtPreparado) {
    this.rootView = rootView;
    this.ApodoUser = ApodoUser;
    this.imgActivo = imgActivo;
    this.imgUserBuscar = imgUserBuscar;
    this.layoutJugadores = layoutJugadores;
    this.txtNivel = txtNivel;
    this.txtPreparado = txtPreparado;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJugadoresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJugadoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `inflate` is told not to attach so that it returns the row root. If `attachToParent` is
    // true, the caller must pass a parent, because `addView` is invoked on it.
    View root = inflater.inflate(R.layout.item_jugadores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJugadoresBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id" for the error message.
    int id;
    // The ids are checked in the order `ApodoUser`, `imgActivo`, `imgUserBuscar`, `txtNivel`,
    // `txtPreparado`. Only the first missing one is reported; for example, if `imgActivo` and
    // `txtNivel` are both absent, the message names `imgActivo`.
    missingId: {
      id = R.id.ApodoUser;
      TextView ApodoUser = ViewBindings.findChildViewById(rootView, id);
      if (ApodoUser == null) {
        break missingId;
      }

      id = R.id.imgActivo;
      ImageView imgActivo = ViewBindings.findChildViewById(rootView, id);
      if (imgActivo == null) {
        break missingId;
      }

      id = R.id.imgUserBuscar;
      ImageView imgUserBuscar = ViewBindings.findChildViewById(rootView, id);
      if (imgUserBuscar == null) {
        break missingId;
      }

      // No id is assigned for this step, so a failed cast here shows up as a ClassCastException,
      // not as the missing-view message.
      LinearLayout layoutJugadores = (LinearLayout) rootView;

      id = R.id.txtNivel;
      TextView txtNivel = ViewBindings.findChildViewById(rootView, id);
      if (txtNivel == null) {
        break missingId;
      }

      id = R.id.txtPreparado;
      TextView txtPreparado = ViewBindings.findChildViewById(rootView, id);
      if (txtPreparado == null) {
        break missingId;
      }

      // The root is cast once more and is identical to `layoutJugadores`.
      return new ItemJugadoresBinding((LinearLayout) rootView, ApodoUser, imgActivo, imgUserBuscar,
          layoutJugadores, txtNivel, txtPreparado);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
