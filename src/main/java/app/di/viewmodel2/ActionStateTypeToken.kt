package app.di.viewmodel2

import app.sync.FlowCollector
import org.kodein.type.TypeReference

/**
 * Captures FlowCollector so superType can rebuild it as a type token.
 */
class ActionStateTypeToken : TypeReference<FlowCollector>()
