/*
 * Exposes AppModule's application context as a provider and fails on a null result.
 */
package com.lorlara.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContextFactory implements Factory<Context> {

    private final AppModule module;

    public ProvideContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext();
    }

    public Context provideContext() {
        // A null from the module throws NullPointerException with the given message.
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule module) {
        return new ProvideContextFactory(module);
    }
}
