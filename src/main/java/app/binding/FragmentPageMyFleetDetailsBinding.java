/*
 * Holds typed references to the views of the fragment_page_my_fleet_details layout: a
 * RecyclerView, a separator view, a spinner, a transactions section label and a transfer button.
 * This class has only the three-argument inflate, so callers always supply parent and the attach
 * flag; inflate builds the tree and passes it to bind. bind looks up each of the five views once,
 * then either returns an object with every field set or throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPageMyFleetDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Bound to the id fragment_page_my_fleet_details_separator_2, whose name differs from the field
   * name, and typed as plain View.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final AppCompatTextView transactionsSection;

  @NonNull
  public final Button transferButton;

  private FragmentPageMyFleetDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull View separator, @NonNull ProgressBar spinner,
      @NonNull AppCompatTextView transactionsSection, @NonNull Button transferButton) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.separator = separator;
    this.spinner = spinner;
    this.transactionsSection = transactionsSection;
    this.transferButton = transferButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot stays false so LayoutInflater returns the layout's root for bind; if
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentPageMyFleetDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(co.lorletix.mercury.R.layout.fragment_page_my_fleet_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for the five ids in a fixed order and stops at the first null. For example, if the
   * spinner is missing, id still holds the spinner's id at the break, so the message names it and
   * the last two ids are never searched.
   */
  @NonNull
  public static FragmentPageMyFleetDetailsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_details_recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_details_separator_2;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_details_spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_details_transactions_section;
      AppCompatTextView transactionsSection = ViewBindings.findChildViewById(rootView, id);
      if (transactionsSection == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_details_transfer_bt;
      Button transferButton = ViewBindings.findChildViewById(rootView, id);
      if (transferButton == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a missing child is reported before a root
      // that is not a ConstraintLayout would raise ClassCastException.
      return new FragmentPageMyFleetDetailsBinding((ConstraintLayout) rootView, recycler, separator,
          spinner, transactionsSection, transferButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
