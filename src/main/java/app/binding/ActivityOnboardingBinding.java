/*
 * Binds the activity_onboarding layout's spinner, view pager, skip button and page indicator to
 * typed final fields. The inflate overloads inflate the layout and hand its root to bind, which
 * looks each view up beneath the root, casts the root to ConstraintLayout and stops with a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import co.lorletix.mercury.R;

import com.rd.PageIndicatorView;

public final class ActivityOnboardingBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ProgressBar spinner;

	@NonNull
	public final TextView skipButton;

	@NonNull
	public final PageIndicatorView pageIndicator;

	@NonNull
	public final ViewPager viewPager;

	/**
	 * Parameters take viewPager before skipButton, which differs from the field declaration order;
	 * each value is stored by name, so only the call in bind has to follow this order.
	 */
	private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar spinner,
			@NonNull ViewPager viewPager, @NonNull TextView skipButton,
			@NonNull PageIndicatorView pageIndicator) {
		this.rootView = rootView;
		this.spinner = spinner;
		this.skipButton = skipButton;
		this.pageIndicator = pageIndicator;
		this.viewPager = viewPager;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating without attaching keeps the returned binding tied to the layout's own root;
		// attachment, when asked for, is a separate addView on a parent that must then be
		// non-null.
		View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityOnboardingBinding bind(@NonNull View rootView) {
		// Each lookup records its id so a missing view can be reported by name.
		int id;
		missingId: {
			id = R.id.activity_onboarding_spinner;
			ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
			if (spinner == null) {
				break missingId;
			}

			// The pager, skip button and indicator use ids without the layout prefix, so the
			// layout must declare onboardingViewPager, skipButton and viewPagerIndicator under
			// exactly these names or bind throws.
			id = R.id.onboardingViewPager;
			ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			id = R.id.skipButton;
			TextView skipButton = ViewBindings.findChildViewById(rootView, id);
			if (skipButton == null) {
				break missingId;
			}

			id = R.id.viewPagerIndicator;
			PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
			if (pageIndicator == null) {
				break missingId;
			}

			return new ActivityOnboardingBinding((ConstraintLayout) rootView, spinner, viewPager, skipButton,
					pageIndicator);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
