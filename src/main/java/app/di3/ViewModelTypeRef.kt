/*
 * Subclassing TypeReference keeps ViewModel's generic type available at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class  ViewModelTypeRef : TypeReference<ViewModel>()
