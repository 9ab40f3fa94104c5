/*
 * Binds the modal_cambiar_cuenta layout to nine typed views under a RelativeLayout root: text
 * labels, a LinearLayout container, three CardViews, an ImageView and one EditText. inflate
 * creates the view tree and hands it to bind. bind checks each required id in declaration order
 * and either returns a holder with every reference set, or throws for the first id it cannot find.
 * The holder only stores references; reading or changing view state is left to the code that uses
 * it.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ModalCambiarCuentaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ApodoUser;

  @NonNull
  public final LinearLayout LayoutCodigo;

  @NonNull
  public final CardView btnGuardarNequi;

  @NonNull
  public final CardView btnLogin;

  @NonNull
  public final CardView btncerrarModal;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView txtEspereExporte;

  @NonNull
  public final TextView txtPrecio;

  /**
   * This is the only EditText among the bound views. Any text typed into it lives in the view
   * itself, so callers read it through this reference at the moment they need it.
   */
  @NonNull
  public final EditText txtcodigoNequiNuevo;

  private ModalCambiarCuentaBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ApodoUser, @NonNull LinearLayout LayoutCodigo,
      @NonNull CardView btnGuardarNequi, @NonNull CardView btnLogin,
      @NonNull CardView btncerrarModal, @NonNull ImageView imageView,
      @NonNull TextView txtEspereExporte, @NonNull TextView txtPrecio,
      @NonNull EditText txtcodigoNequiNuevo) {
    this.rootView = rootView;
    this.ApodoUser = ApodoUser;
    this.LayoutCodigo = LayoutCodigo;
    this.btnGuardarNequi = btnGuardarNequi;
    this.btnLogin = btnLogin;
    this.btncerrarModal = btncerrarModal;
    this.imageView = imageView;
    this.txtEspereExporte = txtEspereExporte;
    this.txtPrecio = txtPrecio;
    this.txtcodigoNequiNuevo = txtcodigoNequiNuevo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalCambiarCuentaBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attach, so the result is a detached tree without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalCambiarCuentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself. Attaching happens only
    // through addView below, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.modal_cambiar_cuenta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalCambiarCuentaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The nine lookups run in the order the fields are declared. With both ApodoUser and txtPrecio
    // missing, the break happens at ApodoUser, and only that name appears in the exception. A
    // layout edit that renames or drops any of these ids therefore surfaces here at bind time, not
    // later when a field is used.
    missingId: {
      id = R.id.ApodoUser;
      TextView ApodoUser = ViewBindings.findChildViewById(rootView, id);
      if (ApodoUser == null) {
        break missingId;
      }

      id = R.id.LayoutCodigo;
      LinearLayout LayoutCodigo = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCodigo == null) {
        break missingId;
      }

      id = R.id.btnGuardarNequi;
      CardView btnGuardarNequi = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarNequi == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      CardView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btncerrarModal;
      CardView btncerrarModal = ViewBindings.findChildViewById(rootView, id);
      if (btncerrarModal == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txtEspereExporte;
      TextView txtEspereExporte = ViewBindings.findChildViewById(rootView, id);
      if (txtEspereExporte == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      id = R.id.txtcodigoNequiNuevo;
      EditText txtcodigoNequiNuevo = ViewBindings.findChildViewById(rootView, id);
      if (txtcodigoNequiNuevo == null) {
        break missingId;
      }

      // The cast ties this holder to a RelativeLayout root. If the layout's top element changes
      // type, this throws ClassCastException even though every child view was found.
      return new ModalCambiarCuentaBinding((RelativeLayout) rootView, ApodoUser, LayoutCodigo,
          btnGuardarNequi, btnLogin, btncerrarModal, imageView, txtEspereExporte, txtPrecio,
          txtcodigoNequiNuevo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the constant that failed, so getResourceName turns it into a readable name
    // such as package:id/entry for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
