package app.state

/**
 * A screen that keeps saved state for its view models (the parental screens implement it through
 * BaseTalmeNoFragment); nothing in the app calls a member on it, so it only marks the type.
 */
interface SavedStateOwner
