/*
 * Shows a confirmation screen after a report is sent. Both the got-it button and the system back
 * action call the view model's onDoneClicked, so that method decides how the screen is left. The
 * vm field is never assigned in this class and must be set before either action runs, or the
 * access throws an uninitialized-property error.
 */
package co.lorletix.mercury.ui.report.submitted;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.lorletix.mercury.R;
import co.lorletix.mercury.ViewIds;
import co.lorletix.mercury.common.base.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ReportSubmittedActivity extends BaseActivity {
    public ReportSubmittedViewModel vm;
    private HashMap _$_findViewCache;

    /**
     * Uses the same lazy view map as the other screens: the map is created on the first call, and
     * each view found is stored under its id.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public final ReportSubmittedViewModel getVm() {
        ReportSubmittedViewModel viewModel = this.vm;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        return viewModel;
    }

    /**
     * Replaces the default back behaviour entirely, because super.onBackPressed is never called,
     * so back does nothing the view model does not do.
     */
    @Override
    public void onBackPressed() {
        ReportSubmittedViewModel viewModel = this.vm;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        viewModel.onDoneClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_report_submitted);
        Button gotItButton = (Button)this._$_findCachedViewById(ViewIds.gotItButton);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReportSubmittedActivity.this.getVm().onDoneClicked();
            }
        });
    }
}
