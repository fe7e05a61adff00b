/*
 * Builds the playback controller from the current context and ConfigManager taken from their
 * providers, and rejects a null result.
 */
package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.radio.PlaybackController;
import com.lorlara.util.ConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRadioManagerFactory implements Factory<PlaybackController> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<ConfigManager> configManagerProvider;

    public ProvideRadioManagerFactory(AppModule module, Provider<Context> contextProvider, Provider<ConfigManager> configManagerProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert configManagerProvider != null;
        this.configManagerProvider = configManagerProvider;
    }

    @Override
    public PlaybackController get() {
        return provideRadioManager();
    }

    public PlaybackController provideRadioManager() {
        // Reading the ConfigManager provider here builds the ConfigManager first if it does not
        // exist yet. A null controller throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideRadioManager(contextProvider.get(), configManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The component wraps this factory in DoubleCheck, so every consumer shares one controller.
     */
    public static Factory<PlaybackController> create(AppModule module, Provider<Context> contextProvider, Provider<ConfigManager> configManagerProvider) {
        return new ProvideRadioManagerFactory(module, contextProvider, configManagerProvider);
    }
}
