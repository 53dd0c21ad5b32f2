package presentation.feature.navigation

import collections.EntryList

sealed class BackStackCondition {
    abstract fun matches(backStack: EntryList): Boolean

    object AlwaysMatch : BackStackCondition() {
        override fun matches(backStack: EntryList): Boolean = true
    }

    /**
     * An empty back stack gives a null top id, so this never matches.
     */
    class TopTagMatch(val tag: String) : BackStackCondition() {
        override fun matches(backStack: EntryList): Boolean =
            backStack.lastOrNull()?.id == tag
    }
}
