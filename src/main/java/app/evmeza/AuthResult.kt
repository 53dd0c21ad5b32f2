package app.evmeza

/**
 * What the account API's register and login hand back: the effect that runs the call (the use case's steps); nothing
 * happens until the caller invokes it, and its value is the call's result.
 */
typealias AuthResult = suspend () -> Any?
