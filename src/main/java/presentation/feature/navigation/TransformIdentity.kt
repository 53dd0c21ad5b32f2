/*
 * A suspend function that returns the package it was built with, unchanged, on every call.
 */
package presentation.feature.navigation

internal class TransformIdentity(
  private val packageData: NavigationIntentPackage,
) : suspend () -> NavigationIntentPackage {
  override suspend fun invoke(): NavigationIntentPackage = packageData
}
