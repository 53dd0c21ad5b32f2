package app.di3

import bookmark.usecase.BookmarkAddUseCase
import org.kodein.type.TypeReference

class StateTypeTokenR3 : TypeReference<BookmarkAddUseCase>()
