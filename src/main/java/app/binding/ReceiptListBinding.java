/*
 * Inflates the activity_receipt_list layout, or wraps an already inflated copy of it, and exposes
 * six of its child views as typed final fields beside the ConstraintLayout root. Both inflate
 * overloads end in bind. bind looks up every required id in a fixed order and either builds the
 * binding through the private constructor or throws, naming the first id it could not find.
 * Instances cannot change once built, so callers read the fields directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.lorletix.mercury.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReceiptListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityReceiptErrorText;

  @NonNull
  public final TextView activityReceiptInfoText;

  @NonNull
  public final ProgressBar activityReceiptProgress;

  @NonNull
  public final RecyclerView activityReceiptRecycler;

  @NonNull
  public final ImageView backBt;

  @NonNull
  public final ConstraintLayout toolbar;

  private ReceiptListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityReceiptErrorText, @NonNull TextView activityReceiptInfoText,
      @NonNull ProgressBar activityReceiptProgress, @NonNull RecyclerView activityReceiptRecycler,
      @NonNull ImageView backBt, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.activityReceiptErrorText = activityReceiptErrorText;
    this.activityReceiptInfoText = activityReceiptInfoText;
    this.activityReceiptProgress = activityReceiptProgress;
    this.activityReceiptRecycler = activityReceiptRecycler;
    this.backBt = backBt;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the parent only supplies layout params.
    // Attaching happens in the next step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_receipt_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup so that, on break, id still names the view that came
      // back null. With activity_receipt_error_text present but activity_receipt_info_text absent,
      // the message names the info text id.
      id = R.id.activity_receipt_error_text;
      TextView activityReceiptErrorText = ViewBindings.findChildViewById(rootView, id);
      if (activityReceiptErrorText == null) {
        break missingId;
      }

      id = R.id.activity_receipt_info_text;
      TextView activityReceiptInfoText = ViewBindings.findChildViewById(rootView, id);
      if (activityReceiptInfoText == null) {
        break missingId;
      }

      id = R.id.activity_receipt_progress;
      ProgressBar activityReceiptProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityReceiptProgress == null) {
        break missingId;
      }

      id = R.id.activity_receipt_recycler;
      RecyclerView activityReceiptRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activityReceiptRecycler == null) {
        break missingId;
      }

      id = R.id.backBt;
      ImageView backBt = ViewBindings.findChildViewById(rootView, id);
      if (backBt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the given
      // root is not a ConstraintLayout.
      return new ReceiptListBinding((ConstraintLayout) rootView, activityReceiptErrorText,
          activityReceiptInfoText, activityReceiptProgress, activityReceiptRecycler, backBt,
          toolbar);
    }
    // Turns the numeric id into its full resource name so the exception message is readable
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
