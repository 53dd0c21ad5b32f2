/*
 * Builds the config for one link. It resolves the locale target, then fetches and decodes the
 * overlay and A/B testing configs relative to the link. It draws test variants from a hash of the
 * device id and bundles everything with a variable scope built from those tests. With no locale,
 * the call throws.
 */
package app.link.resolver

import app.content.ModelLoader
import app.io.createDispatchedScope
import app.io.flatMap
import app.io.map
import app.link.nav.withRelativeLink
import app.variable.VariableScope
import pelvorix.asset.serialization.AbTestingConfigEntity
import pelvorix.asset.serialization.OverlaysConfigEntity
import dispatch.DispatcherHolder
import app.io.toEffect
import link.ResolvedLink
import serialization.DecodeOptions

internal suspend fun RootFinderImpl.ConfigLoadCoroutine(
    link: ResolvedLink,
    locales: List<String>,
    abPlayerState: VariableScope,
    localizationTarget: RootFinderImpl.LocalizationTarget
): RootFinderImpl.ConfigHolder {
    // The variant draw gets this hash, so the chosen variants depend on the device id.
    val deviceIdHash = RootFinderImpl.fnv1aHash(deviceIdUseCase()())

    // Falls back to the given target when resolving the root fails
    val rootEffect = getLocalizationTargetIo(link, locales)
    // Failures yield localizationTarget, but a null returned by the block itself still reaches the
    // throw.
    val locale = ErrorHandlingCoroutine(rootEffect, localizationTarget).run()
        ?: throw IllegalArgumentException("The overlay system requires you to have a locale target!")

    // Both configs load the same way: resolve the link against the given one, fetch its text, then
    // decode it on the dispatched scope.
    val overlaysSource = linkRepository.overlaysLink().withRelativeLink(link).toEffect()
        .flatMap { plainTextRepository.get(it, 3) }
    val overlaysFlow = overlaysSource
        .map { ModelLoader.fetchModel(OverlaysConfigEntity::class.java, it, serializer, DecodeOptions(0)) }
        .createDispatchedScope(DispatcherHolder)
    val overlaysConfig = ErrorHandlingLoader(getOverlaysConfigIo(overlaysFlow, link))

    val abTestingSource = linkRepository.abTestsLink().withRelativeLink(link).toEffect()
        .flatMap { plainTextRepository.get(it, 3) }
    val abTestingFlow = abTestingSource
        .map { ModelLoader.fetchModel(AbTestingConfigEntity::class.java, it, serializer, DecodeOptions(0)) }
        .createDispatchedScope(DispatcherHolder)
    val abTestingConfig = ErrorFallbackLoader(abTestingFlow)

    val updatedAbTests = abTestingVariantsIo(abTestingConfig, deviceIdHash)()

    // Built from the drawn tests.
    val variableReference = variableScopeFactory.create(abPlayerState, ConfigBuilder(updatedAbTests, locale))
    return RootFinderImpl.ConfigHolder(locale, overlaysConfig, updatedAbTests, variableReference)
}
