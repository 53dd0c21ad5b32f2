/*
 * Builds the status card for the signed-in member. Each successful status result picks a title
 * string from the subscription, runs it through the template plugin with the variable scope, and
 * becomes a CardHost with username and membership. A sign-out button is then attached by combining
 * those cards with a private logout-in-progress flag.
 */
package app.ecommerce.status

import android.app.Application
import app.ecommerce.usecase.StatusLocalReader
import app.ecommerce.usecase.StatusUseCase
import app.flow.EventFlow
import app.io.asEffect
import app.model.Template
import app.template.TemplatePlugin
import app.variable.VariableScope
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.navigationActor
import pelvorix.ecommerce.R

internal class MemberPressStatusViewModelImpl(
    private val context: Application,
    private val logoutUseCase: StatusLocalReader,
    statusUseCase: StatusUseCase,
    private val variableScope: VariableScope,
    private val templateResolver: TemplatePlugin,
    private val navigationMts: MessageHub,
) : CoreViewModel(null), MemberPressStatusViewModel {

    private val eventFlow = EventFlow<StatusEvent>()

    /**
     * Built once at construction. Failed results are dropped by getOrNull, and flatMapLatest
     * abandons template processing for an older status as soon as a newer one arrives.
     */
    private val stateFlow: Flow<CardHost> = provideSignOutButton(
        statusUseCase().mapNotNull { it.getOrNull() }
            .flatMapLatest { value ->
                val template = Template(
                    text = (with(value.subscription) {
                        // Example: a paid category with deviceEntitled true gives the paid title,
                        // and with false the device-paid title. A null subscription or no paid
                        // category gives the others title.
                        if (this != null && "paid" in accessibleCategories) {
                            if (deviceEntitled) R.string.template_status_title_paid else R.string.template_status_title_device_paid
                        } else null
                    } ?: R.string.template_status_title_others).let(context::getString),
                )
                val username = value.credentials.username
                // This is an empty string when there is no subscription.
                val membership = value.subscription?.name.orEmpty()
                templateResolver.process(
                    template = template,
                    scope = variableScope,
                ).map {
                    // signOutButton is left null here; provideSignOutButton fills it in
                    // downstream.
                    CardHost(
                        title = it,
                        username = username,
                        membership = membership,
                        signOutButton = null,
                    )
                }
            }
    )

    private val navigationChannel = navigationActor(scope, navigationMts)

    override fun events(): Flow<StatusEvent> = eventFlow

    override fun state(): Flow<CardHost> = stateFlow

    // Adds the sign-out button to each status; it has no action while a logout is running.
    private fun provideSignOutButton(statusFlow: Flow<CardHost>): Flow<CardHost> =
        MutableStateFlow(false).let { loadingState ->
            val logOut: suspend () -> Unit = {
                if (!loadingState.value) {
                    try {
                        // The flag is set inside try so finally clears it even if logout throws or
                        // is cancelled. The outer check turns calls made during a logout into
                        // no-ops.
                        loadingState.value = true
                        // Invoking the reader returns the logout action, which is then called.
                        logoutUseCase()()
                    } finally {
                        loadingState.value = false
                    }
                }
            }
            // Launching in the view model's scope keeps the click callback non-suspending.
            val onSignOut: (String) -> Unit = { flowProvider.launch { logOut() } }
            // Re-emits whenever either the flag or the status changes, so the button switches to
            // its logging-out state without a new status. The username handed to onSignOut is not
            // used by logOut.
            combine(loadingState, statusFlow) { isLoggingOut, status ->
                status.copy(
                    signOutButton = CardHost.SignOutButton(
                        isLoggingOut = isLoggingOut,
                        onClick = if (!isLoggingOut) {
                            { onSignOut(status.username) }
                        } else null,
                    )
                )
            }
        }

}
