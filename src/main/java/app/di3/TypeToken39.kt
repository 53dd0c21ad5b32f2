/*
 * Captures ContentSubtitleLanguageListFlowUseCase. SubtitleLanguageListUseCase is only this file's
 * import alias for it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.media.ContentSubtitleLanguageListFlowUseCase as SubtitleLanguageListUseCase
import org.kodein.type.TypeReference

internal class TypeToken39 : TypeReference<SubtitleLanguageListUseCase>()
