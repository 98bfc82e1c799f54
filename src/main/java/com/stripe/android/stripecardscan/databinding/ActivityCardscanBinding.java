/*
 * Holds typed references to the views of the activity_cardscan layout, and instances are built
 * only by bind, which checks each required id under the root and throws if any is missing. Both
 * inflate overloads inflate the layout without attaching it, optionally add it to a parent, then
 * pass it to bind, so every field of a built instance is non-null. The root must be a
 * ConstraintLayout, exposed through two getters.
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

public final class ActivityCardscanBinding {
    public final ImageView closeButton;
    public final TextView instructions;
    public final FrameLayout previewFrame;
    public final ImageView swapCameraButton;
    /**
     * Kept private and reached through getRoot or getRoot_2, which return this same object typed
     * as View or as ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final ImageView torchButton;
    public final ViewFinderBackground viewFinderBackground;
    public final ImageView viewFinderBorder;
    public final View viewFinderWindow;

    /**
     * Private, so instances come only from bind after every view has passed its null check; the
     * argument order must match the call in bind.
     */
    private ActivityCardscanBinding(ConstraintLayout
                                            constraintLayout,
                                    ImageView
                                            imageView,
                                    TextView
                                            textView,
                                    FrameLayout
                                            frameLayout,
                                    ImageView
                                            imageView2,
                                    ImageView
                                            imageView3,
                                    ViewFinderBackground
                                            viewFinderBackground,
                                    ImageView
                                            imageView4,
                                    View
                                            view) {
        this.rootView = constraintLayout;
        this.closeButton = imageView;
        this.instructions = textView;
        this.previewFrame = frameLayout;
        this.swapCameraButton = imageView2;
        this.torchButton = imageView3;
        this.viewFinderBackground = viewFinderBackground;
        this.viewFinderBorder = imageView4;
        this.viewFinderWindow = view;
    }

    public static ActivityCardscanBinding bind(View
                                                       view) {
        // id is reassigned before each lookup, so when a result is null it still holds that view's
        // id and the exception below names the first missing view; for example, a null result for
        // instructions reports R.id_2.instructions and the later ids are never tried.
        int id = R.id_2.close_button;
        ImageView imageView = (ImageView) a_2.a(view, id);
        if (imageView != null) {
            id = R.id_2.instructions;
            TextView textView = (TextView) a_2.a(view, id);
            if (textView != null) {
                id = R.id_2.preview_frame;
                FrameLayout frameLayout = (FrameLayout) a_2.a(view, id);
                if (frameLayout != null) {
                    id = R.id_2.swap_camera_button;
                    ImageView imageView2 = (ImageView) a_2.a(view, id);
                    if (imageView2 != null) {
                        id = R.id_2.torch_button;
                        ImageView imageView3 = (ImageView) a_2.a(view, id);
                        if (imageView3 != null) {
                            id = R.id_2.view_finder_background;
                            ViewFinderBackground viewFinderBackground = (ViewFinderBackground) a_2.a(view, id);
                            if (viewFinderBackground != null) {
                                id = R.id_2.view_finder_border;
                                ImageView imageView4 = (ImageView) a_2.a(view, id);
                                if (imageView4 != null) {
                                    id = R.id_2.view_finder_window;
                                    View viewFinderWindow = a_2.a(view, id);
                                    if (viewFinderWindow != null) {
                                        // The root is cast to ConstraintLayout, so a root of
                                        // another type fails here with a ClassCastException even
                                        // when every child was found.
                                        return new ActivityCardscanBinding((ConstraintLayout) view, imageView, textView, frameLayout, imageView2, imageView3, viewFinderBackground, imageView4, viewFinderWindow);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public View getRoot() {
        return this.rootView;
    }

    public ConstraintLayout getRoot_2() {
        return this.rootView;
    }

    public static ActivityCardscanBinding inflate(LayoutInflater
                                                          layoutInflater) {
        // Passes a null parent with attachToParent false, so the addView branch in the
        // three-argument overload is never reached with null.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    public static ActivityCardscanBinding inflate(LayoutInflater
                                                          layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated view itself rather than the
        // parent; attaching is then done by hand only when asked, and viewGroup must be non-null
        // in that case because addView is called on it.
        View inflate = layoutInflater.inflate(R.layout.activity_cardscan, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
