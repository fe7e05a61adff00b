package com.lorlara.di.module;

import android.content.Context;

/**
 * Hands out the module's context; a null from the module is rejected with an error.
 */
public final class ProvideContextFactory implements a.a.a_2 {

    private final AppModule module;

    public ProvideContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object b() {
        return provideContext();
    }

    public Context provideContext() {
        return a.a.b_2.a(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.a_2<Context> create(AppModule module) {
        return new ProvideContextFactory(module);
    }
}
