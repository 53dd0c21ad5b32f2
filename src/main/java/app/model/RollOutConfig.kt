package app.model

/**
 * [RollOutConfig] represents a configuration for a custom rollout strategy.
 *
 * [isEnabled] - a flag indicating whether the component is enabled or not.
 * [countryFilter] - a custom filter used for the rollout strategy. This filter is represented as a [BooleanPredicate]
 * acting on a [String].
 */
data class RollOutConfig private constructor(val isEnabled: Boolean, val countryFilter: BooleanPredicate<String>) {
    /**
     * The only public constructor; it always sets isEnabled to true, leaving gating to the filter.
     */
    constructor(countryFilter: BooleanPredicate<String>) : this(true, countryFilter)
}
