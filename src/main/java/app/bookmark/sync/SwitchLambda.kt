/*
 * Acts as a single-argument function whose behaviour is chosen by an integer kind fixed at
 * construction, together with one captured value. Each call casts the captured value and the
 * argument to the types its branch expects, then either performs a side effect and returns Unit or
 * returns a computed value. Because both properties are immutable, one instance runs the same
 * branch on every call. A captured value or argument of the wrong type fails at its cast with a
 * ClassCastException instead of being ignored.
 */
package app.bookmark.sync

import android.content.Intent
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.l0_2
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import app.R
import app.model.Template
import app.model.ResolutionEntry
import app.media.ReleaseUiModel
import app.analytics.SendScreenExitEventAnalyticsJob
import app.analytics.ProcessedDataAnalyticsFlow
import app.analytics.sendIo1
import analytics.model.AnalyticsData
import app.language.usecase.CountryUseCase
import app.language.usecase.OfflineCountryLambdaErrorHandler
import app.language.usecase.OfflineCountryListMapper
import app.language.usecase.CountryLocalesIoFlow
import app.language.usecase.TelephonyCountry
import app.crashreport.Config
import teldadex.ServiceFilter
import app.search.RecentQueriesStore
import app.types.DIAware
import app.sollerix.SharedStyleFlowProvider
import app.webview2.TalmeNoWebFragment
import app.web2.WebPageViewModel
import app.rename.RenameFragment
import app.rename.RenameResult
import app.flow3.deviceClassOf
import app.flow.subscribe
import app.io.IOFactory
import link.Link
import app.screen.ScreenEntry
import app.check.ExpectedList
import deeplink2.DeeplinkStateParser
import app.snapshot.MutableAttrs
import app.snapshot.SnapshotAttr
import app.snapshot.SnapshotRegistry
import app.snapshot.snapshotRegistryKey
import app.player.web.PlayerStorybookFragment
import player.PlayerViewModel
import app.onboarding.TemplateAdapter
import app.onboarding.TemplateHolder
import stage.StageFragment
import stage.StageItemUi
import app.ui.ext.context
import app.ui.ext.viewModel
import app.util.alpha
import app.view.findContainer
import app.ui.support.GartaLioDialogFragment
import app.ui.support.GartaLioMessage
import app.ui.support.TestResult
import app.ui.support.TestResult.PassedResult
import presentation.feature.grid.GridFragment
import talmeno.review.TalmeNoInAppReviewViewModel
import data.usermodel.repository.SettingsStore
import domain.usecase.media.ReleaseFlowUseCase
import onboarding.webpage.OnboardingWebPageFragment
import paywall2.PaywallFragment
import presentation.feature.grid.widget.GridItemLayout
import presentation.feature.navigation.NavigationBar
import presentation.feature.navigation.NavigationFragment
import presentation.feature.stage.widget.StageSectorImageView
import presentation.feature.stage.widget.StageSectorAdapter
import presentation.widget.LinkImageView
import presentation.widget.ReleaseView
import search.databinding.FragmentSearchBinding as SearchBinding
import app.keyword.SearchScreen
import app.core.value.Identifiable

/**
 * The kinds of [SwitchLambda] that nothing in the tree builds (only 2, ProcessedDataAnalyticsFlow; 4,
 * ReleaseFlowUseCase; 8, SearchFragment; and 12, DefaultServiceProvider, are), moved aside unchanged. The last one, else
 * (kind 29: the paywall view model of a PaywallFragment), is built only by app.wheel.WheelCallbacks,
 * which nothing constructs. This file stays out of the build.
 */
class SwitchLambdaInternals(
        val captured: Any?,
        val kind: Int,
) : (Any?) -> Any? {
    /**
     * The opt-ins are for kind 11, which builds a descriptor with buildSerialDescriptor and
     * SerialKind.CONTEXTUAL.
     */
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override fun invoke(input: Any?): Any? = when (kind) {
            0 -> {
val entry = captured as ScreenEntry
val into = input as MutableMap<String, Any?>
    // A second entry with the same id replaces the earlier one in the map.
    into[entry.info.id] = entry
    Unit
}
            1 -> {
val settings = captured as SettingsStore
val url = input as String
// Blank text yields null without parsing; otherwise the parse result is unwrapped with orNull, so
// a failed parse also yields null.
url.takeIf { !it.isNullOrBlank() }?.let { settings.linkRepository.linkFactory().parseUrl(it)?.orNull() }
            }
            3 -> {
val contextProvider = captured as CountryUseCase
val list = input as List<TelephonyCountry>
// The locale flow runs on Dispatchers.Main and uses the context taken from the captured use case.
OfflineCountryListMapper(list, null, OfflineCountryLambdaErrorHandler(CountryLocalesIoFlow(null, Dispatchers.Main, contextProvider.context), null))
}
            5 -> {
val provider = captured as SharedStyleFlowProvider
val link = input as Link
SharedStyleFlowProvider.SharedStyleFlow(provider.assetsRepository.resolve(link), null)
}
            6 -> {
val fragment = captured as PlayerStorybookFragment

val (state, visible) = input as Pair<PlayerViewModel.State, Boolean>

val release = state.release
// Only an Ok state that is also visible counts as active. The same flag goes to both calls below,
// with tracking set before the release-started callback.
val active = state is PlayerViewModel.State.Ok && visible

// If l0_2.l(fragment) returns null, both calls are skipped.
l0_2.l(fragment)?.releaseTracker?.setTracking(release.id, active)
l0_2.l(fragment)?.onReleaseStarted(release, active)
Unit
}
            7 -> {
val queryStore = captured as RecentQueriesStore
val authors = input as List<String>
// Each author is mapped through the store and the results are joined with ";". For example, two
// authors give "q1;q2", and an empty list gives "".
authors.joinToString(";") { queryStore.query(it) }
}
            9 -> {
val vm = captured as TalmeNoInAppReviewViewModel
val success = input as Boolean
// A false argument returns a failed IO carrying an IllegalStateException instead of requesting a
// review.
if (success) vm.inAppReviewManager.requestReview() else IOFactory.failIO(IllegalStateException())
}
            10 -> {
val item = captured as Identifiable
val out = input as MutableAttrs
// Fetches the registry stored under snapshotRegistryKey, or creates it if absent.
val registry = out.attributes.computeIfAbsent(snapshotRegistryKey, SnapshotAttr(2)) as SnapshotRegistry
// The !! throws if no factory is registered for this item's key.
val config = out.config.factories[item.key]!!
val instance = item.instantiate(config as (Any?) -> Any?)
// The instance is bound to the attrs before it is recorded in the registry under the same key.
item.bind(out, instance)
registry.put(item.key, instance)
Unit
}
            11 -> {
val serializer = captured as PolymorphicSerializer<*>
val descriptor = input as ClassSerialDescriptorBuilder
// The descriptor has two elements: a string "type" and a contextual "value". With a base class
// named Shape, the value descriptor is named "kotlinx.serialization.Polymorphic<Shape>".
descriptor.element("type", String.serializer().descriptor)
descriptor.element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<${serializer.baseClass.simpleName}>", SerialKind.CONTEXTUAL))
descriptor.annotations = serializer._annotations
Unit
}
            13 -> {
val sink = captured as List<*>
// Advances an index cyclically through the captured list. With a size of 3, the values 0, 1 and 2
// give 1, 2 and 0. An empty list makes the modulo throw an ArithmeticException.
val n = input as Int
(n + 1) % sink.size
}
            14 -> {
val intent = captured as Intent
val handler = input as DeeplinkStateParser
handler.parse(intent)
}
            15 -> {
val fragment = captured as GridFragment

val release = input as ReleaseUiModel
fragment.subscribe(fragment.viewModel.releaseSelected(release.releaseState))
Unit
}
            16 -> {
val view = captured as ReleaseView

val release = input as ReleaseUiModel
// The release bound on the previous call is read from the view tag. The tag is overwritten only at
// the end of this branch, so these comparisons always see the old value.
val oldRelease = view.getTag(R.id.release_tag) as? ReleaseUiModel

val oldLayerAspectRatio: Float? = oldRelease?.layerGroup?.aspectRatio
// On the first bind there is no old release, so the ratio is null and the layout is always
// applied.
if (release.layerGroup.aspectRatio != oldLayerAspectRatio) {
        val container = view.findContainer()
        if (container is GridItemLayout) {
                container.aspectRatio = release.layerGroup.aspectRatio
        } else {
                (view.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "${ release.layerGroup.aspectRatio }:1"
                view.requestLayout()
        }
}
if (release.fixedVisibleLayers != null) {
        // Layers are compared by reference. A new list with equal contents is still pushed to the
        // view.
        if (oldRelease?.fixedVisibleLayers !== release.fixedVisibleLayers)
                view.setFixedLayers(release.fixedVisibleLayers)
} else {
        val oldLayers = oldRelease?.layerGroup?.layers
        val newLayers = release.layerGroup.layers
        if (oldLayers !== newLayers) {
                view.h(release.layerGroup.layersAlwaysVisible)
                view.setLayers(newLayers)
        }
}
// Storing the release here lets the next call skip layout and layer updates that are unchanged.
view.setTag(R.id.release_tag, release)
view.setReleaseState(release.releaseState)
Unit
}
            17 -> {
val navigationBar = captured as NavigationBar
val savedState = input as Parcelable
NavigationBar.restoreState(navigationBar, savedState)
}
            18 -> {
val fragment = captured as NavigationFragment
val aware = input as DIAware
NavigationFragment.createNavViewModel(fragment, aware)
}
            19 -> {
val fragment = captured as OnboardingWebPageFragment
// The argument is ignored. Nothing happens if the fragment has no view model.
fragment.viewModel?.onRetry()
Unit
}
            20 -> {
val holder = captured as TemplateHolder

val data = input as TemplateAdapter.Data

holder.view.setTag(R.id.release_tag, data)
// The when is exhaustive over both kinds. Only ALLOWED produces a label.
val text = when (data.newKind) {
        OnboardingWebPageFragment.OnboardingWebSourceInfo.NewKind.ALLOWED -> holder.context.getString(R.string.onboarding_web_page_new_state_allowed)
        OnboardingWebPageFragment.OnboardingWebSourceInfo.NewKind.DENIED -> null
}

// GONE, not INVISIBLE, so a hidden button takes no space in the layout.
holder.actionBtn.visibility = if (text == null) View.GONE else View.VISIBLE
holder.actionBtn.setTemplate(text?.let { Template(it) })
holder.text.setTemplate(data.template)
Unit
}
            21 -> {
val fragment = captured as TalmeNoWebFragment
val it = input as WebPageViewModel.WebState
fragment.webCallbacks.onSaveState(it)
Unit
}
            22 -> {
val fragment = captured as GartaLioDialogFragment
val it = input as TestResult
// Only a PassedResult turns on the show animation.
fragment.animateOnShow = it is PassedResult
fragment.sendMessage(GartaLioMessage(it))
// The result message is sent before the dialog pops itself.
fragment.sendPopSelf()
Unit
}
            23 -> {
val target = captured as ExpectedList
val list = input as List<*>
// Uses the argument's equals. For standard lists, this means the same size and equal elements in
// the same order.
list == target.values
}
            24 -> {
val fragment = captured as RenameFragment
val it = input as RenameResult
fragment.sendMessage(it)
// As in kind 22, the message is sent before the pop.
fragment.sendPopSelf()
Unit
}
            25 -> {
val adapter = captured as StageSectorAdapter
// The argument is ignored.
adapter.useImageSectors = true
Unit
}
            26 -> {
val fragment = captured as StageFragment
val sector = input as StageItemUi
fragment.navigationHost = sector.value.global
Unit
}
            27 -> {
val view = captured as StageSectorImageView
StageSectorImageView.playSectorEffect(view)
}
            28 -> {
val view = captured as LinkImageView
val startingTimeMs = input as Long
// With no listener set, nothing is called and Unit is still returned.
view.onAnimationStartListener?.invoke(startingTimeMs)
Unit
}
            else -> {
// Every kind not matched above lands here, including negative numbers and numbers above 28. The
// argument is ignored.
val fragment = captured as PaywallFragment
fragment.paywallViewModel
}
    }
}
