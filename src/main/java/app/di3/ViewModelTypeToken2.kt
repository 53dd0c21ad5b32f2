/*
 * Subclasses TypeReference so that ViewModel is captured as its generic type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelTypeToken2 : TypeReference<ViewModel>()
