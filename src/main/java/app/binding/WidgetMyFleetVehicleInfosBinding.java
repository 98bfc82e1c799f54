/*
 * Binds the widget_my_fleet_vehicle_infos layout's date labels and values, an icon and an info
 * text, eight views in all, to typed final fields. Unlike the other layouts, inflate adds the
 * layout's contents straight into a caller's parent and then binds against that parent, so the
 * parent becomes the binding's root. bind finds each required view beneath the given root and
 * stops with a NullPointerException naming the first id it cannot find.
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

import co.lorletix.mercury.R;

public final class WidgetMyFleetVehicleInfosBinding implements ViewBinding {
	/**
	 * Typed as plain View, not ConstraintLayout, because it holds whatever parent the layout was
	 * inflated into.
	 */
	@NonNull
	private final View rootView;

	@NonNull
	public final AppCompatTextView adoptionDate;

	@NonNull
	public final AppCompatTextView adoptionDateLabel;

	@NonNull
	public final AppCompatImageView downIcon;

	@NonNull
	public final AppCompatTextView insuranceEndDate;

	@NonNull
	public final AppCompatTextView insuranceEndDateLabel;

	@NonNull
	public final AppCompatTextView launchDate;

	@NonNull
	public final AppCompatTextView launchDateLabel;

	@NonNull
	public final AppCompatTextView infoText;

	private WidgetMyFleetVehicleInfosBinding(@NonNull View rootView, @NonNull AppCompatTextView adoptionDate,
			@NonNull AppCompatTextView adoptionDateLabel, @NonNull AppCompatImageView downIcon,
			@NonNull AppCompatTextView insuranceEndDate, @NonNull AppCompatTextView insuranceEndDateLabel,
			@NonNull AppCompatTextView launchDate, @NonNull AppCompatTextView launchDateLabel,
			@NonNull AppCompatTextView infoText) {
		this.rootView = rootView;
		this.adoptionDate = adoptionDate;
		this.adoptionDateLabel = adoptionDateLabel;
		this.downIcon = downIcon;
		this.insuranceEndDate = insuranceEndDate;
		this.insuranceEndDateLabel = insuranceEndDateLabel;
		this.launchDate = launchDate;
		this.launchDateLabel = launchDateLabel;
		this.infoText = infoText;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static WidgetMyFleetVehicleInfosBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// The annotation does not stop a null at runtime, so this explicit check fails fast with
		// the message parent before any inflation starts.
		if (parent == null) {
			throw new NullPointerException("parent");
		}
		// The two-argument inflate attaches the inflated content to parent, so no separate addView
		// is needed.
		inflater.inflate(R.layout.widget_my_fleet_vehicle_infos, parent);
		// Binding the parent makes getRoot return the caller's container; views the parent already
		// held under the same ids could be found instead of the newly inflated ones.
		return bind(parent);
	}

	@NonNull
	public static WidgetMyFleetVehicleInfosBinding bind(@NonNull View rootView) {
		// Each lookup records its id so a missing view can be reported by name.
		int id;
		missingId: {
			id = R.id.widget_my_fleet_vehicle_infos_adoption_date;
			AppCompatTextView adoptionDate = ViewBindings.findChildViewById(rootView, id);
			if (adoptionDate == null) {
				break missingId;
			}

			id = R.id.widget_my_fleet_vehicle_infos_adoption_date_label;
			AppCompatTextView adoptionDateLabel = ViewBindings.findChildViewById(rootView, id);
			if (adoptionDateLabel == null) {
				break missingId;
			}

			// The downIcon field is filled from the id ending in down_id.
			id = R.id.widget_my_fleet_vehicle_infos_down_id;
			AppCompatImageView downIcon = ViewBindings.findChildViewById(rootView, id);
			if (downIcon == null) {
				break missingId;
			}

			id = R.id.widget_my_fleet_vehicle_infos_insurance_end_date;
			AppCompatTextView insuranceEndDate = ViewBindings.findChildViewById(rootView, id);
			if (insuranceEndDate == null) {
				break missingId;
			}

			id = R.id.widget_my_fleet_vehicle_infos_insurance_end_date_label;
			AppCompatTextView insuranceEndDateLabel = ViewBindings.findChildViewById(rootView, id);
			if (insuranceEndDateLabel == null) {
				break missingId;
			}

			id = R.id.widget_my_fleet_vehicle_infos_launch_date;
			AppCompatTextView launchDate = ViewBindings.findChildViewById(rootView, id);
			if (launchDate == null) {
				break missingId;
			}

			id = R.id.widget_my_fleet_vehicle_infos_launch_date_label;
			AppCompatTextView launchDateLabel = ViewBindings.findChildViewById(rootView, id);
			if (launchDateLabel == null) {
				break missingId;
			}

			id = R.id.widget_my_fleet_vehicle_infos_text;
			AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
			if (infoText == null) {
				break missingId;
			}

			// No root cast is made here, so any View works as root as long as all eight ids
			// resolve beneath it.
			return new WidgetMyFleetVehicleInfosBinding(rootView, adoptionDate, adoptionDateLabel, downIcon,
					insuranceEndDate, insuranceEndDateLabel, launchDate, launchDateLabel, infoText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
