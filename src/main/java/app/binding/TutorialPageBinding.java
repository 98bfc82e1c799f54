/*
 * Binds layout_tutorial_page, rooted in a LinearLayout, to a description text, an image and a text
 * view, and exposes the root a second time as container. Only the three-argument inflate exists,
 * so callers always state a parent, possibly null, and whether to attach. bind checks the three
 * child IDs in order and throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class TutorialPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, not a looked-up child: bind casts the root into this field, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tutorialDescription;

  @NonNull
  public final AppCompatImageView tutorialImage;

  @NonNull
  public final TextView tutorialText;

  private TutorialPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView tutorialDescription, @NonNull AppCompatImageView tutorialImage,
      @NonNull TextView tutorialText) {
    this.rootView = rootView;
    this.container = container;
    this.tutorialDescription = tutorialDescription;
    this.tutorialImage = tutorialImage;
    this.tutorialText = tutorialText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the inflater returns the layout root. The parent, if any, only
    // supplies layout parameters, and attachToParent true needs that parent to be non-null.
    View root = inflater.inflate(R.layout.layout_tutorial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPageBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // before any missing ID is checked, and it can never lead to the break.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tutorialDescription;
      TextView tutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescription == null) {
        break missingId;
      }

      id = R.id.tutorialImage;
      AppCompatImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      id = R.id.tutorialText;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, id);
      if (tutorialText == null) {
        break missingId;
      }

      return new TutorialPageBinding((LinearLayout) rootView, container, tutorialDescription,
          tutorialImage, tutorialText);
    }
    // If only tutorialText is absent, the two earlier lookups pass and id equals R.id.tutorialText
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
