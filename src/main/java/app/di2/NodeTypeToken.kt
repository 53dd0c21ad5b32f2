package app.di2

import org.kodein.type.TypeReference

/**
 * Captures ViewModelParams, the same type argument as ViewModelParamsTypeToken.
 */
class NodeTypeToken : TypeReference<ViewModelParams>()
