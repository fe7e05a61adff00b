package com.lorlara.di.module;

import com.lorlara.network.AlbumArtStreamLoader;
import com.lorlara.network.api.AlbumArtSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the album art stream loader factory, built from an album art source; holds no cached
 * instance, so every get() call asks the module again.
 */
public final class ApiServiceFactory implements Factory<AlbumArtStreamLoader.AlbumArtStreamLoaderFactory> {
  private final NetworkModule module;

  private final Provider<AlbumArtSource> networkProvider;

  public ApiServiceFactory(NetworkModule module, Provider<AlbumArtSource> networkProvider) {
    assert module != null;
    this.module = module;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public AlbumArtStreamLoader.AlbumArtStreamLoaderFactory get() {
    // A null result from the module fails here with the message below instead of reaching callers.
    return Preconditions.checkNotNull(
        module.provideSongServiceClient(networkProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlbumArtStreamLoader.AlbumArtStreamLoaderFactory> create(
      NetworkModule module, Provider<AlbumArtSource> networkProvider) {
    return new ApiServiceFactory(module, networkProvider);
  }
}
