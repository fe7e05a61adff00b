package com.lorlara.di.module;

import com.lorlara.network.AlbumArtStreamLoader;
import com.lorlara.network.api.AlbumArtSource;

/**
 * Factory for the album art stream loader factory, built from an album art source; holds no cached
 * instance, so every b() call asks the module again.
 */
public final class ApiServiceFactory implements a.a.a_2<AlbumArtStreamLoader.AlbumArtStreamLoaderFactory> {
  private final NetworkModule module;

  private final b.a.a_2<AlbumArtSource> networkProvider;

  public ApiServiceFactory(NetworkModule module, b.a.a_2<AlbumArtSource> networkProvider) {
    assert module != null;
    this.module = module;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public AlbumArtStreamLoader.AlbumArtStreamLoaderFactory b() {
    // A null result from the module fails here with the message below instead of reaching callers.
    return a.a.b_2.a(
        module.provideSongServiceClient(networkProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.a_2<AlbumArtStreamLoader.AlbumArtStreamLoaderFactory> create(
      NetworkModule module, b.a.a_2<AlbumArtSource> networkProvider) {
    return new ApiServiceFactory(module, networkProvider);
  }
}
