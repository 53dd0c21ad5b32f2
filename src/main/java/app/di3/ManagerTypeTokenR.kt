/*
 * Kodein type token that keeps OrientationManager available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import presentation.orientation.OrientationManager
import org.kodein.type.TypeReference

class ManagerTypeTokenR : TypeReference<OrientationManager>()
