package web

/** The parental area's web page screen, under the name that the app's module list imports. */
typealias WebFragment = app.webview2.TalmeNoWebFragment
