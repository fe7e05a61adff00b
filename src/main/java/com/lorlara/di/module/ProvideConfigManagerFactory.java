/*
 * Produces the ConfigManager by fetching the current context and Gson from their providers and
 * passing them to AppModule.provideConfigManager, rejecting a null result.
 */
package com.lorlara.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.lorlara.util.ConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideConfigManagerFactory implements Factory<ConfigManager> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    public ProvideConfigManagerFactory(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public ConfigManager get() {
        return provideConfigManager();
    }

    public ConfigManager provideConfigManager() {
        // Both providers are queried at call time, so a scoped Gson yields the shared instance; a
        // null ConfigManager throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideConfigManager(contextProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The component wraps this factory in DoubleCheck, so the module method runs only once.
     */
    public static Factory<ConfigManager> create(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        return new ProvideConfigManagerFactory(module, contextProvider, gsonProvider);
    }
}
