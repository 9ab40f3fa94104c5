/*
 * Binds the modal_actualizacion layout to typed references: three CardViews, an ImageView and a
 * TextView under a RelativeLayout root. Both inflate overloads pass the inflated root to bind.
 * bind looks up each view by id in a fixed order, and it either builds the holder or throws,
 * naming the first id it could not find. Every field is final, so a holder keeps referring to the
 * exact views found when bind ran.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class ModalActualizacionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnCerrarChat;

  @NonNull
  public final CardView btnDescargar;

  @NonNull
  public final CardView btnUnirme;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView txtPrecio;

  private ModalActualizacionBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView btnCerrarChat, @NonNull CardView btnDescargar,
      @NonNull CardView btnUnirme, @NonNull ImageView imageView, @NonNull TextView txtPrecio) {
    this.rootView = rootView;
    this.btnCerrarChat = btnCerrarChat;
    this.btnDescargar = btnDescargar;
    this.btnUnirme = btnUnirme;
    this.imageView = imageView;
    this.txtPrecio = txtPrecio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalActualizacionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left unattached,
    // so the caller must add it wherever the modal is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalActualizacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here on purpose, so parent only shapes the layout parameters.
    // addView below performs the attach once, and when attachToParent is true it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.modal_actualizacion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalActualizacionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in field order, so only the first absent view is reported. For example, if
    // btnCerrarChat is found but btnDescargar is not, id still holds R.id.btnDescargar at the
    // break. The exception then names that id even if later views are missing too.
    missingId: {
      id = R.id.btnCerrarChat;
      CardView btnCerrarChat = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrarChat == null) {
        break missingId;
      }

      id = R.id.btnDescargar;
      CardView btnDescargar = ViewBindings.findChildViewById(rootView, id);
      if (btnDescargar == null) {
        break missingId;
      }

      id = R.id.btnUnirme;
      CardView btnUnirme = ViewBindings.findChildViewById(rootView, id);
      if (btnUnirme == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeed. The cast requires the root to be
      // a RelativeLayout, otherwise it throws ClassCastException.
      return new ModalActualizacionBinding((RelativeLayout) rootView, btnCerrarChat, btnDescargar,
          btnUnirme, imageView, txtPrecio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name, in the package:id/entry
    // form returned by getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
