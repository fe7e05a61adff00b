package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.util.ConfigManager;

/**
 * Builds the config manager from the context and Gson instance.
 */
public final class ProvideConfigManagerFactory implements dagger.internal.Factory {

    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<com.google.gson.Gson> gsonProvider;

    public ProvideConfigManagerFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Object get() {
        return provideConfigManager();
    }

    /**
     * Gson here is the one with the app's custom deserializers.
     */
    public ConfigManager provideConfigManager() {
        return dagger.internal.Preconditions.checkNotNull(module.provideConfigManager(contextProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<ConfigManager> create(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
        return new ProvideConfigManagerFactory(module, contextProvider, gsonProvider);
    }
}
