/*
 * Wraps the activity_play_parchis layout, whose only bound view is its LinearLayout root. inflate
 * builds the tree and bind wraps it.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbezo.puzzleneq.R;

/**
 * A view binding class for the layout R.layout.activity_play_parchis.
 */
public final class ActivityPlayParchisBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout main;

    private ActivityPlayParchisBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout main) {
        this.rootView = rootView;
        this.main = main;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlayParchisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayParchisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled below rather than by the inflater, and it needs a non-null
        // parent when true.
        View root = inflater.inflate(R.layout.activity_play_parchis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayParchisBinding bind(@NonNull View rootView) {
        // There are no child lookups here, so a null root is the only case reported with a
        // NullPointerException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // main is the root view itself, so main and getRoot return the same object. A root that is
        // not a LinearLayout fails here with ClassCastException.
        LinearLayout main = (LinearLayout) rootView;

        return new ActivityPlayParchisBinding((LinearLayout) rootView, main);
    }
}
