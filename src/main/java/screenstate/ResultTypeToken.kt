package screenstate

import org.kodein.type.TypeReference

import tracking.SuccessTracker

/**
 * Kodein type reference for SuccessTracker, used by dispatchResult for completed successes.
 */
class ResultTypeToken : TypeReference<SuccessTracker>()
