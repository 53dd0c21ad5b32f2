/*
 * Captures FileRepository as TypeReference's generic superType, so a type token can be built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import app.file.repository.FileRepository
import org.kodein.type.TypeReference

internal class CreationExtrasTypeToken : TypeReference<FileRepository>()
