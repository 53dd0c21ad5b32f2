/*
 * Subclassing Kodein's TypeReference captures SendIapProductFlow as a full generic type available
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.core.fragment

import app.analytics.SendIapProductFlow
import org.kodein.type.TypeReference

class ScreenTypeToken : TypeReference<SendIapProductFlow>()
