/*
 * ScreenViewModelFactory reads superType here to resolve its untagged
 * PlaylistItemListByIdFlowUseCase binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import org.kodein.type.TypeReference

public class UserTypeToken : TypeReference<PlaylistItemListByIdFlowUseCase>()
