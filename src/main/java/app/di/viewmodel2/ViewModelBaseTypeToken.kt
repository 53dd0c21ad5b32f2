/*
 * Captures MemberPressStatusViewModelImpl, imported here as StatusViewModel, as a runtime type
 * token via its generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.status.MemberPressStatusViewModelImpl as StatusViewModel
import org.kodein.type.TypeReference

class ViewModelBaseTypeToken : TypeReference<StatusViewModel>()
