/*
 * Binds the views of the activity_my_fleet layout to typed final fields. Both inflate overloads
 * end in bind, which finds six required views beneath the root by id, casts the root to
 * ConstraintLayout and passes everything to the private constructor. The first view not found
 * stops binding with a NullPointerException that names its resource id, so no partial binding is
 * ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import co.lorletix.mercury.R;

import com.google.android.material.tabs.TabLayout;

public final class ActivityMyFleetBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TabLayout tabs;

	@NonNull
	public final TextView title;

	@NonNull
	public final View verticalSeparator;

	@NonNull
	public final ViewPager2 viewPager;

	@NonNull
	public final ImageView backButton;
	@NonNull
	public final ConstraintLayout toolbar;

	private ActivityMyFleetBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabs, @NonNull TextView title,
			@NonNull View verticalSeparator, @NonNull ViewPager2 viewPager, @NonNull ImageView backButton, @NonNull ConstraintLayout toolbar) {
		this.rootView = rootView;
		this.tabs = tabs;
		this.title = title;
		this.verticalSeparator = verticalSeparator;
		this.viewPager = viewPager;
		this.backButton = backButton;
		this.toolbar = toolbar;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityMyFleetBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityMyFleetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout params here; attaching is done below, so bind always
		// receives the inflated root rather than the parent. With attachToParent true, parent must
		// not be null or addView throws.
		View root = inflater.inflate(R.layout.activity_my_fleet, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityMyFleetBinding bind(@NonNull View rootView) {
		// Each lookup records its id so a missing view can be reported by name.
		int id;
		// Reaching the code after this block means a break fired, with id still holding the lookup
		// that failed. Lookups run in a fixed order, so if title and toolbar are both absent the
		// message names title.
		missingId: {
			id = R.id.activity_my_fleet_tabs;
			TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
			if (tabs == null) {
				break missingId;
			}

			id = R.id.activity_my_fleet_title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = R.id.activity_my_fleet_vertical_separator;
			View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
			if (verticalSeparator == null) {
				break missingId;
			}

			id = R.id.activity_my_fleet_viewpager;
			ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			// The back button comes from id backBt and the toolbar from id toolbar, neither of
			// which carries the layout prefix.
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

			// The root cast throws ClassCastException if the layout root is another view type.
			return new ActivityMyFleetBinding((ConstraintLayout) rootView, tabs, title, verticalSeparator, viewPager, backBt, toolbar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
