/*
 * Subclassing Kodein's TypeReference captures MessageHub as a full generic type available at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.core.fragment

import org.kodein.type.TypeReference
import presentation.feature.navigation.MessageHub

class NavigationBarTypeToken : TypeReference<MessageHub>()
