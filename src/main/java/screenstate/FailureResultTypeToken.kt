package screenstate

import org.kodein.type.TypeReference

import tracking.CompletionTracker

/**
 * Kodein type reference for CompletionTracker, used for failures and cancellations.
 */
class FailureResultTypeToken : TypeReference<CompletionTracker>()
