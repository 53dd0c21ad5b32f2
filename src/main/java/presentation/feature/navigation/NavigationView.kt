/*
 * Contract of the navigation core: flows for the back stack, the loaded flag and the screen
 * models, a current back stack snapshot, and calls to send messages and to submit intents guarded
 * by a condition.
 */
package presentation.feature.navigation

import app.viewmodel.ParcelableState
import app.web.WebScreen
import kotlinx.coroutines.flow.Flow
import navigation.BackStack
import navigation.NavigationReceiverId
import navigation.NavigationStateParcelable

interface NavigationView : ParcelableState<NavigationStateParcelable> {
    fun getLoadedFlow(): Flow<Boolean>

    fun getModelFlow(): Flow<WebScreen>

    fun getBackStack(): BackStack?

    fun getStateFlow(): Flow<BackStack>

    fun sendMessage(id: String, receiverId: NavigationReceiverId, value: Any?)

    fun submitCondition(intent: NavigationIntentPackage, cond: BackStackCondition)
}
