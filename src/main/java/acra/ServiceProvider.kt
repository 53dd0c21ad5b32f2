/*
 * Packs many small accessors and actions behind one zero-argument function. The kind value picks
 * the branch, target is cast to the type that branch expects, and the branch's value is returned
 * as Any?. Action branches return Unit, so the result type depends on the kind. A target of the
 * wrong type for its kind ends in ClassCastException.
 */
package acra

import android.app.Application
import android.content.Context
import app.access.AccessPurchaseManager
import app.content2.CoroutineUtils
import app.di2.ConstFactoryProvider
import app.di2.FactoryProvider
import app.di2.FragmentFactoryProvider
import app.di2.chain
import app.link.Link
import app.play.purchase.PlayPurchaseViewModel
import app.search.suggest.RatedKeyword
import app.settings2.SettingsCallback
import app.settings2.SettingsItems
import app.settings2.ToggleSignalAction
import app.web2.WebPageController
import org.kodein.di.DirectDI as BindingContext
import app.core.activity.CoreActivity
import deeplink.DeepLinkHolder
import eu.calmenix.mediabox.core.worker.EvleZoWorker
import flags.ModuleFlag
import helpers.ModuleFlagHelper
import kotlin.math.abs
import kotlinx.coroutines.flow.combine
import onboarding.FragmentClassResolver
import onboarding.OnboardingFragment
import onboarding.OnboardingViewModel
import org.kodein.di.allInstances
import org.kodein.di.direct
import org.kodein.di.instance
import paywall2.PaywallFragment
import app.album2.PlaylistRelease
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationFragment
import presentation.widget.LinkEditText
import queryparams.QueryUrl
import stage.StageFragment

// Runs one of several small lambdas, picked by kind, against the given target.
internal class ServiceProvider(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> target.run {
            this as AcraConfigLauncher

            // Opens the same <package>_preferences file that AcraConfigLauncher.convert edits.
            val prefs = context
            prefs.getSharedPreferences("${prefs.packageName}_preferences", Context.MODE_PRIVATE)
        }

        1 -> target.run {
            this as BindingContext

            directDI.instance<AccessPurchaseManager>()
        }

        2 -> target.run {
            this as EvleZoWorker

            applicationContext
        }

        3 -> target.run {
            this as PlayPurchaseViewModel

            CoroutineUtils.adaptFlow(PlayPurchaseViewModel.TemplateFlow(introductoryTemplateFlow))
        }

        4 -> target.run {
            this as RatedKeyword

            // Scores a keyword, e.g. termListIndex 2, query "cat" and term "catalog" give 2*3 +
            // |3-7| = 10.
            termListIndex * 3 + abs(query.length - term.length)
        }

        5 -> target.run {
            this as QueryUrl

            // indexOf returns -1 when there is no '?', so the start becomes 0 and the branch below
            // returns an empty string.
            val startQueryIndex = url.indexOf('?') + 1
            when {
                startQueryIndex == 0 -> ""
                else -> {
                    // Takes the text between '?' and the first later '#', or up to the end:
                    // "a?x=1#top" and "a?x=1" both give "x=1".
                    val endFragmentIndex = url.indexOf('#', startQueryIndex)
                    if (endFragmentIndex == -1) url.substring(startQueryIndex) else url.substring(startQueryIndex, endFragmentIndex)
                }
            }
        }

        6 -> target.run {
            this as ModuleFlag

            ModuleFlagHelper.resolve(this, value)
        }

        7 -> target.run {
            this as BaseFragment

            BaseFragment.resolve(this)
        }

        8 -> target.run {
            this as PlaylistRelease

            "${contentItem.id}|${album.id.value}"
        }

        9 -> target.run {
            this as NavigationFragment

            (activity as? CoreActivity)?.finishAffinity() ?: activity?.finishAffinity()
            Unit
        }

        10 -> target.run {
            this as OnboardingFragment

            val application = di.direct.instance<Application>()
            // Starts from a resolver-only factory and passes each tagged provider, together with
            // the factory built so far, to chain. The last provider returned is therefore applied
            // in the outermost call.
            var factory = ConstFactoryProvider(listOf(FragmentClassResolver(application)))
            for (provider in di.direct.allInstances<FragmentFactoryProvider>(tag = FactoryProvider.FRAGMENT_FACTORY_PROVIDER_PLAYER)) {
                factory = chain(provider, factory)
            }
            factory
        }

        11 -> target.run {
            this as OnboardingViewModel

            onDismiss()
            Unit
        }

        12 -> target.run {
            this as SettingsItems

            // combine emits a pair only after both flows have emitted, then again whenever either
            // one changes, pairing it with the latest value of the other.
            ToggleSignalAction(
                SettingsCallback(this, 1),
                combine(source.primaryFlow(), source.secondaryFlow()) { first, second -> first to second },
            )
        }

        13 -> target.run {
            this as Context

            this
        }

        14 -> target.run {
            this as StageFragment

            viewModel.reload()
            Unit
        }

        15 -> target.run {
            this as WebPageController

            currentTermRange
        }

        16 -> target.run {
            this as LinkEditText

            context
        }

        17 -> target.run {
            this as PaywallFragment

            navExtras
        }

        else -> target.run {
            // Every kind outside 0 to 17, negative ones included, lands here and expects a
            // DeepLinkHolder.
            this as DeepLinkHolder

            val entry = source
            Link.create(entry.url, entry.params)
        }
    }
}
