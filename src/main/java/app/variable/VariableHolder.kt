/*
 * Pairs a node with the variable scope that its names resolve in.
 */
package app.variable

import app.model.ReleaseState

open class VariableHolder<out T : ReleaseState>(val node: T, val variableScope: VariableScope)
