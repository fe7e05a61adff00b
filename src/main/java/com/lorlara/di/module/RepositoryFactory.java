/*
 * Supplies the AlbumArtSource that the module's provideSongService builds from a Context, an
 * OkHttpClient, a Retrofit builder and the PlaybackController. Java evaluates the arguments left
 * to right, so each get() asks the four providers in that order. It returns the module's result,
 * or throws if that result is null.
 */
package com.lorlara.di.module;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.lorlara.network.api.AlbumArtSource;
import com.lorlara.radio.PlaybackController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryFactory implements Factory<AlbumArtSource> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<PlaybackController> radioProvider;

  /**
   * Every argument must be non-null, but the asserts check this only when assertions are enabled.
   * create passes its arguments straight through in the same order.
   */
  public RepositoryFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Retrofit.Builder> builderProvider,
      Provider<PlaybackController> radioProvider) {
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
  public AlbumArtSource get() {
    return Preconditions.checkNotNull(
        module.provideSongService(
            contextProvider.get(),
            clientProvider.get(),
            builderProvider.get(),
            radioProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlbumArtSource> create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Retrofit.Builder> builderProvider,
      Provider<PlaybackController> radioProvider) {
    return new RepositoryFactory(
        module,
        contextProvider,
        clientProvider,
        builderProvider,
        radioProvider);
  }
}
