/*
 * Declares an empty class with no fields, methods or shared state.
 */
package app.navigation

public class BookmarkEffectHost {

}
