/*
 * Binds a support-contact view for an account warning status. It styles each view from the surface
 * style holder, fills the username and timestamp labels from the warning, and wires the button to
 * a StatusClickListener. The class is itself a function value taking a fragment, a binding and a
 * style.
 */
package app.feedback

import android.content.Context
import androidx.viewbinding.ViewBinding
import app.account.StatusExtended
import app.talmeno.applySurfaceStyleButtonView
import app.talmeno.applySurfaceStyleImageView
import app.talmeno.applySurfaceText
import app.talmeno.applySurfaceTextTitleNoIcon
import app.style.SurfaceStyle
import app.template.TemplatePlugin
import app.variable.VariableScope
import databinding.ContactSupportBinding
import java.text.DateFormat
import java.util.Date
import presentation.core.fragment.BaseFragment
import presentation.widget.LinkTextButtonView

class AccountEcommerceItemBinder(
    private val statusModel: StatusExtended.Warning,
    private val dateFormat: DateFormat,
    private val context: Context,
    private val clickHandler: TemplatePlugin,
    private val eventHandler: VariableScope,
) : (BaseFragment<*>, ViewBinding, SurfaceStyle.Holder) -> Unit {

    override fun invoke(
        fragment: BaseFragment<*>,
        b: ViewBinding,
        style: SurfaceStyle.Holder,
    ) {
        // The cast throws if the binding is any other type, so callers must pass a
        // ContactSupportBinding.
        val e1 = b as ContactSupportBinding
        applySurfaceStyleImageView(style, e1.statusIcon)
        applySurfaceText(style, e1.statusText)
        applySurfaceTextTitleNoIcon(style, e1.timestampTitle)
        applySurfaceText(style, e1.timestampLabel)
        applySurfaceTextTitleNoIcon(style, e1.usernameTitle)
        applySurfaceText(style, e1.usernameLabel)
        applySurfaceStyleButtonView(style, e1.buttonLayout.button as LinkTextButtonView)
        val button = e1.buttonLayout.button as LinkTextButtonView
        applySurfaceStyleButtonView(style, button)
        val a1 = statusModel
        // joinToString uses its default ", " separator, so ["a", "b"] shows as "a, b".
        e1.usernameLabel.text = a1.usernames.joinToString()
        // A null timestamp leaves the label empty. Otherwise the instant's epoch milliseconds are
        // formatted with the injected DateFormat.
        e1.timestampLabel.text = a1.timestamp?.let { Date(it.toEpochMilliseconds()) }?.let { dateFormat.format(it) } ?: ""

        button.setOnClickListener(StatusClickListener(fragment, context, style, clickHandler, eventHandler, a1))
    }
}
