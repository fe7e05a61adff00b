package com.lorlara.di.module;

import android.content.Context;

import com.lorlara.radio.PlaybackController;
import com.lorlara.util.ConfigManager;

/**
 * Builds the radio manager from context and config manager; the component shares the result.
 */
public final class ProvideRadioManagerFactory implements a.a.a_2 {

    private final AppModule module;

    private final b.a.a_2<Context> contextProvider;

    private final b.a.a_2<ConfigManager> configManagerProvider;

    public ProvideRadioManagerFactory(AppModule module, b.a.a_2<Context> contextProvider, b.a.a_2<ConfigManager> configManagerProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert configManagerProvider != null;
        this.configManagerProvider = configManagerProvider;
    }

    @Override
    public Object b() {
        return provideRadioManager();
    }

    /**
     * A null from the module is turned into an error with the given message.
     */
    public PlaybackController provideRadioManager() {
        return a.a.b_2.a(module.provideRadioManager(contextProvider.b(), configManagerProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.a_2<PlaybackController> create(AppModule module, b.a.a_2<Context> contextProvider, b.a.a_2<ConfigManager> configManagerProvider) {
        return new ProvideRadioManagerFactory(module, contextProvider, configManagerProvider);
    }
}
