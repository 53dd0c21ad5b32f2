/*
 * Captures ErrorDialogViewModelImpl as a runtime type, read through superType for Kodein bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.failure.ErrorDialogViewModelImpl

class KodeinResultTypeToken : TypeReference<ErrorDialogViewModelImpl>()
