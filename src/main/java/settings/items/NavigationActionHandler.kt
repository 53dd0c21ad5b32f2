package settings.items

import androidx.lifecycle.lifecycleScope
import app.events3.AppEvent
import app.events3.MessageChannel
import deeplink.DeeplinkRouter
import kotlinx.coroutines.launch
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem
import qr.QrCommandSource

/**
 * The "Scan QR command" button: the scanned text (from the QrCommandSource of the screen's DI) is a deeplink
 * command; the router runs the use case that takes it, and the outcome is published as an app message.
 */
class NavigationActionHandler(
    private val executeDeeplinkUseCase: DeeplinkRouter,
    private val messageInSink: MessageChannel,
) : (BaseFragment<*>, MenuItem.Element.ButtonItem) -> Boolean {
    override fun invoke(fragment: BaseFragment<*>, item: MenuItem.Element.ButtonItem): Boolean {
        // Without a scanner the click is not handled.
        val source = fragment.di.direct.instanceOrNull<QrCommandSource>() ?: return false
        fragment.lifecycleScope.launch {
            val command = source.scan(fragment) ?: return@launch
            val text = executeDeeplinkUseCase(command)?.invoke()?.let { result ->
                result.value.fold({ "${result.command} failed: ${it.message}" }, { "${result.command} done" })
            } ?: "Unknown command: $command"
            messageInSink.publish(AppEvent(AppEvent.Kind.INFO, text))
        }
        return true
    }
}
