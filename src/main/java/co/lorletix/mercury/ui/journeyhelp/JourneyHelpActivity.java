/*
 * Journey-help screen: onCreate sets the layout, wires four text rows to matching view-model
 * handlers and wires the back image to onBackPressed. Every row handler reaches the view model
 * through getVm at tap time, so vm must hold a value before the first tap. Views come from
 * _$_findCachedViewById, which fills an id-to-view map lazily.
 */
package co.lorletix.mercury.ui.journeyhelp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorletix.mercury.R;
import co.lorletix.mercury.ViewIds;
import co.lorletix.mercury.core.base.BaseActivity;

import java.util.HashMap;

import n.g0.d.n_2;

public final class JourneyHelpActivity extends BaseActivity {

    public JourneyHelpViewModel vm;

    /**
     * Returns vm only when it is set; on null, n_2.q gets the field name and throw null then ends
     * the call, so callers never receive null.
     */
    public final JourneyHelpViewModel getVm() {
        JourneyHelpViewModel vm = this.vm;
        if (vm == null) {
            n_2.q("vm");
            throw null;
        }
        return vm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, because they search the content view;
        // earlier they would find no views and the casts and listener calls would fail.
        setContentView(R.layout.activity_journey_help);

        ((TextView) _$_findCachedViewById(ViewIds.lockWontCloseContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The view model is fetched on each tap, not at setup, so vm may be assigned after
                // onCreate as long as it is set before the user taps.
                getVm().onLockWontCloseClicked();
            }
        });
        ((TextView) _$_findCachedViewById(ViewIds.closeItContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getVm().onCloseItClicked();
            }
        });
        ((TextView) _$_findCachedViewById(ViewIds.forgotToCloseContainer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getVm().onForgotToCloseClicked();
            }
        });
        ((TextView) _$_findCachedViewById(ViewIds.issue_outside_of_zone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getVm().onIssueOutsideOfZoneClicked();
            }
        });
        ((ImageView) _$_findCachedViewById(ViewIds.backBt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Back arrow behaves exactly like the system back button.
                onBackPressed();
            }
        });
    }

    // Views looked up by id, kept so each lookup happens once
    private HashMap cachedViews;

    public View _$_findCachedViewById(int view) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }

        // A stored null looks the same as a miss, so an id absent from the layout is searched
        // again on every call; the int id is boxed to an Integer key.
        View cachedView = (View) cachedViews.get(view);

        if (cachedView == null) {
            cachedView = findViewById(view);
            cachedViews.put(view, cachedView);
        }

        return cachedView;
    }
}
