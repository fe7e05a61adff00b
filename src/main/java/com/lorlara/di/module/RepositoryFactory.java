package com.lorlara.di.module;

import android.content.Context;

import c.w;

import com.lorlara.network.api.AlbumArtSource;
import com.lorlara.radio.PlaybackController;

import retrofit2.Retrofit;

/**
 * Factory for AlbumArtSource, built from a Context, the HTTP client, a Retrofit builder and the
 * playback controller.
 */
public final class RepositoryFactory implements a.a.a_2<AlbumArtSource> {
  private final NetworkModule module;

  private final b.a.a_2<Context> contextProvider;

  private final b.a.a_2<w> clientProvider;

  private final b.a.a_2<Retrofit.Builder> builderProvider;

  private final b.a.a_2<PlaybackController> radioProvider;

  public RepositoryFactory(
      NetworkModule module,
      b.a.a_2<Context> contextProvider,
      b.a.a_2<w> clientProvider,
      b.a.a_2<Retrofit.Builder> builderProvider,
      b.a.a_2<PlaybackController> radioProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
    assert radioProvider != null;
    this.radioProvider = radioProvider;
  }

  @Override
  public AlbumArtSource b() {
    // All four providers are resolved on every call, in argument order, so any of them that builds
    // objects will build new ones each time. A null result from the module fails with the message
    // below.
    return a.a.b_2.a(
        module.provideAlbumArtSource(
            contextProvider.b(),
            clientProvider.b(),
            builderProvider.b(),
            radioProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.a_2<AlbumArtSource> create(
      NetworkModule module,
      b.a.a_2<Context> contextProvider,
      b.a.a_2<w> clientProvider,
      b.a.a_2<Retrofit.Builder> builderProvider,
      b.a.a_2<PlaybackController> radioProvider) {
    return new RepositoryFactory(
        module,
        contextProvider,
        clientProvider,
        builderProvider,
        radioProvider);
  }
}
