/*
 * Captures PendingEventsCountProvider as a fixed supertype from which a Kodein type token is
 * built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.analytics4.PendingEventsCountProvider
import org.kodein.type.TypeReference

class PendingEventsCountProviderSecondaryToken : TypeReference<PendingEventsCountProvider>()
