/*
 * Opens URLs outside the app. Failures come back as an Either rather than being thrown. openUrl
 * parses the text and hands the Uri to startViewIntent. openFragmentUrl instead sends a navigation
 * event on a television, and otherwise tries a custom tab before falling back to startViewIntent.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import app.device.isTelevision
import app.model.FakeWebScreen
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.recover
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent

fun startViewIntent(
    context: Context,
    uri: Uri
) = Either.catch {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // An Application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
    // start an activity from it.
    if (context is Application) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent, null)
}

/**
 * A parse failure or a failed start both end as Left; success is Right with Unit.
 */
infix fun Context.openUrl(url: String) = Either
    .catch { Uri.parse(url) }
    .flatMap { startViewIntent(this, it) }

infix fun Fragment.openFragmentUrl(url: String) {
    // The in-app navigation path applies only when the fragment is a BaseFragment. A television
    // with any other fragment uses the browser path.
    if (requireContext().isTelevision() && this is BaseFragment<*>) {
        val navEvent = NavigationEvent.NavigateModel(FakeWebScreen(url))
        send(navEvent)
    } else {
        // Does nothing when the fragment has no activity or the URL fails to parse.
        this.activity?.let { activity ->
            Either.catch { Uri.parse(url) }.onRight { uri ->
                // Falls back to a plain view intent when the custom tab can't be opened.
                Either.catch { CustomTabsIntent.Builder().build().launchUrl(activity, uri) }
                    .recover { startViewIntent(activity, uri).bind() }
            }
        }
    }
}
