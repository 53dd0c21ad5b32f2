/*
 * A TypeReference subclass whose superType yields this WindowManager type for DI lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import presentation.feature.windowmanager.WindowManager
import org.kodein.type.TypeReference

class TypeTokenEaAlias : TypeReference<WindowManager>()
