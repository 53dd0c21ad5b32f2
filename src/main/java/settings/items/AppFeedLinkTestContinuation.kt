package settings.items

import android.content.Context
import android.text.InputType
import app.feedback2.FragmentNavigationHelper
import app.flow.LiveValue
import androidx.lifecycle.lifecycleScope
import app.content2.ScopedLauncher
import app.io.asEffect
import app.rename.RenameResult
import dispatch.IoDispatcher
import kotlinx.coroutines.Job
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.navigationActor
import app.model.RenameScreen
import app.model.Template
import navigation.NavigationReceiverId
import app.settings.SetCustomAppFeedLinkFromUrlUseCase
import java.util.UUID
import link.Link
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal

internal suspend fun AppFeedLinkTestContinuation(
    feedLinkState: LiveValue<Link?>,
    fragment: BaseFragment<*>,
    context: Context,
    callbacks: SetCustomAppFeedLinkFromUrlUseCase,
) {
    // An unset link opens the dialog with an empty field.
    val link = when (val state = feedLinkState.getValueOrNull()) {
        null -> ""
        else -> state.url
    }
    // The same receiver id links the result observer to the rename screen.
    val receiverId = NavigationReceiverId(UUID.randomUUID().toString())
    // The observer is registered before the rename screen is sent, so a result for receiverId
    // already has a listener.
    // (The fragment's navigation-feedback actor over the message hub, as EcommercePurchaseManager's.) The typed
    // link is stored in the background: the store, then the content update it runs, outlive the page.
    navigationActor(fragment.lifecycleScope.coroutineContext[Job]!!, fragment.di.direct.instance<MessageHub>()).send(
        NavigationSignal.Observe(receiverId) { result ->
            if (result is RenameResult.Ok) ScopedLauncher.launchProduction(callbacks(result.name.ifBlank { null }).asEffect(), IoDispatcher)
            true
        }
    )

    // Single-line URI input; the cancel and OK labels come from platform strings.
    FragmentNavigationHelper.sendFeedback(
        fragment, NavigationEvent.NavigateModel(
            RenameScreen(
                name = link,
                nameHintTemplate = Template("https://feed.example/app.json"),
                titleTemplate = Template("Set app feed link"),
                cancelTemplate = Template(context.getString(android.R.string.cancel)),
                okTemplate = Template(context.getString(android.R.string.ok)),
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI,
                // An empty link clears the custom one.
                isBlankNameAllowed = true
            ), NavigationEvent.NavigationOptions(receiverId = receiverId)
        )
    )
}
