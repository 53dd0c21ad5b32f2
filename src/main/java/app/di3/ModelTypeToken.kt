/*
 * Subclassing TypeReference keeps RenameViewModel2 as a runtime-readable type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.rename.RenameViewModel2
import org.kodein.type.TypeReference

class ModelTypeToken : TypeReference<RenameViewModel2>()
