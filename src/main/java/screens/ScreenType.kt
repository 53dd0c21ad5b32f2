package screens

/** The kind of a screen, as its screen tracker logs it (SplashFragment, TalmeNoFragment). */
enum class ScreenType {
    SPLASH,
    PARENTAL_AREA,
}
