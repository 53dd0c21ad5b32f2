/*
 * Captures WellbeingTimeSinceLastAppSession as a Kodein TypeReference so the container can bind
 * and look it up by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import org.kodein.type.TypeReference
import wellbeing.session.WellbeingTimeSinceLastAppSession

class WellbeingTimeSinceLastAppSessionTypeToken : TypeReference<WellbeingTimeSinceLastAppSession>()
