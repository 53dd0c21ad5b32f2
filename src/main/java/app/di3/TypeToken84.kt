@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.ui.support.GartaLioDialogViewModel as GartaLioViewModel
import org.kodein.type.TypeReference

/**
 * Subclassing keeps GartaLioViewModel readable at runtime for Kodein type lookups.
 */
internal class TypeToken84 : TypeReference<GartaLioViewModel>()
