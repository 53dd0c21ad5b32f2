/*
 * Type token naming ViewModel through TypeReference's generic superclass argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelTypeToken6 : TypeReference<ViewModel>()
