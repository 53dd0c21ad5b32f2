/*
 * Subclassing TypeReference keeps ViewModel readable through superType despite generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelTypeTokenS0 : TypeReference<ViewModel>()
