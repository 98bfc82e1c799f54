/*
 * Lets a rider report a stuck lock on a bike, identified by a typed or scanned bike id. Two view
 * states are registered with d.b_3, the form and the QR scanner. The scan button attaches the
 * scanner fragment and requests the scanner state, and a recognised code fills the id field and
 * requests the form state again. Submission counts only when the checkbox is ticked and the id
 * passes BikeCodeUtils.isValidBikeId, the same rule updateSubmitButton uses to dim the button. The
 * submit call runs off the main thread, and its subscription is kept in disposables, which
 * onDestroy disposes.
 */
package co.lorletix.mercury.ui.report.unlocking;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentTransaction;

import co.lorletix.mercury.R;
import co.lorletix.mercury.ViewIds;
import co.lorletix.mercury.common.base.BaseActivity;
import co.lorletix.mercury.common.extensions.BikeCodeUtils;
import co.lorletix.mercury.common.extensions.ToastHelper;
import co.lorletix.mercury.common.extensions.ViewUtils;
import co.lorletix.mercury.ui.camera.ScanFragment;
import co.lorletix.mercury.views.ButtonWithLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import j.a.a.b;
import j.a.a.d;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReportUnlockingProblemActivity extends BaseActivity implements ScanFragment.ScanListener {
    /**
     * This field is never assigned in this class. It must be set before getVm or submitReport
     * runs, because both throw when it is null.
     */
    public ReportUnlockingViewModel vm;
    /**
     * Holds the submit subscription so that onDestroy can dispose it, and then its callbacks no
     * longer run against views that are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private HashMap _$_findViewCache;
    /**
     * The scanner fragment is created on first access and the same instance is reused after that,
     * so the isAdded check in showScanner always refers to that one fragment.
     */
    private final Lazy scanFragment$delegate = LazyKt.lazy(ScanFragmentFactory.INSTANCE);

    private final ScanFragment getScanFragment() {
        return (ScanFragment)this.scanFragment$delegate.getValue();
    }

    /**
     * Reads the current text of the id field through ViewUtils.getText. Both the click guard and
     * updateSubmitButton validate this value.
     */
    private final String getBikeIdText() {
        EditText bikeId = (EditText)this._$_findCachedViewById(ViewIds.bikeId);
        Intrinsics.checkNotNullExpressionValue(bikeId, "bikeId");
        return ViewUtils.getText(bikeId);
    }

    private final void initViews() {
        // State 1056 shows the report form, state 1034 the QR scanner
        d flowController = d.b_3;
        b flow = b.h.a(this);
        // The toolbar and the form container are registered under the form state, and the scanner
        // container under the scanner state.
        flow.a(1056, R.id.toolbar);
        flow.a(1056, R.id.formReportContainer);
        flow.a(1034, R.id.activity_report_unocking_problem_scanner_fragment_container);
        flow.e(1056);
        flowController.a(flow);
        AppCompatCheckBox stuckLockCheckbox = (AppCompatCheckBox)this._$_findCachedViewById(ViewIds.stuckLockCheckbox);
        // The checkbox and the text watcher both call updateSubmitButton, so the button's opacity
        // follows both conditions it checks.
        stuckLockCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                ReportUnlockingProblemActivity.this.updateSubmitButton();
            }
        });
        EditText bikeId = (EditText)this._$_findCachedViewById(ViewIds.bikeId);
        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and left empty.
        bikeId.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ReportUnlockingProblemActivity.this.updateSubmitButton();
            }
        });
        ButtonWithLoader submitButton = (ButtonWithLoader)this._$_findCachedViewById(ViewIds.btnSubmit);
        String submitText = submitButton.getContext().getString(R.string.help_issue_submit);
        Intrinsics.checkNotNullExpressionValue(submitText, "context.getString(R.string.help_issue_submit)");
        submitButton.setText(submitText);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppCompatCheckBox checkbox = (AppCompatCheckBox)ReportUnlockingProblemActivity.this._$_findCachedViewById(ViewIds.stuckLockCheckbox);
                Intrinsics.checkNotNullExpressionValue(checkbox, "stuckLockCheckbox");
                // The rule is checked again on click because a dimmed button still receives
                // clicks, and alpha alone does not block them.
                if (checkbox.isChecked() && BikeCodeUtils.isValidBikeId(ReportUnlockingProblemActivity.this.getBikeIdText())) {
                    ((ButtonWithLoader)ReportUnlockingProblemActivity.this._$_findCachedViewById(ViewIds.btnSubmit)).showLoader();
                    ReportUnlockingProblemActivity.this.submitReport();
                }

            }
        });
        Button scanQrButton = (Button)this._$_findCachedViewById(ViewIds.scanQrButton);
        scanQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReportUnlockingProblemActivity.this.showScanner();
            }
        });
        ImageView backButton = (ImageView)this._$_findCachedViewById(ViewIds.backBt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReportUnlockingProblemActivity.this.onBackPressed();
            }
        });
    }

    /**
     * The transaction runs only while the fragment is not yet added, so repeated scans reuse the
     * attached fragment and only request the scanner state 1034.
     */
    private final void showScanner() {
        if (!this.getScanFragment().isAdded()) {
            FragmentTransaction transaction = this.getSupportFragmentManager().j();
            transaction.b(R.id.activity_report_unocking_problem_scanner_fragment_container, this.getScanFragment());
            transaction.i();
        }

        d.p(d.b_3, this, 1034, false, 4, null);
    }

    private final void setBikeId(String bikeId) {
        EditText bikeIdInput = (EditText)this._$_findCachedViewById(ViewIds.bikeId);
        // Setting the text fires the TextWatcher added in initViews, so a scanned id re-evaluates
        // the submit button's opacity right away.
        bikeIdInput.setText(bikeId, TextView.BufferType.EDITABLE);
    }

    /**
     * The caller has already checked the id and shown the loader. If vm is unset, this throws
     * before any request starts.
     */
    private final void submitReport() {
        CompositeDisposable disposables = this.disposables;
        ReportUnlockingViewModel viewModel = this.vm;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        EditText bikeId = (EditText)this._$_findCachedViewById(ViewIds.bikeId);
        Intrinsics.checkNotNullExpressionValue(bikeId, "bikeId");
        // The request runs on an Rx worker scheduler and results arrive on
        // AndroidSchedulers.mainThread, so both callbacks can safely touch views; the subscription
        // is added to disposables.
        disposables.b(viewModel.submit(ViewUtils.getText(bikeId)).l(Schedulers.b()).i(AndroidSchedulers.mainThread()).j(new Action() {
            @Override
            public final void run() {
                ((ButtonWithLoader)ReportUnlockingProblemActivity.this._$_findCachedViewById(ViewIds.btnSubmit)).hideLoader();
                // On success the loader is hidden first, and then the view model handles what
                // follows the report.
                ReportUnlockingProblemActivity.this.getVm().onReportSubmitted();
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // On failure a toast is shown and the loader is hidden, so the rider can press
                // submit again with the same input.
                ToastHelper.show(ReportUnlockingProblemActivity.this, R.string.report_submit_error);
                ((ButtonWithLoader)ReportUnlockingProblemActivity.this._$_findCachedViewById(ViewIds.btnSubmit)).hideLoader();
                u.a.a.c(error);
            }
        }));
    }

    /**
     * Sets opacity 1.0 when the box is ticked and the id is valid, and 0.5 otherwise. It never
     * calls setEnabled, so the click handler's own check is what blocks submission.
     */
    private final void updateSubmitButton() {
        AppCompatCheckBox checkbox = (AppCompatCheckBox)this._$_findCachedViewById(ViewIds.stuckLockCheckbox);
        Intrinsics.checkNotNullExpressionValue(checkbox, "stuckLockCheckbox");
        float alpha;
        if (checkbox.isChecked() && BikeCodeUtils.isValidBikeId(this.getBikeIdText())) {
            ButtonWithLoader enabledButton = (ButtonWithLoader)this._$_findCachedViewById(ViewIds.btnSubmit);
            Intrinsics.checkNotNullExpressionValue(enabledButton, "btnSubmit");
            alpha = 1.0F;
            enabledButton.setAlpha(alpha);
        } else {
            ButtonWithLoader disabledButton = (ButtonWithLoader)this._$_findCachedViewById(ViewIds.btnSubmit);
            Intrinsics.checkNotNullExpressionValue(disabledButton, "btnSubmit");
            alpha = 0.5F;
            disabledButton.setAlpha(alpha);
        }

    }

    @Override
    public void onCodeScanned(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // Scanned codes that are not bike codes are ignored and no state change is requested, so
        // the rider can keep scanning.
        if (BikeCodeUtils.isBikeCode(code)) {
            this.setBikeId(BikeCodeUtils.extractBikeId(code));
            d.p(d.b_3, this, 1056, false, 4, null);
        }

    }

    @Override
    public void onScanCancelled() {
        // Cancelling goes through onBackPressed, which returns to the form while the scanner state
        // is active instead of closing the activity.
        this.onBackPressed();
    }

    /**
     * Uses the same lazy per-id view map, in which a null lookup is retried on the next call.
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

    public final ReportUnlockingViewModel getVm() {
        ReportUnlockingViewModel viewModel = this.vm;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }

        return viewModel;
    }

    @Override
    public void onBackPressed() {
        // Back from the scanner state 1034 returns to the form state 1056; from any other state
        // the default back behaviour runs.
        if (d.b_3.c(this) != 1034) {
            super.onBackPressed();
        } else {
            d.p(d.b_3, this, 1056, false, 4, null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_report_unlocking_problem);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flow handed to d.b_3 in initViews was built from this activity, so the activity is
        // passed back here before the submit subscription is disposed.
        d.b_3.i(this);
        this.disposables.d();
    }
}
