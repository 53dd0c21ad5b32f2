/*
 * Access manager holding a single fixed state given at construction.
 */
package app.access

class ExpiredAccessManager(accessValidator: AccessState) : SingleAccessManager(accessValidator)
