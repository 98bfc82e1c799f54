/*
 * Binds the view_marketing_banner_main_item layout, whose root is itself the banner
 * ConstraintLayout, to typed final fields. Inflation goes through bind, which treats the root as
 * the banner, finds four required child views by id beneath it and stops with a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class ViewMarketingBannerMainItemBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final View anchor;

	/**
	 * Refers to the same object as rootView, so getRoot and banner return one and the same view.
	 */
	@NonNull
	public final ConstraintLayout banner;

	@NonNull
	public final AppCompatImageView icon;

	@NonNull
	public final View roundBackground;

	@NonNull
	public final TextView text;

	/**
	 * banner comes second, before anchor; since a ConstraintLayout also fits the View parameters,
	 * a misordered call here would still compile.
	 */
	private ViewMarketingBannerMainItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout banner,
			@NonNull View anchor, @NonNull AppCompatImageView icon,
			@NonNull View roundBackground, @NonNull TextView text) {
		this.rootView = rootView;
		this.banner = banner;
		this.anchor = anchor;
		this.icon = icon;
		this.roundBackground = roundBackground;
		this.text = text;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ViewMarketingBannerMainItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ViewMarketingBannerMainItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout params; attaching is a separate addView done only on
		// request, which then needs a non-null parent.
		View root = inflater.inflate(R.layout.view_marketing_banner_main_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ViewMarketingBannerMainItemBinding bind(@NonNull View rootView) {
		// Each lookup records its id so a missing view can be reported by name.
		int id;
		missingId: {
			// The banner is taken as the root itself, so it has no id lookup and no missing-view
			// case; this cast throws ClassCastException if the layout root is another type.
			ConstraintLayout banner = (ConstraintLayout) rootView;

			id = R.id.view_marketing_banner_anchor;
			View anchor = ViewBindings.findChildViewById(rootView, id);
			if (anchor == null) {
				break missingId;
			}

			id = R.id.view_marketing_banner_icon;
			AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
			if (icon == null) {
				break missingId;
			}

			id = R.id.view_marketing_banner_round;
			View roundBackground = ViewBindings.findChildViewById(rootView, id);
			if (roundBackground == null) {
				break missingId;
			}

			id = R.id.view_marketing_banner_text;
			TextView text = ViewBindings.findChildViewById(rootView, id);
			if (text == null) {
				break missingId;
			}

			// The root is cast a second time for the rootView field, giving the same object that
			// banner holds.
			return new ViewMarketingBannerMainItemBinding((ConstraintLayout) rootView, banner, anchor, icon,
					roundBackground, text);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
