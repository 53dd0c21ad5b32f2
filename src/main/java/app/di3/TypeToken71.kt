/*
 * Captures FileRepository for Kodein through the generic TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.file.repository.FileRepository
import org.kodein.type.TypeReference

internal class TypeToken71 : TypeReference<FileRepository>()
