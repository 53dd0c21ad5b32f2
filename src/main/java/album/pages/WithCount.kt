/*
 * Pairs a model with an integer count for page distribution.
 */
package album.pages

data class WithCount<T>(val count: Int, val model: T)
