/*
 * Collapsible plan section: the constructor inflates view_plan_section, fills the title and text
 * from styled attributes (index 1 and 0), strikes through the extra-title strike text and
 * registers the title and text ids with a j.a.a builder under the numbers 1056 and 1058. A tap on
 * the clickable area goes through toggleFromClick to toggleSection, which spins the drop-down icon
 * by 180 degrees and passes the other number from getRelevantScene to j.a.a.d.p. The click area
 * stays disabled until the icon animation ends. The getters and setters read and write four
 * TextViews through the findCachedView map.
 */
package co.lorletix.mercury.ui.plans.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.lorletix.mercury.AppStyleables;
import co.lorletix.mercury.R;
import co.lorletix.mercury.ViewIds;
import co.lorletix.mercury.core.extensions.ViewUtils;

import java.util.HashMap;

import n.g0.d.h_2;
import n.g0.d.n_2;

public final class PlanSectionView extends ConstraintLayout implements Animator.AnimatorListener {

    public PlanSectionView(Context context, AttributeSet attributeSet) {
        // Mask 4 (binary 100) keeps attributeSet and replaces defStyleAttr with 0; this
        // two-argument form is the one Android calls when inflating the view from XML.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Each getter reads its TextView through the cache and returns its text as a String via
     * ViewUtils.getTextAsString.
     */
    public final String getText() {
        TextView textView = (TextView) findCachedView(ViewIds.view_plan_section_text);
        n_2.d(textView, "view_plan_section_text");
        return ViewUtils.getTextAsString(textView);
    }

    public final String getExtraTitleText() {
        TextView textView = (TextView) findCachedView(ViewIds.view_plan_section_extra_title_text);
        n_2.d(textView, "view_plan_section_extra_title_text");
        return ViewUtils.getTextAsString(textView);
    }

    public final String getExtraStrikeTitleText() {
        TextView textView = (TextView) findCachedView(ViewIds.view_plan_section_extra_title_strike_text);
        n_2.d(textView, "view_plan_section_extra_title_strike_text");
        return ViewUtils.getTextAsString(textView);
    }

    public final java.lang.String getTitle() {
        TextView textView = (TextView) findCachedView(ViewIds.view_plan_section_title);
        n_2.d(textView, "view_plan_section_title");
        return ViewUtils.getTextAsString(textView);
    }

    /**
     * Setters write straight into the TextView; the constructor uses setTitle and setText to apply
     * the styled attribute values.
     */
    public final void setText(String value) {
        n_2.e(value, "value");
        TextView textView = (TextView) findCachedView(ViewIds.view_plan_section_text);
        n_2.d(textView, "view_plan_section_text");
        textView.setText(value);
    }

    public final void setExtraTitleText(String value) {
        n_2.e(value, "value");
        TextView textView = (TextView) findCachedView(ViewIds.view_plan_section_extra_title_text);
        n_2.d(textView, "view_plan_section_extra_title_text");
        textView.setText(value);
    }

    public final void setExtraStrikeTitleText(String value) {
        n_2.e(value, "value");
        TextView textView = (TextView) findCachedView(ViewIds.view_plan_section_extra_title_strike_text);
        n_2.d(textView, "view_plan_section_extra_title_strike_text");
        textView.setText(value);
    }

    public final void setTitle(String value) {
        n_2.e(value, "value");
        TextView textView = (TextView) findCachedView(ViewIds.view_plan_section_title);
        n_2.d(textView, "view_plan_section_title");
        textView.setText(value);
    }

    public PlanSectionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        n_2.e(context, "context");
        // Inflating into this view makes the section's children its own, so every findCachedView
        // call, including those in the setters below, must come after this line.
        LayoutInflater.from(context).inflate(R.layout.view_plan_section, this);
        // Full parent width, height sized to the content.
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attributeSet, AppStyleables.PlanSectionView);

        // A missing attribute yields null, which is replaced with an empty string so the setters
        // always receive a non-null value.
        String str = a.getString(1);
        if (str == null) {
            str = "";
        }
        setTitle(str);

        String text = a.getString(0);
        if (text == null) {
            text = "";
        }
        setText(text);

        // Called after both strings are read, since the TypedArray must not be used once recycled.
        a.recycle();

        // Draw the extra title struck through
        TextView extra = (TextView) findCachedView(ViewIds.view_plan_section_extra_title_strike_text);
        TextView textView = extra;
        n_2.d(textView, "it");
        // OR-ing keeps the view's existing paint flags and only adds the strike-through bit.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The builder is created for this view, given the title and text ids under 1056 and the
        // title id under 1058, then e(1058) is called before b_3.a receives it; getRelevantScene
        // and toggleSection use the same two numbers.
        j.a.a.d flow = j.a.a.d.b_3;
        j.a.a.b builder = j.a.a.b.h.b(this);
        builder.a(1056, R.id.view_plan_section_title);
        builder.a(1056, R.id.view_plan_section_text);
        builder.a(1058, R.id.view_plan_section_title);
        builder.e(1058);
        flow.a(builder);

        // Taps reach the private toggleSection through the static toggleFromClick.
        findCachedView(ViewIds.view_plan_section_clickable_area).
            setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    toggleFromClick(PlanSectionView.this);
                }
            }
        );
    }

    // Constructor used for Kotlin default arguments; bits of mask mark omitted parameters
    public PlanSectionView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, h_2 marker) {
        // Example: mask 6 (binary 110) replaces attributeSet with null and defStyleAttr with 0,
        // while mask 4 replaces only defStyleAttr.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Scene to switch to: the other of the two scenes
    private final int getRelevantScene() {
        // Example: if b_3.c(this) returns 1056 the result is 1058; any other value, 1058 included,
        // gives 1056.
        return j.a.a.d.b_3.c(this) == 1056 ? 1058 : 1056;
    }

    private final void toggleSection() {
        ImageView imgView = (ImageView) findCachedView(ViewIds.view_plan_section_drop_down_ic);
        // rotationBy adds 180 degrees to the current angle instead of setting one, so two full
        // toggles bring the icon back to its starting angle; this view is the listener, so
        // onAnimationEnd runs once the 300 ms rotation finishes.
        imgView.animate().rotationBy((float) 180).setDuration(300).setListener(this).start();

        View clickableArea = findCachedView(ViewIds.view_plan_section_clickable_area);
        n_2.d(clickableArea, "view_plan_section_clickable_area");

        // Disabled until onAnimationEnd re-enables it, so taps during the rotation cannot start a
        // second toggle partway through.
        clickableArea.setEnabled(false);

        // getRelevantScene is evaluated here, before the switch, so it picks the number other than
        // the one b_3.c reports for this view now.
        j.a.a.d.p(j.a.a.d.b_3, this, getRelevantScene(), false, 4, null);
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        View clickableArea = findCachedView(ViewIds.view_plan_section_clickable_area);
        n_2.d(clickableArea, "view_plan_section_clickable_area");
        // Undoes the disable in toggleSection so the section can be toggled again.
        clickableArea.setEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the base detach, handing this view to b_3.j each time it leaves the window.
        j.a.a.d.b_3.j(this);
    }

    /**
     * Static bridge used by the click listener; it only forwards to toggleSection.
     */
    public static final void toggleFromClick(PlanSectionView planSectionView) {
        planSectionView.toggleSection();
    }

    // Views looked up by id, kept so each lookup happens once
    private HashMap cachedViews;

    public View findCachedView(int view) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }

        // A stored null looks the same as a miss, so an id absent from the layout is searched
        // again on every call.
        View cachedView = (View) cachedViews.get(view);

        if (cachedView == null) {
            cachedView = findViewById(view);
            cachedViews.put(view, cachedView);
        }

        return cachedView;
    }
}
