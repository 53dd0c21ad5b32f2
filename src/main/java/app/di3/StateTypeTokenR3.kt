/*
 * Subclassing TypeReference records BookmarkAddUseCase as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import bookmark.usecase.BookmarkAddUseCase
import org.kodein.type.TypeReference

class StateTypeTokenR3 : TypeReference<BookmarkAddUseCase>()
