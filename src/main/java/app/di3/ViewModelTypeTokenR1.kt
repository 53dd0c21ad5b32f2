/*
 * Kodein type token that keeps ConfirmationViewModel available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import confirmation.ConfirmationViewModel
import org.kodein.type.TypeReference

class ViewModelTypeTokenR1 : TypeReference<ConfirmationViewModel>()
