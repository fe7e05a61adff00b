package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.radio.PlaybackController;
import com.lorlara.util.ConfigManager;

/**
 * Builds the radio manager from context and config manager; the component shares the result.
 */
public final class ProvideRadioManagerFactory implements dagger.internal.Factory {

    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<ConfigManager> configManagerProvider;

    public ProvideRadioManagerFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ConfigManager> configManagerProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert configManagerProvider != null;
        this.configManagerProvider = configManagerProvider;
    }

    @Override
    public Object get() {
        return provideRadioManager();
    }

    /**
     * A null from the module is turned into an error with the given message.
     */
    public PlaybackController provideRadioManager() {
        return dagger.internal.Preconditions.checkNotNull(module.provideRadioManager(contextProvider.get(), configManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<PlaybackController> create(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ConfigManager> configManagerProvider) {
        return new ProvideRadioManagerFactory(module, contextProvider, configManagerProvider);
    }
}
