/*
 * A TypeReference subclass whose superType carries BookmarkAddUseCase past generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import bookmark.usecase.BookmarkAddUseCase
import org.kodein.type.TypeReference

class TypeTokenJcAlias : TypeReference<BookmarkAddUseCase>()
