/*
 * Shows the error screen used when no mail app can take a message. It has a title built from two
 * string resources and a cancel button that navigates back. Styling from getTalmeNoStyle is
 * applied at creation. It is applied again to the fragment, title and button for each non-null
 * style from the state holder's flow.
 */
package app.mailerror

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.viewModel
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.model.Template
import app.talmeno.applyFragmentStyle
import app.talmeno.applyLinkTextStyle
import app.talmeno.applySecondaryTextStyle
import app.talmeno.getTalmeNoStyle
import presentation.R
import presentation.core.fragment.CardAnimationFragment
import presentation.feature.navigation.NavigationEvent
import presentation.databinding.FragmentMailAppErrorBinding

class MailAppErrorFragment : CardAnimationFragment<FragmentMailAppErrorBinding>() {

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMailAppErrorBinding
        get() = FragmentMailAppErrorBinding::inflate

    private val mailAppErrorViewModel: MailAppErrorStateHolder by viewModel()

    override fun FragmentMailAppErrorBinding.onCreate(
        lifecycleOwner: LifecycleOwner,
        savedInstanceState: Bundle?
    ) {
        // Applied once at creation so the screen is styled before the flow emits; a null result
        // skips it.
        getTalmeNoStyle()?.let { style ->
            style.applyFragmentStyle(this@MailAppErrorFragment)
            style.applySecondaryTextStyle(title)
            style.applyLinkTextStyle(btnCancel)
        }

        // The template's positional argument is filled from the second string resource.
        title.template = Template(
            getString(R.string.mail_app_error_title),
            positionalArguments = listOf(getString(R.string.firefox_not_subscribed))
        )

        btnCancel.setOnClickListener {
            send(NavigationEvent.Back)
        }

        lifecycleOwner.toLifecycleStateFlow(
            mailAppErrorViewModel.stateFlow,
            Lifecycle.State.STARTED
        ) { style ->
            if (style != null) {
                style.applyFragmentStyle(this@MailAppErrorFragment)
                style.applySecondaryTextStyle(title)
                style.applyLinkTextStyle(btnCancel)
            }
        }
    }

}
