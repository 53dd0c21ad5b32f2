/*
 * Shows the GarneLin list. When the view is created, it styles the search card and builds a
 * diff-based data holder and adapter for the recycler view. It then collects three view-model
 * flows while the lifecycle is at least STARTED. Navigation intents go to the fragment's send,
 * loaded results go through dispatch into the data holder, and style holders restyle the search
 * card. The search field is bound to the query value, and its edits reach changeQuery. The view
 * model comes from diViewModel, with parameters built by the two small function classes at the
 * end.
 */
package garnelin

import app.ui.adapter.DataHolderAdapter
import android.view.View
import app.model.Result
import app.navigation2.Binding
import app.garnelin.GarneLinItem
import app.tordarix.dispatch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentAssetPatchListBinding
import app.types.DIAware
import di.diViewModel
import flows.toLifecycleStateFlow
import org.kodein.type.generic
import app.talmeno.BaseTalmeNoFragment
import app.talmeno.applyCardStyle
import app.talmeno.getTalmeNoStyle
import textinput.bindTextInput as bindText
import app.di2.ArgumentHolder
import app.di2.ViewModelParams

/**
 *
 * @see R.layout.fragment_asset_patch_list
 */
class GarneLinListFragment : BaseTalmeNoFragment<FragmentAssetPatchListBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAssetPatchListBinding
        get() = FragmentAssetPatchListBinding::inflate

    /**
     * Resolved through the diViewModel delegate; ViewModelCreatorLambda builds the ViewModelParams
     * from this fragment as store owner and an empty argument array.
     */
    private val garneLinViewViewModel: GarneLinListViewModel by diViewModel(
        this,
        generic<ViewModelParams>(),
        generic<GarneLinListViewModel>(),
        ViewModelCreatorLambda(ViewModelProviderLambda(this), arrayOf()),
    )

    override fun FragmentAssetPatchListBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        getTalmeNoStyle()?.let { appStyle ->
            // Apply app style to search card.
            appStyle.applyCardStyle(searchCard)
        }

        // Prepare data holder.
        val dataHolder = GarneLinDiffCallback()
            .let { DataHolderAdapter.DiffUtilDataHolder(it) }

        // Create adapter.
        val adapter = GarneLinAdapter(requireContext(), dataHolder) { handleUiAction(it) }

        // Setup recycler view.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // re-measuring on each update.
        recyclerView.setHasFixedSize(true)

        // Handle navigation intents.
        toLifecycleStateFlow(
            lifecycleOwner,
            garneLinViewViewModel.navigationEvents,
            state = Lifecycle.State.STARTED,
            block = NavigationSendRef(this@GarneLinListFragment),
        )

        // Handle UI state.
        toLifecycleStateFlow(
            lifecycleOwner,
            garneLinViewViewModel.uiState,
            state = Lifecycle.State.STARTED,
            block = { handle(it, dataHolder) },
        )

        // Handle events.
        toLifecycleStateFlow(
            lifecycleOwner,
            garneLinViewViewModel.events,
            state = Lifecycle.State.STARTED,
            block = { handleEvent(it) },
        )

        // Bind the search text to the query.
        bindText(lifecycleOwner, garneLinViewViewModel.query, searchEditText, ChangeQueryRef(garneLinViewViewModel))
    }

    /** Each loaded list goes into the adapter's holder (app.tordarix.dispatch). */
    private fun FragmentAssetPatchListBinding.handle(result: Result<List<GarneLinItem>>, dataHolder: DataHolderAdapter.DiffUtilDataHolder<GarneLinItem>) =
        dispatch(dataHolder)(result)

    /** The parental area's style, once known (or changed), styles the search card. */
    private fun FragmentAssetPatchListBinding.handleEvent(style: Binding.Holder) = style.applyCardStyle(searchCard)

    /** A row's click: the view model has no row action, so a click changes nothing. */
    private fun handleUiAction(view: View) = Unit

    /**
     * Returns the given owner unchanged; the creator later casts it to ViewModelStoreOwner.
     */
    private class ViewModelProviderLambda(
        private val owner: DIAware,
    ) : () -> Any {

        override fun invoke(): Any = owner
    }

    private class ViewModelCreatorLambda(
        private val provider: () -> Any,
        private val args: Array<Any?>,
    ) : () -> Any {

        /**
         * The cast needs the provider's result to be a ViewModelStoreOwner; here it is the
         * fragment itself, and any other object would throw ClassCastException.
         */
        override fun invoke(): Any = ViewModelParams(provider() as ViewModelStoreOwner, ArgumentHolder(args))
    }
}
