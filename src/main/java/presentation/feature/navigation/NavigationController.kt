package presentation.feature.navigation

/**
 * The navigation host as its screens and helpers see it. It is the same thing as [NavigationView]
 * (the interface that [NavigationCoreImpl] implements and that a screen's BaseFragment resolves),
 * so the name stands for it.
 */
typealias NavigationController = NavigationView
