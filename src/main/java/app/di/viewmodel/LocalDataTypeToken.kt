/*
 * ScreenViewModelFactory reads superType here to resolve its untagged BookmarkRemoveUseCase
 * binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import bookmark.usecase.BookmarkRemoveUseCase
import org.kodein.type.TypeReference

public class LocalDataTypeToken : TypeReference<BookmarkRemoveUseCase>()
