/*
 * Captures MemberPressViewModelImpl as a runtime type token; LazyViewModelBinding3 uses it as the
 * created type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import ecommerce.ui.MemberPressViewModelImpl
import org.kodein.type.TypeReference

class StateBuilderTypeToken : TypeReference<MemberPressViewModelImpl>()
