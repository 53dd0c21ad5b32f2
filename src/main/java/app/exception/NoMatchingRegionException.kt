package app.exception

/** None of the user's countries falls in a (non-draft) region of the content config (domain.usecase.media.ContentConfigRegionUseCase). */
class NoMatchingRegionException(message: String? = "No content region matches the user's countries") : Exception(message)
