package app.di6

import app.access.AccessManager
import org.kodein.type.TypeReference

/**
 * Subclass of TypeReference captures AccessManager as a runtime type.
 */
class LoggerToken : TypeReference<AccessManager>()
