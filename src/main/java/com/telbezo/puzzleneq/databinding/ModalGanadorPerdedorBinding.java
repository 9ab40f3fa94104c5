/*
 * Binds the modal_ganador_perdedor layout to eight typed views under a RelativeLayout root: two
 * CardViews, two ImageViews, two LinearLayouts and two TextViews. Both inflate paths end in bind.
 * bind resolves each id in turn and either returns the fully populated holder or throws, naming
 * the first missing view. Because all fields are final and non-null, code holding an instance
 * never has to null-check them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class ModalGanadorPerdedorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btncerrarModalGanador;

  @NonNull
  public final CardView cardView3;

  /**
   * The constant R.id.imageView is also used by other bindings shown here. The lookup only
   * searches under the root passed to bind, so views with the same id inside other inflated modals
   * are not picked up.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imagenNivel;

  @NonNull
  public final LinearLayout layoutPremios;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView txtGanacias;

  @NonNull
  public final TextView txtnombreGanador;

  private ModalGanadorPerdedorBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView btncerrarModalGanador, @NonNull CardView cardView3,
      @NonNull ImageView imageView, @NonNull ImageView imagenNivel,
      @NonNull LinearLayout layoutPremios, @NonNull LinearLayout linearLayout2,
      @NonNull TextView txtGanacias, @NonNull TextView txtnombreGanador) {
    this.rootView = rootView;
    this.btncerrarModalGanador = btncerrarModalGanador;
    this.cardView3 = cardView3;
    this.imageView = imageView;
    this.imagenNivel = imagenNivel;
    this.layoutPremios = layoutPremios;
    this.linearLayout2 = linearLayout2;
    this.txtGanacias = txtGanacias;
    this.txtnombreGanador = txtnombreGanador;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalGanadorPerdedorBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and has no parent layout parameters, so the caller decides where the
    // root is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalGanadorPerdedorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, while parent still supplies layout
    // parameters. addView below performs the attach when asked, and that requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.modal_ganador_perdedor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalGanadorPerdedorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Each check reassigns id before the lookup, so at a break id names exactly the view that was
    // not found. For example, if cardView3 is absent, the lookups stop there, and imageView
    // through txtnombreGanador are never searched.
    missingId: {
      id = R.id.btncerrarModalGanador;
      CardView btncerrarModalGanador = ViewBindings.findChildViewById(rootView, id);
      if (btncerrarModalGanador == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imagenNivel;
      ImageView imagenNivel = ViewBindings.findChildViewById(rootView, id);
      if (imagenNivel == null) {
        break missingId;
      }

      id = R.id.layoutPremios;
      LinearLayout layoutPremios = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremios == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.txtGanacias;
      TextView txtGanacias = ViewBindings.findChildViewById(rootView, id);
      if (txtGanacias == null) {
        break missingId;
      }

      id = R.id.txtnombreGanador;
      TextView txtnombreGanador = ViewBindings.findChildViewById(rootView, id);
      if (txtnombreGanador == null) {
        break missingId;
      }

      // All eight views were found when execution reaches this line. The cast still throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ModalGanadorPerdedorBinding((RelativeLayout) rootView, btncerrarModalGanador,
          cardView3, imageView, imagenNivel, layoutPremios, linearLayout2, txtGanacias,
          txtnombreGanador);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown exception is a NullPointerException carrying the fixed prefix and the resolved
    // resource name, not a null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
