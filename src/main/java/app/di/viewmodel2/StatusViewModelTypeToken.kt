package app.di.viewmodel2

import app.ecommerce.status.StatusViewModel
import org.kodein.type.TypeReference

/**
 * Subclassing keeps StatusViewModel as a generic argument, readable at runtime through superType.
 */
class StatusViewModelTypeToken : TypeReference<StatusViewModel>()
