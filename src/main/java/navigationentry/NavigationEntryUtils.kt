package navigationentry

import app.navigation2.TalmeNoScreenLink
import navigation.NavigationBackStackEntry

/** Rules on single back stack entries that the navigation ops read. */
object NavigationEntryUtils {

    /**
     * An entry opened for a result keeps the screens below it: the screen that waits for the
     * result must stay on the stack to receive it.
     */
    fun keepsBackStack(entry: NavigationBackStackEntry): Boolean = entry.receiverId != null

    /** Every screen but the parental area is one for children. */
    fun isKidsFriendly(entry: NavigationBackStackEntry): Boolean = entry.model !is TalmeNoScreenLink
}
