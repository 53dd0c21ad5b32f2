package playlist

import androidx.recyclerview.widget.n_2

internal class EditPlaylistHeaderDiff : n_2.e_2<Any>() {
    /**
     * Compares ids only; a non-header item throws ClassCastException.
     */
    override fun b(oldItem: Any, newItem: Any): Boolean =
        (oldItem as EditPlaylistHeaderItem).id == (newItem as EditPlaylistHeaderItem).id

    /**
     * Only iconImageLink is compared; other fields are ignored.
     */
    override fun a(oldItem: Any, newItem: Any): Boolean =
        (oldItem as EditPlaylistHeaderItem).iconImageLink == (newItem as EditPlaylistHeaderItem).iconImageLink
}
