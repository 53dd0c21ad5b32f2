package app.di3

import bookmark.usecase.BookmarkAddUseCase
import org.kodein.type.TypeReference

/**
 * TypeReference subclass so BookmarkAddUseCase survives erasure and is readable via superType.
 */
class TypeTokenJcAlias : TypeReference<BookmarkAddUseCase>()
