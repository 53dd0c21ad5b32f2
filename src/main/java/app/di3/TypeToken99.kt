/*
 * Type token for ViewModelParams, captured via the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

internal class TypeToken99 : TypeReference<ViewModelParams>()
