/*
 * Captures MemberPressStatusViewModelImpl as a generic argument; ViewModelBindingWithKey builds
 * its provider's Kodein type token from this superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.status.MemberPressStatusViewModelImpl
import org.kodein.type.TypeReference

class MemberPressStatusViewModelImplTypeToken : TypeReference<MemberPressStatusViewModelImpl>()
