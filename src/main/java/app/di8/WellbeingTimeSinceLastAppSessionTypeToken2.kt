package app.di8

import wellbeing.session.WellbeingTimeSinceLastAppSession
import org.kodein.type.TypeReference

/**
 * Same target type as WellbeingTimeSinceLastAppSessionTypeToken, in a separate class.
 */
class WellbeingTimeSinceLastAppSessionTypeToken2 : TypeReference<WellbeingTimeSinceLastAppSession>()
