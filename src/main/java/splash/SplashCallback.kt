/*
 * Runs one of several actions picked by an integer kind, casting the captured target and the
 * argument to whatever types that branch needs. Branches that only cause an effect return Unit,
 * while kinds 2, 4, 5 and 6 return a value: a child view's tag, a view model, a view binding or a
 * looked-up string. Any kind not listed, negative ones included, falls to the final branch, so a
 * wrong kind or a mismatched target fails with a ClassCastException at the cast.
 */
package splash

import android.content.Context
import android.view.View
import app.ui.binding.ThreeLinearBinding
import binding.VisualListBinding
import deeplink.DeeplinkBuilder
import app.flow3.DeviceClassifier
import di.DiDelegates
import presentation.widget.layer.LayerGroupView
import org.kodein.type.generic
import paywall2.PaywallFragment
import presentation.core.fragment.BaseFragment
import presentation.databinding.WheelBinding
import presentation.feature.navigation.NavigationEvent
import paywall2.ScreenViewModelType
import tv.TvViewStyler
import values.ValuesBuilder
import app.di2.ViewModelParams
import viewmodel.WheelParams
import app.background.StatefulVisualModel
import app.background.VisualModel

// Shared callback; [kind] selects the action that runs against [target].
class SplashCallback(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kind 0 hands the navigation event to the splash fragment with the ON_LAST send
            // priority.
            0 -> {
                (target as SplashFragment).send(p1 as NavigationEvent, BaseFragment.SendPriority.ON_LAST)
                Unit
            }
            1 -> {
                (target as WheelBinding).vectorView.setInteractiveVector(R7.j.s((p1 as WheelParams).vector))
                Unit
            }
            // The tag is cast to a non-null String, so a child whose tag is null or not a String
            // makes this branch throw.
            2 -> (target as LayerGroupView).getChildAt(p1 as Int).tag as String
            3 -> {
                (target as VisualListBinding).visualListView.setVisualModelList(
                    R7.g_2.i(p1 as VisualModel).map { StatefulVisualModel(it as VisualModel, null) }
                )
                Unit
            }
            4 -> {
                val fragment = target as PaywallFragment
                // The view model is a delegated local, resolved through the argument delegate with
                // the fragment's owner and no extra arguments; reading it on the return line
                // performs the lookup.
                val viewModel: ScreenViewModelType by DiDelegates.argInstance(
                    fragment,
                    generic<ViewModelParams>(),
                    generic<ScreenViewModelType>(),
                    PaywallFragment.ParamsProvider(PaywallFragment.OwnerProvider(fragment), arrayOf<Any?>())
                )
                viewModel
            }
            5 -> {
                val context = target as Context
                val binding = ThreeLinearBinding.bind(p1 as View)
                // The TV styling is applied to the slider only on television devices, but the
                // binding is returned in both cases.
                if (DeviceClassifier.isTelevision(context)) {
                    TvViewStyler.apply(binding.sliderTv)
                }
                binding
            }
            6 -> {
                val pairs = target as Array<Pair<*, *>>
                val key = p1 as String
                // The first pair whose first element equals the key wins, so with [("a","x"),
                // ("a","y")] and key "a" the result is "x"; no match gives null.
                pairs.firstOrNull { it.first == key }?.second as String?
            }
            else -> {
                val map = target as Map<*, *>
                val builder: ValuesBuilder = p1 as DeeplinkBuilder
                // Entries are appended in the map's iteration order, and a key or value that is
                // not a String fails the cast.
                for ((key, value) in map) {
                    builder.append(key as String, value as String)
                }
                Unit
            }
        }
    }
}
