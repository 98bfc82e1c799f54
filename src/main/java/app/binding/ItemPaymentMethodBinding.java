/*
 * Binds the item_view_payment_method layout, whose five views (a default label, a text, and
 * delete, selected and start icons) are placed straight into a caller-supplied parent. inflate
 * does not return a separate root. It adds the layout's content to parent and binds parent itself,
 * so getRoot returns that parent. bind alone can also be used on an existing tree holding these
 * ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import co.lorletix.mercury.R;

public final class ItemPaymentMethodBinding implements ViewBinding {
  /**
   * Typed as a plain View and never cast, since the root is whatever view the caller passes to
   * bind.
   */
  private final @NonNull View rootView;

  public final @NonNull AppCompatTextView defaultText;

  public final @NonNull AppCompatImageView deleteButton;

  public final @NonNull AppCompatImageView selectedIcon;

  public final @NonNull AppCompatImageView startIcon;

  public final @NonNull AppCompatTextView text;

  private ItemPaymentMethodBinding(@NonNull View rootView,
      @NonNull AppCompatTextView defaultText, @NonNull AppCompatImageView deleteButton,
      @NonNull AppCompatImageView selectedIcon, @NonNull AppCompatImageView startIcon,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.defaultText = defaultText;
    this.deleteButton = deleteButton;
    this.selectedIcon = selectedIcon;
    this.startIcon = startIcon;
    this.text = text;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be null here, because the layout's content has nowhere else to go and parent
    // becomes the root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated content to parent
    // directly, so its return value is not needed.
    inflater.inflate(R.layout.item_view_payment_method, parent);
    // Binding parent rather than a separate inflated view means the ids below are looked up under
    // parent.
    return bind(parent);
  }

  public static @NonNull ItemPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // On a miss, id still holds its last assigned value, so the exception names the first absent
    // view in this order.
    missingId: {
      id = R.id.item_view_payment_method_default_text;
      AppCompatTextView defaultText = ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.item_view_payment_method_delete_bt;
      AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.item_view_payment_method_selected_icon;
      AppCompatImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.item_view_payment_method_start_icon;
      AppCompatImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.item_view_payment_method_text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding(rootView, defaultText, deleteButton, selectedIcon,
          startIcon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
