/*
 * Builds the manage-playlists screen around a drag-and-drop list. Reorders go to the view model's
 * reorder, and the adapter's clicks call the matching view model methods. The view model's errors,
 * navigation, style and playlist items are collected through toLifecycleStateFlow with
 * Lifecycle.State.STARTED. Playlist items are submitted to the drag helper's diff holder, which
 * the adapter reads through its data holder. The adapter and the local setStyle share the
 * styleHolder variable, so a new style reaches both the root view and the refreshed rows.
 */
package app.talmeno.manageplaylists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.di2.viewModel
import app.di2.disableChangeAnimations
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.list.DragAndDropList
import app.talmeno.BaseTalmeNoFragment
import app.talmeno.applyViewGroupStyle
import app.talmeno.getTalmeNoStyle
import app.navigation2.Binding
import eu.calmenix.mediabox.presentation.databinding.FragmentManagePlaylistsBinding
import org.kodein.di.direct
import presentation.feature.failure.bindFailureHelperDefault
import presentation.feature.parentalarea.manageplaylists.adapter.PlaylistGroupItemListAdapter
import app.list.ItemDiffCallback

class ManagePlaylistsFragment : BaseTalmeNoFragment<FragmentManagePlaylistsBinding>() {
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentManagePlaylistsBinding
        get() = FragmentManagePlaylistsBinding::inflate

    /**
     * The fragment arguments are passed to the view model, so requireArguments throws if the
     * fragment was created without arguments.
     */
    private val managePlaylistsViewModel: ManagePlaylistsViewModel by viewModel<ManagePlaylistsViewModel>(
        { requireArguments() }
    )

    override fun FragmentManagePlaylistsBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // This is a var because setStyle replaces it. The adapter's styleGetter lambda captures
        // the variable itself, so it always returns the latest style. The value may start as null.
        var styleHolder = getTalmeNoStyle()
        styleHolder?.applyViewGroupStyle(root)
        val diffCallback = ItemDiffCallback()
        // The drag helper owns the list data that the adapter reads. It reports reordered lists to
        // the view model's reorder, and it uses GroupDragPredicate to refuse drags on groups that
        // are not hideable.
        val dndHelper = DragAndDropList(
            diffCallback,
            managePlaylistsViewModel::reorder,
            GroupDragPredicate()
        )
        val manager = LinearLayoutManager(root.context)
        val context = requireContext()
        val adapter = PlaylistGroupItemListAdapter(
            context,
            dndHelper.dataHolder,
            styleGetter = { styleHolder },
            startDrag = dndHelper.itemTouchHelper::startDrag,
            clickReset = managePlaylistsViewModel::clickReset,
            clickPlaylist = managePlaylistsViewModel::clickPlaylist,
            clickEditPlaylist = managePlaylistsViewModel::clickEditPlaylist,
            clickRemovableReset = managePlaylistsViewModel::clickRemovableReset,
            clickRemovablePlaylist = managePlaylistsViewModel::clickRemovablePlaylist,
            clickRemovableEditPlaylist = managePlaylistsViewModel::clickRemovableEditPlaylist
        )
        recyclerView.apply {
            this.adapter = adapter
            layoutManager = manager
        }
        recyclerView.disableChangeAnimations()
        // The helper must be attached to the RecyclerView for drags started from rows to take
        // effect.
        dndHelper.itemTouchHelper.attachToRecyclerView(recyclerView)
        bindFailureHelperDefault(lifecycleOwner, direct, failureStub, managePlaylistsViewModel.errors)
        lifecycleOwner.toLifecycleStateFlow(
            managePlaylistsViewModel.navigation,
            Lifecycle.State.STARTED,
            this@ManagePlaylistsFragment::send
        )
        // An equal style returns early. This avoids reapplying the style and refreshing every row
        // when the same style is emitted again.
        fun setStyle(style: Binding.Holder) {
            if (styleHolder == style) return
            styleHolder = style
            style.applyViewGroupStyle(root)
            adapter.refresh()
        }
        lifecycleOwner.toLifecycleStateFlow(managePlaylistsViewModel.style, Lifecycle.State.STARTED, ::setStyle)
        // New lists go through the diff holder, so only the changed rows are rebound.
        lifecycleOwner.toLifecycleStateFlow(
            managePlaylistsViewModel.playlistItems,
            Lifecycle.State.STARTED,
            dndHelper.diffDataHolder::submitList
        )
    }
}
