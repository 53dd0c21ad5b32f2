/*
 * Second TypeReference for ViewModel, resolving to the same type as ViewModelToken.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelToken2 : TypeReference<ViewModel>()
