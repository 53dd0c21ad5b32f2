package app.di6

import org.kodein.type.TypeReference
import galtevio.VisualModelFlow

/**
 * Subclass of TypeReference captures VisualModelFlow as a runtime type.
 */
class ThemeToken : TypeReference<VisualModelFlow>()
