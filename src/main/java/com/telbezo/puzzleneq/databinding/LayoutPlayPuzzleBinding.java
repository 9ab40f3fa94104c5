/*
 * Wraps the view tree of the layout_play_puzzle layout and exposes each child view it needs as a
 * typed final field, so callers use fields instead of looking views up by id. Either inflate
 * method builds the tree and passes its root to bind. bind then looks up every required id in a
 * fixed order and, only when all are found, calls the private constructor. When an id is missing
 * it throws instead, naming that id. After construction the object holds no mutable state, and
 * getRoot hands back the top RelativeLayout for placing on screen.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.telbezo.puzzleneq.R;

/**
 * Instances come only from bind because the constructor is private, so every public field points
 * at a view that was found by id under rootView when bind ran. Fields are final and set once, so
 * the binding keeps pointing at those view objects even if the tree is later changed, and it does
 * not re-query ids.
 */
public final class LayoutPlayPuzzleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is annotated NonNull, and bind guarantees this by throwing before
   * construction if any lookup returns null. Callers therefore never need to null-check these
   * fields.
   */
  @NonNull
  public final CardView btnAbandonar;

  @NonNull
  public final ImageView btnChat;

  @NonNull
  public final CardView btnChatPartida;

  @NonNull
  public final ImageView btnLupa;

  @NonNull
  public final CardView btnMostraImagenOrignal;

  @NonNull
  public final CardView btnMostraImagenOrignal2;

  @NonNull
  public final CardView btnSonido;

  @NonNull
  public final ImageView btndado;

  /**
   * Declared as LinearLayout, so the view under R.id.card10x10 must be a LinearLayout or a
   * subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout card10x10;

  @NonNull
  public final CardView cardCambioColorDado;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final CardView cardViewTiempoUser1;

  @NonNull
  public final CardView cardViewTiempoUser2;

  /**
   * emoji1 through emoji6 are six separate Lottie views with their own ids. bind checks them one
   * by one in numeric order, so the lowest-numbered missing one is the one reported.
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

  /**
   * All four grid fields are required by bind. A layout that lacks any one of gridLayout10x10,
   * gridLayout3x3, gridLayout4x4 or gridLayout5x5 cannot be bound at all, whichever grid is later
   * used.
   */
  @NonNull
  public final GridLayout gridLayout10x10;

  @NonNull
  public final GridLayout gridLayout3x3;

  @NonNull
  public final GridLayout gridLayout4x4;

  @NonNull
  public final GridLayout gridLayout5x5;

  /**
   * The four Guideline fields map to ids written with underscores in the layout, such as
   * guideline_horizontal_end, and are named here in camel case.
   */
  @NonNull
  public final Guideline guidelineHorizontalEnd;

  @NonNull
  public final Guideline guidelineHorizontalStart;

  @NonNull
  public final Guideline guidelineVerticalEnd;

  @NonNull
  public final Guideline guidelineVerticalStart;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgSonido;

  @NonNull
  public final ImageView imgUser1;

  @NonNull
  public final ImageView imgUser2;

  @NonNull
  public final ImageView imgoriginalPuzzle;

  /**
   * Typed as LinearLayout, so whatever view carries the includeJugadores id must be a LinearLayout
   * for binding to succeed.
   */
  @NonNull
  public final LinearLayout includeJugadores;

  @NonNull
  public final TextView jugador1;

  @NonNull
  public final TextView jugador2;

  @NonNull
  public final LinearLayout layoutEmojis;

  @NonNull
  public final LinearLayout layoutImgPuzzle;

  @NonNull
  public final LinearLayout layoutreloj;

  @NonNull
  public final LinearLayout layouttxtCodigoSala;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final LottieAnimationView lottieJuegos;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found as a plain RecyclerView. It is given no adapter or layout manager here, so both must be
   * set by the caller before it shows items.
   */
  @NonNull
  public final RecyclerView recyclerJugadores;

  @NonNull
  public final TextView txtDineroGanancias;

  @NonNull
  public final TextView txtJugadoresPartidas;

  @NonNull
  public final TextView txtMOvimientos;

  @NonNull
  public final TextView txtMovimientosPuzzle;

  @NonNull
  public final TextView txtPorcentajeProgreesbar;

  @NonNull
  public final TextView txtPrecio;

  @NonNull
  public final TextView txtTiempo;

  /**
   * This is the only EditText field. The other text fields are TextView, so user input read
   * through this binding comes only from this view.
   */
  @NonNull
  public final EditText txtcodigoAbandonar;

  @NonNull
  public final TextView txtcodigoSala;

  /**
   * Only stores what it is given and does no checks of its own. Its one caller, bind, passes
   * values that have each passed a null check, which is what the NonNull annotations rely on.
   */
  private LayoutPlayPuzzleBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnAbandonar,
      @NonNull ImageView btnChat, @NonNull CardView btnChatPartida, @NonNull ImageView btnLupa,
      @NonNull CardView btnMostraImagenOrignal, @NonNull CardView btnMostraImagenOrignal2,
      @NonNull CardView btnSonido, @NonNull ImageView btndado, @NonNull LinearLayout card10x10,
      @NonNull CardView cardCambioColorDado, @NonNull CardView cardView,
      @NonNull CardView cardView2, @NonNull CardView cardViewTiempoUser1,
      @NonNull CardView cardViewTiempoUser2, @NonNull LottieAnimationView emoji1,
      @NonNull LottieAnimationView emoji2, @NonNull LottieAnimationView emoji3,
      @NonNull LottieAnimationView emoji4, @NonNull LottieAnimationView emoji5,
      @NonNull LottieAnimationView emoji6, @NonNull GridLayout gridLayout10x10,
      @NonNull GridLayout gridLayout3x3, @NonNull GridLayout gridLayout4x4,
      @NonNull GridLayout gridLayout5x5, @NonNull Guideline guidelineHorizontalEnd,
      @NonNull Guideline guidelineHorizontalStart, @NonNull Guideline guidelineVerticalEnd,
      @NonNull Guideline guidelineVerticalStart, @NonNull ImageView imageView,
      @NonNull ImageView imgSonido, @NonNull ImageView imgUser1, @NonNull ImageView imgUser2,
      @NonNull ImageView imgoriginalPuzzle, @NonNull LinearLayout includeJugadores,
      @NonNull TextView jugador1, @NonNull TextView jugador2, @NonNull LinearLayout layoutEmojis,
      @NonNull LinearLayout layoutImgPuzzle, @NonNull LinearLayout layoutreloj,
      @NonNull LinearLayout layouttxtCodigoSala, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull LottieAnimationView lottieJuegos, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerJugadores, @NonNull TextView txtDineroGanancias,
      @NonNull TextView txtJugadoresPartidas, @NonNull TextView txtMOvimientos,
      @NonNull TextView txtMovimientosPuzzle, @NonNull TextView txtPorcentajeProgreesbar,
      @NonNull TextView txtPrecio, @NonNull TextView txtTiempo,
      @NonNull EditText txtcodigoAbandonar, @NonNull TextView txtcodigoSala) {
    // Each assignment copies one argument into its same-named field. The order carries no meaning,
    // because no field depends on another.
    this.rootView = rootView;
    this.btnAbandonar = btnAbandonar;
    this.btnChat = btnChat;
    this.btnChatPartida = btnChatPartida;
    this.btnLupa = btnLupa;
    this.btnMostraImagenOrignal = btnMostraImagenOrignal;
    this.btnMostraImagenOrignal2 = btnMostraImagenOrignal2;
    this.btnSonido = btnSonido;
    this.btndado = btndado;
    this.card10x10 = card10x10;
    this.cardCambioColorDado = cardCambioColorDado;
    this.cardView = cardView;
    this.cardView2 = cardView2;
    this.cardViewTiempoUser1 = cardViewTiempoUser1;
    this.cardViewTiempoUser2 = cardViewTiempoUser2;
    this.emoji1 = emoji1;
    this.emoji2 = emoji2;
    this.emoji3 = emoji3;
    this.emoji4 = emoji4;
    this.emoji5 = emoji5;
    this.emoji6 = emoji6;
    this.gridLayout10x10 = gridLayout10x10;
    this.gridLayout3x3 = gridLayout3x3;
    this.gridLayout4x4 = gridLayout4x4;
    this.gridLayout5x5 = gridLayout5x5;
    this.guidelineHorizontalEnd = guidelineHorizontalEnd;
    this.guidelineHorizontalStart = guidelineHorizontalStart;
    this.guidelineVerticalEnd = guidelineVerticalEnd;
    this.guidelineVerticalStart = guidelineVerticalStart;
    this.imageView = imageView;
    this.imgSonido = imgSonido;
    this.imgUser1 = imgUser1;
    this.imgUser2 = imgUser2;
    this.imgoriginalPuzzle = imgoriginalPuzzle;
    this.includeJugadores = includeJugadores;
    this.jugador1 = jugador1;
    this.jugador2 = jugador2;
    this.layoutEmojis = layoutEmojis;
    this.layoutImgPuzzle = layoutImgPuzzle;
    this.layoutreloj = layoutreloj;
    this.layouttxtCodigoSala = layouttxtCodigoSala;
    this.lottieAnimationView = lottieAnimationView;
    this.lottieJuegos = lottieJuegos;
    this.progressBar = progressBar;
    this.recyclerJugadores = recyclerJugadores;
    this.txtDineroGanancias = txtDineroGanancias;
    this.txtJugadoresPartidas = txtJugadoresPartidas;
    this.txtMOvimientos = txtMOvimientos;
    this.txtMovimientosPuzzle = txtMovimientosPuzzle;
    this.txtPorcentajeProgreesbar = txtPorcentajeProgreesbar;
    this.txtPrecio = txtPrecio;
    this.txtTiempo = txtTiempo;
    this.txtcodigoAbandonar = txtcodigoAbandonar;
    this.txtcodigoSala = txtcodigoSala;
  }

  /**
   * Overrides ViewBinding.getRoot with a covariant RelativeLayout return, so callers can use
   * RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view on every call, and that is the view passed into bind.
    return rootView;
  }

  /**
   * Convenience form for when there is no parent. The view is not attached anywhere, and, as with
   * any inflate call that has a null parent, the root's layout_ attributes produce no LayoutParams
   * until the view is added to a parent.
   */
  @NonNull
  public static LayoutPlayPuzzleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the null parent is never
    // dereferenced on this path.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build LayoutParams for the root from its layout_
   * attributes, even when attachToParent is false.
   */
  @NonNull
  public static LayoutPlayPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. LayoutInflater.inflate returns the inflated
    // layout's root in that case rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.layout_play_puzzle, parent, false);
    // Attachment is done by hand after inflation, so the returned binding's root is always the
    // inflated view, whether or not it was attached.
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent, or this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // bind runs after any attachment. If a required view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts a view that is already inflated, for example one created by a fragment or an adapter,
   * and performs the id checks itself. It does no inflation and does not change rootView.
   */
  @NonNull
  public static LayoutPlayPuzzleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    // A labelled block turns each failed lookup into a break that skips the return and lands on
    // the throw code below. This keeps a single failure path for all 53 lookups.
    missingId: {
      // id is set before each lookup so that, when a break happens, it still holds the id that was
      // not found.
      id = R.id.btnAbandonar;
      // findChildViewById is generic, so the expected type comes from this declaration. A view of
      // another class under this id causes a ClassCastException at this assignment rather than the
      // NullPointerException below.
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
      id = R.id.btnLupa;
      ImageView btnLupa = ViewBindings.findChildViewById(rootView, id);
      if (btnLupa == null) {
        break missingId;
      }
      id = R.id.btnMostraImagenOrignal;
      CardView btnMostraImagenOrignal = ViewBindings.findChildViewById(rootView, id);
      if (btnMostraImagenOrignal == null) {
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
      id = R.id.btndado;
      ImageView btndado = ViewBindings.findChildViewById(rootView, id);
      if (btndado == null) {
        break missingId;
      }
      id = R.id.card10x10;
      LinearLayout card10x10 = ViewBindings.findChildViewById(rootView, id);
      if (card10x10 == null) {
        break missingId;
      }
      id = R.id.cardCambioColorDado;
      CardView cardCambioColorDado = ViewBindings.findChildViewById(rootView, id);
      if (cardCambioColorDado == null) {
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
      id = R.id.cardViewTiempoUser1;
      CardView cardViewTiempoUser1 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTiempoUser1 == null) {
        break missingId;
      }
      id = R.id.cardViewTiempoUser2;
      CardView cardViewTiempoUser2 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTiempoUser2 == null) {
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
      id = R.id.gridLayout10x10;
      GridLayout gridLayout10x10 = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout10x10 == null) {
        break missingId;
      }
      id = R.id.gridLayout3x3;
      GridLayout gridLayout3x3 = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout3x3 == null) {
        break missingId;
      }
      id = R.id.gridLayout4x4;
      GridLayout gridLayout4x4 = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout4x4 == null) {
        break missingId;
      }
      id = R.id.gridLayout5x5;
      GridLayout gridLayout5x5 = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout5x5 == null) {
        break missingId;
      }
      // Resource ids with underscores, such as guideline_horizontal_end, map to camel-case local
      // and field names, such as guidelineHorizontalEnd. The lookup still uses the underscore form
      // from R.
      id = R.id.guideline_horizontal_end;
      Guideline guidelineHorizontalEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontalEnd == null) {
        break missingId;
      }
      id = R.id.guideline_horizontal_start;
      Guideline guidelineHorizontalStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontalStart == null) {
        break missingId;
      }
      id = R.id.guideline_vertical_end;
      Guideline guidelineVerticalEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalEnd == null) {
        break missingId;
      }
      id = R.id.guideline_vertical_start;
      Guideline guidelineVerticalStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalStart == null) {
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
      id = R.id.imgUser1;
      ImageView imgUser1 = ViewBindings.findChildViewById(rootView, id);
      if (imgUser1 == null) {
        break missingId;
      }
      id = R.id.imgUser2;
      ImageView imgUser2 = ViewBindings.findChildViewById(rootView, id);
      if (imgUser2 == null) {
        break missingId;
      }
      id = R.id.imgoriginalPuzzle;
      ImageView imgoriginalPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (imgoriginalPuzzle == null) {
        break missingId;
      }
      id = R.id.includeJugadores;
      LinearLayout includeJugadores = ViewBindings.findChildViewById(rootView, id);
      if (includeJugadores == null) {
        break missingId;
      }
      id = R.id.jugador1;
      TextView jugador1 = ViewBindings.findChildViewById(rootView, id);
      if (jugador1 == null) {
        break missingId;
      }
      id = R.id.jugador2;
      TextView jugador2 = ViewBindings.findChildViewById(rootView, id);
      if (jugador2 == null) {
        break missingId;
      }
      id = R.id.layoutEmojis;
      LinearLayout layoutEmojis = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmojis == null) {
        break missingId;
      }
      id = R.id.layoutImgPuzzle;
      LinearLayout layoutImgPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (layoutImgPuzzle == null) {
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
      id = R.id.lottieAnimationView;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }
      id = R.id.lottieJuegos;
      LottieAnimationView lottieJuegos = ViewBindings.findChildViewById(rootView, id);
      if (lottieJuegos == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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
      id = R.id.txtMOvimientos;
      TextView txtMOvimientos = ViewBindings.findChildViewById(rootView, id);
      if (txtMOvimientos == null) {
        break missingId;
      }
      id = R.id.txtMovimientosPuzzle;
      TextView txtMovimientosPuzzle = ViewBindings.findChildViewById(rootView, id);
      if (txtMovimientosPuzzle == null) {
        break missingId;
      }
      id = R.id.txtPorcentajeProgreesbar;
      TextView txtPorcentajeProgreesbar = ViewBindings.findChildViewById(rootView, id);
      if (txtPorcentajeProgreesbar == null) {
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
      // The expected type here is EditText, so a plain TextView with this id fails the cast even
      // though it would pass the TextView checks used for the other text fields.
      id = R.id.txtcodigoAbandonar;
      EditText txtcodigoAbandonar = ViewBindings.findChildViewById(rootView, id);
      if (txtcodigoAbandonar == null) {
        break missingId;
      }
      // This is the last check. Reaching the return below means all 53 required ids were found
      // under rootView.
      id = R.id.txtcodigoSala;
      TextView txtcodigoSala = ViewBindings.findChildViewById(rootView, id);
      if (txtcodigoSala == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every lookup succeeds. A root of the wrong
      // type with a missing child is therefore reported as the missing id, not as a
      // ClassCastException.
      return new LayoutPlayPuzzleBinding((RelativeLayout) rootView, btnAbandonar, btnChat,
          btnChatPartida, btnLupa, btnMostraImagenOrignal, btnMostraImagenOrignal2, btnSonido,
          btndado, card10x10, cardCambioColorDado, cardView, cardView2, cardViewTiempoUser1,
          cardViewTiempoUser2, emoji1, emoji2, emoji3, emoji4, emoji5, emoji6, gridLayout10x10,
          gridLayout3x3, gridLayout4x4, gridLayout5x5, guidelineHorizontalEnd,
          guidelineHorizontalStart, guidelineVerticalEnd, guidelineVerticalStart, imageView,
          imgSonido, imgUser1, imgUser2, imgoriginalPuzzle, includeJugadores, jugador1, jugador2,
          layoutEmojis, layoutImgPuzzle, layoutreloj, layouttxtCodigoSala, lottieAnimationView,
          lottieJuegos, progressBar, recyclerJugadores, txtDineroGanancias, txtJugadoresPartidas,
          txtMOvimientos, txtMovimientosPuzzle, txtPorcentajeProgreesbar, txtPrecio, txtTiempo,
          txtcodigoAbandonar, txtcodigoSala);
    }
    // id still holds the value from the lookup that broke out. getResourceName gives the full
    // "package:type/entry" form, e.g. "com.telbezo.puzzleneq:id/btnChat" when btnChat is the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked NullPointerException, so callers of bind and inflate are not forced to
    // catch it. The message is the fixed prefix joined by concat with the resolved resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
