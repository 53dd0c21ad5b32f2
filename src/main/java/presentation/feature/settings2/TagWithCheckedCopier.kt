/*
 * A function object that returns a copy of the tag with isChecked replaced, leaving the given tag
 * unchanged.
 */
package presentation.feature.settings2

internal object TagWithCheckedCopier :
    (PreferenceItemState.Tag, Boolean) -> PreferenceItemState.Tag {
    override fun invoke(
        tag: PreferenceItemState.Tag,
        value: Boolean
    ) = tag.copy(isChecked = value)
}
