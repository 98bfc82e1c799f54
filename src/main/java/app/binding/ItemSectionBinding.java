/*
 * Binds the item_view_section layout (an add button, a separator view and a text). It either
 * inflates the layout into a required parent and binds that parent as root, or binds any given
 * view tree that contains the three ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import co.lorletix.mercury.R;

public final class ItemSectionBinding implements ViewBinding {
  private final @NonNull View rootView;

  public final @NonNull AppCompatImageView addButton;

  /**
   * Held as a plain View, so the lookup accepts any view class carrying this id.
   */
  public final @NonNull View separator;

  public final @NonNull TextView text;

  private ItemSectionBinding(@NonNull View rootView, @NonNull AppCompatImageView addButton,
      @NonNull View separator, @NonNull TextView text) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.separator = separator;
    this.text = text;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull ItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, which would otherwise leave nothing to inflate into or to bind
    // as root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.item_view_section, parent);
    return bind(parent);
  }

  public static @NonNull ItemSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so the exception names the first missing id in the order
      // add_bt, separator, text.
      id = R.id.item_view_section_add_bt;
      AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.item_view_section_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.item_view_section_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemSectionBinding(rootView, addButton, separator, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
