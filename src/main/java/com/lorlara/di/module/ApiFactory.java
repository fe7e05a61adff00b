package com.lorlara.di.module;

import com.lorlara.network.api.RadioApi;

import retrofit2.Retrofit;

/**
 * Factory for RadioApi, built from a Retrofit builder.
 */
public final class ApiFactory implements a.a.a_2<RadioApi> {
  private final NetworkModule module;

  private final b.a.a_2<Retrofit.Builder> builderProvider;

  public ApiFactory(NetworkModule module, b.a.a_2<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public RadioApi b() {
    // The builder is taken from its provider on each call; a null RadioApi from the module is
    // rejected.
    return a.a.b_2.a(
        module.provideStationService(builderProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.a_2<RadioApi> create(
      NetworkModule module, b.a.a_2<Retrofit.Builder> builderProvider) {
    return new ApiFactory(module, builderProvider);
  }
}
