package login

import kotlinx.coroutines.flow.Flow
import app.model.PostProcessing
import app.account.Status
import presentation.feature.navigation.NavigationEvent

/**
 * Username and password come out through observe and go back through post; messages, status and
 * loading may emit null.
 */
interface LoginViewModel {

    val navigation: Flow<NavigationEvent>

    fun observeEvents(): Flow<LoginEvent>

    fun observeUsername(): Flow<String>

    fun observePassword(): Flow<String>

    fun observeMessages(): Flow<CharSequence?>

    fun observeStatus(): Flow<Status?>

    fun observeLoading(): Flow<PostProcessing?>

    fun reset()

    fun postUsername(username: String)

    fun postPassword(password: String)

    /** The screen's action (ClickDispatcher 7, the first commit's onActionClick): log in with the fields' values. */
    fun onActionClick()
}
