/*
 * Type token that carries the concrete FailureActionDialogViewModelImpl type so it can be read
 * back at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.failure.FailureActionDialogViewModelImpl

class ResourceTypeToken : TypeReference<FailureActionDialogViewModelImpl>()
