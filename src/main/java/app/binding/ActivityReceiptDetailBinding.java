/*
 * Binds the activity_receipt_detail layout's twenty-one required views, sixteen text views, three
 * plain separator views, a back button and a toolbar, to typed final fields. The inflate overloads
 * inflate the layout and call bind, which looks each id up beneath the root in a fixed order,
 * casts the root to ConstraintLayout and passes every view to the private constructor. The first
 * id with no matching view ends binding with a NullPointerException naming that id, so a layout
 * edit that drops or renames any of these views fails at bind time rather than later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lorletix.mercury.R;

public final class ActivityReceiptDetailBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TextView amount;

	@NonNull
	public final TextView amountText;

	/**
	 * The three separator fields are typed as plain View, so any view class under those ids
	 * satisfies bind.
	 */
	@NonNull
	public final View cardBottomSeparator;

	/**
	 * cardText is typed AppCompatTextView, narrower than the other text fields; a plain TextView
	 * under that id would fail the cast in bind.
	 */
	@NonNull
	public final AppCompatTextView cardText;

	@NonNull
	public final View cardTopSeparator;

	@NonNull
	public final TextView corpText;

	@NonNull
	public final TextView corpTitle;

	@NonNull
	public final TextView dateText;

	@NonNull
	public final TextView globalAmount;

	@NonNull
	public final TextView imprint;

	@NonNull
	public final TextView imprintText;

	@NonNull
	public final TextView infoText;

	@NonNull
	public final View separator;

	@NonNull
	public final TextView total;

	@NonNull
	public final TextView totalText;

	@NonNull
	public final TextView tyText;

	@NonNull
	public final TextView typeText;

	@NonNull
	public final TextView vat;

	@NonNull
	public final TextView vatText;

	@NonNull
	public final ImageView backButton;

	@NonNull
	public final ConstraintLayout toolbar;

	/**
	 * Sixteen of the parameters are text views, so the compiler cannot catch two of them passed in
	 * swapped positions; the call in bind must follow this exact order, which also matches the
	 * lookup order.
	 */
	private ActivityReceiptDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount,
			@NonNull TextView amountText, @NonNull View cardBottomSeparator,
			@NonNull AppCompatTextView cardText, @NonNull View cardTopSeparator, @NonNull TextView corpText,
			@NonNull TextView corpTitle, @NonNull TextView dateText, @NonNull TextView globalAmount,
			@NonNull TextView imprint, @NonNull TextView imprintText, @NonNull TextView infoText,
			@NonNull View separator, @NonNull TextView total, @NonNull TextView totalText,
			@NonNull TextView tyText, @NonNull TextView typeText, @NonNull TextView vat, @NonNull TextView vatText,
			@NonNull ImageView backButton, @NonNull ConstraintLayout toolbar) {
		this.rootView = rootView;
		this.amount = amount;
		this.amountText = amountText;
		this.cardBottomSeparator = cardBottomSeparator;
		this.cardText = cardText;
		this.cardTopSeparator = cardTopSeparator;
		this.corpText = corpText;
		this.corpTitle = corpTitle;
		this.dateText = dateText;
		this.globalAmount = globalAmount;
		this.imprint = imprint;
		this.imprintText = imprintText;
		this.infoText = infoText;
		this.separator = separator;
		this.total = total;
		this.totalText = totalText;
		this.tyText = tyText;
		this.typeText = typeText;
		this.vat = vat;
		this.vatText = vatText;
		this.backButton = backButton;
		this.toolbar = toolbar;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityReceiptDetailBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityReceiptDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The layout is inflated against parent for layout params but never attached by the
		// inflater; attachment happens through addView only when requested, and then parent must
		// be non-null.
		View root = inflater.inflate(R.layout.activity_receipt_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ActivityReceiptDetailBinding bind(@NonNull View rootView) {
		// Each lookup records its id so a missing view can be reported by name.
		int id;
		// Each id is assigned before its lookup, so after a break id names the failed view;
		// lookups run in the listed order, so with several views missing only the first, such as
		// amount before vat, is reported.
		missingId: {
			id = R.id.activity_receipt_detail_amount;
			TextView amount = ViewBindings.findChildViewById(rootView, id);
			if (amount == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_amount_text;
			TextView amountText = ViewBindings.findChildViewById(rootView, id);
			if (amountText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_card_bottom_separator;
			View cardBottomSeparator = ViewBindings.findChildViewById(rootView, id);
			if (cardBottomSeparator == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_card_text;
			AppCompatTextView cardText = ViewBindings.findChildViewById(rootView, id);
			if (cardText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_card_top_separator;
			View cardTopSeparator = ViewBindings.findChildViewById(rootView, id);
			if (cardTopSeparator == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_corp_text;
			TextView corpText = ViewBindings.findChildViewById(rootView, id);
			if (corpText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_corp_title;
			TextView corpTitle = ViewBindings.findChildViewById(rootView, id);
			if (corpTitle == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_date_text;
			TextView dateText = ViewBindings.findChildViewById(rootView, id);
			if (dateText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_global_amount;
			TextView globalAmount = ViewBindings.findChildViewById(rootView, id);
			if (globalAmount == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_imprint;
			TextView imprint = ViewBindings.findChildViewById(rootView, id);
			if (imprint == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_imprint_text;
			TextView imprintText = ViewBindings.findChildViewById(rootView, id);
			if (imprintText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_info_text;
			TextView infoText = ViewBindings.findChildViewById(rootView, id);
			if (infoText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_separator;
			View separator = ViewBindings.findChildViewById(rootView, id);
			if (separator == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_total;
			TextView total = ViewBindings.findChildViewById(rootView, id);
			if (total == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_total_text;
			TextView totalText = ViewBindings.findChildViewById(rootView, id);
			if (totalText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_ty_text;
			TextView tyText = ViewBindings.findChildViewById(rootView, id);
			if (tyText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_type_text;
			TextView typeText = ViewBindings.findChildViewById(rootView, id);
			if (typeText == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_vat;
			TextView vat = ViewBindings.findChildViewById(rootView, id);
			if (vat == null) {
				break missingId;
			}

			id = R.id.activity_receipt_detail_vat_text;
			TextView vatText = ViewBindings.findChildViewById(rootView, id);
			if (vatText == null) {
				break missingId;
			}

			// The last two lookups use the unprefixed ids backBt and toolbar; the local backBt
			// becomes the backButton field.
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

			// The root cast throws ClassCastException if the layout root is not a
			// ConstraintLayout, and it runs only after all twenty-one views were found.
			return new ActivityReceiptDetailBinding((ConstraintLayout) rootView, amount, amountText,
					cardBottomSeparator, cardText, cardTopSeparator, corpText, corpTitle, dateText, globalAmount,
					imprint, imprintText, infoText, separator, total, totalText, tyText, typeText, vat, vatText,
					backBt, toolbar);
		}
		// getResourceName yields the package:type/entry form of the failing id, which becomes the
		// exception message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
