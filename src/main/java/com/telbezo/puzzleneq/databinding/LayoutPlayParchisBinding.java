/*
 * Binds the layout_play_parchis view tree, a RelativeLayout root with twenty-eight required
 * children, to public final fields. Either inflate overload inflates that resource and hands the
 * root to bind. bind checks the children one by one in field order, then either builds the binding
 * through the private constructor or throws with the resource name of the first missing child. A
 * returned binding therefore has every field non-null. Click handling, adapters and animations are
 * left to callers, and the views stay owned by the hierarchy.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.telbezo.puzzleneq.R;

public final class LayoutPlayParchisBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView btnAbandonar;

  /**
   * Unlike the other btn fields this is a plain ImageView, so CardView-specific calls are not
   * available on it.
   */
  @NonNull
  public final ImageView btnChat;

  @NonNull
  public final CardView btnChatPartida;

  @NonNull
  public final CardView btnMostraImagenOrignal2;

  @NonNull
  public final CardView btnSonido;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView2;

  /**
   * The six emoji animation views are separate fields rather than an array, so code that works
   * over all of them must list each one.
   */
  @NonNull
  public final LottieAnimationView emoji1;

  @NonNull
  public final LottieAnimationView emoji2;

  @NonNull
  public final LottieAnimationView emoji3;

  @NonNull
  public final LottieAnimationView emoji4;

  @NonNull
  public final LottieAnimationView emoji5;

  @NonNull
  public final LottieAnimationView emoji6;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgSonido;

  @NonNull
  public final LinearLayout includeJugadores;

  @NonNull
  public final LinearLayout layoutEmojis;

  @NonNull
  public final LinearLayout layoutTablero;

  @NonNull
  public final LinearLayout layoutreloj;

  @NonNull
  public final LinearLayout layouttxtCodigoSala;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * bind sets neither an adapter nor a layout manager; the caller must supply both before the list
   * shows anything.
   */
  @NonNull
  public final RecyclerView recyclerJugadores;

  @NonNull
  public final TextView txtDineroGanancias;

  @NonNull
  public final TextView txtJugadoresPartidas;

  @NonNull
  public final TextView txtPrecio;

  @NonNull
  public final TextView txtTiempo;

  /**
   * The only editable field here: an EditText whose text can be read back from user input, while
   * the neighbouring txt fields are TextViews.
   */
  @NonNull
  public final EditText txtcodigoAbandonar;

  @NonNull
  public final TextView txtcodigoSala;

  /**
   * Arguments are positional and many share a type (six CardViews, seven Lottie views, five
   * LinearLayouts, five TextViews), so reordering two of the same type in the bind call compiles
   * yet binds the wrong views.
   */
  private LayoutPlayParchisBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnAbandonar,
      @NonNull ImageView btnChat, @NonNull CardView btnChatPartida,
      @NonNull CardView btnMostraImagenOrignal2, @NonNull CardView btnSonido,
      @NonNull CardView cardView, @NonNull CardView cardView2, @NonNull LottieAnimationView emoji1,
      @NonNull LottieAnimationView emoji2, @NonNull LottieAnimationView emoji3,
      @NonNull LottieAnimationView emoji4, @NonNull LottieAnimationView emoji5,
      @NonNull LottieAnimationView emoji6, @NonNull ImageView imageView,
      @NonNull ImageView imgSonido, @NonNull LinearLayout includeJugadores,
      @NonNull LinearLayout layoutEmojis, @NonNull LinearLayout layoutTablero,
      @NonNull LinearLayout layoutreloj, @NonNull LinearLayout layouttxtCodigoSala,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull RecyclerView recyclerJugadores,
      @NonNull TextView txtDineroGanancias, @NonNull TextView txtJugadoresPartidas,
      @NonNull TextView txtPrecio, @NonNull TextView txtTiempo,
      @NonNull EditText txtcodigoAbandonar, @NonNull TextView txtcodigoSala) {
    // Plain stores with no checks, since bind has already made sure each argument is non-null.
    this.rootView = rootView;
    this.btnAbandonar = btnAbandonar;
    this.btnChat = btnChat;
    this.btnChatPartida = btnChatPartida;
    this.btnMostraImagenOrignal2 = btnMostraImagenOrignal2;
    this.btnSonido = btnSonido;
    this.cardView = cardView;
    this.cardView2 = cardView2;
    this.emoji1 = emoji1;
    this.emoji2 = emoji2;
    this.emoji3 = emoji3;
    this.emoji4 = emoji4;
    this.emoji5 = emoji5;
    this.emoji6 = emoji6;
    this.imageView = imageView;
    this.imgSonido = imgSonido;
    this.includeJugadores = includeJugadores;
    this.layoutEmojis = layoutEmojis;
    this.layoutTablero = layoutTablero;
    this.layoutreloj = layoutreloj;
    this.layouttxtCodigoSala = layouttxtCodigoSala;
    this.lottieAnimationView = lottieAnimationView;
    this.recyclerJugadores = recyclerJugadores;
    this.txtDineroGanancias = txtDineroGanancias;
    this.txtJugadoresPartidas = txtJugadoresPartidas;
    this.txtPrecio = txtPrecio;
    this.txtTiempo = txtTiempo;
    this.txtcodigoAbandonar = txtcodigoAbandonar;
    this.txtcodigoSala = txtcodigoSala;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returned with its concrete type, matching the RelativeLayout cast that bind applies to its
    // argument.
    return rootView;
  }

  @NonNull
  public static LayoutPlayParchisBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so layout attributes on the root that need one are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayParchisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater build the root's layout params even though attaching is
    // done afterwards by addView. That call needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_play_parchis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayParchisBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The error always names the earliest missing child in this order; txtcodigoSala, for example,
    // is named only when the other twenty-seven children are present.
    missingId: {
      id = R.id.btnAbandonar;
      // Typed lookup: if the view with this id is of another class, the assignment throws
      // ClassCastException, not the missing-view error below.
      CardView btnAbandonar = ViewBindings.findChildViewById(rootView, id);
      if (btnAbandonar == null) {
        break missingId;
      }

      id = R.id.btnChat;
      ImageView btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnChatPartida;
      CardView btnChatPartida = ViewBindings.findChildViewById(rootView, id);
      if (btnChatPartida == null) {
        break missingId;
      }

      id = R.id.btnMostraImagenOrignal2;
      CardView btnMostraImagenOrignal2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMostraImagenOrignal2 == null) {
        break missingId;
      }

      id = R.id.btnSonido;
      CardView btnSonido = ViewBindings.findChildViewById(rootView, id);
      if (btnSonido == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.emoji1;
      LottieAnimationView emoji1 = ViewBindings.findChildViewById(rootView, id);
      if (emoji1 == null) {
        break missingId;
      }

      id = R.id.emoji2;
      LottieAnimationView emoji2 = ViewBindings.findChildViewById(rootView, id);
      if (emoji2 == null) {
        break missingId;
      }

      id = R.id.emoji3;
      LottieAnimationView emoji3 = ViewBindings.findChildViewById(rootView, id);
      if (emoji3 == null) {
        break missingId;
      }

      id = R.id.emoji4;
      LottieAnimationView emoji4 = ViewBindings.findChildViewById(rootView, id);
      if (emoji4 == null) {
        break missingId;
      }

      id = R.id.emoji5;
      LottieAnimationView emoji5 = ViewBindings.findChildViewById(rootView, id);
      if (emoji5 == null) {
        break missingId;
      }

      id = R.id.emoji6;
      LottieAnimationView emoji6 = ViewBindings.findChildViewById(rootView, id);
      if (emoji6 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgSonido;
      ImageView imgSonido = ViewBindings.findChildViewById(rootView, id);
      if (imgSonido == null) {
        break missingId;
      }

      id = R.id.includeJugadores;
      // Found by id like any other child and typed as a LinearLayout, so the view carrying this id
      // must be a LinearLayout.
      LinearLayout includeJugadores = ViewBindings.findChildViewById(rootView, id);
      if (includeJugadores == null) {
        break missingId;
      }

      id = R.id.layoutEmojis;
      LinearLayout layoutEmojis = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmojis == null) {
        break missingId;
      }

      id = R.id.layoutTablero;
      LinearLayout layoutTablero = ViewBindings.findChildViewById(rootView, id);
      if (layoutTablero == null) {
        break missingId;
      }

      id = R.id.layoutreloj;
      LinearLayout layoutreloj = ViewBindings.findChildViewById(rootView, id);
      if (layoutreloj == null) {
        break missingId;
      }

      id = R.id.layouttxtCodigoSala;
      LinearLayout layouttxtCodigoSala = ViewBindings.findChildViewById(rootView, id);
      if (layouttxtCodigoSala == null) {
        break missingId;
      }

      // The same id constant is used by the profile layout's Lottie view, but the lookup only
      // searches under this rootView, so each binding gets its own view.
      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.recyclerJugadores;
      RecyclerView recyclerJugadores = ViewBindings.findChildViewById(rootView, id);
      if (recyclerJugadores == null) {
        break missingId;
      }

      id = R.id.txtDineroGanancias;
      TextView txtDineroGanancias = ViewBindings.findChildViewById(rootView, id);
      if (txtDineroGanancias == null) {
        break missingId;
      }

      id = R.id.txtJugadoresPartidas;
      TextView txtJugadoresPartidas = ViewBindings.findChildViewById(rootView, id);
      if (txtJugadoresPartidas == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      id = R.id.txtTiempo;
      TextView txtTiempo = ViewBindings.findChildViewById(rootView, id);
      if (txtTiempo == null) {
        break missingId;
      }

      id = R.id.txtcodigoAbandonar;
      // Must resolve to an EditText; a plain TextView with this id would fail the assignment with
      // ClassCastException.
      EditText txtcodigoAbandonar = ViewBindings.findChildViewById(rootView, id);
      if (txtcodigoAbandonar == null) {
        break missingId;
      }

      id = R.id.txtcodigoSala;
      TextView txtcodigoSala = ViewBindings.findChildViewById(rootView, id);
      if (txtcodigoSala == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after every lookup, so a root of another type is reported
      // only when all children exist.
      return new LayoutPlayParchisBinding((RelativeLayout) rootView, btnAbandonar, btnChat,
          btnChatPartida, btnMostraImagenOrignal2, btnSonido, cardView, cardView2, emoji1, emoji2,
          emoji3, emoji4, emoji5, emoji6, imageView, imgSonido, includeJugadores, layoutEmojis,
          layoutTablero, layoutreloj, layouttxtCodigoSala, lottieAnimationView, recyclerJugadores,
          txtDineroGanancias, txtJugadoresPartidas, txtPrecio, txtTiempo, txtcodigoAbandonar,
          txtcodigoSala);
    }
    // id still holds the value set just before the failed lookup; for example, a missing btnChat
    // yields a message ending in a name such as id/btnChat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
