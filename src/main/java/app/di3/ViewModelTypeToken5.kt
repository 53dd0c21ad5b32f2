/*
 * Type token whose only content is the androidx ViewModel type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelTypeToken5 : TypeReference<ViewModel>()
