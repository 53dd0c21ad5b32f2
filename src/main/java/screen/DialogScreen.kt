package screen

/**
 * Marks a screen fragment that shows as a dialog card over the screen below it (the failure action
 * dialog); it declares nothing more.
 */
interface DialogScreen
