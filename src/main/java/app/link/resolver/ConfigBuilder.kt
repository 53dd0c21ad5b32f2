/*
 * Registers variables on a VariableFactory. Each A/B test gets a flow-backed group variable, and a
 * constant uiLanguage variable then holds the target locale.
 */
package app.link.resolver

import app.variable.VariableFactory
import arrow.core.Either
import app.model.asFlow

internal class ConfigBuilder(
    private val abTests: List<RootFinderImpl.AbTestResolution>,
    private val localeTarget: RootFinderImpl.LocalizationTarget
) : Function1<VariableFactory, Unit> {
    override fun invoke(factory: VariableFactory) {
        abTests.forEach { test ->
            val testId = test.testId
            // Keys take the form abTestGroup:<testId>, so two tests with the same id give the same
            // key.
            factory.createVariable(
                "abTestGroup:$testId",
                FlowBackedValue(flow = AbTestGroupFlow(source = test.enabledFlow.asFlow(), variantId = test.variantId))
            )
        }

        factory.declareVariable("uiLanguage", ConstLocaleValue(locale = Either.Right(localeTarget.locale)))
    }
}
