/*
 * Captures AppVersionName as a TypeReference supertype so Kodein can read the type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.types

import domain.usecase.AppVersionName
import org.kodein.type.TypeReference

class ServiceTypeToken : TypeReference<AppVersionName>()
