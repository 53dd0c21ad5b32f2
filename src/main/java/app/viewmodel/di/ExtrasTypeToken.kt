package app.viewmodel.di

import app.file.repository.FileRepository
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps FileRepository as the generic superType.
 */
internal class ExtrasTypeToken : TypeReference<FileRepository>()
