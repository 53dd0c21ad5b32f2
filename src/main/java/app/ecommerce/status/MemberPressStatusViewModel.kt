/*
 * Exposes one-off status events and the status card state stream.
 */
package app.ecommerce.status

import kotlinx.coroutines.flow.Flow

internal interface MemberPressStatusViewModel {

    fun events(): Flow<StatusEvent>
    fun state(): Flow<CardHost>

}
