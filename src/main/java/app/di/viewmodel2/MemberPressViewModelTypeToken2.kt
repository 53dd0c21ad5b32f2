/*
 * A second token for MemberPressViewModel; its superType carries the same captured type as the
 * first token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import ecommerce.ui.MemberPressViewModel
import org.kodein.type.TypeReference

class MemberPressViewModelTypeToken2 : TypeReference<MemberPressViewModel>()
