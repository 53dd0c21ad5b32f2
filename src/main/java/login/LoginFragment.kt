/*
 * Wires the login screen's view binding to LoginViewModel when the fragment's view is created.
 * Click and editor-action listeners are attached to the links, the password toggle and the
 * password field, and link detection and toggle visibility depend on whether the device is a TV.
 * Flows from the view model and from the style provider are each collected while the lifecycle
 * owner is at least STARTED, and each value is handed to a handler object. The username and
 * password fields are passed to observe with their view-model flows and listeners that post edits
 * back to the view model.
 */
package login

import app.ui.accessibility.AccessibilityUtils
import app.analytics.MultiLambda as MultiActionLambda
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import clicks.BindingClickListener
import androidx.core.content.ContextCompat as ContextServices
import app.content.ViewBindingLambda
import databinding.FragmentEcommerceLoginBinding
import app.flow3.DeviceClassifier
import ecommerce.ui.EcommerceViewStyleProvider
import edittext.observe
import events.ConcealedStateHandler
import events.LoginEventHandler
import flows.collectLatestWhileStarted
import flows.toLifecycleStateFlow
import stage.BindingHandler
import textfield.endicon.ClickDispatcher
import org.kodein.di.instance
import ecommerce.ui.FragmentProvider
import ecommerce.ui.ViewModelFactory
import presentation.core.fragment.NavigableFragment
import presentation.proxy.ProxyFragment
import routing.NavigationHandlerFactory
import domain.usecase.DispatchFunction

public class LoginFragment : NavigableFragment<FragmentEcommerceLoginBinding>() {

    /**
     * The Kodein delegate resolves the view model on first access, here in onCreate. Its factory
     * is built around this fragment.
     */
    val loginViewModel: LoginViewModel by instance(fArg = ViewModelFactory(FragmentProvider(this)))

    private val ecommerceViewStyleProvider: EcommerceViewStyleProvider by instance()

    /**
     * Returns the same LoginBindingFactory singleton on every call.
     */
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEcommerceLoginBinding
        get() = LoginBindingFactory

    /**
     * Runs with the inflated binding as receiver, so this@LoginFragment is needed wherever the
     * fragment itself is passed.
     */
    override fun FragmentEcommerceLoginBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        val binding = this
        // The result can be null, and it is passed unchecked to the editor-action listener and the
        // status handler.
        val inputMethodManager = ContextServices.getSystemService(requireContext(), InputMethodManager::class.java)

        // Web and e-mail links are only detected outside of TV
        val linkMask = if (!DeviceClassifier.isTelevision(requireContext())) Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES else 0
        // A mask of 0 turns auto-linking off.
        binding.linkText.setAutoLinkMask(linkMask)
        binding.forgotLink.setOnClickListener(ClickDispatcher(this@LoginFragment, 7))
        val passwordToggle = binding.passwordToggle
        // Only the visibility depends on the TV check; the click listener is attached on every
        // device.
        passwordToggle.isVisible = !isTv()
        passwordToggle.setOnClickListener(BindingClickListener(binding, 6))

        binding.passwordField.setOnEditorActionListener(EditorActionListener(inputMethodManager, binding))

        // Looks for a proxy fragment among this fragment and its parents
        val proxyFragment = generateSequence<Fragment>(this@LoginFragment) { it.parentFragment }
            .firstOrNull { it is ProxyFragment }

        // The sequence walks this fragment and then each parentFragment until one is null. TV
        // focus handling is applied only when a ProxyFragment is found and isTv() is true.
        if (proxyFragment != null && isTv()) {
            AccessibilityUtils.applyTelevisionFocus(binding.root)
        }

        // A new navigation handler is built for each event. Because collection uses the latest
        // value, a newer event cancels work still running for the previous one.
        lifecycleOwner.collectLatestWhileStarted(loginViewModel.navigation, Lifecycle.State.STARTED) { NavigationHandlerFactory(this@LoginFragment, 14)(it) }

        toLifecycleStateFlow(
            lifecycleOwner,
            loginViewModel.observeEvents(),
            Lifecycle.State.STARTED,
            LoginEventHandler(this@LoginFragment, 6),
        )

        toLifecycleStateFlow(
            lifecycleOwner,
            ecommerceViewStyleProvider.viewStyle,
            Lifecycle.State.STARTED,
            MultiActionLambda(13, this@LoginFragment, binding),
        )

        // The same two-way pattern is used for both fields: the view-model flow feeds the field,
        // and edits go back through the post action.
        observe(lifecycleOwner, loginViewModel.observeUsername(), binding.usernameField, PostUsernameAction(loginViewModel))
        observe(lifecycleOwner, loginViewModel.observePassword(), binding.passwordField, PostPasswordAction(loginViewModel))

        // Inside apply the receiver is the binding, so the qualified this@LoginFragment is still
        // needed to pass the fragment.
        binding.apply {
            toLifecycleStateFlow(
                lifecycleOwner,
                loginViewModel.observeMessages(),
                Lifecycle.State.STARTED,
                DispatchFunction(13, binding, this@LoginFragment),
            )

            toLifecycleStateFlow(
                lifecycleOwner,
                loginViewModel.observeStatus(),
                Lifecycle.State.STARTED,
                ViewBindingLambda(11, binding, inputMethodManager),
            )

            toLifecycleStateFlow(
                lifecycleOwner,
                loginViewModel.observeLoading(),
                Lifecycle.State.STARTED,
                BindingHandler(binding, 8),
            )

            toLifecycleStateFlow(
                lifecycleOwner,
                passwordToggle.concealedFlow,
                Lifecycle.State.STARTED,
                ConcealedStateHandler(binding, 2),
            )
        }
    }
}
