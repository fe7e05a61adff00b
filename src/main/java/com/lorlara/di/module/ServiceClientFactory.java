package com.lorlara.di.module;

import c.w;

import com.lorlara.network.AmazonRequestSigner;
import com.lorlara.network.api.AmazonService;

/**
 * Factory for AmazonService, built from the HTTP client and the request signer.
 */
public final class ServiceClientFactory implements a.a.a_2<AmazonService> {
  private final NetworkModule module;

  private final b.a.a_2<w> clientProvider;

  private final b.a.a_2<AmazonRequestSigner> networkProvider;

  public ServiceClientFactory(
      NetworkModule module,
      b.a.a_2<w> clientProvider,
      b.a.a_2<AmazonRequestSigner> networkProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
  }

  @Override
  public AmazonService b() {
    // Both providers are resolved on every call, client first and signer second, and the module
    // must not return null.
    return a.a.b_2.a(
        module.provideAmazonService(clientProvider.b(), networkProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.a_2<AmazonService> create(
      NetworkModule module,
      b.a.a_2<w> clientProvider,
      b.a.a_2<AmazonRequestSigner> networkProvider) {
    return new ServiceClientFactory(module, clientProvider, networkProvider);
  }
}
