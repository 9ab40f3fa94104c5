/*
 * Maps the fifteen required views of the modal_retiro layout onto public final fields, including
 * one EditText, a ProgressBar and a LottieAnimationView. Several field names match those in
 * ModalRecargarBinding, but each class resolves them only against its own layout. Both inflate
 * methods build the tree and pass it to bind. bind checks every id and either constructs a binding
 * in which all fields are set or throws a NullPointerException naming the first view it could not
 * find.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.telbezo.puzzleneq.R;

/**
 * Final, and constructible only through bind; it implements ViewBinding, whose only method here is
 * getRoot.
 */
public final class ModalRetiroBinding implements ViewBinding {
  /**
   * The root must be a RelativeLayout, because bind casts the supplied view to that type before
   * storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is set exactly once by the constructor, and none can be null, because bind
   * stops at the first missing view.
   */
  @NonNull
  public final LinearLayout LayoutCodigo;

  @NonNull
  public final CardView btnRecargarNequi;

  @NonNull
  public final CardView btncerrarModal;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgpesos;

  @NonNull
  public final LinearLayout layoutPremios;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final ProgressBar progresbarRespuesta;

  @NonNull
  public final TextView txtCuetaRetiro;

  @NonNull
  public final TextView txtDineroGanancias;

  @NonNull
  public final TextView txtNivel;

  @NonNull
  public final TextView txtPrecio;

  @NonNull
  public final EditText txtRetiro;

  @NonNull
  public final TextView txterror;

  /**
   * Private, so callers cannot build a binding with partial or mismatched views; the values are
   * stored unchecked, in the order bind supplies them.
   */
  private ModalRetiroBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout LayoutCodigo,
      @NonNull CardView btnRecargarNequi, @NonNull CardView btncerrarModal,
      @NonNull CardView cardView2, @NonNull ImageView imageView, @NonNull ImageView imgpesos,
      @NonNull LinearLayout layoutPremios, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull ProgressBar progresbarRespuesta, @NonNull TextView txtCuetaRetiro,
      @NonNull TextView txtDineroGanancias, @NonNull TextView txtNivel, @NonNull TextView txtPrecio,
      @NonNull EditText txtRetiro, @NonNull TextView txterror) {
    this.rootView = rootView;
    this.LayoutCodigo = LayoutCodigo;
    this.btnRecargarNequi = btnRecargarNequi;
    this.btncerrarModal = btncerrarModal;
    this.cardView2 = cardView2;
    this.imageView = imageView;
    this.imgpesos = imgpesos;
    this.layoutPremios = layoutPremios;
    this.lottieAnimationView = lottieAnimationView;
    this.progresbarRespuesta = progresbarRespuesta;
    this.txtCuetaRetiro = txtCuetaRetiro;
    this.txtDineroGanancias = txtDineroGanancias;
    this.txtNivel = txtNivel;
    this.txtPrecio = txtPrecio;
    this.txtRetiro = txtRetiro;
    this.txterror = txterror;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is neither given a
   * container's layout parameters nor attached.
   */
  @NonNull
  public static ModalRetiroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalRetiroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout parameters; attaching happens solely in the branch
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.modal_retiro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a root that was inflated elsewhere, provided it is a RelativeLayout containing all
   * fifteen ids; otherwise it throws rather than return a partial binding.
   */
  @NonNull
  public static ModalRetiroBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception below.
    int id;
    // Any null result breaks out of this labeled block, skipping the constructor call and falling
    // through to the throw.
    missingId: {
      // The lookup order fixes which id is reported when several are absent: with cardView2 and
      // txtRetiro both missing, the break happens at cardView2, so that is the name in the
      // message.
      id = R.id.LayoutCodigo;
      LinearLayout LayoutCodigo = ViewBindings.findChildViewById(rootView, id);
      if (LayoutCodigo == null) {
        break missingId;
      }

      id = R.id.btnRecargarNequi;
      CardView btnRecargarNequi = ViewBindings.findChildViewById(rootView, id);
      if (btnRecargarNequi == null) {
        break missingId;
      }

      id = R.id.btncerrarModal;
      CardView btncerrarModal = ViewBindings.findChildViewById(rootView, id);
      if (btncerrarModal == null) {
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

      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.progresbarRespuesta;
      ProgressBar progresbarRespuesta = ViewBindings.findChildViewById(rootView, id);
      if (progresbarRespuesta == null) {
        break missingId;
      }

      id = R.id.txtCuetaRetiro;
      TextView txtCuetaRetiro = ViewBindings.findChildViewById(rootView, id);
      if (txtCuetaRetiro == null) {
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

      id = R.id.txtRetiro;
      EditText txtRetiro = ViewBindings.findChildViewById(rootView, id);
      if (txtRetiro == null) {
        break missingId;
      }

      id = R.id.txterror;
      TextView txterror = ViewBindings.findChildViewById(rootView, id);
      if (txterror == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is another view type; that check comes
      // only after all fifteen lookups have succeeded.
      return new ModalRetiroBinding((RelativeLayout) rootView, LayoutCodigo, btnRecargarNequi,
          btncerrarModal, cardView2, imageView, imgpesos, layoutPremios, lottieAnimationView,
          progresbarRespuesta, txtCuetaRetiro, txtDineroGanancias, txtNivel, txtPrecio, txtRetiro,
          txterror);
    }
    // id still holds the lookup that failed; getResourceName turns it into a package:type/entry
    // string such as com.telbezo.puzzleneq:id/txtRetiro, and throws Resources.NotFoundException if
    // these resources do not define the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
