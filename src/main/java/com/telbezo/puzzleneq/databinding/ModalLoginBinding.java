/*
 * Binds the modal_login layout to six typed views under a RelativeLayout root: two CardViews, an
 * ImageView, two LinearLayouts and a TextView. The inflate overloads create the tree and pass it
 * to bind. bind resolves the ids in declaration order and either returns the holder or throws for
 * the first missing one. The holder exposes the views as final fields and the root through
 * getRoot.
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

public final class ModalLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnLogin;

  @NonNull
  public final CardView btncerrarModalLogin;

  @NonNull
  public final ImageView imageView;

  /**
   * The ids layoutPremios and linearLayout2 are shared with the winner modal binding. Each bind
   * searches only its own root, so the two holders never resolve to each other's views.
   */
  @NonNull
  public final LinearLayout layoutPremios;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView txtPrecio;

  private ModalLoginBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnLogin,
      @NonNull CardView btncerrarModalLogin, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutPremios, @NonNull LinearLayout linearLayout2,
      @NonNull TextView txtPrecio) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btncerrarModalLogin = btncerrarModalLogin;
    this.imageView = imageView;
    this.layoutPremios = layoutPremios;
    this.linearLayout2 = linearLayout2;
    this.txtPrecio = txtPrecio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes no parent and no attach, so the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it never attaches the root. The explicit addView below does that
    // instead, and it needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.modal_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Six lookups run in field order, and the first null one ends the block. For instance, if
    // btnLogin is present but btncerrarModalLogin is missing, id holds R.id.btncerrarModalLogin,
    // and the remaining four lookups are skipped.
    missingId: {
      id = R.id.btnLogin;
      CardView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btncerrarModalLogin;
      CardView btncerrarModalLogin = ViewBindings.findChildViewById(rootView, id);
      if (btncerrarModalLogin == null) {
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

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      // Reached only when all six views exist. The root must be a RelativeLayout, or this cast
      // throws ClassCastException.
      return new ModalLoginBinding((RelativeLayout) rootView, btnLogin, btncerrarModalLogin,
          imageView, layoutPremios, linearLayout2, txtPrecio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the package:id/entry name of the id that failed,
    // which points straight at the layout entry to check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
