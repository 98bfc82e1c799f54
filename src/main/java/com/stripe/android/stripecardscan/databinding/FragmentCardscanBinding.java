/*
 * Holds typed references to the views of the fragment_cardscan layout, including a title text
 * view. bind checks each required id against the root and throws on the first missing one, and the
 * inflate overloads inflate the layout, optionally attach it, then bind it, so every field of a
 * built instance is non-null. The root must be a ConstraintLayout.
 */
package com.stripe.android.stripecardscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.stripe.android.camera.scanui.ViewFinderBackground;
import com.stripe.android.stripecardscan.R;

import x6.a_2;

public final class FragmentCardscanBinding {
    public final ImageView closeButton;
    public final TextView instructions;
    public final FrameLayout previewFrame;
    private final ConstraintLayout rootView;
    public final TextView title;
    public final ViewFinderBackground viewFinderBackground;
    public final ImageView viewFinderBorder;
    public final View viewFinderWindow;

    /**
     * Private, so the only instances are those bind returns after each view has passed its null
     * check; the argument order must match that call.
     */
    private FragmentCardscanBinding(ConstraintLayout
                                            constraintLayout, ImageView imageView, TextView textView,
                                    FrameLayout frameLayout, TextView textView2, ViewFinderBackground viewFinderBackground, ImageView imageView2, View view) {
        this.rootView = constraintLayout;
        this.closeButton = imageView;
        this.instructions = textView;
        this.previewFrame = frameLayout;
        this.title = textView2;
        this.viewFinderBackground = viewFinderBackground;
        this.viewFinderBorder = imageView2;
        this.viewFinderWindow = view;
    }

    public static FragmentCardscanBinding bind(View view) {
        // Each step stores its id in id before the lookup, so on a null result the message reports
        // that view; if title is absent, for example, it names R.id_2.title and the later ids are
        // not tried.
        int id = R.id_2.close_button;
        ImageView imageView = (ImageView) a_2.a(view, id);
        if (imageView != null) {
            id = R.id_2.instructions;
            TextView textView = (TextView) a_2.a(view, id);
            if (textView != null) {
                id = R.id_2.preview_frame;
                FrameLayout frameLayout = (FrameLayout) a_2.a(view, id);
                if (frameLayout != null) {
                    id = R.id_2.title;
                    TextView textView2 = (TextView) a_2.a(view, id);
                    if (textView2 != null) {
                        id = R.id_2.view_finder_background;
                        ViewFinderBackground viewFinderBackground = (ViewFinderBackground) a_2.a(view, id);
                        if (viewFinderBackground != null) {
                            id = R.id_2.view_finder_border;
                            ImageView imageView2 = (ImageView) a_2.a(view, id);
                            if (imageView2 != null) {
                                id = R.id_2.view_finder_window;
                                View viewFinderWindow = a_2.a(view, id);
                                if (viewFinderWindow != null) {
                                    // Casting the root to ConstraintLayout throws a
                                    // ClassCastException for a root of any other type.
                                    return new FragmentCardscanBinding((ConstraintLayout) view, imageView, textView, frameLayout, textView2, viewFinderBackground, imageView2, viewFinderWindow);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * getRoot and getRoot_2 return the same rootView object, typed as View or as ConstraintLayout.
     */
    public View getRoot() {
        return this.rootView;
    }

    public ConstraintLayout getRoot_2() {
        return this.rootView;
    }

    public static FragmentCardscanBinding inflate(LayoutInflater
                                                          layoutInflater) {
        // A null parent with attachToParent false keeps the addView call below from running on
        // null.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static FragmentCardscanBinding inflate(LayoutInflater
                                                          layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false here, so the inflated view itself is returned; it is added
        // to viewGroup only when attachToParent is true, which then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_cardscan, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
