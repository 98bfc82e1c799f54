/*
 * Binds the activity_html layout, whose root must be a ConstraintLayout, to five typed children: a
 * progress bar, a web view, a back image, a toolbar and its title. The inflate overloads inflate
 * the layout without attaching it, add the root to a parent only on request, and then call bind.
 * bind resolves each ID in order and throws on the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class HtmlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final WebView webView;

  /**
   * Parameter order differs from field order: webView comes second here, and bind passes its
   * arguments in this order. rootView and toolbar are both ConstraintLayout, so swapping them
   * would still compile.
   */
  private HtmlBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar loader,
      @NonNull WebView webView, @NonNull ImageView backButton, @NonNull ConstraintLayout toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.loader = loader;
    this.backButton = backButton;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HtmlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false, so the inflater returns the layout root for bind; a given parent
    // only supplies layout parameters, and attachToParent true needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtmlBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.activity_html_loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.activity_html_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // backButton is filled from R.id.backBt, an ID whose name differs from the field's.
      id = R.id.backBt;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout, and only after all
      // five lookups have succeeded.
      return new HtmlBinding((ConstraintLayout) rootView, loader, webView, backButton, toolbar,
          toolbarTitle);
    }
    // id still holds the ID that was not found, for example R.id.toolbar when only the toolbar is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
