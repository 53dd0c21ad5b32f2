/*
 * Subclassing TypeReference keeps BookmarkRemoveUseCase readable through superType at runtime for
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import bookmark.usecase.BookmarkRemoveUseCase
import org.kodein.type.TypeReference

class TypeTokenJhAlias : TypeReference<BookmarkRemoveUseCase>()
