package app.search.navigation

/**
 * The search module's second no-argument singleton (app/di3/GridViewModelImplCalled binds it through
 * BindingFactory4 kind 26, beside [NavigatorFactory]). No code reads a member of it: it holds
 * nothing.
 */
class FilterHolder
