/*
 * Supplies the Navigator from AppModule and fails with NullPointerException if the module returns
 * null.
 */
package com.lorlara.di.module;

import com.lorlara.util.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsFactory implements Factory<Navigator> {

    private final AppModule module;

    public ProvideSettingsFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Navigator get() {
        return provideSettings();
    }

    public Navigator provideSettings() {
        return Preconditions.checkNotNull(module.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The component leaves this unwrapped, so each request gets a new Navigator.
     */
    public static Factory<Navigator> create(AppModule module) {
        return new ProvideSettingsFactory(module);
    }
}
