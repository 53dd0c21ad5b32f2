/*
 * Back-stack operations that each take an immutable PersistentList of entries and return a new
 * one, leaving the input untouched. Appending, popping by position, id, class or kids-friendly
 * marker, clearing, chaining and arbitrary blocks all follow this shape. A caller can therefore
 * hold an op, combine several with CompositeOp, and apply them later inside a coroutine. The last
 * element of the list is treated as the top screen.
 */
package presentation.feature.navigation

import android.os.Parcelable
import app.model.BackScreenLink
import app.model.LinkHolder
import app.model.SingletonParcelable
import app.splash.SplashScreen
import app.web.WebScreen
import arrow.core.NonEmptyList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import link.Link
import navigation.NavigationBackStackEntry
import navigation.NavigationReceiverId
import navigationentry.NavigationEntryUtils
import onboarding3.OnboardingScreenLink

sealed interface NavigationOp {
    suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry>

    data class AppendOp(
        val model: Parcelable,
        val id: String?,
        val receiverId: NavigationReceiverId?,
        val extras: Parcelable?
    ) : NavigationOp {
        // Builds the entry first with the constructor's defaults. When an explicit id is given,
        // the entry is rebuilt with that id while copying the default isPersistent and receiverId,
        // so only the id changes.
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> {
            var entry = NavigationBackStackEntry(
                receiverId = receiverId,
                model = model,
                extras = extras
            )
            if (id != null) {
                entry = NavigationBackStackEntry(
                    id,
                    entry.isPersistent,
                    entry.receiverId,
                    model,
                    extras
                )
            }
            // Branch order matters: a WebScreen model is appended before any other rule is
            // checked, so it never clears or pops the stack.
            return when {
                model is WebScreen -> stack.add(entry)
                // A back link (the back:/// route's screen model) closes the current screen instead of adding a new one
                entry.model is BackScreenLink -> {
                    // On an empty stack a back link changes nothing and adds no entry.
                    val lastIndex = stack.lastIndex
                    if (lastIndex != -1) stack.removeAt(lastIndex) else stack
                }
                // Splash extras discard the whole stack, and the new stack holds only this entry.
                entry.extras is SplashScreen -> persistentListOf(entry)
                else -> {
                    val last: NavigationBackStackEntry? = stack.lastOrNull()
                    val lastExtras = last?.extras
                    // If the current top is a splash, singleton or onboarding screen, the new
                    // entry replaces the stack unless NavigationEntryUtils.keepsBackStack says
                    // otherwise. For example, [A(extras=SplashScreen)] plus B gives [B], while
                    // [A(ordinary extras)] plus B gives [A, B].
                    if ((lastExtras is SplashScreen ||
                            lastExtras is SingletonParcelable ||
                            lastExtras is OnboardingScreenLink) &&
                        !NavigationEntryUtils.keepsBackStack(entry)
                    ) {
                        persistentListOf(entry)
                    } else {
                        stack.add(entry)
                    }
                }
            }
        }
    }

    object PopOp : NavigationOp {
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> {
            // Removes only the top entry; an empty stack comes back unchanged.
            val lastIndex = stack.lastIndex
            return if (lastIndex != -1) stack.removeAt(lastIndex) else stack
        }

        override fun toString() = "Pop"
    }

    object PopAllOp : NavigationOp {
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> =
            persistentListOf()

        override fun toString() = "PopAll"
    }

    data class PopByIdOp(val id: String) : NavigationOp {
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> {
            // Only the lowest entry with this id is removed; later entries sharing the id stay.
            val index = stack.indexOfFirst { it.id == id }
            return if (index != -1) stack.removeAt(index) else stack
        }

        override fun toString() = "PopById[id=$id]"
    }

    object PopUntilKidsFriendlyOp : NavigationOp {
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> {
            var result = stack
            val firstKidsFriendlyIndex = result.indexOfFirst { NavigationEntryUtils.isKidsFriendly(it) }
            val newStackIndex = firstKidsFriendlyIndex + 1

            // Keeps the entries below the first kids-friendly one and drops that entry along with
            // everything above it. For [A, B(kids-friendly), C, D], subList(0, 2) gives [A, B],
            // and removing the last entry leaves [A]. With no kids-friendly entry the stack is
            // returned unchanged.
            if (firstKidsFriendlyIndex >= 0) {
                result = result.subList(0, newStackIndex).toPersistentList()
                val lastIndex = result.lastIndex
                if (lastIndex != -1) result = result.removeAt(lastIndex)
            }
            return result
        }

        override fun toString() = "PopUntilKidsFriendly"
    }

    data class PopByClassOp(val clazz: Class<*>, val link: Link?) : NavigationOp {
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> {
            // A null link matches every instance of clazz; otherwise the model's link must also
            // equal link. All matching entries are removed.
            return stack.removeAll { entry ->
                clazz.isInstance(entry.model) && (link == null || (entry.model as? LinkHolder)?.link == link)
            }.toPersistentList()
        }

        /**
         * Shows only the class's simple name and the link's scheme, which is null when no link is
         * set.
         */
        override fun toString() = "PopByClass[class=${clazz.simpleName},link=${link?.scheme}]"
    }

    data class CompositeOp(val ops: NonEmptyList<NavigationOp>) : NavigationOp {
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>): PersistentList<NavigationBackStackEntry> {
            var result = stack
            // Ops run in list order, each receiving the previous op's result. For example, [PopOp,
            // AppendOp(x)] on [A, B] gives [A, x].
            ops.forEach {
                result = it.apply(result)
            }
            return result
        }
    }

    /**
     * Runs a caller-supplied block as the op. As a plain class it compares by identity, unlike the
     * data-class ops.
     */
    class ManualOp(
        val block: suspend (PersistentList<NavigationBackStackEntry>) -> PersistentList<NavigationBackStackEntry>
    ) : NavigationOp {
        override suspend fun apply(stack: PersistentList<NavigationBackStackEntry>) = block(stack)

        override fun toString() = "Manual"
    }
}
