/*
 * Access manager with one fixed state, supplied by the caller.
 */
package app.access

class BlockedAccessManager(accessValidator: AccessState) : SingleAccessManager(accessValidator)
