/*
 * Holds typed references to the thirteen required views of the modal_recargar layout, among them
 * two EditText fields, a ProgressBar and a LottieAnimationView. The inflate methods produce the
 * view tree and always hand it to bind. bind resolves each id in turn and builds the binding only
 * when every view is found, so no field is ever null. When a lookup fails, bind throws instead,
 * naming the missing id.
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
 * Instances exist only through bind, since the constructor is private.
 */
public final class ModalRecargarBinding implements ViewBinding {
  /**
   * bind casts the root it receives, so the top element of modal_recargar must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are final and filled once by the constructor; a caller reads and changes the
   * views through them, but cannot swap one for another view.
   */
  @NonNull
  public final LinearLayout LayoutCodigo;

  @NonNull
  public final CardView btnRecargarNequi;

  @NonNull
  public final CardView btncerrarModal;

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
  public final TextView txtNivel;

  @NonNull
  public final EditText txtNumeroNequiCobro;

  @NonNull
  public final TextView txtPrecio;

  @NonNull
  public final EditText txtValorDepositar;

  @NonNull
  public final TextView txterror;

  /**
   * Argument order matches the order bind passes its lookups, so a reordering must be made in both
   * places together.
   */
  private ModalRecargarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LayoutCodigo, @NonNull CardView btnRecargarNequi,
      @NonNull CardView btncerrarModal, @NonNull ImageView imageView, @NonNull ImageView imgpesos,
      @NonNull LinearLayout layoutPremios, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull ProgressBar progresbarRespuesta, @NonNull TextView txtNivel,
      @NonNull EditText txtNumeroNequiCobro, @NonNull TextView txtPrecio,
      @NonNull EditText txtValorDepositar, @NonNull TextView txterror) {
    this.rootView = rootView;
    this.LayoutCodigo = LayoutCodigo;
    this.btnRecargarNequi = btnRecargarNequi;
    this.btncerrarModal = btncerrarModal;
    this.imageView = imageView;
    this.imgpesos = imgpesos;
    this.layoutPremios = layoutPremios;
    this.lottieAnimationView = lottieAnimationView;
    this.progresbarRespuesta = progresbarRespuesta;
    this.txtNivel = txtNivel;
    this.txtNumeroNequiCobro = txtNumeroNequiCobro;
    this.txtPrecio = txtPrecio;
    this.txtValorDepositar = txtValorDepositar;
    this.txterror = txterror;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the returned root must still be added
   * to a container by the caller.
   */
  @NonNull
  public static ModalRecargarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalRecargarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater never attaches; the branch below decides
    // that, and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.modal_recargar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either every one of the thirteen views is found and a complete binding returns, or an
   * exception is thrown and nothing is built.
   */
  @NonNull
  public static ModalRecargarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception below.
    int id;
    // A failed null check jumps past the return at the end of this block to the code that reports
    // the missing id.
    missingId: {
      // Because id is overwritten before each lookup, after a break it names the view that was not
      // found; if only txterror is missing, the twelve earlier lookups succeed and the message
      // names txterror.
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

      id = R.id.txtNivel;
      TextView txtNivel = ViewBindings.findChildViewById(rootView, id);
      if (txtNivel == null) {
        break missingId;
      }

      id = R.id.txtNumeroNequiCobro;
      EditText txtNumeroNequiCobro = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroNequiCobro == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      id = R.id.txtValorDepositar;
      EditText txtValorDepositar = ViewBindings.findChildViewById(rootView, id);
      if (txtValorDepositar == null) {
        break missingId;
      }

      id = R.id.txterror;
      TextView txterror = ViewBindings.findChildViewById(rootView, id);
      if (txterror == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, since the field type
      // requires one.
      return new ModalRecargarBinding((RelativeLayout) rootView, LayoutCodigo, btnRecargarNequi,
          btncerrarModal, imageView, imgpesos, layoutPremios, lottieAnimationView,
          progresbarRespuesta, txtNivel, txtNumeroNequiCobro, txtPrecio, txtValorDepositar,
          txterror);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message, and itself throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
