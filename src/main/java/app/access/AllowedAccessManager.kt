/*
 * Access manager that always emits the state passed to its constructor.
 */
package app.access

class AllowedAccessManager(accessValidator: AccessState) : SingleAccessManager(accessValidator)
