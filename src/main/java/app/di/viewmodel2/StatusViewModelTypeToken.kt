/*
 * Through the import alias, captures MemberPressStatusViewModelImpl, the same type as
 * MemberPressStatusViewModelImplTypeToken, readable via superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.ecommerce.status.MemberPressStatusViewModelImpl as StatusViewModel
import org.kodein.type.TypeReference

class StatusViewModelTypeToken : TypeReference<StatusViewModel>()
