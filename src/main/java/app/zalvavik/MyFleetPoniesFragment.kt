/*
 * Shows the user's adopted vehicles in a vertical RecyclerView and switches between a spinner and
 * the list through LoadingController. onViewCreated registers both layouts, builds the adapter,
 * reads an optional vehicle id from the host activity's intent, refreshes the view model, and
 * observes its state and events. A Loaded state sorts the vehicles, puts a header in front, and
 * scrolls once to the requested vehicle. Row callbacks go straight to the view model, and
 * onDestroyView releases everything tied to the view.
 */
package app.zalvavik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentPageMyFleetPoniesBinding
import app.vehicle.RenameVehicleDialog
import co.lorletix.mercury.R
import co.lorletix.mercury.data.aap.model.AdoptedVehicleModel
import com.google.android.material.snackbar.Snackbar
import decoration.SpacingItemDecoration
import loading.LoadingController
import loading.StateLayoutBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel

// Loading states: 1056 shows the recycler, 1057 shows the spinner.
class MyFleetPoniesFragment : Fragment(R.layout.fragment_page_my_fleet_ponies),
    MyFleetPonyView.MyFleetPonyListener {
    private val viewModel: VehicleSettingsViewModel by viewModel()

    private var bindingOrNull: FragmentPageMyFleetPoniesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = bindingOrNull!!

    private var adapter: MyFleetPoniesAdapter? = null
    /**
     * Used by the first Loaded state and then cleared, so later reloads do not scroll again.
     */
    private var pendingVehicleId: String? = null

    /**
     * view?.let skips the snackbar when the fragment has no view; a failure with no message falls
     * back to its code.
     */
    private fun handleEffect(event: DialogState?) {
        when (event) {
            is DialogState.FailureState ->
                view?.let {
                    val message = event.message
                    if (message == null) {
                        Snackbar.make(it, event.code, Snackbar.LENGTH_LONG).show()
                    } else {
                        Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
                    }
                }
            is DialogState.ShowDialog ->
                event.show(requireContext())
            // A null event does nothing.
            null -> Unit
        }
    }

    /**
     * Failed shows the list layout without any message of its own; errors reach the user only
     * through handleEffect.
     */
    private fun handleState(state: FleetPoniesState) {
        when (state) {
            is FleetPoniesState.Loading ->
                LoadingController.show(this, 1057)
            is FleetPoniesState.Loaded -> {
                // sortedBy is stable, so vehicles with other statuses (key -1) come first in their
                // original order, then the problem statuses (1), then DEAD (2). For example, a
                // DEAD, an other-status and a WAREHOUSE vehicle end up as other-status, WAREHOUSE,
                // DEAD.
                val sortedItems = state.items.toList().sortedBy { vehicle ->
                    when (vehicle.second.status) {
                        "DEAD" ->
                            2
                        "DISABLED",
                        "DAMAGED",
                        "FAULTY_RIDE",
                        "WAREHOUSE" ->
                            1
                        else ->
                            -1
                    }
                }
                // The string only fills position 0, which the adapter always shows as the
                // add-action view.
                adapter?.setItems(listOf("header") + sortedItems)
                LoadingController.show(this, 1056)

                // The local copy allows a smart cast. The field is cleared before the lookup, so a
                // vehicle that is not found is not searched for again.
                val pendingVehicleId = pendingVehicleId
                if (pendingVehicleId != null) {
                    this.pendingVehicleId = null
                    val itemIndex =
                        adapter?.indexOfFirstMatch { it is Pair<*, *> && it.first == pendingVehicleId }
                            ?: -1
                    // Values above 0 rule out both the header and -1, which stands for "not found"
                    // or no adapter.
                    if (itemIndex > 0) {
                        (binding.recycler.layoutManager as LinearLayoutManager)
                            .scrollToPosition(itemIndex)
                    }
                }
            }
            is FleetPoniesState.Failed ->
                LoadingController.show(this, 1056)
        }
    }

    override fun onVehicleSelected(vehicleId: String) {
        viewModel.selectVehicle(vehicleId)
    }

    /**
     * The update callback goes to the view model unchanged, so the row learns the outcome from
     * there.
     */
    override fun onVisibilityChange(
        vehicleId: String,
        privatize: Boolean,
        update: (Boolean) -> Unit
    ) {
        viewModel.privatizeVehicle(vehicleId, privatize, update)
    }

    override fun onDetailsRequested(vehicle: Pair<String, AdoptedVehicleModel>) {
        // The dialog's result goes to viewModel.renameVehicle.
        RenameVehicleDialog(requireContext(), vehicle)
            .setListener(viewModel::renameVehicle)
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bindingOrNull = FragmentPageMyFleetPoniesBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the loading layouts, adapter and binding are
        // dropped here to avoid holding the destroyed views.
        LoadingController.detach(this)
        adapter = null
        bindingOrNull = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both layouts are registered before the state observer starts, because handleState
        // switches between them by id.
        LoadingController.attach(
            StateLayoutBuilder
            .from(this)
            .layout(1056, R.id.fragment_page_my_fleet_ponies_recycler)
            .layout(1057, R.id.fragment_page_my_fleet_ponies_spinner)
            .build(1057)
        )

        adapter = MyFleetPoniesAdapter(this)
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recycler.addItemDecoration(
            SpacingItemDecoration(
                resources,
                R.dimen.default_padding_half,
                R.dimen.default_padding,
                R.dimen.default_padding,
                R.dimen.default_padding_half,
                R.dimen.default_padding
            )
        )

        // This is read before observing, so the first Loaded state can use it.
        pendingVehicleId = activity?.intent?.getStringExtra("EXTRA_VEHICLE_ID")

        viewModel.refresh()
        // LiveData delivers its latest value as soon as the view lifecycle is started, so a state
        // that is already loaded is handled too.
        viewModel.state.observe(viewLifecycleOwner) { handleState(it) }
        viewModel.events.observe(viewLifecycleOwner) { handleEffect(it) }
    }
}
