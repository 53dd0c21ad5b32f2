/*
 * Lists modifiers. Each one pairs a list of conditions with an action, which is either Remove or
 * an Override with an optional access category.
 */
package app.model

data class ContentModifiers(
    val contentModifiers: List<ContentModifier>
) {

    data class ContentModifier(
        val conditions: List<Condition>,
        val modifier: Action
    ) {

        sealed interface Action {
            data object Remove: Action
            data class Override(val accessCategory: String? = null): Action
        }
    }
}
