/*
 * Wraps a variable config load so that, once the config is read, defaults are stored for custom
 * variables not yet saved and an analytics opt-out is set when none is stored. Errors from this
 * population step go no further, and the loaded config is returned either way.
 */
package domain.usecase

import app.model.VariablesConfig
import arrow.core.getOrElse
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal suspend fun VariableConfigLoadTap(
  block: suspend () -> VariablesConfig,
  context: CoroutineContext,
  linkRepository: LoadAssetPacksIo,
): VariablesConfig {
  val result = block()
  // Population errors pass through throwIfFatal and are otherwise dropped, so a failed population
  // never loses the loaded config.
  try {
    withContext(context) {
      CustomVariablePopulator(result, linkRepository).populate()
    }
  } catch (e: Throwable) {
    app.io.throwIfFatal(e)
  }
  return result
}

private class CustomVariablePopulator(
  private val config: VariablesConfig,
  private val loader: LoadAssetPacksIo,
) {
  suspend fun populate() {
    val custom = config.variables
      .filterKeys { it.startsWith("custom:") }

    if (custom.isNotEmpty()) {
      // Keys already known to the repository keep their values; only missing "custom:" keys get
      // their default.
      // The stored keys, as the config names them ("custom:" and the variable's name).
      val existing = loader.variableRepository.getCustomKeys()() as Set<*>
      custom.forEach { (key, v) ->
        if (key !in existing) {
          app.flow3.logInfo(
            app.flow3.LogCategory.VARIABLES,
            "Populating custom variable '$key' with a default value '${v.defaultValue}'",
          )
          // Saved under the bare name: for example, a missing "custom:theme" has its default
          // stored under "theme".
          loader.variableRepository.saveVariableValue(v.defaultValue, key.removePrefix("custom:"))()
        }
      }
    }

    config.variables["userAnalyticsOptOut"]?.let { stored ->
      val curr = loader.settingsRepository.analyticsEnabled().firstOrNull()
      // Only when no analytics value is emitted. The opt-out becomes true only if the default
      // evaluates equal to true, and an evaluation error gives false.
      if (curr == null) {
        val defaultVal = predicate.Predicate2.Equal.evaluate(stored.defaultValue, true)
          .getOrElse { false }
        loader.settingsRepository.setAnalyticsOptOut(defaultVal)()
      }
    }
  }
}
