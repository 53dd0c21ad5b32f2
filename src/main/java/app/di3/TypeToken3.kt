/*
 * Type token for Application, resolved from the TypeReference superclass at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.app.Application
import org.kodein.type.TypeReference

internal class TypeToken3 : TypeReference<Application>()
