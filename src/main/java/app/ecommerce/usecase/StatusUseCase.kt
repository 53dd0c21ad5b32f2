/*
 * Turns the locally stored account status into a stream of status results by merging three
 * sources. The first logs in once with the stored credentials after connectivity is awaited. The
 * second passes the stored status through as it changes. The third re-runs login for the current
 * credentials when refresh events arrive. The merged flow is wrapped and shared; invoke runs a
 * refresh action before switching to it, and convert launches that in a scope.
 */
package app.ecommerce.usecase

import app.account.Status
import app.connectivity.ConnectivityService
import app.flow.EventFlow
import app.io.attempt
import app.flow3.toSharedFlow
import app.sync.FlowSource
import arrow.core.Either
import callback2.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

class StatusUseCase internal constructor(
    private val connectivityService: ConnectivityService,
    private val loginUseCase: LoginUseCase,
    private val logoutUseCase: StatusLocalReader,
    private val statusLocalRepository: FlowSource
) : () -> Flow<Either<Throwable, Status?>>, Converter {

    /**
     * Events here drive the re-login branch; a burst of events less than 256 ms apart causes a
     * single login call.
     */
    internal val refreshTrigger = EventFlow<Unit>()

    val shared = merge(
        // Logs in once with the stored credentials and emits the fresh status.
        statusLocalRepository.get()
            .take(1)
            .filterNotNull()
            .mapNotNull { status ->
                val login = loginUseCase(status.credentials)
                // A failed connectivity wait or login becomes null through orNull, so mapNotNull
                // drops it and this branch emits nothing.
                attempt {
                    connectivityService.awaitConnected()
                    login()
                }().orNull()
            },
        statusLocalRepository.get(),
        // Re-logs in on each refresh request; runs for its side effects only and emits nothing.
        statusLocalRepository.get()
            .map { it?.credentials }
            .distinctUntilChanged()
            .flatMapLatest { credentials ->
                if (credentials != null) {
                    // flatMapLatest cancels the previous trigger subscription when the credentials
                    // change, so each login uses the current credentials.
                    refreshTrigger
                        .debounce(256)
                        .onEach { attempt(loginUseCase(credentials))() }
                } else {
                    // With no stored credentials, refresh events are ignored.
                    emptyFlow()
                }
            }
            .map { null }
            .filterIsInstance<Status>()
    ).let { flows.attempt(it) }.toSharedFlow(true)

    /**
     * Emits a single Unit so the refresh action runs once per collection, before the shared stream
     * is collected.
     */
    override fun invoke(): Flow<Either<Throwable, Status?>> = flowOf(Unit)
        .onEach { StatusRefreshAction(this@StatusUseCase)(it) }
        .flatMapLatest { shared }

    override fun convert(scope: CoroutineScope): Job = invoke().launchIn(scope)
}
