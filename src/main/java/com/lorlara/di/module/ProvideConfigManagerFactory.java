package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.util.ConfigManager;

/**
 * Builds the config manager from the context and Gson instance.
 */
public final class ProvideConfigManagerFactory implements a.a.a_2 {

    private final AppModule module;

    private final b.a.a_2<Context> contextProvider;

    private final b.a.a_2<com.b.c.f> gsonProvider;

    public ProvideConfigManagerFactory(AppModule module, b.a.a_2<Context> contextProvider, b.a.a_2<com.b.c.f> gsonProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Object b() {
        return provideConfigManager();
    }

    /**
     * Gson here is the one with the app's custom deserializers.
     */
    public ConfigManager provideConfigManager() {
        return a.a.b_2.a(module.provideConfigManager(contextProvider.b(), gsonProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.a_2<ConfigManager> create(AppModule module, b.a.a_2<Context> contextProvider, b.a.a_2<com.b.c.f> gsonProvider) {
        return new ProvideConfigManagerFactory(module, contextProvider, gsonProvider);
    }
}
