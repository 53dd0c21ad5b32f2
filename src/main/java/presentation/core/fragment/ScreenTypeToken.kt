package presentation.core.fragment

import G7.SendIapProductFlow
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SendIapProductFlow's type argument available at runtime for Kodein lookups.
 */
class ScreenTypeToken : TypeReference<SendIapProductFlow>()
