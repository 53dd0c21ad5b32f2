/*
 * Type token for ViewModel bindings, and the suppressions allow it to extend Kodein's internal
 * TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelTypeToken : TypeReference<ViewModel>()
