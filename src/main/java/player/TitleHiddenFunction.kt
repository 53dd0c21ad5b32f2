/*
 * The title counts as hidden when it is not visible or hiding is requested.
 */
package player

class TitleHiddenFunction {
  fun invoke(state: PlayerControlState, hideTitle: Boolean): Boolean =
      !state.isTitleVisible() || hideTitle
}
