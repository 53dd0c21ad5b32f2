/*
 * Episode metadata link with a display delay and an optional display duration.
 */
package player.screen

import kotlin.time.Duration
import link.Link

data class TitleBanner(
  val episodeMetadataLink: Link,
  val displayDelay: Duration,
  val displayDuration: Duration?
)
