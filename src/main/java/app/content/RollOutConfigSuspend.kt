package app.content

import pelvorix.asset.serialization.RollOutConfigEntity
import app.model.AlwaysTruePredicate
import app.model.BooleanPredicate
import app.model.ExactMatchFilter
import app.model.NegatedPredicate
import app.model.OrFilter
import app.model.RollOutConfig

/**
 * The country filter of the roll-out: a country is left out when it is not included or is
 * excluded ("**" matches every country); a disabled config leaves every country out.
 */
internal suspend fun roll_out_config(value: RollOutConfigEntity): RollOutConfig {
    val matchAll = AlwaysTruePredicate
    val included: BooleanPredicate<String> = if (value.include.contains("**")) matchAll else ExactMatchFilter(value.include)
    val excluded: BooleanPredicate<String> = if (value.exclude.contains("**")) matchAll else ExactMatchFilter(value.exclude)
    val leftOut: BooleanPredicate<String> = OrFilter(listOf(NegatedPredicate(included), excluded))
    return RollOutConfig(
        countryFilter = NegatedPredicate<String>(if (value.enabled) leftOut else matchAll),
    )
}
