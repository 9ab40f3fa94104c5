/*
 * Gives typed access to one board item built from `item_tablero`: thirteen child views found by
 * id, including an EditText for input, plus the root LinearLayout. `inflate` builds the tree and
 * forwards it to `bind`. `bind` checks the ids in field order, stops at the first one it cannot
 * find and throws a NullPointerException naming it; otherwise it calls the private constructor
 * with every reference. `linearPager2` is the root cast to LinearLayout rather than a looked-up
 * child, so it is the same object `getRoot` returns.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class ItemTableroBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; the same object is also exposed as `linearPager2`.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout found by its own id, unlike `linearPager2`, which is the root.
   */
  @NonNull
  public final LinearLayout LayoutCodigo;

  @NonNull
  public final ImageView btnInformacion;

  @NonNull
  public final CardView btnJugar;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final ImageView imagenNivel;

  @NonNull
  public final ImageView imgpesos;

  @NonNull
  public final LinearLayout layoutPremios;

  /**
   * An alias of `rootView`, not a separate child.
   */
  @NonNull
  public final LinearLayout linearPager2;

  @NonNull
  public final TextView txt4x4;

  @NonNull
  public final TextView txtBonificacion;

  @NonNull
  public final TextView txtNivel;

  @NonNull
  public final TextView txtNumeroPartidas;

  @NonNull
  public final TextView txtPrecio;

  /**
   * Held as an EditText, so callers get the editable-text methods without a cast.
   */
  @NonNull
  public final EditText txtcodigo;

  /**
   * Private, so instances come only from `bind` once all thirteen lookups have succeeded.
   */
  private ItemTableroBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LayoutCodigo,
      @NonNull ImageView btnInformacion, @NonNull CardView btnJugar, @NonNull CardView cardView3,
      @NonNull ImageView imagenNivel, @NonNull ImageView imgpesos,
      @NonNull LinearLayout layoutPremios, @NonNull LinearLayout linearPager2,
      @NonNull TextView txt4x4, @NonNull TextView txtBonificacion, @NonNull TextView txtNivel,
      @NonNull TextView txtNumeroPartidas, @NonNull TextView txtPrecio, @NonNull EditText txtcodigo) {
    this.rootView = rootView;
    this.LayoutCodigo = LayoutCodigo;
    this.btnInformacion = btnInformacion;
    this.btnJugar = btnJugar;
    this.cardView3 = cardView3;
    this.imagenNivel = imagenNivel;
    this.imgpesos = imgpesos;
    this.layoutPremios = layoutPremios;
    this.linearPager2 = linearPager2;
    this.txt4x4 = txt4x4;
    this.txtBonificacion = txtBonificacion;
    this.txtNivel = txtNivel;
    this.txtNumeroPartidas = txtNumeroPartidas;
    this.txtPrecio = txtPrecio;
    this.txtcodigo = txtcodigo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTableroBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the board item is not attached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item root, which `bind` needs, instead of
    // `parent`. A true `attachToParent` requires a non-null `parent`, since `addView` is called on
    // it.
    View root = inflater.inflate(R.layout.item_tablero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableroBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id" for the error message.
    int id;
    // Each null stops the checks, so the reported id is the earliest missing one in field order.
    // For example, if both `btnJugar` and `txtcodigo` are absent, `btnJugar` is reported, because
    // it is checked third and `txtcodigo` last.
    missingId: {
      id = R.id.LayoutCodigo;
      LinearLayout LayoutCodigo = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCodigo == null) {
        break missingId;
      }

      id = R.id.btnInformacion;
      ImageView btnInformacion = ViewBindings.findChildViewById(rootView, id);
      if (btnInformacion == null) {
        break missingId;
      }

      id = R.id.btnJugar;
      CardView btnJugar = ViewBindings.findChildViewById(rootView, id);
      if (btnJugar == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.imagenNivel;
      ImageView imagenNivel = ViewBindings.findChildViewById(rootView, id);
      if (imagenNivel == null) {
        break missingId;
      }

      id = R.id.imgpesos;
      ImageView imgpesos = ViewBindings.findChildViewById(rootView, id);
      if (imgpesos == null) {
        break missingId;
      }

      id = R.id.layoutPremios;
      LinearLayout layoutPremios = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremios == null) {
        break missingId;
      }

      // The root is reused as `linearPager2`, with no lookup. `id` still holds the `layoutPremios`
      // id here, but it is only read after a later lookup has overwritten it, so this stale value
      // never reaches the message. A non-LinearLayout root throws ClassCastException at this
      // point.
      LinearLayout linearPager2 = (LinearLayout) rootView;

      id = R.id.txt4x4;
      TextView txt4x4 = ViewBindings.findChildViewById(rootView, id);
      if (txt4x4 == null) {
        break missingId;
      }

      id = R.id.txtBonificacion;
      TextView txtBonificacion = ViewBindings.findChildViewById(rootView, id);
      if (txtBonificacion == null) {
        break missingId;
      }

      id = R.id.txtNivel;
      TextView txtNivel = ViewBindings.findChildViewById(rootView, id);
      if (txtNivel == null) {
        break missingId;
      }

      id = R.id.txtNumeroPartidas;
      TextView txtNumeroPartidas = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroPartidas == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      id = R.id.txtcodigo;
      EditText txtcodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtcodigo == null) {
        break missingId;
      }

      // The second cast of the same root; it yields the object already stored as `linearPager2`.
      return new ItemTableroBinding((LinearLayout) rootView, LayoutCodigo, btnInformacion, btnJugar,
          cardView3, imagenNivel, imgpesos, layoutPremios, linearPager2, txt4x4, txtBonificacion,
          txtNivel, txtNumeroPartidas, txtPrecio, txtcodigo);
    }
    // Example: "Missing required view with ID: com.telbezo.puzzleneq:id/txtcodigo".
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
