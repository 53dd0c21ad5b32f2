/*
 * Packs many callbacks into one function object: invoke switches on kind, casts the two captured
 * values and its parameter to the types that branch expects, and then does that branch's work. The
 * branches cover subscription state adjustment, analytics sends, view styling from a
 * Binding.Holder or GartaLioStyle, back-stack matching and screen resolution. A value of the wrong
 * type for the chosen kind fails with ClassCastException at its cast. Kinds 0 to 15 each have
 * their own branch, and every other value falls to the content-config branch.
 */
package domain.usecase

import app.analytics.AnalyticsSubscriptionFlow
import app.analytics.SendButtonClickAnalytics
import app.analytics.SendIapAutoTrackerTrialStartedContinuation
import app.analytics.sendIo
import app.bookmark.sync.LambdaDispatcher
import app.di.DispatcherHolder
import app.fragment.host.FragmentHost
import app.io.dpToPx
import app.model.ContentConfig
import app.model.LanguageCode
import app.model.LinkHolder
import app.model.Template
import app.navigation2.Binding
import app.talmeno.BorderStyle
import app.talmeno.applyImageTint
import app.talmeno.applyLinkTextColors
import app.talmeno.applySecondaryTextStyle
import app.talmeno.createDefaultBackgroundDrawable
import app.player.web.PlayerStorybookFragment
import app.playlistedit.PlaylistEditAdapter
import app.ui.support.GartaLioDialogFragment
import app.ui.support.GartaLioMessage
import app.webview2.TalmeNoWebFragment
import app.webview2.WebViewModel
import analytics.model.AnalyticsData
import analytics2.AnalyticsEvent
import confirmation.ConfirmationEvent
import confirmation.ConfirmationFragment
import data.analytics.network.JsBridgeMessage
import databinding.ConfirmationBinding
import databinding.ErrorBinding
import databinding.ListItemBinding
import databinding.ParentalGateBinding
import databinding.SettingsBinding
import databinding.WebPageFragmentBinding
import di.saveClass
import domain.repository.IapSubscription
import datetime.QueryTimestamp
import domain.usecase.media.ContentConfigLanguageUseCase
import errors.IllegalStateError
import pelvorix.domain.link.PureLink
import navigation.NavigationBackStackEntry
import onboarding.OnboardingFragment
import org.kodein.type.generic
import gartalio.GartaLioStyle
import gartalio.web.GartaLioWebHandler
import player.PlayerFragment
import player.screen.PlayerError
import plugin.api.PluginFactory
import presentation.feature.failure.ErrorDialogFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.settings2.SettingsFragment
import presentation.widget.transition.TransitionState
import unity.player.PlayerUnityFragment
import unity2.UnityArgs
import view.ReportWebView

// Runs one of several callbacks chosen by [kind], each with its own captured values.
class InitialSelectionEvent(
    private val kind: Int,
    private val captured1: Any?,
    private val captured2: Any?,
) : Function1<Any?, Any?> {
    /**
     * Returns the branch's own result, which is a list, a Boolean, a ReportWebView, a use case
     * result or Unit. Nothing is kept between calls, so each call repeats the branch's work.
     */
    override fun invoke(param: Any?): Any? {
        when (kind) {
            0 -> {
                val manager = captured1 as IapAutoTrackerUseCase
                val queryTimestamp = captured2 as QueryTimestamp
                
                // Each subscription is adjusted against the same captured timestamp. Order and
                // size are kept, so an empty list yields an empty list.
                return (param as List<IapSubscription>).map { subscription ->
                    manager.withAdjustedState(subscription, queryTimestamp)
                }
            }
            1 -> {
                val subscriptionFlow = captured1 as AnalyticsSubscriptionFlow
                val subscription = captured2 as IapSubscription
                
                // The result of sendIo is returned unchanged. The continuation carries the param's
                // AnalyticsData and the captured subscription, with null as its last argument.
                return sendIo(
                    subscriptionFlow.analyticsRepositories,
                    subscriptionFlow.optOutFlowUseCase, 
                    SendIapAutoTrackerTrialStartedContinuation(param as AnalyticsData, subscription, null)
                )
            }
            2 -> {
                val pluginFactory = captured1 as PluginFactory
                val dispatcherHolder = captured2 as DispatcherHolder
                val module = param as Ma.e_2
                
                // The captured dispatcher holder is wrapped in a LambdaDispatcher before it
                // reaches the module. It is followed by two further calls that pass the module,
                // made in this order, and the branch returns Unit.
                module.a(Ua.d_2.c, LambdaDispatcher(dispatcherHolder, 6))
                Ma.e_2.b(module, Sa.J_2.b)
                Ma.e_2.b(module, pluginFactory)
                return Unit
            }
            3 -> {
                val fragment = captured1 as PlayerStorybookFragment
                val url = captured2 as String
                
                // param is ignored here, and only the captured url is opened.
                fragment.viewModel.openUrl(url)
                return Unit
            }
            4 -> {
                val fragment = captured1 as PlayerUnityFragment
                val args = captured2 as UnityArgs
                val transitionState = param as TransitionState
                
                // launchUnity is wrapped in a block passed to the helper rather than called
                // directly here. The branch returns a new ReportWebView built from the fragment
                // and 4.
                androidx.lifecycle.x_2.k(fragment).d {
                    fragment.launchUnity(args, transitionState)
                }
                return ReportWebView(fragment, 4)
            }
            5 -> {
                val fragment = captured1 as ConfirmationFragment
                val binding = captured2 as ConfirmationBinding
                
                fragment.bindViews(binding, param as Binding.Holder)
                return Unit
            }
            6 -> {
                val binding = captured1 as ErrorBinding
                val fragment = captured2 as ErrorDialogFragment
                
                // Example: a PlayerError with ordinal 3 selects the third string resource, which
                // ordinals 2 and 4 share. Ordinal 0 has its own string, and ordinals 1 and 5 share
                // one. Any ordinal above 5 throws IllegalStateError, so a new PlayerError constant
                // needs a case here.
                val resourceId = when ((param as PlayerError).ordinal) {
                    0 -> {
                        2131951802
                    }
                    1, 5 -> {
                        2131951803
                    }
                    2, 3, 4 -> {
                        2131951804
                    }
                    else -> throw IllegalStateError()
                }
                
                // The chosen string is wrapped in a Template before it reaches the message text.
                binding.messageText.setTemplate(Template(fragment.getString(resourceId)))
                return Unit
            }
            7 -> {
                val expectedClass = captured1 as Class<*>
                val link = captured2 as PureLink?
                val entry = param as NavigationBackStackEntry
                val currentArgs = entry.model
                
                // The class match is exact, so a subclass of expectedClass does not match. A null
                // model gives a null class and so returns false.
                if (currentArgs?.javaClass == expectedClass) {
                    // Without a link, any model of the expected class matches.
                    if (link == null) return true
                    // With a link, the model must also be a LinkHolder whose link has the same
                    // scheme2. Two links with equal scheme2 match even if their other fields
                    // differ.
                    val isMatch = (currentArgs is LinkHolder) && 
                                  (currentArgs.link.scheme2 == link.scheme2)
                    return isMatch
                }
                return false
            }
            8 -> {
                val viewModel = captured1 as FragmentHost
                val container = captured2 as OnboardingFragment
                
                val targetScreenKey = param as kotlin.reflect.KClass<*>
                // The first non-null resolve result is taken. Later factories are consulted only
                // while earlier ones return null.
                val foundProvider = viewModel.factoryProvider.factories
                    .asSequence()
                    .mapNotNull { factory -> factory.resolve(targetScreenKey) }
                    .firstOrNull() as kotlin.reflect.KClass<*>?

                val viewContainer = viewModel.container
                val existingScreen = viewModel.fragmentManager.findFragmentById(viewContainer.id)
                val existingScreenKey = existingScreen?.javaClass?.kotlin
                
                // If the resolved class is already the fragment in the container, nothing is done,
                // so repeated calls for the shown screen start no transaction.
                if (existingScreenKey != null && foundProvider == existingScreenKey) {
                    return Unit
                }
                
                // No factory resolved the key, so the onboarding view model is told instead.
                if (foundProvider == null) {
                    container.viewModel.onScreenNotFound()
                } else {
                    // Otherwise a fragment is obtained from the resolved class and passed, with
                    // the container id, to a transaction on the same fragment manager.
                    val transaction = androidx.fragment.app.a_2(viewModel.fragmentManager)
                    val fragmentInstance = Nb.d_2.a(foundProvider)
                    transaction.d(viewContainer.id, fragmentInstance as androidx.fragment.app.Fragment, null)
                    transaction.g()
                }
                return Unit
            }
            9 -> {
                val binding = captured1 as ListItemBinding
                val adapter = captured2 as PlaylistEditAdapter
                
                // The view's tag holds the last holder applied, so the styling below runs only
                // when the header action returns a different holder.
                val currentTransparent = binding.itemView.tag as Binding.Holder?
                val newTransparent = adapter.onHeaderAction.invoke()
                
                if (currentTransparent != newTransparent) {
                    val root = binding.itemView
                    root.tag = newTransparent
                    // When the new holder is null, the tag is cleared but the previous styles stay
                    // on the views.
                    if (newTransparent != null) {
                        applySecondaryTextStyle(newTransparent, binding.titleView)
                        applyLinkTextColors(newTransparent, binding.actionBtn)
                        applyImageTint(newTransparent, binding.editBtn)
                        root.setBackgroundColor(
                            newTransparent.backgroundColor.argb
                        )
                    }
                }
                return Unit
            }
            10 -> {
                val fragment = captured1 as TalmeNoWebFragment
                val binding = captured2 as WebPageFragmentBinding
                
                // The holder is stored on the fragment before the colours are applied from it.
                fragment.stateHolder = param as Binding.Holder
                fragment.applyColors(binding, param)
                return Unit
            }
            11 -> {
                val viewModel = captured1 as WebViewModel
                val scheme = captured2 as String
                
                if (param is ConfirmationEvent.Accept) {
                    // A scheme that fails to parse is dropped without navigating. Other event
                    // types do nothing, yet the branch returns true in every case.
                    viewModel.linkFactory.get().parseUrl(scheme).orNull()?.let { link ->
                        viewModel.navigationEvents.send(
                            NavigationEvent.OpenUrl(link.scheme2)
                        )
                    }
                }
                return true
            }
            12 -> {
                val webHandler = captured1 as GartaLioWebHandler
                val id = captured2 as String
                
                // Returns whether param was a GartaLioMessage. Only such messages reach the
                // web API, tagged with the captured id.
                val isMessage = param is GartaLioMessage
                if (isMessage) {
                    webHandler.webApi.evaluateIfEnabled(
                        JsBridgeMessage(2, id, (param as GartaLioMessage).testResult)
                    )
                }
                return isMessage
            }
            13 -> {
                val fragment = captured1 as GartaLioDialogFragment
                val binding = captured2 as ParentalGateBinding
                
                val style = param as GartaLioStyle
                val context = fragment.requireContext()
                
                fragment.applyBackground(style.background, style.overlay)
                
                val allTextViews = listOf(
                    binding.button1, binding.button2, binding.button3, binding.button4, 
                    binding.button5, binding.button6, binding.button7, binding.button8,
                    binding.button9, binding.button0
                )
                
                // All ten digit buttons get the same font, background and title colour.
                for (view in allTextViews) {
                    view.setFontLink(style.fontLink)
                    val backgroundColor = style.buttonColor.argb
                    // The colour and radius are read again for each button. The radius is
                    // cornerRadius in dp, converted to pixels with the fragment's context.
                    val radius = style.cornerRadius.dpToPx(context)
                    val rippleColor = style.rippleColor.argb
                    
                    view.setBackground(
                        createDefaultBackgroundDrawable(
                            backgroundColor, 
                            radius, 
                            BorderStyle(rippleColor, 0, 0, 14, 0), 
                            null, 
                            false, 
                            52
                        )
                    )
                    // The text colour is buttonTitleColor, the style's colour for button titles.
                    view.setTextColor(style.buttonTitleColor.argb)
                }
                
                // The title, the body text and the number display all take the plain textColor and
                // the same font.
                binding.gateTitle.setFontLink(style.fontLink)
                binding.gateTitle.setTextColor(style.textColor.argb)
                
                binding.gateText.setFontLink(style.fontLink)
                binding.gateText.setTextColor(style.textColor.argb)
                
                binding.gateNumbers.setFontLink(style.fontLink)
                binding.gateNumbers.setTextColor(style.textColor.argb)
                
                return Unit
            }
            14 -> {
                val fragment = captured1 as PlayerFragment
                val analyticsEvent = captured2 as AnalyticsEvent
                
                val isVisible = param as Boolean
                // Only a true value sends anything. A false value returns Unit without touching
                // DI.
                if (isVisible) {
                    val directDI = Fe.l2_2.c(fragment.di)
                    val dependency = directDI.a(generic<SendButtonClickAnalytics>())
                    
                    // Keeps the looked-up class from being stripped.
                    saveClass(SendButtonClickAnalytics::class.java)
                    // If the lookup yields null, no event is sent. Otherwise sending the captured
                    // event waits on runAfterLoad.
                    dependency?.let { analytics ->
                        fragment.runAfterLoad {
                            analytics.send(analyticsEvent)
                        }
                    }
                }
                return Unit
            }
            15 -> {
                val fragment = captured1 as SettingsFragment
                val binding = captured2 as SettingsBinding
                
                // The settings state is applied by the fragment from the holder in param.
                fragment.applyState(binding, param as Binding.Holder)
                return Unit
            }
            else -> {
                // Reached for every kind outside 0 to 15. The language is fixed to AUTO, and the
                // use case's result is returned as it is.
                val useCase = captured1 as ContentConfigLanguageUseCase
                val config = captured2 as ContentConfig.Outcome.Failure
                
                return useCase.invoke(param as ContentConfig, config, LanguageCode.AUTO)
            }
        }
    }
}
