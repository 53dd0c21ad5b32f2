/*
 * Captures VersionCodeProvider as TypeReference's generic superType, for building a type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import domain.usecase.VersionCodeProvider
import org.kodein.type.TypeReference

internal class ViewStateStoreTypeToken : TypeReference<VersionCodeProvider>()
