/*
 * Holds the views of the layout_transacciones layout: its RelativeLayout root and its one
 * RecyclerView. Both inflate overloads end in bind, and callers with an already inflated root can
 * call bind directly. bind looks up the required view, then either builds an immutable holder or
 * throws an exception that names the missing id.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbezo.puzzleneq.R;

public final class LayoutTransaccionesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerTransacciones;

  private LayoutTransaccionesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerTransacciones) {
    this.rootView = rootView;
    this.recyclerTransacciones = recyclerTransacciones;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTransaccionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTransaccionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters, and the
    // attach is done explicitly below. This means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_transacciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTransaccionesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.recyclerTransacciones;
      RecyclerView recyclerTransacciones = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTransacciones == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout, or this cast throws ClassCastException instead
      // of the missing-view exception.
      return new LayoutTransaccionesBinding((RelativeLayout) rootView, recyclerTransacciones);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
