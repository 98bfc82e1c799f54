/*
 * Binds eight required views of the activity_pricing_and_plans layout, among them a
 * NestedScrollView container, a ComposeView section and a toolbar with back and info buttons, to
 * typed final fields. Inflation always goes through bind, which searches beneath the root for each
 * id in turn, casts the root to ConstraintLayout and builds the instance. If any id has no
 * matching view, binding stops at the first such id with a NullPointerException naming it, and no
 * partial binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class ActivityPricingAndPlansBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final NestedScrollView mainContainer;

	@NonNull
	public final TextView popularText;

	@NonNull
	public final ComposeView pricingSection;

	@NonNull
	public final ProgressBar spinner;

	@NonNull
	public final ImageView backButton;

	@NonNull
	public final Button moreInfoButton;

	@NonNull
	public final TextView popularView;

	@NonNull
	public final ConstraintLayout toolbar;

	private ActivityPricingAndPlansBinding(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView mainContainer,
			@NonNull TextView popularText, @NonNull ComposeView pricingSection,
			@NonNull ProgressBar spinner, @NonNull ImageView backButton, @NonNull Button moreInfoButton,
			@NonNull TextView popularView, @NonNull ConstraintLayout toolbar) {
		this.rootView = rootView;
		this.mainContainer = mainContainer;
		this.popularText = popularText;
		this.pricingSection = pricingSection;
		this.spinner = spinner;
		this.backButton = backButton;
		this.moreInfoButton = moreInfoButton;
		this.popularView = popularView;
		this.toolbar = toolbar;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityPricingAndPlansBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityPricingAndPlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout params; the root is attached afterwards only when
		// attachToParent is true, which then requires a non-null parent.
		View root = inflater.inflate(R.layout.activity_pricing_and_plans, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityPricingAndPlansBinding bind(@NonNull View rootView) {
		// Each lookup records its id so a missing view can be reported by name.
		int id;
		// Every find precedes its null check and the return is the block's last statement, so
		// leaving the block by break is the only way to reach the throw below. A view present
		// under an id but of the wrong class fails with a ClassCastException on assignment instead
		// of this message.
		missingId: {
			id = R.id.activity_pricing_and_plans_main_container;
			NestedScrollView mainContainer = ViewBindings.findChildViewById(rootView, id);
			if (mainContainer == null) {
				break missingId;
			}

			id = R.id.activity_pricing_and_plans_popular_text;
			TextView popularText = ViewBindings.findChildViewById(rootView, id);
			if (popularText == null) {
				break missingId;
			}

			id = R.id.activity_pricing_and_plans_pricing_section;
			ComposeView pricingSection = ViewBindings.findChildViewById(rootView, id);
			if (pricingSection == null) {
				break missingId;
			}

			id = R.id.activity_pricing_and_plans_spinner;
			ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
			if (spinner == null) {
				break missingId;
			}

			// The local backBt fills the backButton field; the constructor takes it sixth, right
			// after spinner.
			id = R.id.backBt;
			ImageView backBt = ViewBindings.findChildViewById(rootView, id);
			if (backBt == null) {
				break missingId;
			}

			id = R.id.moreInfoButton;
			Button moreInfoButton = ViewBindings.findChildViewById(rootView, id);
			if (moreInfoButton == null) {
				break missingId;
			}

			// popularView and popularText are two distinct TextViews with separate ids; swapping
			// them in the constructor call would still compile.
			id = R.id.popularView;
			TextView popularView = ViewBindings.findChildViewById(rootView, id);
			if (popularView == null) {
				break missingId;
			}

			id = R.id.toolbar;
			ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) {
				break missingId;
			}

			// The root cast throws ClassCastException if the layout root is not a
			// ConstraintLayout.
			return new ActivityPricingAndPlansBinding((ConstraintLayout) rootView, mainContainer, popularText,
					pricingSection, spinner, backBt, moreInfoButton, popularView, toolbar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
