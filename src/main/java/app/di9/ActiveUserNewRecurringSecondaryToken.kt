/*
 * Captures ActiveUserNewRecurring as a fixed supertype for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.analytics.usecase.ActiveUserNewRecurring
import org.kodein.type.TypeReference

class ActiveUserNewRecurringSecondaryToken : TypeReference<ActiveUserNewRecurring>()
