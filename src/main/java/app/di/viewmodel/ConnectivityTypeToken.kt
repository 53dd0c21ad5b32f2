/*
 * ScreenViewModelFactory reads superType here to resolve the untagged BookmarkAddUseCase it passes
 * on.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import bookmark.usecase.BookmarkAddUseCase
import org.kodein.type.TypeReference

public class ConnectivityTypeToken : TypeReference<BookmarkAddUseCase>()
