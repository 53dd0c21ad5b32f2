/*
 * A callable object that passes both flags straight to the owner's navigation-flow builder.
 */
package splash

class NavigationCombiner(
    private val owner: SplashViewModelImpl
) {

    suspend operator fun invoke(flag1: Boolean, flag2: Boolean) =
        owner.buildNavigationIntentFlow(flag1, flag2)
}
