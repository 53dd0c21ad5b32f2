/*
 * Shows a searchable list of licenses. The view model's licenses flow feeds a DiffUtilDataHolder
 * that the list adapter also reads, row clicks go back to clickLicense, and navigation and
 * search-reset events are handled here. The search field is tied to the view model's query. On a
 * television, the list padding and the search card margins are raised.
 */
package app.license.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.tordarix.dispatch
import app.talmeno.BaseTalmeNoFragment
import app.talmeno.applyCardStyle
import app.talmeno.getTalmeNoStyle
import release.getStatusBarHeight as paddingForScreen
import app.device.isTelevision
import app.di2.viewModel
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import pelvorix.asset.serialization.toLifecycleStateFlow
import kotlin.math.max

class LicenseListFragment : BaseTalmeNoFragment<FragmentLicenseListBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLicenseListBinding
        get() = FragmentLicenseListBinding::inflate

    private val licenseListViewModel: LicenseListViewModel by viewModel()

    override fun FragmentLicenseListBinding.onCreate(
        owner: LifecycleOwner,
        savedInstanceState: Bundle?,
    ) {
        val binding = this
        getTalmeNoStyle()?.let { style ->
            style.applyCardStyle(
                binding.searchCard
            )
        }

        // One holder instance must reach both the adapter and the licenses flow's dispatch, so
        // both work on the same data.
        val dataHolder = DiffUtilDataHolder(LicenseDiffCallback())

        val adapter = LicenseListAdapter(dataHolder, licenseListViewModel::clickLicense)

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(true)

        with(binding.root) {
            if (context.isTelevision()) {
                // Padding and margins are only raised to the paddingForScreen value and never
                // lowered. For example, a value of 48 with a top padding of 16 gives 48, while a
                // top padding of 64 stays 64.
                val safeMargin = context.paddingForScreen()
                (binding.list)?.let { list ->
                    val padding = list.context.paddingForScreen()
                    list.setPadding(
                        list.paddingLeft,
                        max(padding, list.paddingTop),
                        list.paddingRight,
                        max(padding, list.paddingBottom)
                    )
                }

                // The card's existing ConstraintLayout params are edited and then assigned back,
                // so the new margins are applied.
                val params = binding.searchCard.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = max(safeMargin, params.marginStart)
                params.marginEnd = max(safeMargin, params.marginEnd)
                binding.searchCard.layoutParams = params
            }
        }

        // Each flow below is passed to owner with Lifecycle.State.STARTED, and navigation intents
        // go to send.
        owner.toLifecycleStateFlow(
            licenseListViewModel.navigationEvents(),
            Lifecycle.State.STARTED,
            ::send
        )

        owner.toLifecycleStateFlow(
            licenseListViewModel.licenses(),
            Lifecycle.State.STARTED,
            binding.dispatch(dataHolder)
        )

        owner.toLifecycleStateFlow(
            licenseListViewModel.searchEvents(),
            Lifecycle.State.STARTED
        ) {
            when (it) {
                // A Reset event empties the search field's text.
                SearchEvents.Reset -> {
                    binding.searchEditText.setText("")
                }
            }
        }

        // owner.bind gets the query value, the search field and changeQuery as the callback for
        // edits.
        owner.bind(
            licenseListViewModel.queryFlow(),
            binding.searchEditText,
            licenseListViewModel::changeQuery
        )
    }
}
