/*
 * Captures WellbeingTimeSinceLastAppSession as a Kodein TypeReference used as the type key for DI
 * bindings and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import wellbeing.session.WellbeingTimeSinceLastAppSession
import org.kodein.type.TypeReference

class WellbeingTimeSinceLastAppSessionTypeToken2 : TypeReference<WellbeingTimeSinceLastAppSession>()
