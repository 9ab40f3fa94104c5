/*
 * Wraps the activity_splash layout. inflate builds the tree, and bind looks up five child views by
 * id, treats the LinearLayout root as main, and stores them with the root in final fields.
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

import com.airbnb.lottie.LottieAnimationView;
import com.telbezo.puzzleneq.R;

/**
 * A view binding class for the layout R.layout.activity_splash.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Lottie view's type is checked in bind, which throws ClassCastException if the view under
     * this id is another type.
     */
    @NonNull
    public final LottieAnimationView lottieAnimationView;

    /**
     * Same object as rootView, because bind assigns the root here without a lookup.
     */
    @NonNull
    public final LinearLayout main;

    @NonNull
    public final LinearLayout splashIcono;

    @NonNull
    public final LinearLayout splashJuegos;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView txterror;

    /**
     * Reached only from bind after all five lookups succeed, so every argument is non-null.
     */
    private ActivitySplashBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView lottieAnimationView, @NonNull LinearLayout main,
            @NonNull LinearLayout splashIcono, @NonNull LinearLayout splashJuegos,
            @NonNull TextView textView3, @NonNull TextView txterror) {
        this.rootView = rootView;
        this.lottieAnimationView = lottieAnimationView;
        this.main = main;
        this.splashIcono = splashIcono;
        this.splashJuegos = splashJuegos;
        this.textView3 = textView3;
        this.txterror = txterror;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that bind receives the inflated layout; attaching
        // happens below, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.lottieAnimationView;
            LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimationView == null) {
                break missingId;
            }

            // The cast comes after the lottieAnimationView lookup, so a missing Lottie view is
            // reported before a wrong root type would be.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.splashIcono;
            LinearLayout splashIcono = ViewBindings.findChildViewById(rootView, id);
            if (splashIcono == null) {
                break missingId;
            }

            id = R.id.splashJuegos;
            LinearLayout splashJuegos = ViewBindings.findChildViewById(rootView, id);
            if (splashJuegos == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.txterror;
            TextView txterror = ViewBindings.findChildViewById(rootView, id);
            if (txterror == null) {
                break missingId;
            }

            // rootView is cast again for the root argument, making rootView and main the same
            // object.
            return new ActivitySplashBinding((LinearLayout) rootView, lottieAnimationView, main,
                    splashIcono, splashJuegos, textView3, txterror);
        }
        // getResourceName gives the package:type/entry form, so a missing txterror is named by its
        // entry name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
