/*
 * Binds the toast_personalizado layout, a LinearLayout root holding a single TextView, through the
 * same inflate-then-bind path as the other bindings here, and throws at once if that TextView's id
 * is absent.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class ToastPersonalizadoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView texto;

  private ToastPersonalizadoBinding(@NonNull LinearLayout rootView, @NonNull TextView texto) {
    this.rootView = rootView;
    this.texto = texto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastPersonalizadoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastPersonalizadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind casts;
    // parent only supplies layout params unless attachToParent adds the view afterwards.
    View root = inflater.inflate(R.layout.toast_personalizado, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastPersonalizadoBinding bind(@NonNull View rootView) {
    // With only one view to find, no labeled block is needed: a miss throws directly, naming
    // texto's resource.
    int id = R.id.texto;
    TextView texto = ViewBindings.findChildViewById(rootView, id);
    if (texto == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if rootView is not a LinearLayout, even when texto was found.
    return new ToastPersonalizadoBinding((LinearLayout) rootView, texto);
  }
}
