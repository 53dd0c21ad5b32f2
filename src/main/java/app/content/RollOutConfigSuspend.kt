package app.content

import pelvorix.asset.serialization.RollOutConfigEntity
import app.model.BooleanPredicate
import app.model.RollOutConfig

/**
 * Throws NullPointerException when enabled is missing; the single parsed predicate is then merged.
 */
private suspend fun roll_out_config(value: RollOutConfigEntity): RollOutConfig {
    return RollOutConfig(
        enabled = BooleanPredicate.merge(
            predicates = listOf(value.enabled!!).map(BooleanPredicate::parse),
        ),
    )
}
