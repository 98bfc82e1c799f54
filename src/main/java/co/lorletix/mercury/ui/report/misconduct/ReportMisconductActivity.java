/*
 * Drives a screen for reporting bike misconduct. The user picks personal lock, abandoned bike or
 * wrongful parking, fills in a bike id, location and extra info, and takes a photo. The bike id
 * can also be filled by scanning a QR code. The steps are integer ids registered in initViews, and
 * changes between them go through d.b_3. Opening the camera or scanner first records the step in
 * currentState so that a photo, a scan or the back key can pass that step back to d.p. The submit
 * button is re-evaluated whenever the bike id, a checkbox or the photo changes, and submitReport
 * hands all collected fields to ReportMisconductViewModel.sendReport.
 */
package co.lorletix.mercury.ui.report.misconduct;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentTransaction;

import co.lorletix.mercury.ViewIds;
import co.lorletix.mercury.core.base.BaseActivity;
import co.lorletix.mercury.core.extensions.BikeCodeUtils;
import co.lorletix.mercury.core.extensions.ToastHelper;
import co.lorletix.mercury.core.extensions.ViewUtils;
import co.lorletix.mercury.ui.camera.CameraFragment;
import co.lorletix.mercury.ui.camera.ScanFragment;
import co.lorletix.mercury.views.ButtonWithLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import j.a.a.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ReportMisconductActivity extends BaseActivity implements ScanFragment.ScanListener, CameraFragment.CameraListener, j.a.a.c {
    /**
     * Kotlin Function0 singleton given to LazyKt.lazy, so a CameraFragment is built on the first
     * getCameraFragment call and that same instance is returned afterwards.
     */
    private static final class CameraFragmentFactory extends Lambda<CameraFragment> implements Function0<CameraFragment> {
        public static final ReportMisconductActivity.CameraFragmentFactory INSTANCE = new ReportMisconductActivity.CameraFragmentFactory();

        CameraFragmentFactory() {
            super(0);
        }

        @Override
        public final CameraFragment invoke() {
            return new CameraFragment();
        }
    }

    /**
     * Same pattern as CameraFragmentFactory, for the single ScanFragment instance.
     */
    private static final class ScanFragmentFactory extends Lambda<ScanFragment> implements Function0<ScanFragment> {
        public static final ReportMisconductActivity.ScanFragmentFactory INSTANCE = new ReportMisconductActivity.ScanFragmentFactory();

        ScanFragmentFactory() {
            super(0);
        }

        @Override
        public final ScanFragment invoke() {
            return new ScanFragment();
        }
    }

    /**
     * Holds the sendReport subscription that submitReport adds with b, so it lives past the click
     * handler.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Label texts of the currently checked misconduct checkboxes, in the order they were checked;
     * submitReport passes this list itself to sendReport.
     */
    private final List<String> selectedMisconducts = new ArrayList<>();
    /**
     * Because both delegates are lazy, repeated capture or scan clicks re-add the same fragment
     * object rather than a new one.
     */
    private final Lazy cameraFragment$delegate = LazyKt.lazy(ReportMisconductActivity.CameraFragmentFactory.INSTANCE);
    private final Lazy scanFragment$delegate = LazyKt.lazy(ReportMisconductActivity.ScanFragmentFactory.INSTANCE);
    /**
     * Stays null until onPhotoCaptured, and while it is null updateSubmitButton disables submit.
     */
    private Uri photoUri;
    // Step to return to once the camera or the QR scanner is closed.
    private int currentState = 1056;
    /**
     * Created on first lookup; maps a view id to the result of findViewById.
     */
    private HashMap viewCache;
    /**
     * Read by submitReport, n and the success callback, so it must be assigned before any step
     * change or submit happens.
     */
    public ReportMisconductViewModel viewModel;

    private final CameraFragment getCameraFragment() {
        return (CameraFragment) cameraFragment$delegate.getValue();
    }

    private final ScanFragment getScanFragment() {
        return (ScanFragment) scanFragment$delegate.getValue();
    }

    /**
     * Returns the bike id field's current text; updateSubmitButton validates it with
     * BikeCodeUtils.isValidBikeId.
     */
    private final String getBikeId() {
        EditText editText = (EditText) _$_findCachedViewById(ViewIds.bikeId);
        return ViewUtils.textOf(editText);
    }

    private final void initViews() {
        // The same d.b_3 object is used later by updateSubmitButton, onBackPressed, onCodeScanned
        // and onPhotoCaptured, so all of them share one step value.
        final d flowController = d.b_3;
        // Steps: 1056 misconduct list, 0 personal lock, 1 abandoned bike, 2 wrongful parking, 1034 camera.
        j.a.a.b builder = j.a.a.b.h.a(this);
        builder.a(1056, co.lorletix.mercury.R.id.toolbar);
        builder.a(1056, co.lorletix.mercury.R.id.misconductsContainer);
        builder.a(0, co.lorletix.mercury.R.id.toolbar);
        builder.a(0, co.lorletix.mercury.R.id.formReportContainer);
        builder.a(0, co.lorletix.mercury.R.id.btnSubmit);
        builder.a(1, co.lorletix.mercury.R.id.toolbar);
        builder.a(1, co.lorletix.mercury.R.id.formReportContainer);
        builder.a(1, co.lorletix.mercury.R.id.btnSubmit);
        builder.a(2, co.lorletix.mercury.R.id.toolbar);
        builder.a(2, co.lorletix.mercury.R.id.formReportContainer);
        builder.a(2, co.lorletix.mercury.R.id.misconductsParkingContainer);
        builder.a(2, co.lorletix.mercury.R.id.btnSubmit);
        builder.a(1034, co.lorletix.mercury.R.id.activity_report_misconduct_camera_fragment_container);
        builder.m(this);
        // 1056 here matches the initial value of currentState.
        builder.e(1056);
        flowController.a(builder);
        // The three category tiles differ only in the step id they pass to d.p: 0, 1 or 2.
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ViewIds.personalLockContainer);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                d.p(flowController, ReportMisconductActivity.this, 0, false, 4, (Object) null);
            }
        });
        FrameLayout frameLayout2 = (FrameLayout) _$_findCachedViewById(ViewIds.abandonedBikeContainer);
        frameLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                d.p(flowController, ReportMisconductActivity.this, 1, false, 4, (Object) null);
            }
        });
        FrameLayout frameLayout3 = (FrameLayout) _$_findCachedViewById(ViewIds.wrongfulParkingContainer);
        frameLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                d.p(flowController, ReportMisconductActivity.this, 2, false, 4, (Object) null);
            }
        });
        ImageButton imageButton = (ImageButton) _$_findCachedViewById(ViewIds.btnCapture);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The value from c is stored before 1034 is passed to d.p, so currentState keeps
                // the value c returned beforehand, and onBackPressed or onPhotoCaptured can pass
                // it back later.
                setCurrentState(flowController.c(ReportMisconductActivity.this));
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().j();
                fragmentTransaction.b(co.lorletix.mercury.R.id.activity_report_misconduct_camera_fragment_container, getCameraFragment());
                fragmentTransaction.i();
                d.p(flowController, ReportMisconductActivity.this, 1034, false, 4, (Object) null);
            }
        });
        Button button = (Button) _$_findCachedViewById(ViewIds.scanQrButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same order as the capture button, but the ScanFragment goes into the shared
                // camera fragment container.
                setCurrentState(flowController.c(ReportMisconductActivity.this));
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().j();
                fragmentTransaction.b(co.lorletix.mercury.R.id.activity_report_misconduct_camera_fragment_container, getScanFragment());
                fragmentTransaction.i();
                d.p(flowController, ReportMisconductActivity.this, 1034, false, 4, (Object) null);
            }
        });
        // A later setOnClickListener on this same button replaces this listener, because a View
        // keeps only the last one set, so clicks reach the handler that shows the loader.
        ButtonWithLoader buttonWithLoader = (ButtonWithLoader) _$_findCachedViewById(ViewIds.btnSubmit);
        buttonWithLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                submitReport();
            }
        });
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.backBt);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onBackPressed();
            }
        });
        EditText editText = (EditText) _$_findCachedViewById(ViewIds.bikeId);
        // setText also fires onTextChanged, so the intent extra below and QR scans re-evaluate the
        // submit button as well as typing does.
        TextWatcher bikeCodeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(bikeCodeWatcher);
        ButtonWithLoader button2 = (ButtonWithLoader) _$_findCachedViewById(ViewIds.btnSubmit);
        String submitText = getString(co.lorletix.mercury.R.string.help_issue_submit);
        button2.setText(submitText);
        // This listener is the one in effect for btnSubmit; it shows the loader first, and
        // submitReport's callbacks hide it again.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ButtonWithLoader buttonWithLoader = (ButtonWithLoader) _$_findCachedViewById(ViewIds.btnSubmit);
                buttonWithLoader.showLoader();
                submitReport();
            }
        });
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) _$_findCachedViewById(ViewIds.obstructingPathwayCheckbox);
        // Each of the three checkboxes sends its toggles through updateSelectedMisconducts, so
        // they share the one selectedMisconducts list.
        Function2<CompoundButton, Boolean, Unit> onObstructingPathwayToggled = (toggledButton, checked) -> {
            updateSelectedMisconducts(toggledButton, checked);
            return Unit.INSTANCE;
        };
        appCompatCheckBox.setOnCheckedChangeListener(new MisconductCheckListener(onObstructingPathwayToggled));
        AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) _$_findCachedViewById(ViewIds.privatePropertyCheckbox);
        Function2<CompoundButton, Boolean, Unit> onPrivatePropertyToggled = (toggledButton, checked) -> {
            updateSelectedMisconducts(toggledButton, checked);
            return Unit.INSTANCE;
        };
        appCompatCheckBox2.setOnCheckedChangeListener(new MisconductCheckListener(onPrivatePropertyToggled));
        AppCompatCheckBox appCompatCheckBox3 = (AppCompatCheckBox) _$_findCachedViewById(ViewIds.restrictedAreaCheckbox);
        Function2<CompoundButton, Boolean, Unit> onRestrictedAreaToggled = (toggledButton, checked) -> {
            updateSelectedMisconducts(toggledButton, checked);
            return Unit.INSTANCE;
        };
        appCompatCheckBox3.setOnCheckedChangeListener(new MisconductCheckListener(onRestrictedAreaToggled));
        // This runs after the watcher is attached, so the prefilled id triggers
        // updateSubmitButton; photoUri is still null at that point, so the button stays disabled.
        if (getIntent().hasExtra("bikeId")) {
            EditText editText2 = (EditText) _$_findCachedViewById(ViewIds.bikeId);
            editText2.setText(getIntent().getStringExtra("bikeId"));
        }
    }

    private final void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    private final void setBikeIdText(String bikeId) {
        EditText editText = (EditText) _$_findCachedViewById(ViewIds.bikeId);
        editText.setText(bikeId, TextView.BufferType.EDITABLE);
    }

    /**
     * The three text fields are read when submit is clicked, not when they were typed. Success
     * hides the loader, shows the success toast and calls onReportSubmitted. Failure hides the
     * loader, shows the error toast and hands the throwable to u.a.a.c.
     */
    private final void submitReport() {
        CompositeDisposable disposables = this.disposables;
        ReportMisconductViewModel viewModel = this.viewModel;
        EditText bikeIdText = (EditText) _$_findCachedViewById(ViewIds.bikeId);
        String bikeID = ViewUtils.textOf(bikeIdText);
        EditText locationText = (EditText) _$_findCachedViewById(ViewIds.location);
        String location = ViewUtils.textOf(locationText);
        EditText extraInfoText = (EditText) _$_findCachedViewById(ViewIds.ticketExtraInfo);
        String extraInfo = ViewUtils.textOf(extraInfoText);
        Action onComplete = new Action() {
            @Override
            public final void run() {
                ButtonWithLoader buttonWithLoader = (ButtonWithLoader) _$_findCachedViewById(ViewIds.btnSubmit);
                buttonWithLoader.hideLoader();
                ToastHelper.showToast(ReportMisconductActivity.this, co.lorletix.mercury.R.string.report_submit_success);
                ReportMisconductActivity.this.getViewModel().onReportSubmitted();
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                ButtonWithLoader buttonWithLoader = (ButtonWithLoader) _$_findCachedViewById(ViewIds.btnSubmit);
                buttonWithLoader.hideLoader();
                ToastHelper.showToast(ReportMisconductActivity.this, co.lorletix.mercury.R.string.report_submit_error);
                u.a.a.c(throwable);
            }
        };
        // AndroidSchedulers.mainThread() is given to the chain before subscribe, and both
        // callbacks touch views.
        disposables.b(viewModel.sendReport(bikeID, location, extraInfo, photoUri, selectedMisconducts)
                .l(Schedulers.b()).i(AndroidSchedulers.mainThread()).subscribe(onComplete, onError));
    }

    /**
     * Keys on the checkbox's label text. Unchecking removes the first equal string, so checking
     * and then unchecking a box returns the list to its earlier contents.
     */
    private final void updateSelectedMisconducts(CompoundButton button, boolean checked) {
        if (checked) {
            selectedMisconducts.add(ViewUtils.labelOf(button));
        } else {
            selectedMisconducts.remove(ViewUtils.labelOf(button));
        }
        updateSubmitButton();
    }

    private final void updateSubmitButton() {
        // Example with a photo taken and a valid id: at step 2 with two boxes checked the size is
        // 2, so the button is disabled, and unchecking one enables it. At step 0 or 1 no checkbox
        // is needed.
        int state = d.b_3.c(this);
        ButtonWithLoader submitButton = (ButtonWithLoader) _$_findCachedViewById(ViewIds.btnSubmit);
        boolean enabled;
        // An invalid bike id or a missing photo disables the button at any step.
        if ((photoUri != null) && (BikeCodeUtils.isValidBikeId(getBikeId()))) {
            // Wrongful parking needs exactly one selected misconduct.
            if (state != 2) {
                enabled = true;
            } else {
                enabled = selectedMisconducts.size() == 1;
            }
        } else {
            enabled = false;
        }
        submitButton.setEnabled(enabled);
    }

    @Override
    public void O(int stepViewId, View view) {
        j.a.a.c.a.d(this, stepViewId, view);
    }

    /**
     * Codes that fail isBikeQrCode are ignored, and nothing is passed to d.p for them. Valid codes
     * fill the field, which fires the watcher, and then pass currentState back.
     */
    @Override
    public void onCodeScanned(String code) {
        if (BikeCodeUtils.isBikeQrCode(code)) {
            setBikeIdText(BikeCodeUtils.bikeIdFromQrCode(code));
            d.p(d.b_3, this, currentState, false, 4, (Object) null);
        }
    }

    /**
     * Routed through onBackPressed so that, while at 1034, cancelling passes currentState back the
     * same way the back key does.
     */
    @Override
    public void onScanCancelled() {
        onBackPressed();
    }

    @Override
    public void X(int action) {
        j.a.a.c.a.c(this, action);
    }

    /**
     * A null result from findViewById is cached as null, which get also returns, so a missing id
     * is looked up again on each call.
     */
    public View _$_findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void c0(int token) {
        j.a.a.c.a.a(this, token);
    }

    /**
     * pageSelected uses the step ids registered in initViews. For 0, 1 and 2 this sets the report
     * type string on the view model and both titles; 1056 resets only the toolbar title; 1034
     * changes no text.
     */
    @Override
    public void n(int pageSelected) {
        if (pageSelected != 0) {
            if (pageSelected != 1) {
                if (pageSelected != 2) {
                    if (pageSelected == 1056) {
                        TextView textView = (TextView) _$_findCachedViewById(ViewIds.toolbarTitle);
                        textView.setText(co.lorletix.mercury.R.string.report_misconduct);
                    }
                } else {
                    viewModel.setReportType("Wrongful parking");
                    TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.misconduct_title);
                    textView2.setText(getString(co.lorletix.mercury.R.string.misconduct_parking));
                    TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.toolbarTitle);
                    textView3.setText(co.lorletix.mercury.R.string.wrongful_parking);
                }
            } else {
                viewModel.setReportType("Abandoned bike");
                TextView textView4 = (TextView) _$_findCachedViewById(ViewIds.misconduct_title);
                textView4.setText(getString(co.lorletix.mercury.R.string.misconduct_abandoned));
                TextView textView5 = (TextView) _$_findCachedViewById(ViewIds.toolbarTitle);
                textView5.setText(co.lorletix.mercury.R.string.abandoned_bike);
            }
        } else {
            viewModel.setReportType("Personal lock");
            TextView textView6 = (TextView) _$_findCachedViewById(ViewIds.misconduct_title);
            textView6.setText(getString(co.lorletix.mercury.R.string.misconduct_personal_lock));
            TextView textView7 = (TextView) _$_findCachedViewById(ViewIds.toolbarTitle);
            textView7.setText(co.lorletix.mercury.R.string.personal_lock);
        }
        // Every value other than 1034 removes an added fragment. The camera fragment is checked
        // first, and the scan fragment only when the camera one is not added.
        if (pageSelected != 1034) {
            if (getCameraFragment().isAdded()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().j();
                fragmentTransaction.p(getCameraFragment());
                fragmentTransaction.i();
            } else if (getScanFragment().isAdded()) {
                FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().j();
                fragmentTransaction2.p(getScanFragment());
                fragmentTransaction2.i();
            }
        }
    }

    /**
     * Used by the success callback in submitReport to reach onReportSubmitted.
     */
    public final ReportMisconductViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onBackPressed() {
        // Example: at 1034 after opening the camera from step 2, currentState (2) is passed back.
        // At step 0, 1 or 2, 1056 is passed. Only at 1056 does the default back handling run.
        int state = d.b_3.c(this);
        if (state != 1034) {
            if (state != 1056) {
                d.p(d.b_3, this, 1056, false, 4, (Object) null);
                return;
            } else {
                super.onBackPressed();
                return;
            }
        }
        d.p(d.b_3, this, currentState, false, 4, (Object) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every lookup there goes through
        // findViewById.
        setContentView(co.lorletix.mercury.R.layout.activity_report_misconduct);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same activity to d.b_3.i that builder.m received in initViews.
        d.b_3.i(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The report subscription in disposables is passed to d here, when the activity stops.
        disposables.d();
    }

    @Override
    public void p(int finalState) {
        j.a.a.c.a.b(this, finalState);
    }

    @Override
    public void onPhotoCaptured(Uri heroImageUri) {
        // Assigned before updateSubmitButton, which requires a non-null photoUri to enable submit.
        photoUri = heroImageUri;
        ((ImageView) _$_findCachedViewById(ViewIds.imgView)).setImageURI(heroImageUri);
        updateSubmitButton();
        d.p(d.b_3, this, currentState, false, 4, (Object) null);
    }
}
