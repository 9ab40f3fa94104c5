/*
 * Binds the views of one transaction row layout to typed fields so callers can reach them without
 * repeated lookups. The inflate overloads build the view tree from the layout resource and pass
 * its root to bind. bind looks up each required child by id in a fixed order and either returns a
 * filled binding or throws, naming the first child it did not find.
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

public final class ItemTransaccionesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardAprobado;

  @NonNull
  public final ImageView imgActivo;

  @NonNull
  public final ImageView imgUserBuscar;

  /**
   * Not looked up: bind stores the root itself here, so this field and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutJugadores;

  @NonNull
  public final TextView txtCuenta;

  @NonNull
  public final TextView txtEstado;

  @NonNull
  public final TextView txtFecha;

  @NonNull
  public final TextView txtValorRetiro;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ItemTransaccionesBinding(@NonNull LinearLayout rootView, @NonNull CardView cardAprobado,
      @NonNull ImageView imgActivo, @NonNull ImageView imgUserBuscar,
      @NonNull LinearLayout layoutJugadores, @NonNull TextView txtCuenta,
      @NonNull TextView txtEstado, @NonNull TextView txtFecha, @NonNull TextView txtValorRetiro) {
    this.rootView = rootView;
    this.cardAprobado = cardAprobado;
    this.imgActivo = imgActivo;
    this.imgUserBuscar = imgUserBuscar;
    this.layoutJugadores = layoutJugadores;
    this.txtCuenta = txtCuenta;
    this.txtEstado = txtEstado;
    this.txtFecha = txtFecha;
    this.txtValorRetiro = txtValorRetiro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransaccionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransaccionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply the root's layout
    // params. parent must be non-null whenever attachToParent is true, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.item_transacciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransaccionesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is set before each lookup, so on any break it still holds the id of the child that was
    // not found.
    missingId: {
      id = R.id.cardAprobado;
      CardView cardAprobado = ViewBindings.findChildViewById(rootView, id);
      if (cardAprobado == null) {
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

      // This cast runs before the text views are checked, so a root that is not a LinearLayout
      // throws ClassCastException even if a later child is also missing.
      LinearLayout layoutJugadores = (LinearLayout) rootView;

      id = R.id.txtCuenta;
      TextView txtCuenta = ViewBindings.findChildViewById(rootView, id);
      if (txtCuenta == null) {
        break missingId;
      }

      id = R.id.txtEstado;
      TextView txtEstado = ViewBindings.findChildViewById(rootView, id);
      if (txtEstado == null) {
        break missingId;
      }

      id = R.id.txtFecha;
      TextView txtFecha = ViewBindings.findChildViewById(rootView, id);
      if (txtFecha == null) {
        break missingId;
      }

      id = R.id.txtValorRetiro;
      TextView txtValorRetiro = ViewBindings.findChildViewById(rootView, id);
      if (txtValorRetiro == null) {
        break missingId;
      }

      return new ItemTransaccionesBinding((LinearLayout) rootView, cardAprobado, imgActivo,
          imgUserBuscar, layoutJugadores, txtCuenta, txtEstado, txtFecha, txtValorRetiro);
    }
    // getResourceName turns the numeric id into its resource name; if imgActivo were absent, the
    // message would end with a name such as id/imgActivo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
