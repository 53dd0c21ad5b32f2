/*
 * Captures CompletionTracker as a Kodein type reference for lookups by generic type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import org.kodein.type.TypeReference

import tracking.CompletionTracker

class FailureResultTypeToken : TypeReference<CompletionTracker>()
