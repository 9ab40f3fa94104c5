/*
 * Binds the views of the modal_perfil layout to typed final fields, so callers reach them without
 * repeating id lookups. A caller either inflates the layout through one of the two inflate methods
 * or passes an already inflated root to bind. Both paths end in bind, which looks up twenty ids in
 * a fixed order and passes the results to the private constructor. If any lookup returns null, no
 * instance is built and a NullPointerException names the first missing id.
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

/**
 * Final, so it cannot be subclassed; implementing ViewBinding lets code that knows only the
 * interface still call getRoot.
 */
public final class ModalPerfilBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the view it is given to RelativeLayout, so the root
   * element of modal_perfil must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is assigned once, by the constructor, and is never null because bind builds
   * no instance while any lookup came back null.
   */
  @NonNull
  public final TextView ApodoUser;

  @NonNull
  public final LinearLayout LayoutCodigo;

  @NonNull
  public final LinearLayout amarillo1;

  @NonNull
  public final LinearLayout amarillo2;

  @NonNull
  public final CardView btnCambiarNumeroNequi;

  @NonNull
  public final CardView btnCerrarSesion;

  @NonNull
  public final CardView btncerrarModal;

  @NonNull
  public final LinearLayout cardBonificaciones;

  @NonNull
  public final LinearLayout cardTransacciones;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final LinearLayout layoutBonificaciones;

  @NonNull
  public final LinearLayout layoutPremios;

  @NonNull
  public final LinearLayout layoutTransacciones;

  @NonNull
  public final TextView txtCorreo;

  @NonNull
  public final TextView txtDineroGanancias;

  @NonNull
  public final TextView txtNivel;

  @NonNull
  public final TextView txtPrecio;

  @NonNull
  public final TextView txtcodigoNequi2;

  /**
   * Private, so bind is the only way to obtain an instance; the arguments are stored as given,
   * with no checks of their own.
   */
  private ModalPerfilBinding(@NonNull RelativeLayout rootView, @NonNull TextView ApodoUser,
      @NonNull LinearLayout LayoutCodigo, @NonNull LinearLayout amarillo1,
      @NonNull LinearLayout amarillo2, @NonNull CardView btnCambiarNumeroNequi,
      @NonNull CardView btnCerrarSesion, @NonNull CardView btncerrarModal,
      @NonNull LinearLayout cardBonificaciones, @NonNull LinearLayout cardTransacciones,
      @NonNull CardView cardView2, @NonNull ImageView imageView, @NonNull ImageView imgUser,
      @NonNull LinearLayout layoutBonificaciones, @NonNull LinearLayout layoutPremios,
      @NonNull LinearLayout layoutTransacciones, @NonNull TextView txtCorreo,
      @NonNull TextView txtDineroGanancias, @NonNull TextView txtNivel, @NonNull TextView txtPrecio,
      @NonNull TextView txtcodigoNequi2) {
    this.rootView = rootView;
    this.ApodoUser = ApodoUser;
    this.LayoutCodigo = LayoutCodigo;
    this.amarillo1 = amarillo1;
    this.amarillo2 = amarillo2;
    this.btnCambiarNumeroNequi = btnCambiarNumeroNequi;
    this.btnCerrarSesion = btnCerrarSesion;
    this.btncerrarModal = btncerrarModal;
    this.cardBonificaciones = cardBonificaciones;
    this.cardTransacciones = cardTransacciones;
    this.cardView2 = cardView2;
    this.imageView = imageView;
    this.imgUser = imgUser;
    this.layoutBonificaciones = layoutBonificaciones;
    this.layoutPremios = layoutPremios;
    this.layoutTransacciones = layoutTransacciones;
    this.txtCorreo = txtCorreo;
    this.txtDineroGanancias = txtDineroGanancias;
    this.txtNivel = txtNivel;
    this.txtPrecio = txtPrecio;
    this.txtcodigoNequi2 = txtcodigoNequi2;
  }

  /**
   * Returns the same RelativeLayout on every call, narrowing the return type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout parameters for the root, and
   * nothing is attached; the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ModalPerfilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalPerfilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be made for the root; attaching is left
    // to the branch below, so the root is added at most once.
    View root = inflater.inflate(R.layout.modal_perfil, parent, false);
    // A null parent with attachToParent true fails at addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalPerfilBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception below.
    int id;
    // Every failed check breaks out of this labeled block to the throw after it; the return inside
    // runs only when all twenty lookups succeed.
    missingId: {
      // Lookups run in field order, so when several views are missing the first one is reported:
      // with both txtNivel and txtPrecio absent, id still holds R.id.txtNivel when the block is
      // left.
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

      id = R.id.amarillo1;
      LinearLayout amarillo1 = ViewBindings.findChildViewById(rootView, id);
      if (amarillo1 == null) {
        break missingId;
      }

      id = R.id.amarillo2;
      LinearLayout amarillo2 = ViewBindings.findChildViewById(rootView, id);
      if (amarillo2 == null) {
        break missingId;
      }

      id = R.id.btnCambiarNumeroNequi;
      CardView btnCambiarNumeroNequi = ViewBindings.findChildViewById(rootView, id);
      if (btnCambiarNumeroNequi == null) {
        break missingId;
      }

      id = R.id.btnCerrarSesion;
      CardView btnCerrarSesion = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrarSesion == null) {
        break missingId;
      }

      id = R.id.btncerrarModal;
      CardView btncerrarModal = ViewBindings.findChildViewById(rootView, id);
      if (btncerrarModal == null) {
        break missingId;
      }

      id = R.id.cardBonificaciones;
      LinearLayout cardBonificaciones = ViewBindings.findChildViewById(rootView, id);
      if (cardBonificaciones == null) {
        break missingId;
      }

      id = R.id.cardTransacciones;
      LinearLayout cardTransacciones = ViewBindings.findChildViewById(rootView, id);
      if (cardTransacciones == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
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

      id = R.id.layoutBonificaciones;
      LinearLayout layoutBonificaciones = ViewBindings.findChildViewById(rootView, id);
      if (layoutBonificaciones == null) {
        break missingId;
      }

      id = R.id.layoutPremios;
      LinearLayout layoutPremios = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremios == null) {
        break missingId;
      }

      id = R.id.layoutTransacciones;
      LinearLayout layoutTransacciones = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransacciones == null) {
        break missingId;
      }

      id = R.id.txtCorreo;
      TextView txtCorreo = ViewBindings.findChildViewById(rootView, id);
      if (txtCorreo == null) {
        break missingId;
      }

      id = R.id.txtDineroGanancias;
      TextView txtDineroGanancias = ViewBindings.findChildViewById(rootView, id);
      if (txtDineroGanancias == null) {
        break missingId;
      }

      id = R.id.txtNivel;
      TextView txtNivel = ViewBindings.findChildViewById(rootView, id);
      if (txtNivel == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      id = R.id.txtcodigoNequi2;
      TextView txtcodigoNequi2 = ViewBindings.findChildViewById(rootView, id);
      if (txtcodigoNequi2 == null) {
        break missingId;
      }

      // If the root is some other view type, this cast throws ClassCastException rather than the
      // NullPointerException below.
      return new ModalPerfilBinding((RelativeLayout) rootView, ApodoUser, LayoutCodigo, amarillo1,
          amarillo2, btnCambiarNumeroNequi, btnCerrarSesion, btncerrarModal, cardBonificaciones,
          cardTransacciones, cardView2, imageView, imgUser, layoutBonificaciones, layoutPremios,
          layoutTransacciones, txtCorreo, txtDineroGanancias, txtNivel, txtPrecio, txtcodigoNequi2);
    }
    // Reached only through a break, so id holds the failed lookup; getResourceName gives the
    // package:type/entry form, such as com.telbezo.puzzleneq:id/txtPrecio, and throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
