/*
 * Shows an out-of-zone report screen whose only wired control is the back button, which hands off
 * to the activity's normal back handling.
 */
package co.lorletix.mercury.ui.report.outofzone;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import co.lorletix.mercury.R;
import co.lorletix.mercury.ViewIds;

import java.util.HashMap;

public final class ReportOutOfZoneActivity extends AppCompatActivity {
    private HashMap _$_findViewCache;

    /**
     * Looks up a view by id, creating the map on first use and storing each result. A view that is
     * not found is stored as null, which reads the same as a missing entry, so the next call for
     * that id repeats findViewById.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_report_out_of_zone);
        ImageView backButton = (ImageView)this._$_findCachedViewById(ViewIds.backBt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReportOutOfZoneActivity.this.onBackPressed();
            }
        });
    }
}
