/*
 * Binds the item_view_receipt layout: seven text views for title, date, details, price, currency
 * and a duration split into value and unit. inflate requires a parent, adds the layout's content
 * into it and then binds the parent, so the parent serves as the binding's root. bind can also be
 * called on any existing view tree containing these ids. It stops at the first missing id and
 * throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import co.lorletix.mercury.R;

public final class ItemReceiptBinding implements ViewBinding {
  /**
   * Holds whichever view was passed to bind. When created through inflate, this is the parent, not
   * a freshly inflated view.
   */
  private final @NonNull View rootView;

  public final @NonNull TextView currency;

  public final @NonNull TextView date;

  public final @NonNull AppCompatTextView details;

  public final @NonNull TextView durationUnit;

  public final @NonNull TextView durationValue;

  public final @NonNull TextView price;

  public final @NonNull TextView title;

  private ItemReceiptBinding(@NonNull View rootView, @NonNull TextView currency,
      @NonNull TextView date, @NonNull AppCompatTextView details, @NonNull TextView durationUnit,
      @NonNull TextView durationValue, @NonNull TextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.currency = currency;
    this.date = date;
    this.details = details;
    this.durationUnit = durationUnit;
    this.durationValue = durationValue;
    this.price = price;
    this.title = title;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ItemReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate overload attaches the content to parent. Its return value
    // is not needed because parent is bound next.
    inflater.inflate(R.layout.item_view_receipt, parent);
    return bind(parent);
  }

  public static @NonNull ItemReceiptBinding bind(@NonNull View rootView) {
    int id;
    // Ids are resolved in alphabetical order, currency through title. Assigning id before each
    // lookup lets the exception report the one that failed.
    missingId: {
      id = R.id.item_view_receipt_currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.item_view_receipt_date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.item_view_receipt_details;
      AppCompatTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.item_view_receipt_duration_unit;
      TextView durationUnit = ViewBindings.findChildViewById(rootView, id);
      if (durationUnit == null) {
        break missingId;
      }

      id = R.id.item_view_receipt_duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.item_view_receipt_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.item_view_receipt_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeeded, so every field of the binding is non-null.
      return new ItemReceiptBinding(rootView, currency, date, details, durationUnit, durationValue, price, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
