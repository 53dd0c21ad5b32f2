/*
 * Function object that returns the tag state held in a PreferenceTagHolder.
 */
package preference.list

import presentation.feature.settings2.PreferenceItemState

internal object TagValueExtractor : (PreferenceTagHolder) -> PreferenceItemState.Tag {
    override fun invoke(holder: PreferenceTagHolder) = holder.value
}
