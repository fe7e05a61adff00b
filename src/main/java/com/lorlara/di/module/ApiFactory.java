package com.lorlara.di.module;

import com.lorlara.network.api.RadioApi;

import retrofit2.Retrofit;

/**
 * Factory for RadioApi, built from a Retrofit builder.
 */
public final class ApiFactory implements dagger.internal.Factory<RadioApi> {
  private final NetworkModule module;

  private final javax.inject.Provider<Retrofit.Builder> builderProvider;

  public ApiFactory(NetworkModule module, javax.inject.Provider<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public RadioApi get() {
    // The builder is taken from its provider on each call; a null RadioApi from the module is
    // rejected.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideStationService(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<RadioApi> create(
      NetworkModule module, javax.inject.Provider<Retrofit.Builder> builderProvider) {
    return new ApiFactory(module, builderProvider);
  }
}
