package app.selvara

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import co.lorletix.mercury.R
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import kotlin.jvm.internal.Ref
import app.extensions.findActivity

/**
 * Builds the map container view and hosts a new SupportMapFragment in it. It also stores the
 * activity's FragmentManager in the shared ref for the commit callback.
 */
internal class MapViewFactory(
    private val `$fragmentManagerRef`: Ref.ObjectRef<FragmentManager?>,
    private val `$callback`: OnMapReadyCallback
) : Function1<Context, FragmentContainerView> {

    override fun invoke(context: Context): FragmentContainerView {
        val callback = this.`$callback`

        // Generate a unique view ID for the fragment container
        val generatedViewId = View.generateViewId()

        // Create a FragmentContainerView to hold the map fragment
        val fragmentContainerView = FragmentContainerView(context).apply {
            id = generatedViewId
        }

        // Get the FragmentManager of the activity behind the context
        val fragmentManager: FragmentManager =
            context.findActivity().supportFragmentManager

        // Replace the fragment container with the Google Maps fragment
        fragmentManager.beginTransaction().replace(
            fragmentContainerView.id,
            SupportMapFragment()
        ).runOnCommit {
            // commit() only schedules the transaction. This therefore runs after the ref below is
            // set and the fragment sits in the container.
            attachMapCallback(
                `$fragmentManagerRef`, generatedViewId, callback
            )
        }.commit()

        // Store the fragment manager reference for later use
        `$fragmentManagerRef`.element = fragmentManager

        return fragmentContainerView
    }

    companion object {
        /**
         * Attaches the map callback to the SupportMapFragment once it's committed.
         */
        private fun attachMapCallback(
            `$fragmentManagerRef`: Ref.ObjectRef<FragmentManager?>,
            `$viewId`: Int,
            `$callback`: OnMapReadyCallback
        ) {
            // Returns quietly when no manager has been stored or no map fragment sits under this
            // id.
            val fragmentManager = `$fragmentManagerRef`.element ?: return
            val mapFragment = fragmentManager
                .findFragmentById(`$viewId`) as SupportMapFragment? ?: return

            // Assign the callback to notify when the map is ready
            mapFragment.getMapAsync(`$callback`)

            // Customize the "My Location" button on the map
            mapFragment.requireView()
                .findViewById<ImageView?>(2)
                ?.setImageResource(R.drawable.ic_my_location)
        }
    }
}
