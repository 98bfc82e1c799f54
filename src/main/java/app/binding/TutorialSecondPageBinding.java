/*
 * Holds typed references to the views of the second tutorial page. inflate builds the layout and
 * hands its root to bind, which looks up each required child by id and throws, naming the first id
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import co.lorletix.mercury.R;

/**
 * Binding for layout_tutorial_second_page, the page that activity_tutorial includes with the id
 * secondPage: the onboarding pager and its skip label over it.
 */
public final class TutorialSecondPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView onboardingSkipFlat;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private TutorialSecondPageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView onboardingSkipFlat, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.onboardingSkipFlat = onboardingSkipFlat;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialSecondPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialSecondPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so a parent only supplies layout params; attaching happens just
    // below.
    View root = inflater.inflate(R.layout.layout_tutorial_second_page, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialSecondPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.onboardingSkipFlat;
      TextView onboardingSkipFlat = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSkipFlat == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Throws ClassCastException unless the page's root is a FrameLayout.
      return new TutorialSecondPageBinding((FrameLayout) rootView, onboardingSkipFlat, viewpager);
    }
    // getResourceName gives the id in its full package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
