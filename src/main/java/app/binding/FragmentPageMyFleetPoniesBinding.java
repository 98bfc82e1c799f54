/*
 * Holds typed references to the two views of the fragment_page_my_fleet_ponies layout, a
 * RecyclerView and a spinner, under a FrameLayout root. inflate builds the tree with parent and
 * the attach flag and passes it to bind. bind returns an object only when both views are found,
 * and otherwise throws with the name of the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPageMyFleetPoniesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ProgressBar spinner;

  private FragmentPageMyFleetPoniesBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycler, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the layout's own root comes back; if attachToParent is true,
   * parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentPageMyFleetPoniesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(co.lorletix.mercury.R.layout.fragment_page_my_fleet_ponies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The recycler is checked first; if it is missing, the spinner lookup never runs and the message
   * names the recycler's id.
   */
  @NonNull
  public static FragmentPageMyFleetPoniesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_ponies_recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = co.lorletix.mercury.R.id.fragment_page_my_fleet_ponies_spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast to FrameLayout runs after both lookups, so a missing child is reported before a
      // wrong root type would throw.
      return new FragmentPageMyFleetPoniesBinding((FrameLayout) rootView, recycler, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
