package app.viewmodel.di

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * Captures ViewModel as superType, used as the binding's key type.
 */
internal class ViewModelTypeToken : TypeReference<ViewModel>()
