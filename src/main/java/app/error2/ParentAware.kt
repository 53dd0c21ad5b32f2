/*
 * Lets an exception expose the Throwable it was raised from.
 */
package app.error2

interface ParentAware {
  val parent: Throwable
}
