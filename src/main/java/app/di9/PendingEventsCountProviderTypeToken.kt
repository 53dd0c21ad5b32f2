/*
 * Subclassing TypeReference fixes PendingEventsCountProvider so its superType can be read at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.analytics4.PendingEventsCountProvider
import org.kodein.type.TypeReference

class PendingEventsCountProviderTypeToken : TypeReference<PendingEventsCountProvider>()
