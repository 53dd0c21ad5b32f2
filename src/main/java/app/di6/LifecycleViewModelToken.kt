/*
 * Kodein type token whose captured generic argument is ViewModel, kept at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class LifecycleViewModelToken : TypeReference<ViewModel>()
