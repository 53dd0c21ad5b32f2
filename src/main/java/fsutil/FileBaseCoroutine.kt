package fsutil

import link.ResolvedLink

suspend fun ResolvedLink.fileBase(
  fsType: String,
  block: suspend ResolvedLink.(subUri: String) -> Any?
): Any? {
  // Any scheme not starting with "asset" throws before block runs.
  if (!scheme.startsWith("asset")) throw UnsupportedOperationException(
    "$fsType/android does not support handling url $scheme"
  )
  // Drop the fixed-length URL prefix to get the asset path
  val subUri = scheme.substring(18)
  return block(this, subUri)
}
