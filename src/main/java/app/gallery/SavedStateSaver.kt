/*
 * Passes a key and saved state to observeEligibility and returns its result as a plain two-string
 * function.
 */
package app.gallery

import talmeno.gate.ReviewGateway

class SavedStateSaver(val savedStateRepository:ReviewGateway) : (String, String) -> Any? {
  override fun invoke(key:String, savedState: String): Any? {
    return savedStateRepository.observeEligibility(key, savedState)
  }
}
