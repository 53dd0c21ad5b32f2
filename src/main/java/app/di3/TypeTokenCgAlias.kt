@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.ui.support.GartaLioDialogViewModel as GartaLioViewModel
import org.kodein.type.TypeReference

/**
 * TypeReference subclass so GartaLioViewModel survives erasure and is readable via superType.
 */
class TypeTokenCgAlias : TypeReference<GartaLioViewModel>()
