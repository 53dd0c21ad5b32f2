package settings.items

import android.content.Context
import android.text.InputType
import app.feedback2.FragmentNavigationHelper
import app.flow.LiveValue
import app.flow3.sendEvent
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
    feedLinkState: LiveValue<Link>,
    fragment: BaseFragment<*>,
    context: Context,
    callbacks: SetCustomAppFeedLinkFromUrlUseCase,
) {
    // An unset link or a null getScheme2() result opens the dialog with an empty field.
    val link = when (val state = feedLinkState.valueOrNull()) {
        null -> ""
        else -> state.getScheme2() ?: ""
    }
    // The same receiver id links the result observer to the rename screen.
    val receiverId = NavigationReceiverId(UUID.randomUUID().toString())
    // The observer is registered before the rename screen is sent, so a result for receiverId
    // already has a listener.
    fragment.getNavigationMtsHandler().sendEvent(
        NavigationSignal.Observe(
            receiverId,
            callbacks::invoke
        )
    )

    // Single-line URI input; the cancel and OK labels come from platform strings.
    FragmentNavigationHelper.sendFeedback(
        fragment, NavigationEvent.RenameScreen(
            RenameScreen(
                name = link,
                nameHintTemplate = Template("https://feed.example/app.json"),
                titleTemplate = Template("Set app feed link"),
                cancelTemplate = Template(context.getString(android.R.string.cancel)),
                okTemplate = Template(context.getString(android.R.string.ok)),
                inputType = InputType.TYPE_TEXT_VARIATION_URI,
                singleLine = true
            ), NavigationEvent.Receiver(receiverId)
        )
    )
}
