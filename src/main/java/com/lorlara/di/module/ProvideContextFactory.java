package com.lorlara.di.module;

import android.content.Context;

/**
 * Hands out the module's context; a null from the module is rejected with an error.
 */
public final class ProvideContextFactory implements dagger.internal.Factory {

    private final AppModule module;

    public ProvideContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideContext();
    }

    public Context provideContext() {
        return dagger.internal.Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<Context> create(AppModule module) {
        return new ProvideContextFactory(module);
    }
}
