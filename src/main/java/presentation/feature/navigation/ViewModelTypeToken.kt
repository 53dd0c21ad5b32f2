/*
 * Captures the ViewModel type so its Kodein type token can be built from superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.feature.navigation

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelTypeToken : TypeReference<ViewModel>()
