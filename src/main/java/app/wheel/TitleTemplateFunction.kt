package app.wheel

import app.model.PostProcessing

// Prefers the second template when it is present.
class TitleTemplateFunction : suspend (PostProcessing?, PostProcessing?) -> PostProcessing? {
    override suspend fun invoke(
        primaryValue: PostProcessing?,
        fallbackValue: PostProcessing?
    ): PostProcessing? {
        // The primary is used only when the fallback is null; both null gives null.
        return fallbackValue ?: primaryValue
    }
}
