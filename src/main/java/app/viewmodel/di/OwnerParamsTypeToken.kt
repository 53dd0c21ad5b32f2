/*
 * Captures ViewModelParams as TypeReference's generic superType, for building a type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

internal class OwnerParamsTypeToken : TypeReference<ViewModelParams>()
