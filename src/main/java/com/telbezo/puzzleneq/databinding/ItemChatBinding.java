/*
 * Wraps one inflated chat-row view tree: `bind` finds four child views by id, and the root
 * LinearLayout is kept for `getRoot`. Both `inflate` overloads end in `bind`. That call either
 * returns a fully populated holder or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class ItemChatBinding implements ViewBinding {
  /**
   * The same object `bind` received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgChatUser;

  @NonNull
  public final LinearLayout layoutChat;

  /**
   * Uses the same `txtMensaje` id as the chat screen binding, but here the view is held as a
   * TextView rather than an EditText.
   */
  @NonNull
  public final TextView txtMensaje;

  @NonNull
  public final TextView txtUser;

  private ItemChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgChatUser,
      @NonNull LinearLayout layoutChat, @NonNull TextView txtMensaje, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.imgChatUser = imgChatUser;
    this.layoutChat = layoutChat;
    this.txtMensaje = txtMensaje;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes `inflate` return the row root itself, which is what `bind` expects.
    // When `attachToParent` is true, `parent` must be non-null, since `addView` is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id" for the error message.
    int id;
    // The order of lookups decides which id is reported when several are missing: `imgChatUser` is
    // checked first and `txtUser` last.
    missingId: {
      id = R.id.imgChatUser;
      ImageView imgChatUser = ViewBindings.findChildViewById(rootView, id);
      if (imgChatUser == null) {
        break missingId;
      }

      id = R.id.layoutChat;
      LinearLayout layoutChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChat == null) {
        break missingId;
      }

      id = R.id.txtMensaje;
      TextView txtMensaje = ViewBindings.findChildViewById(rootView, id);
      if (txtMensaje == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a LinearLayout.
      return new ItemChatBinding((LinearLayout) rootView, imgChatUser, layoutChat, txtMensaje,
          txtUser);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
