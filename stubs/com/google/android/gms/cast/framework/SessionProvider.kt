// Stand-in for the Cast framework (play-services-cast-framework, not served): a provider of extra
// session kinds. The app adds none; only the type is used.
package com.google.android.gms.cast.framework

abstract class SessionProvider
