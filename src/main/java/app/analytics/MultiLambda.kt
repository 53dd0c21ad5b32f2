/*
 * Routes unrelated callbacks through one Function1 whose selector picks the branch, whose first
 * and second fields hold captured values and whose argument p1 is the per-call input. Each branch
 * casts first, second and p1 to the types it expects, so a wrong pairing of selector and captured
 * values fails with a ClassCastException at call time. Most branches do side effects and return
 * Unit. Selectors 8 and 12 return a value built from the input instead. Any selector without its
 * own branch, including 0, 7 and 10, runs the final login-styling branch.
 */
package app.analytics

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.singular.sdk.SingularConfig
import app.async.toFlow
import app.coroutines.BackgroundScope
import app.databinding.RowBinding
import app.databinding.SurfaceStyleHolder
import app.di.bindings.ProviderBinding
import app.di.core.singularCoreModule
import app.di.data.singularDataModule
import app.di.init.ModuleInitFunction
import app.flow.collectIn
import app.functions.ProviderFunction
import app.http.AttributesBuilder
import app.http.QueryParams
import app.http.content.ParamSource
import app.lifecycle.findErrorListener
import analytics.model.AnalyticsData
import app.model.ConfigSource
import app.model.ContentConfig
import app.navigation2.Binding
import app.permissions.FragmentRequestPermissions
import app.player.error.PlayerError
import app.player.video.PlayerVideoFragment
import app.player.web.PlayerWebArchiveViewModelImpl
import app.model.ContentEntry
import parental.ParentalSettingsScreen
import app.settings2.SettingsItems
import app.style.applyButtonStyle
import app.style.applyProgressStyle
import app.style.applyTextStyle
import app.style.createOutlinedDrawable
import app.template.Processable
import app.template.node.TextNode
import app.template2.TemplateResolver
import org.kodein.di.DI as DiAware
import app.usage.FragmentAppUseBinding
import app.variable.VariableScope
import domain.repository.DeviceStateRepository
import domain.util.cleaner.BaseCleaner
import ecommerce.ui.MemberPressViewStyle
import kotlin.jvm.internal.Ref
import login.LoginFragment
import login.databinding.PasswordBinding
import org.kodein.type.generic
import presentation.feature.player.module.video.PlayerVideoModuleView
import splash.SplashFragment

// Single callback type shared by several call sites; the selector picks the behaviour.
class MultiLambda(val selector: Int, val first: Any?, val second: Any?) : Function1<Any?, Any?> {
    /**
     * Dispatch is on the fixed selector only; p1 is never checked against it, so the caller must
     * pass the type the branch casts to.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        1 -> {
            val cleaner = first as BaseCleaner<*>
            // Identity check: the job is cleared only if the cleaner still holds the captured job,
            // so a newer job stored later is left in place.
            if (cleaner.job === second) {
                cleaner.job = null
            }
            Unit
        }
        2 -> {
            val apiKey = first as String
            val apiSecret = second as String
            val builder = p1 as DiAware.ModuleBuilder
            // Registers a SingularConfig provider built by ProviderFunction selector 1 from the
            // captured key and secret, then imports the core, data and implementation modules into
            // the same builder.
            builder.bind(null, null, ProviderBinding(builder.contextType, generic<SingularConfig>(), ProviderFunction(1, apiKey, apiSecret)))
            builder.importModule(singularCoreModule(builder), false)
            builder.importModule(singularDataModule(builder), false)
            builder.importModule(DiAware.Module("analyticsSingular_impl", ModuleInitFunction(15)), false)
            Unit
        }
        3 -> {
            val viewModel = first as PlayerWebArchiveViewModelImpl
            val release = second as ContentEntry
            // A null value clears the stored value for this release id, and a non-null value
            // stores it, so p1 must be a Double or null.
            val value = p1 as Double?
            val action = if (value != null) {
                viewModel.updateReleaseValue.repository.setValue(release.id, value)
            } else {
                viewModel.clearReleaseValue.repository.clearValue(release.id)
            }
            // The chosen repository call is turned into a flow and handed to collectIn with
            // BackgroundScope; the branch still returns Unit.
            collectIn(toFlow(action), BackgroundScope)
            Unit
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            val variables = first as Ref.ObjectRef<Map<*, *>>
            val binding = second as FragmentAppUseBinding
            // The shared ObjectRef gets the new map before refresh is called, so the refreshed
            // content sees the new variables; swapping the two steps would show the old map.
            variables.element = p1 as Map<*, *>
            binding.content.refresh()
            Unit
        }
        5 -> {
            val builder = p1 as AttributesBuilder
            // Query params are appended before the param source's params, so the builder sees them
            // in that order.
            builder.appendAll(first as QueryParams)
            builder.appendAll((second as ParamSource).params)
            Unit
        }
        6 -> {
            val binding = second as RowBinding
            // Background colour goes to the row and title, foreground colour to both texts and
            // both icon tints, and allCaps and font to both texts; the divider takes its own
            // colour.
            val content = p1 as Binding.Content
            val background = content.background
            binding.rowBackground.setBackgroundColor(background.color)
            val backgroundColor = background.color
            val title = binding.titleText
            title.setBackgroundColor(backgroundColor)
            val foreground = content.foreground
            title.setTextColor(foreground.color)
            val allCaps = content.allCaps
            title.setAllCaps(allCaps)
            val font = content.font
            title.setFontLink(font)
            binding.divider.setBackgroundColor(content.divider.color)
            val valueText = binding.valueText
            val foregroundColor = foreground.color
            valueText.setTextColor(foregroundColor)
            valueText.setAllCaps(allCaps)
            valueText.setFontLink(font)
            binding.startIcon.imageTintList = ColorStateList.valueOf(foregroundColor)
            binding.endIcon.imageTintList = ColorStateList.valueOf(foregroundColor)
            Unit
        }
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val factory = first as Function2<Any?, Any?, Any?>
            // Returns the Function1 built by the captured factory from the permission state and
            // p1, instead of Unit.
            factory((second as FragmentRequestPermissions).state, p1) as Function1<*, *>
        }
        9 -> {
            val view = first as PlayerVideoModuleView
            val fragment = second as PlayerVideoFragment
            val playerError = p1 as PlayerError
            // The release comes from the view's last action payload and must be a ContentEntry;
            // with no error listener found, the safe call skips reporting.
            val release = view.lastAction.payload() as ContentEntry
            findErrorListener(fragment)?.onPlayerError(release, playerError)
            Unit
        }
        11 -> {
            val binding = first as SurfaceStyleHolder
            val fragment = second as SplashFragment
            val visible = p1 as Boolean
            // Hiding uses INVISIBLE, so the button keeps its layout space; focus is tried only
            // when it becomes visible.
            binding.skipButton.visibility = if (!visible) View.INVISIBLE else View.VISIBLE
            if (visible) {
                fragment.tryFocus()
            }
            Unit
        }
        12 -> {
            val resolver = first as TemplateResolver
            val scope = second as VariableScope
            val entry = p1 as Map.Entry<*, *>
            val value = entry.value
            // Processable values are resolved against the scope, others become plain text, e.g.
            // value 5 gives TextNode("5") and null gives TextNode("null"); the result pairs the
            // entry key with that node.
            val node = if (value is Processable) resolver.resolve(value, scope) else TextNode(value.toString())
            Pair(entry.key, node)
        }
        else -> {
            val fragment = first as LoginFragment
            val binding = second as PasswordBinding
            val style = p1 as MemberPressViewStyle
            val messageText = style.message.text
            // One message text style is shared by both error labels and the description.
            applyTextStyle(messageText, binding.usernameError, true)
            applyTextStyle(messageText, binding.passwordError, true)
            applyTextStyle(messageText, binding.descriptionText, true)
            val usernameStyle = style.username
            binding.usernameContainer.background = usernameStyle.background
            val usernameText = usernameStyle.text
            applyTextStyle(usernameText, binding.usernameLabel, true)
            val usernameField = binding.usernameField
            applyTextStyle(usernameText, usernameField, true)
            usernameField.setTextColor(Color.BLACK)
            usernameField.setTextColor(Color.DKGRAY)
            val passwordStyle = style.password
            binding.passwordContainer.background = passwordStyle.background
            val passwordText = passwordStyle.text
            applyTextStyle(passwordText, binding.passwordLabel, true)
            val passwordField = binding.passwordField
            applyTextStyle(passwordText, passwordField, true)
            passwordField.setTextColor(Color.BLACK)
            passwordField.setTextColor(Color.DKGRAY)
            // 36 is scaled by display density to pixels, e.g. density 2.0 gives 72.
            val toggleBackground = createOutlinedDrawable(Color.BLACK, 36 * fragment.resources.displayMetrics.density, passwordStyle.outline, null, true, 20)
            val toggle = binding.passwordToggle
            toggle.background = toggleBackground
            toggle.imageTintList = ColorStateList.valueOf(Color.DKGRAY)
            applyButtonStyle(style.errorButton, binding.errorBtn)
            val signInStyle = style.signInButton
            applyButtonStyle(signInStyle, binding.signInBtn)
            // The sign-in style drives both the button and its progress bar.
            applyProgressStyle(signInStyle, binding.progressBar)
            Unit
        }
    }
}
