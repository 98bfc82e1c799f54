/*
 * Collects a damaged-bike report: a bike id typed in or scanned from a QR code, a photo, a
 * location, extra text and the broken parts to tick. Each valid edit of the id whose derived
 * vehicle type differs from the last one starts a load of that type's parts, and its result
 * rebuilds the parts grid. The camera and scan fragments are created once, on first use, and shown
 * under step 1034; their callbacks return to step 1056. The submit button stays disabled until the
 * id is valid and a photo exists, and submitting sends the ticked parts and form texts through the
 * view model.
 */
package co.lorletix.mercury.ui.report.damagedbike;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import co.lorletix.mercury.R;
import co.lorletix.mercury.ViewIds;
import co.lorletix.mercury.common.base.BaseActivity;
import co.lorletix.mercury.common.utils.BikeCodeUtils;
import co.lorletix.mercury.common.utils.ToastHelper;
import co.lorletix.mercury.common.utils.ViewUtils;
import co.lorletix.mercury.data.report.model.BrokenPart;
import co.lorletix.mercury.data.vehicle.VehicleTypeLookup;
import co.lorletix.mercury.ui.camera.CameraFragment;
import co.lorletix.mercury.ui.camera.ScanFragment;
import co.lorletix.mercury.views.ButtonWithLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Activity for reporting damaged bikes.
 */
public final class ReportDamagedBikeActivity extends BaseActivity implements
    CameraFragment.CameraListener,
    ScanFragment.ScanListener,
    j.a.a.c {

  /**
   * Kotlin lazy creates the fragment on the first getValue and returns that same instance
   * afterwards, so repeated taps on the capture or scan button reuse one fragment each.
   */
  private final Lazy cameraFragmentLazy =
      LazyKt.lazy(CameraFactory.instance);

  private final Lazy scanFragmentLazy =
      LazyKt.lazy(ScanFactory.instance);

  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Mirrors the children of the parts grid; setupDamageParts clears and refills both together, so
   * submitReport reads only the parts of the latest load.
   */
  private final List<BrokenPartView> brokenPartViews = new ArrayList<>();

  /**
   * Vehicle type of the last started parts load, which the watcher compares against to skip
   * reloading. It is reset to null when the id becomes invalid, when a load fails, and when onStop
   * interrupts a load, so that the next edit loads again.
   */
  private String vehicleType;
  // True from a parts load's start until its parts arrive.
  private boolean partsLoading;
  /**
   * Set only by onPhotoTaken; while it is null the submit button stays disabled.
   */
  private Uri photoUri;
  /**
   * Created lazily by getCachedView; its keys are boxed view ids.
   */
  private HashMap viewCache;

  public ReportViewModel vm;

  /**
   * Runs on every edit of the bike id field, including the setText done by setBikeId after a scan.
   */
  private final TextWatcher bikeIdWatcher = new TextWatcher() {
    @Override
    public void afterTextChanged(Editable editable) {

      // hide the broken parts while the bike id is not valid
      if (!BikeCodeUtils.isValidBikeId(getBikeId())) {
        GridLayout brokenParts = (GridLayout) getCachedView(ViewIds.brokenParts);
        ViewUtils.hide(brokenParts);
        // Clearing the type makes the next valid id load its parts even if its type equals the one
        // shown before: after a load for type X, an invalid edit and then a valid X id compare X
        // with null and load again.
        vehicleType = null;
      } else {
        String bikeId = getBikeId();
        // This local vehicleType shadows the field, so the field is reached through
        // ReportDamagedBikeActivity.this.
        String vehicleType = VehicleTypeLookup.getVehicleTypeFromId(bikeId);

        // After a load for type X, typing another valid id that also maps to X starts nothing,
        // while one that maps to Y starts a new load.
        if (!Intrinsics.areEqual(vehicleType, ReportDamagedBikeActivity.this.vehicleType)) {
          // setupDamageParts and onError are the two handlers given to the chain, and the
          // subscription is kept in disposables alongside the submit one.
          disposables.b(
              vm.loadBrokenParts(vehicleType)
                  .t(Schedulers.b())
                  .m(AndroidSchedulers.a())
                  .r(ReportDamagedBikeActivity.this::setupDamageParts,
                      ReportDamagedBikeActivity.this::onError));
          ReportDamagedBikeActivity.this.vehicleType = vehicleType;
          partsLoading = true;
        }
      }

      // Runs on both branches, so the button state follows every edit of the id.
      updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      // do nothing
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_damaged_bike);

    setupViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    j.a.a.d.b_3.i(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    this.disposables.d();
    // A load cancelled here must run again on the next edit.
    if (partsLoading) {
      this.vehicleType = null;
    }
  }

  @Override
  public void onBackPressed() {
    //If back is pressed in camera or scan flow, go back to main flow
    int curStep = j.a.a.d.b_3.c(this);
    // 1034 is the step paired with the camera fragment container in setupViews, and 1056 is the
    // step paired with the toolbar and form. Any other step falls through to the default back
    // handling.
    if (curStep == 1034) {
      j.a.a.d.p(j.a.a.d.b_3,
          this, 1056, false, 4, null
      );
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onPhotoTaken(Uri photoUri) {
    ImageView imgView = (ImageView) getCachedView(ViewIds.imgView);
    imgView.setImageURI(photoUri);
    // Stored before updateSubmitButton, which reads it to decide whether the button can be
    // enabled.
    this.photoUri = photoUri;

    updateSubmitButton();

    // back to main flow
    j.a.a.d.p(j.a.a.d.b_3,
        this, 1056, false, 4, null
    );
  }

  @Override
  public void onCloseRequested() {
    onBackPressed();
  }

  @Override
  public void onCodeScanned(String qrCode) {
    // Codes that fail isValidCode are ignored: no id is set and the step stays unchanged.
    if (BikeCodeUtils.isValidCode(qrCode)) {
      String id = BikeCodeUtils.parseBikeId(qrCode);
      // setText fires bikeIdWatcher, which loads the parts for the scanned id and refreshes the
      // submit button.
      setBikeId(id);

      // back to main flow
      j.a.a.d.p(j.a.a.d.b_3,
          this, 1056, false, 4, null
      );
    }
  }

  private CameraFragment getCameraFragment() {
    // The Lazy value is an Object, hence the cast; the same instance is returned on each call.
    return (CameraFragment) cameraFragmentLazy.getValue();
  }

  private ScanFragment getScanFragment() {
    return (ScanFragment) this.scanFragmentLazy.getValue();
  }

  public final ReportViewModel getVm() {
    return vm;
  }

  private String getBikeId() {
    EditText bikeIdEt = ((EditText) getCachedView(ViewIds.bikeId));
    return ViewUtils.getText(bikeIdEt);
  }

  private void setupDamageParts(Map<String, BrokenPart> parts) {
    // Cleared first, so that once parts have arrived, onStop no longer resets the vehicle type.
    partsLoading = false;
    GridLayout brokenParts = (GridLayout) getCachedView(ViewIds.brokenParts);
    brokenParts.removeAllViews();
    brokenPartViews.clear();
    int partsSize = parts.size();
    if (!(parts.isEmpty())) {
      // Two parts per row, rounded up: 5 parts give 2 + 1 = 3 rows and 4 give 2 + 0 = 2. An empty
      // map keeps the previous row count and leaves the grid empty.
      brokenParts.setRowCount((partsSize / 2) + (partsSize % 2));
    }
    // Views are added in the map's iteration order.
    for (Map.Entry<String, BrokenPart> entry : parts.entrySet()) {
      BrokenPartView brokenPartView = new BrokenPartView(this);
      Pair<String, BrokenPart> brokenPart = new Pair<>(entry.getKey(),
          entry.getValue());
      brokenPartView.setBrokenPart(brokenPart);

      ((GridLayout) getCachedView(ViewIds.brokenParts)).addView(brokenPartView);
      brokenPartViews.add(brokenPartView);
    }

    // Shown even when the map is empty; only the watcher's invalid-id branch hides the grid.
    ViewUtils.show((GridLayout) getCachedView(ViewIds.brokenParts));
  }

  private void updateSubmitButton() {
    // Enabled only when the id passes isValidBikeId and a photo is set. For example, a valid id
    // without a photo still leaves the button disabled at half alpha.
    if (!BikeCodeUtils.isValidBikeId(getBikeId())
        || photoUri == null
    ) {
      ButtonWithLoader btnSubmit = (ButtonWithLoader) getCachedView(ViewIds.btnSubmit);
      btnSubmit.setEnabled(false);

      // set alpha
      ((ButtonWithLoader) getCachedView(ViewIds.btnSubmit)).setAlpha(0.5f);
    } else {
      ButtonWithLoader btnSubmit = (ButtonWithLoader) getCachedView(ViewIds.btnSubmit);
      btnSubmit.setEnabled(true);

      // set alpha
      ((ButtonWithLoader) getCachedView(ViewIds.btnSubmit)).setAlpha(1.0f);
    }
  }

  private void setupViews() {
    j.a.a.d flowController = j.a.a.d.b_3;
    j.a.a.b flowBuilder = j.a.a.b.h.a(this);
    flowBuilder.m(this);
    // Step 1056 is given the toolbar and the form, step 1034 the fragment container, and 1056 is
    // then passed to e. The builder is handed on before any listener is set.
    flowBuilder.a(1056, R.id.toolbar);
    flowBuilder.a(1056, R.id.damagedBikeForm);
    flowBuilder.a(1034,
        R.id.activity_damaged_camera_fragment_container);
    flowBuilder.e(1056);

    flowController.a(flowBuilder);

    ((EditText) getCachedView(ViewIds.bikeId)).addTextChangedListener(
        this.bikeIdWatcher);

    ((ButtonWithLoader) getCachedView(ViewIds.btnSubmit)).setEnabled(false);
    ((ButtonWithLoader) getCachedView(ViewIds.btnSubmit)).setOnClickListener(
        new View.OnClickListener() {
          // The loader is shown before submitReport and hidden again in both outcome handlers of
          // the submit.
          public final void onClick(View it) {
            ((ButtonWithLoader) getCachedView(ViewIds.btnSubmit)).showLoader();
            submitReport();
          }
        });

    ButtonWithLoader submitButton = (ButtonWithLoader) getCachedView(ViewIds.btnSubmit);
    Context context = submitButton.getContext();
    String buttonText = context.getString(R.string.help_issue_submit);

    submitButton.setText(buttonText);

    ((Button) getCachedView(ViewIds.scanQrButton)).setOnClickListener(
        new View.OnClickListener() {
          public final void onClick(View it) {
            // The lazily created scan fragment goes into the shared container, then step 1034 is
            // passed on. The capture button below does the same with the camera fragment.
            FragmentTransaction transaction = getSupportFragmentManager().j();
            transaction.b(R.id.activity_damaged_camera_fragment_container,
                getScanFragment());
            transaction.i();
            j.a.a.d.p(j.a.a.d.b_3,
                ReportDamagedBikeActivity.this, 1034, false, 4, null
            );
          }
        });

    ((ImageButton) getCachedView(ViewIds.btnCapture)).setOnClickListener(
        new View.OnClickListener() {
          public final void onClick(View it) {
            FragmentTransaction transaction = getSupportFragmentManager().j();
            transaction.b(R.id.activity_damaged_camera_fragment_container,
                getCameraFragment());
            transaction.i();

            j.a.a.d.p(j.a.a.d.b_3,
                ReportDamagedBikeActivity.this, 1034, false, 4, null
            );
          }
        });

    ((ImageView) getCachedView(ViewIds.backBt)).setOnClickListener(
        new View.OnClickListener() {
          public final void onClick(View it) {
            onBackPressed();
          }
        });
  }

  private void submitReport() {
    // collect the parts the user marked as broken
    List<BrokenPartView> checkedViews = new ArrayList<>();
    // Two passes: the first keeps the ticked views, the second takes their pairs and skips any
    // view that has no pair set.
    for (BrokenPartView brokenPartView : this.brokenPartViews) {
      if (brokenPartView.isChecked()) {
        checkedViews.add(brokenPartView);
      }
    }
    List<Pair<String, BrokenPart>> checkedParts = new ArrayList<>();
    for (BrokenPartView brokenPartView : checkedViews) {
      Pair<String, BrokenPart> brokenPart = brokenPartView.getBrokenPart();
      if (brokenPart != null) {
        checkedParts.add(brokenPart);
      }
    }

    // MapsKt.toMap keeps the last pair for a repeated key. The id, location and extra-info texts
    // are read at submit time, along with the stored photo.
    this.disposables.b(this.vm.submit(
        MapsKt.toMap(checkedParts),
        ViewUtils.getText((EditText) getCachedView(ViewIds.bikeId)),
        ViewUtils.getText((EditText) getCachedView(ViewIds.location)),
        ViewUtils.getText((EditText) getCachedView(ViewIds.ticketExtraInfo)),
        this.photoUri
    )
        .l(Schedulers.b())
        .i(AndroidSchedulers.a())
        .j(
            new Action() {
              @Override
              public void run() {
                ((ButtonWithLoader) getCachedView(ViewIds.btnSubmit)).hideLoader();
                // vm.reset runs only after a successful submit; a failure instead shows
                // report_submit_error and passes the error on.
                vm.reset();
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void d(Throwable error) {
                ((ButtonWithLoader) getCachedView(ViewIds.btnSubmit)).hideLoader();

                ToastHelper.showToast(
                    ReportDamagedBikeActivity.this,
                    R.string.report_submit_error);

                u.a.a.c(error);
              }
            }
        )
    );
  }

  private void onError(Throwable throwable) {
    // Clearing the type lets the next edit retry the load even for the same vehicle type. Without
    // it, the watcher would see an equal type and never reload.
    this.vehicleType = null;
    ToastHelper.showToast(
        ReportDamagedBikeActivity.this,
        R.string.unrecognized_id);

    u.a.a.c(throwable);
  }

  private void setBikeId(String id) {
    ((EditText) getCachedView(ViewIds.bikeId))
        .setText(id, TextView.BufferType.EDITABLE);
  }

  @Override
  public void O(int stepId, View view) {
    j.a.a.c.a.d(this, stepId, view);
  }

  @Override
  public void X(int stepId) {
    j.a.a.c.a.c(this, stepId);
  }

  @Override
  public void c0(int stepId) {
    j.a.a.c.a.a(this, stepId);
  }

  @Override
  public void n(int stepId) {
    // For any step other than 1034, the camera fragment is checked first and the scan fragment
    // second. A transaction runs on whichever one is added, and when neither is added nothing is
    // done.
    if (stepId != 1034) {
      if (getCameraFragment().isAdded()) {
        FragmentTransaction transaction = getSupportFragmentManager().j();
        transaction.p(getCameraFragment());
        transaction.i();
      } else {
        if (!getScanFragment().isAdded()) {
          return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().j();
        transaction.p(getScanFragment());
        transaction.i();
      }
    }
  }

  @Override
  public void p(int stepId) {
    j.a.a.c.a.b(this, stepId);
  }

  private View getCachedView(int id) {
    // Created on first use. A view id that is not found stores null, which reads as a miss, so
    // findViewById runs again on the next call for that id.
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View error = (View) viewCache.get(id);
    if (error == null) {
      error = (View) this.findViewById(id);
      viewCache.put(id, error);
    }
    return (View) error;
  }
}
