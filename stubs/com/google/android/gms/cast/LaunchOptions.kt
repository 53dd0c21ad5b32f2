// Stand-in for the Cast SDK (com.google.android.gms:play-services-cast, not served): LaunchOptions,
// the receiver launch settings the app's options provider hands over. Only what the code calls.
package com.google.android.gms.cast

class LaunchOptions
