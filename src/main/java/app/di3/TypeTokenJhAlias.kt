package app.di3

import bookmark.usecase.BookmarkRemoveUseCase
import org.kodein.type.TypeReference

/**
 * TypeReference subclass carrying BookmarkRemoveUseCase as its superType argument at runtime.
 */
class TypeTokenJhAlias : TypeReference<BookmarkRemoveUseCase>()
