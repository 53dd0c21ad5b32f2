package app.link.resolver

import app.content2.CoroutineHelpers
import app.content2.FlowCollectUtils
import app.content2.FlowUtils
import app.link.nav.LinkResolver
import app.variable.VariableScope
import pelvorix.asset.serialization.AbTestingConfigEntity
import pelvorix.asset.serialization.OverlaysConfigEntity
import com.google.android.gms.internal.cast.P_2
import dispatch.DispatcherHolder
import app.io.toEffect
import link.ResolvedLink
import serialization.DecodeOptions

/**
 * Order matters: the locale is resolved first and a missing one aborts before any config is
 * fetched; A/B groups are resolved only after their config loads.
 */
internal suspend fun RootFinderImpl.ConfigLoadCoroutine(
    link: ResolvedLink,
    abTests: List<RootFinderImpl.AbTestResolution>,
    abPlayerState: VariableScope,
    localizationTarget: RootFinderImpl.LocalizationTarget
): RootFinderImpl.ConfigHolder {
    // Hashed once and handed to AbTestResolver, so every test sees the same device hash.
    val deviceIdHash = fnv1aHash(deviceIdUseCase()())

    // Falls back to the given target when resolving the root fails
    val rootEffect = CoroutineHelpers.firstMatching(getRootFlow(link), LocaleTargetLookup(abTests))
    // A root lookup that returns null without throwing still ends in the exception below.
    val locale = ErrorHandlingCoroutine(rootEffect, localizationTarget).run()
        ?: throw IllegalArgumentException("The overlay system requires you to have a locale target!")

    val overlaysSource = FlowUtils.flatMap(
        toEffect(with(LinkResolver) { linkRepository.overlaysConfigLink().withRelativeLink(link) }),
        PlainTextLoader(plainTextRepository)
    )
    val overlaysFlow = FlowCollectUtils.collectOn(
        P_2.m(overlaysSource, serializer, OverlaysConfigEntity::class, DecodeOptions(0)),
        DispatcherHolder
    )
    val overlaysConfig = ErrorHandlingLoader(OverlaysConfigLoad(overlaysFlow, this, link)).invoke()

    val abTestingSource = FlowUtils.flatMap(
        toEffect(with(LinkResolver) { linkRepository.abTestingConfigLink().withRelativeLink(link) }),
        PlainTextLoader(plainTextRepository)
    )
    val abTestingFlow = FlowCollectUtils.collectOn(
        P_2.m(abTestingSource, serializer, AbTestingConfigEntity::class, DecodeOptions(0)),
        DispatcherHolder
    )
    // Overlays and A/B config go through different loaders, so their failure handling may differ.
    val abTestingConfig = ErrorFallbackLoader(abTestingFlow).invoke()

    val updatedAbTests = AbTestResolver(abTestingConfig, this, deviceIdHash).invoke()

    // Built from the updated tests, not the incoming abTests list.
    val variableReference = variableScopeFactory.create(abPlayerState, ConfigBuilder(updatedAbTests, locale))
    return RootFinderImpl.ConfigHolder(locale, overlaysConfig, updatedAbTests, variableReference)
}
