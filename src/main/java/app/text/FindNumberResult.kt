/*
 * Holds a number found in text together with its start and end indices.
 */
package app.text

data class FindNumberResult(val startIndex:Int, val endIndex:Int, val number:Int)
