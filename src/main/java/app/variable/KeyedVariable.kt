package app.variable

/** A variable that stands for one key of a keyed store (data.variable.impl.VariableAbTestGroup). */
interface KeyedVariable
