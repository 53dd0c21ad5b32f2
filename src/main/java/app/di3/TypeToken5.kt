/*
 * Type token for Application, captured through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.app.Application
import org.kodein.type.TypeReference

internal class TypeToken5 : TypeReference<Application>()
