/*
 * Holds FileRepository as the generic superType that TypeReference exposes for type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import app.file.repository.FileRepository
import org.kodein.type.TypeReference

internal class ExtrasTypeToken : TypeReference<FileRepository>()
