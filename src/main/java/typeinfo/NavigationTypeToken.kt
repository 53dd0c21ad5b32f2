/*
 * Internal Kodein type reference capturing the NavigationHost type, mirroring LinkTypeToken for
 * navigation.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package typeinfo

import org.kodein.type.TypeReference
import presentation.feature.navigation.NavigationHost

internal class NavigationTypeToken() : TypeReference<NavigationHost>()
