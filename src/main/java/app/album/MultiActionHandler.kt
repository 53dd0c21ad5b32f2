/*
 * Runs one of three unrelated callbacks chosen by kind, reinterpreting owner, savedState and
 * binding differently in each branch. Kind 0 starts the album intro, kind 1 submits a grid list
 * model to its adapter with a commit callback, and any other kind forwards a deferred navigation.
 * Each branch casts its captured values, so a wrong combination for a kind throws
 * ClassCastException when invoked. The navigation branch returns true, while the others return
 * Unit.
 */
package app.album

import android.os.Bundle
import app.album.binding.AlbumBinding
import app.album.binding.GridBinding
import presentation.feature.grid.GridFragment
import app.media.ListModel
import app.model.AlbumState
import app.result.ResultEvent
import app.result.ResultKind
import commits.CommitCallback
import presentation.feature.navigation.NavigationOpDeferred
import presentation.feature.navigation.NavigationViewModel
import release.grid.ReleaseGridAdapter
import tasks.PostedTask

class MultiActionHandler(
    val owner: Any?,
    val savedState: Any?,
    val binding: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val albumFragment = owner as AlbumFragment
                val bundle = savedState as Bundle?
                val albumBinding = binding as AlbumBinding
                val introAnimation = p1 as AlbumState
                // The intro plays only once and never after a state restore
                if (!albumFragment.started && bundle == null) {
                    albumFragment.started = true
                    // View.post runs the task later on the UI thread, after the current pass,
                    // instead of starting the intro inline.
                    albumBinding.container.post(PostedTask(11, albumBinding, introAnimation))
                }
                return Unit
            }
            1 -> {
                val adapter = owner as ReleaseGridAdapter
                val fragment = savedState as GridFragment
                val gridBinding = binding as GridBinding
                val model = p1 as ListModel
                // The callback gets the fragment, model and binding, so it can act once the
                // adapter has taken the new items.
                val callback = CommitCallback(fragment, model, gridBinding, 1)
                adapter.submitItems(model.items, callback)
                return Unit
            }
            else -> {
                // A cancelled result replaces target with current plus Back, and if current is
                // null then target becomes null and nothing navigates.
                val current = owner as NavigationOpDeferred?
                var target = savedState as NavigationOpDeferred?
                val navigation = binding as NavigationViewModel
                val event = p1 as? ResultEvent
                if (event?.kind is ResultKind.Cancelled) {
                    target = current?.append(NavigationViewModel.Back)
                }
                if (target != null) {
                    navigation.navigate(target)
                }
                return true
            }
        }
    }
}
