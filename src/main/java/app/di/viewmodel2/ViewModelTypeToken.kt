package app.di.viewmodel2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * ViewModelFactory binds under this plain ViewModel type, so lookups must request ViewModel.
 */
class ViewModelTypeToken : TypeReference<ViewModel>()
