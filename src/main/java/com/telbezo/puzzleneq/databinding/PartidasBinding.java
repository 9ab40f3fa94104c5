/*
 * Binds the partidas layout, whose root must be a RelativeLayout, to four typed child views, one
 * of them a RecyclerView. inflate builds the tree and hands it to bind. bind looks the ids up in
 * field order and creates an instance only if all are found; otherwise it throws with the name of
 * the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class PartidasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnCerrarChat;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerPartidas;

  @NonNull
  public final TextView txtConteoPartidas;

  /**
   * Private, so instances come only from bind after all four lookups succeed.
   */
  private PartidasBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnCerrarChat,
      @NonNull ImageView imageView, @NonNull RecyclerView recyclerPartidas,
      @NonNull TextView txtConteoPartidas) {
    this.rootView = rootView;
    this.btnCerrarChat = btnCerrarChat;
    this.imageView = imageView;
    this.recyclerPartidas = recyclerPartidas;
    this.txtConteoPartidas = txtConteoPartidas;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartidasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartidasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the result is the layout's root, which bind needs; attaching
    // happens next and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.partidas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartidasBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id follows the current lookup, so a break leaves it at the missing view's id. For example,
    // if btnCerrarChat and imageView are present but recyclerPartidas is absent, the exception
    // names recyclerPartidas and txtConteoPartidas is never checked.
    missingId: {
      id = R.id.btnCerrarChat;
      CardView btnCerrarChat = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrarChat == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerPartidas;
      RecyclerView recyclerPartidas = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPartidas == null) {
        break missingId;
      }

      id = R.id.txtConteoPartidas;
      TextView txtConteoPartidas = ViewBindings.findChildViewById(rootView, id);
      if (txtConteoPartidas == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even when all four children
      // were found.
      return new PartidasBinding((RelativeLayout) rootView, btnCerrarChat, imageView,
          recyclerPartidas, txtConteoPartidas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
