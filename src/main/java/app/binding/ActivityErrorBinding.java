/*
 * Binds the activity_error layout, a FrameLayout holding a close image and two text views, extra
 * and message. inflate produces the view tree and hands it to bind, which requires all three ids
 * and throws if any is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class ActivityErrorBinding implements ViewBinding {
  private final @NonNull FrameLayout rootView;

  public final @NonNull ImageView close;

  public final @NonNull TextView extra;

  public final @NonNull TextView message;

  private ActivityErrorBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull TextView extra, @NonNull TextView message) {
    this.rootView = rootView;
    this.close = close;
    this.extra = extra;
    this.message = message;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return rootView;
  }

  public static @NonNull ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout params. addView then attaches it,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull ActivityErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run close, extra, message. Because id is assigned before each one, the exception
    // names whichever of them is first found missing.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      // Crisp's id name, declared by the app's activity_error layout. The layout's message view
      // must carry that id, or the lookup fails.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new ActivityErrorBinding((FrameLayout) rootView, close, extra, message);
    }
    // The numeric id is resolved to its resource name so the error message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
