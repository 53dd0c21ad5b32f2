/*
 * Captures SuccessTracker as a Kodein type reference for generic-type lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import org.kodein.type.TypeReference

import tracking.SuccessTracker

class ResultTypeToken : TypeReference<SuccessTracker>()
