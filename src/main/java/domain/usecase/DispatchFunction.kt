/*
 * Provides one Function1 whose behaviour is chosen by `kind`: each branch casts the two captured
 * arguments and the call argument `o` to the types it needs. A mismatched combination therefore
 * fails with ClassCastException. Branches cover service config creation, removing a handler
 * callback, styling fragments, dialogs and playlist rows, splash decoration, a device-class flag,
 * conditional consumption, clearing a buffered flow parameter, swapping member-press child
 * fragments and logging in. Most branches return Unit. Kind 1 returns a ServiceConfig, and the
 * fallback branch returns a LambdaResultMapper. Any kind without its own branch, such as 0 or 7,
 * reaches that fallback.
 */
package domain.usecase

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import app.flow.BiFlow
import app.flow.BiFlowParam
import app.flow3.DeviceClass
import app.flow3.DeviceClassifier
import app.list.PlaylistItemModel
import app.media.Consumable
import app.model.ContentConfig
import app.navigation2.Binding
import app.ecommerce.usecase.LambdaResultMapper
import app.ecommerce.usecase.RegisterUseCase
import app.account.Credentials
import app.talmeno.applyFragmentStyle
import app.talmeno.applyLinkTextStyle
import app.talmeno.applyRippleBackground
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applySwitchColors
import animation.LambdaDispatcher
import app.playlist.manage.PlaylistManageAdapter
import app.settings2.SettingsItems
import app.splash.SplashScreen
import databinding.ConfirmDialogBinding
import databinding.PlaylistItemViewHolder
import databinding.SplashBinding
import fonts.FontFamilyHelper
import link.ResolvedLink
import loginbinding.PasswordBinding
import manageplaylist.ManagePlaylistFragment
import presentation.feature.wheel.widget.WheelSectorDelegate
import presentation.feature.failure.FailureFragment
import presentation.core.fragment.BaseFragment
import presentation.widget.ProgressView
import scheduling.TaskHandler
import service.ServiceConfig
import task.Deferred
import transition.SharedElementTransition
import ecommerce.ui.MemberPressFragment
import ecommerce.ui.MemberPressViewState
import ecommerce.ui.EcommerceLoadingFragment
import app.ecommerce.status.MemberPressStatusFragment
import login.LoginFragment
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref

/**
 * `firstArg` and `secondArg` are fixed when the function is built; only `o` changes per call, and
 * several branches ignore it.
 */
class DispatchFunction(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val visibleCode = 0
        val enabledFlag = 1
        // Stays null unless kind 10's predicate accepts the candidate.
        var consumable: Consumable? = null
        val method: MovementMethod? = null
        when (kind) {
            1 -> {
                val firstValue = firstArg as String
                val secondValue = secondArg as String
                val serviceConfig = ServiceConfig(firstValue, secondValue)
                // A missing Timeouts object is created so the 60-second value can always be
                // written; an existing one is overwritten in place.
                if (serviceConfig.timeouts == null) {
                    serviceConfig.timeouts = ServiceConfig.Timeouts()
                }
                serviceConfig.timeouts!!.seconds = 60L
                return serviceConfig
            }
            2 -> {
                val taskHandler = firstArg as TaskHandler
                val callback = secondArg as Runnable
                // Removes only pending posts of this exact Runnable; other callbacks on the same
                // handler are untouched.
                taskHandler.handler.removeCallbacks(callback)
                return Unit
            }
            3 -> {
                val fragment = firstArg as FailureFragment
                val holder = o as Binding.Holder
                applyFragmentStyle(holder, fragment)
                return Unit
            }
            4 -> {
                val viewHolder = firstArg as PlaylistItemViewHolder
                val adapter = secondArg as PlaylistManageAdapter
                // The item view's tag caches the last style applied, so rebinding with an
                // unchanged style skips all restyling.
                val currentStyle = viewHolder.itemView.tag as Binding.Holder?
                val style = adapter.itemSource()
                if (currentStyle != style) {
                    val itemView = viewHolder.itemView
                    itemView.tag = style
                    // A null style still replaces the cached tag but applies nothing, so the next
                    // non-null style is always applied.
                    if (style != null) {
                        applyRippleBackground(style, itemView)
                        applySecondaryTextStyle(style, viewHolder.titleView)
                        applySwitchColors(style, viewHolder.toggleBtn, LambdaDispatcher(3))
                    }
                }
                return Unit
            }
            5 -> {
                val viewHolder = firstArg as PlaylistItemViewHolder
                val updating = secondArg as Ref.BooleanRef
                val model = o as PlaylistItemModel
                // Stores the bound model on the view under a keyed tag, separate from the style
                // kept in the plain tag.
                viewHolder.itemView.setTag(2131428440, model)
                // The shared flag is true only while `isChecked` is set. Code reading that Ref
                // during the change sees it as coming from binding rather than from the user.
                updating.element = true
                val toggleBtn = viewHolder.toggleBtn
                val selected = model.isSelected
                toggleBtn.isChecked = selected
                updating.element = false
                viewHolder.itemView.isSelected = selected
                viewHolder.titleView.setTemplate(model.template)
                val editable = model.editable
                // The toggle is hidden only for an editable, selected item.
                toggleBtn.visibility = if ((if (editable && selected) 0 else enabledFlag) != 0) 0 else 8
                val editBtn = viewHolder.editBtn
                // The edit button is shown only for editable items.
                editBtn.visibility = if (!editable) 8 else visibleCode
                viewHolder.linkView.setLink(model.link)
                return Unit
            }
            6 -> {
                val fragment = firstArg as ManagePlaylistFragment
                val binding = secondArg as ConfirmDialogBinding
                val holder = o as Binding.Holder
                applyFragmentStyle(holder, fragment)
                applySecondaryTextStyle(holder, binding.title)
                applyLinkTextStyle(holder, binding.btnCancel)
                return Unit
            }
            8 -> {
                val binding = firstArg as SplashBinding
                val progressStyle = secondArg as ProgressView.ProgressStyle
                val decor = o as SplashScreen.Decor
                val root = binding.root
                val backgroundColor = decor.backgroundColor
                root.setBackgroundColor(backgroundColor.argb)
                // The player shutter gets the same colour as the root, so no differently coloured
                // area shows before video frames arrive.
                binding.playerHolder.playerView.setShutterBackgroundColor(backgroundColor.argb)
                val progressBar = decor.progressBar
                // Progress styling is applied only when the decor defines a progress bar;
                // otherwise the splash keeps its current progress look.
                if (progressBar != null) {
                    progressStyle.applyStyle(progressBar)
                    val circleProgressBar = binding.circleProgressBar
                    androidx.lifecycle.x_2.d(circleProgressBar, progressBar)
                }
                return Unit
            }
            9 -> {
                val sectorDelegate = firstArg as WheelSectorDelegate
                val deviceClass = o as DeviceClass
                // Uses enum order: LOW or any class declared before it yields image sectors, and
                // later classes do not.
                sectorDelegate.isImageSector = deviceClass.compareTo(DeviceClass.LOW) <= 0
                return Unit
            }
            10 -> {
                val consumer = firstArg as Function1<Any?, Any?>
                val predicate = secondArg as Function1<Any?, Any?>
                val candidate = o as Consumable
                // The predicate sees the candidate's value, not the candidate, and its result must
                // be a Boolean or the cast throws.
                if (predicate.invoke(candidate.value) as Boolean) {
                    consumable = candidate
                }
                // When the predicate rejects the candidate, `consumable` is still null and nothing
                // is consumed.
                consumable?.consumeWith(consumer)
                return Unit
            }
            11 -> {
                val biFlow = firstArg as BiFlow
                val deferred = secondArg as Deferred<*>
                val buffer = biFlow.buffer
                // Reading the buffered param and clearing it happen under one lock. Code that also
                // synchronizes on this buffer cannot change it in between.
                synchronized(buffer) {
                    val param = biFlow.buffer.valueOrNull() as BiFlowParam?
                    if ((if (param != null) param.deferred else null) === deferred) {
                        biFlow.buffer.setValue(null)
                    }
                }
                return Unit
            }
            12 -> {
                val currentFragment = firstArg as Ref.ObjectRef<Fragment?>
                val hostFragment = secondArg as MemberPressFragment
                val state = o as MemberPressViewState
                val fragmentClass: Class<*>
                // Loading maps to the loading screen, Error to the login screen and Content to the
                // status screen; any other state throws.
                if (state == MemberPressViewState.Loading) {
                    fragmentClass = EcommerceLoadingFragment::class.java
                } else if (state == MemberPressViewState.Error) {
                    fragmentClass = LoginFragment::class.java
                } else {
                    if (state != MemberPressViewState.Content) {
                        throw NoWhenBranchMatchedException()
                    }
                    fragmentClass = MemberPressStatusFragment::class.java
                }
                val shownFragment = currentFragment.element
                // If the shown fragment already has the wanted class, nothing is replaced, which
                // avoids recreating it on repeated equal states.
                if (fragmentClass == shownFragment?.javaClass) {
                    return Unit
                }
                // Reflection needs a public no-argument constructor, and the result must be a
                // BaseFragment or the cast fails.
                val fragment = fragmentClass.newInstance() as BaseFragment
                // The Ref is updated before the transaction commits, so the next state comparison
                // already sees the new fragment.
                currentFragment.element = fragment
                fragment.setSharedElementEnterTransition(SharedElementTransition())
                val childFragmentManager = hostFragment.childFragmentManager
                val transaction = childFragmentManager.beginTransaction()
                // Reordering lets the fragment manager optimise the replace, which shared-element
                // transitions need to run correctly.
                transaction.setReorderingAllowed(true)
                transaction.replace(2131427594, fragment, null)
                transaction.commit()
                return Unit
            }
            else -> {
                val registerUseCase = firstArg as RegisterUseCase
                val credentials = secondArg as Credentials
                // The login result is wrapped with a null second argument rather than returned
                // directly.
                val loginResult = registerUseCase.loginUseCase.invoke(credentials)
                return LambdaResultMapper(loginResult, null)
            }
        }
    }
}
