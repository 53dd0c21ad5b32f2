/*
 * Appends a fixed suffix to the application id, so "a" gives "a.wellbeing.app_usage".
 */
package wellbeing.usage

data class AppUsageAuthority(
  val applicationId: String
) {
  val authority = "$applicationId.wellbeing.app_usage"
}
