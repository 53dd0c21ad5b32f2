/*
 * Turns incoming URI strings and intents into Deeplink values published through a state flow. Each
 * entry point launches a task on Dispatchers.IO. The task runs every state parser and merges their
 * variables, then saves those whose names start with "custom:". Next it opens a lone redirectUrl
 * parameter directly. Only if that does not happen does it ask the route parsers for a deeplink.
 * sendUri and handleIntent follow the same steps and differ only in which parser methods they call
 * and where the URI comes from.
 */
package deeplink2

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import arrow.core.getOrElse
import app.content2.ScopedLauncher
import app.content2.delayedTask
import app.di2.openUrl
import app.flow3.LogCategory
import app.flow3.logInfo
import app.io.asEffect
import app.media.Consumable
import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.MutableStateFlow
import org.kodein.di.DirectDI
import org.kodein.di.allInstances
import org.kodein.di.instance
import kotlinx.coroutines.Dispatchers

class DeeplinkManagerImpl(
    directDI: DirectDI
) : DeeplinkManager {

    private val context: Context = directDI.instance<Application>()
    /**
     * Holds every bound route parser; their list order decides which parser wins, since the first
     * non-null result is used.
     */
    private val routeParsers: List<DeeplinkRouteParser> = directDI.allInstances()
    /**
     * Holds every bound state parser; all of them run on each incoming link.
     */
    private val stateParsers: List<DeeplinkStateParser> = directDI.allInstances()
    private val variableRepository: DeviceStateRepository = directDI.instance()

    /**
     * Stays null until a first deeplink is detected; each later detection overwrites the previous
     * value.
     */
    override val state: MutableStateFlow<Consumable<Deeplink>?> = MutableStateFlow(null)

    override fun sendUri(uri: String) {
        ScopedLauncher.launchProduction(
            asEffect(
                delayedTask(
                    timeoutMs = 10_000L
                ) {
                    // Variables are saved before the redirect check, so they are stored even when
                    // the link only redirects.
                    val state = internalParseState { it.parseUri(uri) }
                    state.variables.forEach { customEntry ->
                        // Only "custom:" variables are stored
                        if (!customEntry.variable.startsWith("custom:")) return@forEach
                        asEffect(
                            variableRepository.saveVariableValue(
                                value = customEntry.value,
                                key = customEntry.variable
                            )
                        ).invoke()
                    }
                    // A failure while reading the redirect parameter is ignored
                    runCatching {
                        val parsedUri = uri.toUri()
                        val redirectUrl = parsedUri.getQueryParameter("redirectUrl")
                        // The only query parameter must be redirectUrl: "?redirectUrl=x" opens x
                        // and skips route parsing, while "?redirectUrl=x&tab=1" has two names and
                        // falls through.
                        if (
                            parsedUri
                                .getQueryParameterNames()
                                .size == 1 &&
                            redirectUrl != null
                        ) {
                            // A failed open is rethrown into runCatching, so the link then goes on
                            // to the route parsers.
                            context.openUrl(redirectUrl).getOrElse { throw it }
                            return@delayedTask
                        }
                    }
                    // The first route parser that recognises the link gives the deeplink.
                    val deepLink = routeParsers.firstNotNullOfOrNull { asEffect(it.parseUri(uri)).invoke().getOrNull() }
                    // If no parser recognises the link, the state keeps its previous value.
                    if (deepLink != null) {
                        logInfo(LogCategory.DEEPLINK, "Detected deeplink $deepLink!")
                        this@DeeplinkManagerImpl.state.value = Consumable(deepLink)
                    }
                }
            ),
            Dispatchers.IO
        )
    }

    /**
     * Returns the same flow object as state, so readers see every update.
     */
    override fun deeplinks() = state

    override fun handleIntent(intent: Intent) {
        ScopedLauncher.launchProduction(
            asEffect(
                delayedTask(
                    timeoutMs = 10_000L
                ) {
                    val state = internalParseState { it.parse(intent) }
                    state.variables.forEach { customEntry ->
                        // Only "custom:" variables are stored
                        if (!customEntry.variable.startsWith("custom:")) return@forEach
                        asEffect(
                            variableRepository.saveVariableValue(
                                value = customEntry.value,
                                key = customEntry.variable
                            )
                        ).invoke()
                    }
                    // A missing URI or a failure while reading the redirect parameter is ignored
                    runCatching {
                        // A null data URI throws here, which skips the redirect check but not
                        // route parsing.
                        val parsedUri = requireNotNull(intent.data)
                        val redirectUrl = parsedUri.getQueryParameter("redirectUrl")
                        if (
                            parsedUri
                                .getQueryParameterNames()
                                .size == 1 &&
                            redirectUrl != null
                        ) {
                            context.openUrl(redirectUrl).getOrElse { throw it }
                            return@delayedTask
                        }
                    }
                    // The first route parser that recognises the link gives the deeplink.
                    val deepLink = routeParsers.firstNotNullOfOrNull { asEffect(it.parseIntent(intent)).invoke().getOrNull() }
                    if (deepLink != null) {
                        logInfo(LogCategory.DEEPLINK, "Detected deeplink $deepLink!")
                        this@DeeplinkManagerImpl.state.value = Consumable(deepLink)
                    }
                }
            ),
            Dispatchers.IO
        )
    }

    /**
     * Runs each state parser in list order and concatenates their variables into one
     * DeeplinkState; a parser that fails or returns null adds nothing. Example: A gives [x], B
     * fails, C gives [y, z], so the result holds [x, y, z].
     */
    private suspend fun internalParseState(
        transform: (DeeplinkStateParser) -> suspend () -> DeeplinkState?
    ) = stateParsers
        .map {
            asEffect(transform(it))
                .invoke()
                .getOrNull()
        }
        .mapNotNull { it }
        .fold(mutableListOf<DeeplinkState.Variable>()) { variables, state ->
            variables
                .addAll(state.variables)
            variables
        }
        .let(::DeeplinkState)
}
