package domain.usecase

import app.model.ContentConfig
import app.settings2.SettingsItems
import app.content2.toIoEffect
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import app.flow3.DeviceClassifier
import databinding.FragmentEcommerceLoginBinding as PasswordBinding
import link.ResolvedLink
import login.LoginFragment

/**
 * Dispatches on kind to one of several small callbacks. firstArg and secondArg are captured values
 * and o is the call argument; their types depend on kind, and a mismatched pair fails at the cast
 * with ClassCastException.
 */
class DispatchFunction(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val overlaySystem = firstArg as GetArchiveDownloader.LocalizationOverlaySystem
                val dirLink = secondArg as ResolvedLink
                @Suppress("UNCHECKED_CAST")
                val locales = o as List<String>
                // Builds the font family named "archive" for these locales under dirLink, passing
                // an empty set as the last argument; the effect waits for its first value.
                return overlaySystem.rootFinder.createFontFamily("archive", locales, dirLink, emptySet()).toIoEffect()
            }
            7 -> {
                val settingsItems = firstArg as SettingsItems
                val failure = secondArg as ContentConfig.Outcome.Failure
                val contentConfig = o as ContentConfig
                return settingsItems.contentConfigRegionUseCase.invoke(contentConfig, failure)
            }
            13 -> {
                val method: MovementMethod? = null
                val binding = firstArg as PasswordBinding
                val fragment = secondArg as LoginFragment
                val sequence = o as CharSequence
                binding.linkText.setText(sequence)
                val context = fragment.requireContext()
                // Links are not clickable on television devices.
                val movementMethod = if (!DeviceClassifier.isTelevision(context)) LinkMovementMethod.getInstance() else method
                binding.linkText.setMovementMethod(movementMethod)
                return Unit
            }
            // The kinds that nothing in the build constructs stand in DispatchFunction.kt, out of the build
            else -> throw IllegalArgumentException("DispatchFunction kind $kind")
        }
    }
}
