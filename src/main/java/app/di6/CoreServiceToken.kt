package app.di6

import core.CoreService
import org.kodein.type.TypeReference

/**
 * Subclass of TypeReference captures CoreService as a runtime type.
 */
class CoreServiceToken : TypeReference<CoreService>()
