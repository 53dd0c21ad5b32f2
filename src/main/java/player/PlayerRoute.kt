/*
 * The four parcelable route objects (idle, loading, error and ready) that a player route can take.
 */
package player

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface PlayerRoute : Parcelable {

    @Parcelize
    object IdleRoute : PlayerRoute

    @Parcelize
    object LoadingRoute : PlayerRoute

    @Parcelize
    object ErrorRoute : PlayerRoute

    @Parcelize
    object ReadyRoute : PlayerRoute
}
