/*
 * Restyles the page only when the style really changes. The last applied style lives in a shared
 * reference, and an incoming style is compared with it by equality.
 */
package app.talmeno.editplaylists

import app.talmeno.applyCardStyle
import app.talmeno.applyViewGroupStyle
import app.playlistedit.EditPlaylistItemListAdapter
import databinding.FragmentEditPlaylistsBinding
import domain.ParentalAreaScreen
import kotlin.jvm.internal.Ref

class PageStyleApplier(private val styleRef: Ref.ObjectRef<ParentalAreaScreen.PageStyle>, val adapter: EditPlaylistItemListAdapter, private val binding: FragmentEditPlaylistsBinding) :
    Function1<ParentalAreaScreen.PageStyle, Unit> {
    override fun invoke(style: ParentalAreaScreen.PageStyle) {
        when (styleRef.element) {
            // An equal style returns at once, so repeated emissions of the same style do no view
            // work.
            style -> Unit
            else -> {
                // The new style is stored before the views are restyled, so the next call compares
                // against it.
                styleRef.element = style
                applyViewGroupStyle(style, binding.root)
                applyCardStyle(style, binding.searchCard)
                adapter.notifyStyleChanged()
            }
        }
    }
}
