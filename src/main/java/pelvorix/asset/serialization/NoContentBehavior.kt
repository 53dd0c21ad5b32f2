package pelvorix.asset.serialization

/**
 * What a sector shows when it has no content, in its first form (MenuNavigationItem, the
 * "NoContentBehaviorV2", adds the alternate link). The order is the one MenuNavigationItem.fromEnum
 * reads by ordinal; app.core.DescriptorProvider kind 5 gives the serial names "visible", "gone",
 * "disabled".
 */
enum class NoContentBehavior { VISIBLE, GONE, DISABLED }
