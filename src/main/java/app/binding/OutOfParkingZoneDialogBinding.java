/*
 * Binds the dialog_out_of_parking_zone layout to typed fields: a FrameLayout root holding text
 * views, buttons, a Flow helper and two Compose hosts. Either inflate overload builds the view
 * tree and hands its root to bind. bind checks nine child ids in a fixed order and throws a
 * NullPointerException naming the first one missing, so a returned binding always has every field
 * set. The root is exposed twice, through getRoot and through contentFrame.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class OutOfParkingZoneDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final Flow buttonFlow;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView messageText;

  /**
   * Not a child view: bind assigns the root FrameLayout itself here, so this field and getRoot
   * return the same object.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ComposeView sliderButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ComposeView fullContent;

  private OutOfParkingZoneDialogBinding(@NonNull FrameLayout root, @NonNull Flow buttonFlow,
      @NonNull ConstraintLayout buttonsContainer, @NonNull TextView cancelButton,
      @NonNull AppCompatImageView closeButton, @NonNull TextView confirmButton,
      @NonNull TextView messageText, @NonNull FrameLayout contentFrame,
      @NonNull ComposeView sliderButton, @NonNull AppCompatTextView titleText,
      @NonNull ComposeView fullContent) {
    this.root = root;
    this.buttonFlow = buttonFlow;
    this.buttonsContainer = buttonsContainer;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.contentFrame = contentFrame;
    this.sliderButton = sliderButton;
    this.titleText = titleText;
    this.fullContent = fullContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static OutOfParkingZoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container; the root stays detached and has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutOfParkingZoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false, so parent only lends layout params; addView below does the attaching
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_out_of_parking_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutOfParkingZoneDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Order matters for errors: when several views are missing, only the first in this sequence
      // is reported.
      id = R.id.dialog_alert_button_flow;
      Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlow == null) {
        break missingId;
      }

      id = R.id.dialog_alert_buttons_container;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.dialog_alert_cancel_bt;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_alert_close_bt;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_alert_confirm_bt;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dialog_alert_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // No lookup here: the root itself becomes contentFrame. For a root that is not a
      // FrameLayout, this cast throws ClassCastException before the slider, title and full-content
      // ids are checked.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.dialog_alert_slider_btn;
      ComposeView sliderButton = ViewBindings.findChildViewById(rootView, id);
      if (sliderButton == null) {
        break missingId;
      }

      id = R.id.dialog_alert_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dialog_full_content;
      ComposeView fullContent = ViewBindings.findChildViewById(rootView, id);
      if (fullContent == null) {
        break missingId;
      }

      // rootView is passed twice, once as root and once through contentFrame, which keeps the two
      // fields identical.
      return new OutOfParkingZoneDialogBinding((FrameLayout) rootView, buttonFlow, buttonsContainer,
          cancelButton, closeButton, confirmButton, messageText, contentFrame, sliderButton,
          titleText, fullContent);
    }
    // id still holds the lookup that failed; for example, if only the title is absent, the first
    // seven lookups pass and the message names dialog_alert_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
