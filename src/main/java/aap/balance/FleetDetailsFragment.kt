/*
 * Shows a fleet's balance and its transfer list. The view model's balance state drives a loading
 * controller that switches between a spinner group and a content group, and it fills the list. A
 * separate view-model stream delivers navigation events that run transfer or alert actions with
 * the fragment's context. The binding, adapter and loading controller are created in onViewCreated
 * and released in onDestroyView.
 */
package aap.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentPageMyFleetDetailsBinding
import app.format.formatBalance
import co.lorletix.mercury.R
import loading.LoadingController
import loading.StateLayoutBuilder
import org.koin.android.ext.android.inject

class FleetDetailsFragment: Fragment(R.layout.fragment_page_my_fleet_details) {

    /**
     * Resolved lazily without locking; the first access is the balances observe call in
     * onViewCreated.
     */
    private val viewModel: BalanceViewModel by inject(mode = LazyThreadSafetyMode.NONE)

    private var adapter: TransferAdapter? = null

    private var viewBinding: FragmentPageMyFleetDetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared the binding.
     */
    private val binding get() = viewBinding!!

    private fun handleEvent(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.Transfer -> event.action(requireContext())
            is NavigationEvent.Alert -> event.action(requireContext())
        }
    }

    // State 1056 shows the content views, 1057 the loading spinner
    private fun renderState(state: TransfersState) {
        when (state) {
            is TransfersState.Loading -> LoadingController.show(this, 1057)
            is TransfersState.Success -> {
                // The section heading is only updated on success, so an error leaves the last
                // heading and list in place.
                binding.transactionsSection.text = getString(R.string.aap_my_fleet_details_transactions_section, formatBalance(state.angelBalance))
                adapter?.setItems(state.receipts)
                // The content group is shown only after the heading and items are filled.
                LoadingController.show(this, 1056)
            }
            is TransfersState.Error -> {
                LoadingController.show(this, 1056)
            }
        }
    }

    /**
     * The binding's own inflation replaces the layout id passed to the Fragment constructor.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentPageMyFleetDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view tree.
        viewBinding = null
        LoadingController.detach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every content view belongs to state 1056 and the spinner to state 1057; build is given
        // the spinner's state.
        LoadingController.attach(
            StateLayoutBuilder.from(this)
                .layout(1056, R.id.fragment_page_my_fleet_details_transfer_bt)
                .layout(1056, R.id.fragment_page_my_fleet_details_transactions_section)
                .layout(1056, R.id.fragment_page_my_fleet_details_separator_2)
                .layout(1056, R.id.fragment_page_my_fleet_details_recycler)
                .layout(1057, R.id.fragment_page_my_fleet_details_spinner)
                .build(1057)
        )
        adapter = TransferAdapter()
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The button does not navigate by itself; the view model's answer arrives later as a
        // NavigationEvent through state.
        binding.transferButton.setOnClickListener { viewModel.checkFreeTrial() }
        // Both observers use the view lifecycle, so they stop before onDestroyView clears the
        // binding.
        viewModel.balances.observe(viewLifecycleOwner) { renderState(it) }
        viewModel.state.observe(viewLifecycleOwner) { handleEvent(it) }
    }
}
