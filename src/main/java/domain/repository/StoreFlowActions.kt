package domain.repository

import app.io.DispatchOnContinuation
import app.io.FlatMapEffect
import link.Link
import link.ResolvedLink

/**
 * The keyed actions that stood in StoreFlows beside its loaders: nothing calls or implements them,
 * so they are moved aside here and AssetsRepositoryImpl can implement StoreFlows.
 * Each action is keyed by a Link and returns a DispatchOnContinuation, except resolveFlow.
 */
interface StoreFlowActions {
    fun openFlow(link: Link): DispatchOnContinuation
    fun syncFlow(link: Link): DispatchOnContinuation
    fun loadFlow(link: Link): DispatchOnContinuation
    fun refreshFlow(link: Link): DispatchOnContinuation
    fun cancelFlow(link: Link): DispatchOnContinuation
    
    fun buyFlow(link: Link): DispatchOnContinuation
    fun restoreFlow(link: Link): DispatchOnContinuation
    fun archiveFlow(link: Link): DispatchOnContinuation
    
    /**
     * Only resolveFlow takes a ResolvedLink, so callers must resolve the link before calling it.
     * It returns a FlatMapEffect.
     */
    fun resolveFlow(link: ResolvedLink): FlatMapEffect
    
    fun pageFlow(link: Link): DispatchOnContinuation
    fun skipFlow(link: Link): DispatchOnContinuation
    fun confirmFlow(link: Link): DispatchOnContinuation
    fun changeFlow(link: Link): DispatchOnContinuation
    fun submitFlow(link: Link): DispatchOnContinuation
    fun selectFlow(link: Link): DispatchOnContinuation
    fun tapFlow(link: Link): DispatchOnContinuation
    fun startFlow(link: Link): DispatchOnContinuation
    fun stopFlow(link: Link): DispatchOnContinuation
    fun resumeFlow(link: Link): DispatchOnContinuation
    fun pauseFlow(link: Link): DispatchOnContinuation
    
    fun finishFlow(link: Link): DispatchOnContinuation
    fun retryFlow(link: Link): DispatchOnContinuation
    fun errorFlow(link: Link): DispatchOnContinuation
    fun dismissFlow(link: Link): DispatchOnContinuation
    fun showFlow(link: Link): DispatchOnContinuation
    fun closeFlow(link: Link): DispatchOnContinuation
}
