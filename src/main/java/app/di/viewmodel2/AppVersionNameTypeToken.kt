/*
 * Captures AppVersionName as a generic argument of TypeReference, so the type can be read at
 * runtime through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import domain.usecase.AppVersionName
import org.kodein.type.TypeReference

class AppVersionNameTypeToken : TypeReference<AppVersionName>()
