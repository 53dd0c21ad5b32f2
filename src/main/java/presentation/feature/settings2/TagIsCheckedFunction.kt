/*
 * A function object that reads a tag's isChecked flag wherever a (Tag) -> Boolean is expected.
 */
package presentation.feature.settings2

internal object TagIsCheckedFunction : (PreferenceItemState.Tag) -> Boolean {
    override fun invoke(
        tag: PreferenceItemState.Tag
    ) = tag.isChecked
}
