/*
 * Dagger members injector that fills GlideModule's factory field from a provider; create and the
 * constructor build the same thing.
 */
package com.lorlara.network;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GlideModuleMembersInjector implements MembersInjector<GlideModule> {
    private final Provider<AlbumArtStreamLoader.AlbumArtStreamLoaderFactory> provider;

    public GlideModuleMembersInjector(Provider<AlbumArtStreamLoader.AlbumArtStreamLoaderFactory> provider) {
        // The assert only runs when assertions are enabled; otherwise a null provider fails at the
        // first injectMembers.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<GlideModule> create(Provider<AlbumArtStreamLoader.AlbumArtStreamLoaderFactory> provider) {
        return new GlideModuleMembersInjector(provider);
    }

    @Override
    public void injectMembers(GlideModule instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked on each injection; whether the same factory comes back depends
            // on the provider's scope.
            instance.factory = this.provider.get();
        }
    }
}
