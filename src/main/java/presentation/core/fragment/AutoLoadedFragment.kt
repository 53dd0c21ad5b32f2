package presentation.core.fragment

/**
 * Marks a BareboneFragment that counts as loaded from its creation, with no call to markAsLoaded.
 */
interface AutoLoadedFragment
