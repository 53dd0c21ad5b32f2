/*
 * Runs one of four deferred actions picked by kind, using the two untyped objects captured at
 * construction as its arguments. The actions wrap a config entry and a class reference into a
 * one-element list, submit a search suggestion, create a polymorphic serial descriptor, or launch
 * a job in a view model's scope. first and second must hold the exact types the chosen branch
 * casts them to, or invoke throws ClassCastException.
 */
package app.core;

import functions.ContextFactory;
import functions.Function1;

import descriptors.SerialDescriptor;
import descriptors.SerialDescriptors;
import descriptors.SerialKinds;

import serializers.SingletonSerializer;

import reflection.ClassRef;

import app.content2.ScopedLauncher;
import app.content2.SharedHelpers;

import app.ecommerce.status.MemberPressStatusViewModelImpl;

import app.player.web.ActionHandler;

import search.ui.ResolvedQueryResults;
import search.ui.SearchViewModelImpl;

import lang.Pair2;
import lang.Unit;

import config.ContentConfigUseCase;

public final class SwitchProvider implements ContextFactory {
    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchProvider(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0:
                ContentConfigUseCase.Entry db = (ContentConfigUseCase.Entry) first;
                ClassRef bService = (ClassRef) second;
                // Both captured objects end up in a single pair, and the list returned holds
                // exactly that one pair.
                return SharedHelpers.singletonListOf(new Pair2<>(db, bService));
            case 1:
                SearchViewModelImpl viewModel = (SearchViewModelImpl) first;
                ResolvedQueryResults item = (ResolvedQueryResults) second;
                viewModel.submitSuggestion(item);
                return Unit.INSTANCE;
            case 2:
                String route = (String) first;
                SingletonSerializer delegate = (SingletonSerializer) second;
                // The descriptor has the route as its serial name, a polymorphic kind and no
                // element descriptors. It wraps the singleton serializer in an action handler.
                return SerialDescriptors.create(route, SerialKinds.Poly.INSTANCE, new SerialDescriptor[0], new ActionHandler(delegate, 7));
            // Any kind other than 0, 1 or 2 lands here, so a typo in kind runs the launch branch.
            default:
                Function1 flagAccessor = (Function1) first;
                MemberPressStatusViewModelImpl vieModel = (MemberPressStatusViewModelImpl) second;
                ScopedLauncher.launchProduction(flagAccessor, vieModel.scope);
                return Unit.INSTANCE;
        }
    }
}
