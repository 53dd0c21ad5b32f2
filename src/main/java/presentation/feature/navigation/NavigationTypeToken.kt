/*
 * Captures NavigationViewModel so its Kodein type token can be built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.feature.navigation

import org.kodein.type.TypeReference

class NavigationTypeToken : TypeReference<NavigationViewModel>()
