/*
 * Gives typed access to the views of the chat layout. `inflate` builds the view tree and `bind`
 * looks up five required child views by id, then wraps them with the root in a holder whose fields
 * are all final. `getRoot` hands back that root. The one-argument `inflate` forwards to the
 * three-argument form, which always ends in `bind`, so every instance comes out of `bind` with no
 * null fields. If a view is missing, a NullPointerException is thrown instead of returning a
 * partial holder.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class ChatBinding implements ViewBinding {
  /**
   * The exact view passed to `bind`, kept so `getRoot` can return it as the view to place on
   * screen.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnCerrarChat;

  @NonNull
  public final ImageView btnenviar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerChat;

  @NonNull
  public final EditText txtMensaje;

  /**
   * Private so that instances come only from `bind`, after every lookup has succeeded.
   */
  private ChatBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnCerrarChat,
      @NonNull ImageView btnenviar, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerChat, @NonNull EditText txtMensaje) {
    this.rootView = rootView;
    this.btnCerrarChat = btnCerrarChat;
    this.btnenviar = btnenviar;
    this.imageView = imageView;
    this.recyclerChat = recyclerChat;
    this.txtMensaje = txtMensaje;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps `inflate` returning the layout root rather than the parent, which is
    // what `bind` needs. The parent still supplies layout params, and attaching is done by hand
    // just below. A true `attachToParent` with a null parent fails at `addView`.
    View root = inflater.inflate(R.layout.chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id" for the error message.
    int id;
    // The lookups run in field order, so when several ids are missing, the first one in that order
    // is the one reported; for example, `btnCerrarChat` is reported before `txtMensaje`.
    missingId: {
      id = R.id.btnCerrarChat;
      CardView btnCerrarChat = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrarChat == null) {
        break missingId;
      }

      id = R.id.btnenviar;
      ImageView btnenviar = ViewBindings.findChildViewById(rootView, id);
      if (btnenviar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerChat;
      RecyclerView recyclerChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChat == null) {
        break missingId;
      }

      id = R.id.txtMensaje;
      EditText txtMensaje = ViewBindings.findChildViewById(rootView, id);
      if (txtMensaje == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ChatBinding((RelativeLayout) rootView, btnCerrarChat, btnenviar, imageView,
          recyclerChat, txtMensaje);
    }
    // Example: "Missing required view with ID: com.telbezo.puzzleneq:id/btnenviar".
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
