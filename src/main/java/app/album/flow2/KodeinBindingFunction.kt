/*
 * Dispatches on a fixed integer kind to one of many small functions: predicates and string keys,
 * property getters and casts, and factories that resolve dependencies from a BindingContext's
 * directDi to build pooled players, a login use case or a billing status repository. Each branch
 * casts its argument to the type it expects, so a mismatched argument throws ClassCastException.
 * Kinds with no branch, such as 5, 16, 17, negatives or anything above 20, fall through to the
 * else branch and return a ServiceName.
 */
package app.album.flow2

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import animation.LambdaDispatcher
import app.account.ServiceName
import pelvorix.asset.serialization.IntroAnimation
import app.garnelin.GarneLinItem.HeaderItem
import app.billing.paywall.ButtonBinderHolder
import app.billing.paywall.EmptyScreenBinder
import app.billing.paywall.PlayStoreViewModel
import app.billing.paywall.SceneBinderHolder
import app.billing.paywall.ScreenBinder
import app.wheel.BindingFactory
import app.creators.CreatorLambda
import app.di.DispatchLambda
import app.di.binding.Binding
import app.di.binding.BindingContext
import app.di.binding.KodeinBindingSource
import app.di.core.Container.ModuleBuilder
import app.content3.SwitchFunction
import app.di2.PaywallLinkKey
import app.di2.ViewModelParams
import app.di6.FlowViewModelFactory
import app.di3.ViewModelFactory
import app.di6.ViewModelFactory2
import app.di6.ViewModelProviderFactory
import app.di8.ModuleBindings
import app.ecommerce.usecase.GetClientUseCase
import app.ecommerce.usecase.GetDeviceUseCase
import app.ecommerce.usecase.LoginUseCase
import app.keyvalue.KeyValueStore
import app.links.LinkResolver
import navigation.NavigationBackStackEntry
import app.onboarding.OnboardingItem
import peldetix.ExoPlayerProvider
import peldetix.PeldeTixFragment
import paywall.PaywallScreenRepositoryImpl
import app.paywall.di.ConfirmationCreatorAdapter
import app.paywall.di.ConfirmationFactoryCreator
import app.paywall.di.PaywallViewModelFactoryCreator
import app.paywall.di.PlayStoreCreatorAdapter
import app.paywall.di.PlayStoreFactoryCreator
import app.paywall.di.WebCreatorAdapter
import app.paywall.di.WebFactoryCreator
import paywall2.PaywallFragmentFactories
import paywall2.PaywallScreenFactory
import paywall2.PaywallScreenFactoryImpl
import paywall2.PaywallScreenFactoryProvider
import paywall2.PaywallViewModel
import paywall2.ScreenClassResolver
import app.paywall2.FlagHolder
import app.paywall2.FreeCountryInputs
import app.paywall2.PaywallScreenUseCase
import player.screen.PlayerScreen
import app.player.video.PlayerVideoFragment
import playlist.EditPlaylistItem
import app.pool.ObjectPool
import app.pool.PooledObject
import app.presentation.common.NavigationIntent
import presentation.feature.failure.ModuleFactory
import registration.remote.StatusLocalRepositoryImpl
import app.settings2.SettingsEntry
import app.settings2.WebSettingsJson
import app.splash.SplashScreen
import app.subscription.transition.ShuffleTransition
import app.sync.FlowSource
import app.sync.ProcessorFactory
import paywall.web.PaywallWebViewModel
import attributes.AttributeLambda
import attributes.ModuleBinding
import billing.confirm.ConfirmationKeyResolver
import billing.confirm.ConfirmationViewModel
import billing.preferences.BillingPreferenceHub
import country.FreeCountryList
import freeaccess.FreeByCountryAccessManager
import freeaccess.FreeByCountryPurchaseManager
import java.util.Random
import org.kodein.type.generic
import serialization.Serializer

// Several binding lambdas merged into one class; [kind] selects which one runs.
class KodeinBindingFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * kind is set once at construction, so every call on one instance takes the same branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 yields true for every intent except Dismiss.
        0 -> (p1 as NavigationIntent) != NavigationIntent.Dismiss
        // Builds an id:ClassName key; when model is null the let yields null, which the string
        // template writes as the text null, so such an entry gives its id followed by :null.
        1 -> "${(p1 as NavigationBackStackEntry).id}:${p1.model?.let { it::class.java.simpleName } }"
        2 -> (p1 as OnboardingItem).payload.title
        3 -> {
            // Resolves the Context with no tag; kinds 3 and 8 differ only in the release function
            // and the integer passed to ExoPlayerProvider.
            val context = (p1 as BindingContext).directDi.instance(generic<Context>(), null) as Context
            val release = PeldeTixFragment.PlayerReleaseFunction
            val provider = ExoPlayerProvider(context, 0)
            PooledObject(ObjectPool(1, release, provider))
        }
        // Kinds 4, 15 and 16's neighbours only cast, returning the argument unchanged or throwing
        // if it is another type.
        4 -> p1 as EditPlaylistItem.Track
        6 -> WebSettingsJson.toJsonEntry(p1 as SettingsEntry.Value)
        7 -> (p1 as PlayerScreen).pauseButtonLink
        8 -> {
            val context = (p1 as BindingContext).directDi.instance(generic<Context>(), null) as Context
            val release = PlayerVideoFragment.ReleasePlayerFunction
            val provider = ExoPlayerProvider(context, 1)
            PooledObject(ObjectPool(1, release, provider))
        }
        9 -> (p1 as SplashScreen.Decor).skipButton
        10 -> (p1 as WheelScene).nextSectorButtonLink
        // Returns the view's tag only when it is an Fragment, otherwise null. Callers never receive a
        // tag of another type.
        11 -> (p1 as View).tag.let { if (it is Fragment) it else null }
        // Each call creates its own unseeded Random, so two states built from the same Int still
        // shuffle independently.
        12 -> ShuffleTransition.ShuffleState(p1 as Int, 0, Random())
        13 -> {
            // The cast only checks that the argument is a Long; the value is discarded and Unit is
            // returned.
            p1 as Long
            Unit
        }
        14 -> IntroAnimation.serializer()
        15 -> p1 as HeaderItem
        // Kind 18 ignores its argument entirely.
        18 -> true
        // Dependencies are resolved untagged in the order of LoginUseCase's constructor
        // parameters; a missing binding fails here, before the use case exists.
        19 -> LoginUseCase(
            (p1 as BindingContext).directDi.instance(generic<ServiceName>(), null) as ServiceName,
            p1.directDi.instance(generic<GetClientUseCase>(), null) as GetClientUseCase,
            p1.directDi.instance(generic<GetDeviceUseCase>(), null) as GetDeviceUseCase,
            p1.directDi.instance(generic<FlowSource>(), null) as FlowSource,
            p1.directDi.instance(generic<ProcessorFactory>(), null) as ProcessorFactory
        )
        20 -> {
            // Uses a factory binding that takes a String argument and yields a KeyValueStore; the
            // store returned is the one the factory makes for billing_status.
            val keyValueStore = (p1 as BindingContext).directDi.factoryInstance(
                generic<String>(),
                generic<KeyValueStore>(),
                null,
                "billing_status"
            ) as KeyValueStore
            val serializer = p1.directDi.instance(generic<Serializer>(), null) as Serializer
            // The serializer is passed first and the store second, matching the constructor's
            // parameter order.
            StatusLocalRepositoryImpl(serializer, keyValueStore)
        }
        else -> ServiceName("SuperSimple")
    }
}
