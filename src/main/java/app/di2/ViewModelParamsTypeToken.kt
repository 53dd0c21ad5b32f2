package app.di2

import org.kodein.type.TypeReference

/**
 * Captures ViewModelParams at runtime; NodeTypeToken captures the same type.
 */
class ViewModelParamsTypeToken : TypeReference<ViewModelParams>()
