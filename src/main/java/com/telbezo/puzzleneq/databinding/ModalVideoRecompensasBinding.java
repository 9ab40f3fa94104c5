/*
 * Holds typed references to the views of the modal_video_recompensas layout, so callers can reach
 * them without their own id lookups. Either inflate overload builds the layout and passes its root
 * to bind. bind looks up eighteen child views by id and stops at the first one that is absent. It
 * calls the private constructor only after every lookup succeeds, so each public field of a
 * returned instance is non-null. The root must be a RelativeLayout, and getRoot returns it.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ModalVideoRecompensasBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout because bind casts the root to that type; callers
   * reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnOcultarrecompensado;

  @NonNull
  public final CardView btnVideorecompensado;

  @NonNull
  public final CardView btncerrarModal;

  @NonNull
  public final TextView cantidaVistasVideo;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutPremios;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final ProgressBar progresbarRespuesta;

  @NonNull
  public final TextView txtDineroGanancias;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtPrecio;

  /**
   * video1 through video6 are looked up in that order, after txtPrecio, so a missing earlier row
   * is reported before any later one is checked.
   */
  @NonNull
  public final LinearLayout video1;

  @NonNull
  public final LinearLayout video2;

  @NonNull
  public final LinearLayout video3;

  @NonNull
  public final LinearLayout video4;

  @NonNull
  public final LinearLayout video5;

  @NonNull
  public final LinearLayout video6;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only once every
   * lookup has returned a view.
   */
  private ModalVideoRecompensasBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView btnOcultarrecompensado, @NonNull CardView btnVideorecompensado,
      @NonNull CardView btncerrarModal, @NonNull TextView cantidaVistasVideo,
      @NonNull CardView cardView2, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutPremios, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull ProgressBar progresbarRespuesta, @NonNull TextView txtDineroGanancias,
      @NonNull TextView txtError, @NonNull TextView txtPrecio, @NonNull LinearLayout video1,
      @NonNull LinearLayout video2, @NonNull LinearLayout video3, @NonNull LinearLayout video4,
      @NonNull LinearLayout video5, @NonNull LinearLayout video6) {
    this.rootView = rootView;
    this.btnOcultarrecompensado = btnOcultarrecompensado;
    this.btnVideorecompensado = btnVideorecompensado;
    this.btncerrarModal = btncerrarModal;
    this.cantidaVistasVideo = cantidaVistasVideo;
    this.cardView2 = cardView2;
    this.imageView = imageView;
    this.layoutPremios = layoutPremios;
    this.lottieAnimationView = lottieAnimationView;
    this.progresbarRespuesta = progresbarRespuesta;
    this.txtDineroGanancias = txtDineroGanancias;
    this.txtError = txtError;
    this.txtPrecio = txtPrecio;
    this.video1 = video1;
    this.video2 = video2;
    this.video3 = video3;
    this.video4 = video4;
    this.video5 = video5;
    this.video6 = video6;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing; the caller must add it to the screen itself.
   */
  @NonNull
  public static ModalVideoRecompensasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalVideoRecompensasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true, so the inflater returns the
    // layout's own root rather than parent. parent, when given, still supplies the layout params.
    // The next step does the attaching, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.modal_video_recompensas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the expected ids, not only one produced by inflate, so an
   * existing layout can be bound as well.
   */
  @NonNull
  public static ModalVideoRecompensasBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. Control
    // passes the end of this block only through a break, because the success path returns inside
    // it.
    missingId: {
      id = R.id.btnOcultarrecompensado;
      CardView btnOcultarrecompensado = ViewBindings.findChildViewById(rootView, id);
      if (btnOcultarrecompensado == null) {
        break missingId;
      }

      id = R.id.btnVideorecompensado;
      CardView btnVideorecompensado = ViewBindings.findChildViewById(rootView, id);
      if (btnVideorecompensado == null) {
        break missingId;
      }

      id = R.id.btncerrarModal;
      CardView btncerrarModal = ViewBindings.findChildViewById(rootView, id);
      if (btncerrarModal == null) {
        break missingId;
      }

      id = R.id.cantidaVistasVideo;
      TextView cantidaVistasVideo = ViewBindings.findChildViewById(rootView, id);
      if (cantidaVistasVideo == null) {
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

      id = R.id.txtDineroGanancias;
      TextView txtDineroGanancias = ViewBindings.findChildViewById(rootView, id);
      if (txtDineroGanancias == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      id = R.id.video1;
      LinearLayout video1 = ViewBindings.findChildViewById(rootView, id);
      if (video1 == null) {
        break missingId;
      }

      id = R.id.video2;
      LinearLayout video2 = ViewBindings.findChildViewById(rootView, id);
      if (video2 == null) {
        break missingId;
      }

      id = R.id.video3;
      LinearLayout video3 = ViewBindings.findChildViewById(rootView, id);
      if (video3 == null) {
        break missingId;
      }

      id = R.id.video4;
      LinearLayout video4 = ViewBindings.findChildViewById(rootView, id);
      if (video4 == null) {
        break missingId;
      }

      id = R.id.video5;
      LinearLayout video5 = ViewBindings.findChildViewById(rootView, id);
      if (video5 == null) {
        break missingId;
      }

      id = R.id.video6;
      LinearLayout video6 = ViewBindings.findChildViewById(rootView, id);
      if (video6 == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even when every child id
      // was found.
      return new ModalVideoRecompensasBinding((RelativeLayout) rootView, btnOcultarrecompensado,
          btnVideorecompensado, btncerrarModal, cantidaVistasVideo, cardView2, imageView,
          layoutPremios, lottieAnimationView, progresbarRespuesta, txtDineroGanancias, txtError,
          txtPrecio, video1, video2, video3, video4, video5, video6);
    }
    // getResourceName turns the int id into its readable name. For example, if only video3 is
    // missing, the lookups through video2 succeed, id stays R.id.video3, and the message ends with
    // a name ending in id/video3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
