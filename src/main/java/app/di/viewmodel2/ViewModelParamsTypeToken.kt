/*
 * Subclassing TypeReference keeps ViewModelParams as a generic argument, readable at runtime
 * through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

class ViewModelParamsTypeToken : TypeReference<ViewModelParams>()
