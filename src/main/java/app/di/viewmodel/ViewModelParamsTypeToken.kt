/*
 * Records ViewModelParams as the generic argument superType returns at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

public class ViewModelParamsTypeToken : TypeReference<ViewModelParams>()
