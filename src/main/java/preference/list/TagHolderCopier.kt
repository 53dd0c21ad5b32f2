/*
 * Returns a copy of the holder with the tag replaced. The surface style is kept, and the original
 * holder is left as it was.
 */
package preference.list

import presentation.feature.settings2.PreferenceItemState

internal object TagHolderCopier : (PreferenceTagHolder, PreferenceItemState.Tag) -> PreferenceTagHolder {
    override fun invoke(
        holder: PreferenceTagHolder,
        value: PreferenceItemState.Tag
    ) = holder.copy(value = value)
}
