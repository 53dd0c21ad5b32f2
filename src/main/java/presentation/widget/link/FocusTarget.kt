/*
 * AnimatedTarget subtype, adding no members, that the update listeners here drive.
 */
package presentation.widget.link

interface FocusTarget: AnimatedTarget
