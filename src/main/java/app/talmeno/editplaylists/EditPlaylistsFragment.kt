package app.talmeno.editplaylists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.di2.disableChangeAnimations
import app.di2.viewModel
import app.navigation2.Binding
import app.playlistedit.EditPlaylistHeaderDelegate
import app.playlistedit.EditPlaylistItemListAdapter
import app.talmeno.BaseTalmeNoFragment
import app.talmeno.applyCardStyle
import app.talmeno.applyViewGroupStyle
import app.talmeno.getTalmeNoStyle
import databinding.FragmentEditPlaylistsBinding
import org.kodein.di.direct
import pelvorix.asset.serialization.toLifecycleStateFlow
import presentation.feature.failure.bindFailureHelperDefault

/**
 * The parental area's playlist editor page (page kind EDIT_PLAYLISTS, NavigationDestinationResolver):
 * a search field, the strip of group headers (a click scrolls the list to that group) and the list
 * of groups with their releases: a release row adds the release to the edited group or removes it,
 * a group's button adds or removes all its releases, the edited group's title opens the rename
 * dialog. Its view model takes the page's navigation argument and extras.
 */
class EditPlaylistsFragment : BaseTalmeNoFragment<FragmentEditPlaylistsBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditPlaylistsBinding
        get() = FragmentEditPlaylistsBinding::inflate

    private val editPlaylistsViewModel: EditPlaylistsViewModel by viewModel<EditPlaylistsViewModel>(
        { navArgument },
        { navExtras },
    )

    val viewModel: EditPlaylistsViewModel get() = editPlaylistsViewModel

    override fun FragmentEditPlaylistsBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // Read on each bind, so a later style reaches the rows.
        var styleHolder = getTalmeNoStyle()
        val context = requireContext()
        val adapter = EditPlaylistItemListAdapter(
            context,
            styleGetter = { styleHolder },
            clickGroupAction = { item ->
                if (item.actionType == playlist.EditPlaylistItem.PlaylistItemUiModel.ActionType.REMOVE_ALL) {
                    viewModel.clickRemovePlaylist(item.id)
                } else {
                    viewModel.clickEditPlaylist(item.id)
                }
            },
            clickTitle = { item -> viewModel.clickRenameGroup(item.id) },
            clickRelease = { item -> viewModel.clickQuickPlaylist(item.id) },
        )
        val manager = LinearLayoutManager(context)
        list.adapter = adapter
        list.layoutManager = manager
        list.disableChangeAnimations()
        list.addOnScrollListener(PlaylistScrollListener(manager, adapter, this@EditPlaylistsFragment))

        val headerDelegate = EditPlaylistHeaderDelegate(context, viewModel::scrollToGroup)
        quickRecyclerView.adapter = headerDelegate
        val headerManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        quickRecyclerView.layoutManager = headerManager
        quickRecyclerView.disableChangeAnimations()

        val changeQuery = QueryChangeReference(viewModel)
        searchInput.doAfterTextChanged { changeQuery(it?.toString().orEmpty()) }
        clearBtn.setOnClickListener {
            searchInput.text.clear()
            viewModel.clearSearch()
        }

        fun setStyle(style: Binding.Holder?) {
            styleHolder = style ?: return
            style.applyViewGroupStyle(root)
            style.applyCardStyle(searchCard)
            adapter.notifyStyleChanged()
        }
        setStyle(styleHolder)

        bindFailureHelperDefault(lifecycleOwner, direct, failureStub, viewModel.errors)
        lifecycleOwner.toLifecycleStateFlow(viewModel.navigation, Lifecycle.State.STARTED, NavigateFunction(this@EditPlaylistsFragment))
        lifecycleOwner.toLifecycleStateFlow(viewModel.style, Lifecycle.State.STARTED) { style ->
            // An equal style changes nothing.
            if (style != styleHolder) setStyle(style)
        }
        lifecycleOwner.toLifecycleStateFlow(viewModel.clearVisibility, Lifecycle.State.STARTED) { clearBtn.isVisible = it }

        // The list scrolls to the producer's display index once the rows are in, once for each scroll
        // request (the scroll index); a user's own scroll is not repeated.
        var lastRequest = -1
        lifecycleOwner.toLifecycleStateFlow(viewModel.state, Lifecycle.State.STARTED) { state ->
            state.items?.let { items ->
                adapter.submitList(items.items, Runnable {
                    if (getViewBindingOrNull() != null && !items.byUser && items.scrollIndex != lastRequest) {
                        lastRequest = items.scrollIndex
                        manager.scrollToPositionWithOffset(items.displayIndex, 0)
                    }
                })
            }
            val headers = state.headers?.items.orEmpty()
            // The strip follows the list: it shows the header of the first row's group.
            val header = state.headers?.displayIndex ?: 0
            headerDelegate.submitList(headers, Runnable {
                if (getViewBindingOrNull() != null && header < headers.size) headerManager.scrollToPosition(header)
            })
            // The header strip is hidden whenever there are no headers.
            quickRecyclerView.isVisible = headers.isNotEmpty()
        }
    }
}
