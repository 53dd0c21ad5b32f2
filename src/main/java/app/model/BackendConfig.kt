/*
 * Holds an app id plus its online and optional offline feed links.
 */
package app.model

import link.Link

data class BackendConfig(
    val appId: String,
    val onlineAppFeedLink: Link,
    val offlineAppFeedLink: Link?
)
