/*
 * Captures the generic type AppVersionName as a Kodein type reference for dependency-injection
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di7

import domain.usecase.AppVersionName
import org.kodein.type.TypeReference

internal class FeatureTypeToken : TypeReference<AppVersionName>()
