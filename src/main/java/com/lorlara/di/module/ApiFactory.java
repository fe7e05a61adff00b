/*
 * Supplies the RadioApi that the network module builds from a Retrofit builder. Each get() takes a
 * builder from the provider and passes it to provideStationService. If the module returns null,
 * get() throws with the given message. create does the same as the constructor.
 */
package com.lorlara.di.module;

import com.lorlara.network.api.RadioApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiFactory implements Factory<RadioApi> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public ApiFactory(NetworkModule module, Provider<Retrofit.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public RadioApi get() {
    return Preconditions.checkNotNull(
        module.provideStationService(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RadioApi> create(
      NetworkModule module, Provider<Retrofit.Builder> builderProvider) {
    return new ApiFactory(module, builderProvider);
  }
}
