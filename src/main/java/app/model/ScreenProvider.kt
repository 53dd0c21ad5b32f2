/*
 * Implemented by anything that can report its ScreenStyle.
 */
package app.model

interface ScreenProvider {
    val screen: ScreenStyle
}
