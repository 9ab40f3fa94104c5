/*
 * Binds the views of the profile layout, a RelativeLayout root holding ten required children, to
 * typed fields. Either inflate overload inflates the layout resource and passes the root to bind.
 * bind resolves the ten children by id in field order and stops at the first one that is absent,
 * throwing with its resource name, so a returned binding never has an unset field. Nothing here
 * sets view content; callers fill the views after binding.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.telbezo.puzzleneq.R;

public final class LayoutMiPerfilBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutPremios;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final ProgressBar progressBarBonificacion100;

  @NonNull
  public final ProgressBar progressBarBonificacion200;

  @NonNull
  public final ProgressBar progressBarBonificacion300;

  @NonNull
  public final TextView txtBonificacion;

  @NonNull
  public final TextView txtBonificacionx100;

  @NonNull
  public final TextView txtBonificacionx200;

  @NonNull
  public final TextView txtBonificacionx300;

  @NonNull
  public final TextView txtNumeroPartidas;

  /**
   * The three progress bars share a type, as do the four bonus text views, so swapping two of them
   * in the constructor call would still compile and silently bind the wrong views.
   */
  private LayoutMiPerfilBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutPremios, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull ProgressBar progressBarBonificacion100,
      @NonNull ProgressBar progressBarBonificacion200,
      @NonNull ProgressBar progressBarBonificacion300, @NonNull TextView txtBonificacion,
      @NonNull TextView txtBonificacionx100, @NonNull TextView txtBonificacionx200,
      @NonNull TextView txtBonificacionx300, @NonNull TextView txtNumeroPartidas) {
    this.rootView = rootView;
    this.layoutPremios = layoutPremios;
    this.lottieAnimationView = lottieAnimationView;
    this.progressBarBonificacion100 = progressBarBonificacion100;
    this.progressBarBonificacion200 = progressBarBonificacion200;
    this.progressBarBonificacion300 = progressBarBonificacion300;
    this.txtBonificacion = txtBonificacion;
    this.txtBonificacionx100 = txtBonificacionx100;
    this.txtBonificacionx200 = txtBonificacionx200;
    this.txtBonificacionx300 = txtBonificacionx300;
    this.txtNumeroPartidas = txtNumeroPartidas;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the concrete RelativeLayout type rather than View, so callers can use it without a
    // cast.
    return rootView;
  }

  @NonNull
  public static LayoutMiPerfilBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout attributes on the root that need a parent are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiPerfilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by a separate addView rather than by the inflater; a null parent
    // with attachToParent true fails on that call.
    View root = inflater.inflate(R.layout.layout_mi_perfil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiPerfilBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookup order follows field order, so when several children are missing the error names
    // layoutPremios before any later one.
    missingId: {
      id = R.id.layoutPremios;
      LinearLayout layoutPremios = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremios == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      // If the view carrying this id is not a LottieAnimationView, the assignment throws
      // ClassCastException instead of the missing-view error.
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.progressBarBonificacion100;
      ProgressBar progressBarBonificacion100 = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBonificacion100 == null) {
        break missingId;
      }

      id = R.id.progressBarBonificacion200;
      ProgressBar progressBarBonificacion200 = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBonificacion200 == null) {
        break missingId;
      }

      id = R.id.progressBarBonificacion300;
      ProgressBar progressBarBonificacion300 = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBonificacion300 == null) {
        break missingId;
      }

      id = R.id.txtBonificacion;
      TextView txtBonificacion = ViewBindings.findChildViewById(rootView, id);
      if (txtBonificacion == null) {
        break missingId;
      }

      id = R.id.txtBonificacionx100;
      TextView txtBonificacionx100 = ViewBindings.findChildViewById(rootView, id);
      if (txtBonificacionx100 == null) {
        break missingId;
      }

      id = R.id.txtBonificacionx200;
      TextView txtBonificacionx200 = ViewBindings.findChildViewById(rootView, id);
      if (txtBonificacionx200 == null) {
        break missingId;
      }

      id = R.id.txtBonificacionx300;
      TextView txtBonificacionx300 = ViewBindings.findChildViewById(rootView, id);
      if (txtBonificacionx300 == null) {
        break missingId;
      }

      id = R.id.txtNumeroPartidas;
      TextView txtNumeroPartidas = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroPartidas == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root that is not a
      // RelativeLayout shows up as ClassCastException only when every child is present.
      return new LayoutMiPerfilBinding((RelativeLayout) rootView, layoutPremios,
          lottieAnimationView, progressBarBonificacion100, progressBarBonificacion200,
          progressBarBonificacion300, txtBonificacion, txtBonificacionx100, txtBonificacionx200,
          txtBonificacionx300, txtNumeroPartidas);
    }
    // At this point id holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
