/*
 * Wraps the views of the activity_main2 layout. inflate builds the view tree and hands it to bind.
 * bind looks up the fab and toolbar children by id and keeps them in final fields next to the
 * CoordinatorLayout root that getRoot returns.
 */
package com.telbezo.puzzleneq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telbezo.puzzleneq.R;

/**
 * A view binding class for the layout R.layout.activity_main2.
 */
public final class ActivityMain2Binding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityMain2Binding(@NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton fab, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.fab = fab;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the view by hand afterwards, so bind
        // gets the inflated root rather than the parent. When attachToParent is true, parent must
        // not be null or addView throws.
        View root = inflater.inflate(R.layout.activity_main2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMain2Binding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so breaking out of this block leaves
        // id naming the first view not found. For example, a missing fab reports R.id.fab even if
        // toolbar is also missing.
        missingId: {
            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root itself must be a CoordinatorLayout; otherwise this cast throws
            // ClassCastException.
            return new ActivityMain2Binding((CoordinatorLayout) rootView, fab, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
