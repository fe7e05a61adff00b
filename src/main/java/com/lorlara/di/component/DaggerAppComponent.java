/*
 * Wires the app's object graph from an AppModule and a NetworkModule and fills the fields of
 * activities, fragments, services and the Glide module. The Builder checks the modules, then the
 * constructor runs initialize, which creates every provider and members injector once, in
 * dependency order. Each inject call hands its object to the matching injector. Scoped providers
 * give one shared instance for the life of the component. Unscoped ones call their module method
 * again on each request, so different consumers can get different objects.
 */
package com.lorlara.di.component;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.lorlara.app.ContactFragment;
import com.lorlara.app.ContactFragmentMembersInjector;
import com.lorlara.app.LastPlayedFragment;
import com.lorlara.app.LastPlayedFragmentMembersInjector;
import com.lorlara.app.MainActivity;
import com.lorlara.app.MainActivityMembersInjector;
import com.lorlara.app.MiniPlayerFragment;
import com.lorlara.app.MiniPlayerFragmentMembersInjector;
import com.lorlara.app.SplashActivity;
import com.lorlara.app.SplashActivityMembersInjector;
import com.lorlara.app.StationChooserFragment;
import com.lorlara.app.StationChooserFragmentMembersInjector;
import com.lorlara.app.StationFragment;
import com.lorlara.app.StationFragmentMembersInjector;
import com.lorlara.di.module.ApiFactory;
import com.lorlara.di.module.ApiServiceFactory;
import com.lorlara.di.module.AppModule;
import com.lorlara.di.module.GsonFactory;
import com.lorlara.di.module.NetworkFactory;
import com.lorlara.di.module.NetworkModule;
import com.lorlara.di.module.OkHttpClientFactory;
import com.lorlara.di.module.ProvideConfigManagerFactory;
import com.lorlara.di.module.ProvideContextFactory;
import com.lorlara.di.module.ProvideNetworkServiceFactory;
import com.lorlara.di.module.ProvidePlayerFactory;
import com.lorlara.di.module.ProvideRadioManagerFactory;
import com.lorlara.di.module.ProvideSettingsFactory;
import com.lorlara.di.module.RepositoryFactory;
import com.lorlara.di.module.RetrofitBuilderFactory;
import com.lorlara.di.module.ServiceClientFactory;
import com.lorlara.network.AlbumArtStreamLoader;
import com.lorlara.network.AmazonRequestSigner;
import com.lorlara.network.ArtworkLoader;
import com.lorlara.network.GlideModule;
import com.lorlara.network.GlideModuleMembersInjector;
import com.lorlara.network.api.AlbumArtSource;
import com.lorlara.network.api.AmazonService;
import com.lorlara.network.api.RadioApi;
import com.lorlara.radio.MediaIntentReceiver;
import com.lorlara.radio.MediaIntentReceiverInjector;
import com.lorlara.radio.PlaybackController;
import com.lorlara.radio.PlaybackNotifier;
import com.lorlara.radio.PlaybackService;
import com.lorlara.radio.PlaybackServiceInjector;
import com.lorlara.util.ConfigManager;
import com.lorlara.util.Navigator;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
    private MembersInjector<GlideModule> glideModuleInjector;
    private Provider<PlaybackController> radioManagerProvider;
    /**
     * Unscoped, so each injection that asks for an ArtworkLoader gets a new one.
     */
    private Provider<ArtworkLoader> networkManagerProvider;
    /**
     * Scoped, so one notifier is built; it keeps the ArtworkLoader it was given on that first
     * build.
     */
    private Provider<PlaybackNotifier> radioPlayerProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<RadioApi> stationServiceProvider;
    private MembersInjector<PlaybackService> playbackServiceInjector;
    private MembersInjector<MediaIntentReceiver> mediaIntentReceiverInjector;
    private MembersInjector<SplashActivity> splashActivityInjector;
    private MembersInjector<MainActivity> mainActivityInjector;
    private MembersInjector<StationChooserFragment> stationChooserFragmentInjector;
    private MembersInjector<StationFragment> stationFragmentInjector;
    private MembersInjector<LastPlayedFragment> lastPlayedFragmentInjector;
    private MembersInjector<ContactFragment> contactFragmentInjector;
    private MembersInjector<MiniPlayerFragment> miniPlayerFragmentInjector;

    private DaggerAppComponent(Builder builder) {
        // The check runs only with assertions enabled; build already guarantees a usable builder.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of the steps matters: each factory receives the provider objects created above it.
     * Moving a line earlier would pass a field that is still null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Providers wrapped by DoubleCheck are used as shared instances; the unwrapped ones build a
        // new object on every request.
        this.contextProvider = DoubleCheck.provider(ProvideContextFactory.create(builder.appModule));

        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));

        this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule, contextProvider));

        // Unscoped, so each consumer gets its own Retrofit.Builder. The station and album art
        // providers call baseUrl and client on the builder they receive, so a shared builder would
        // carry one's settings into the other.
        this.retrofitBuilderProvider = RetrofitBuilderFactory.create(builder.networkModule, okHttpClientProvider, gsonProvider);

        this.configManagerProvider = DoubleCheck.provider(ProvideConfigManagerFactory.create(builder.appModule, contextProvider, gsonProvider));

        this.radioManagerProvider = DoubleCheck.provider(ProvideRadioManagerFactory.create(builder.appModule, contextProvider, configManagerProvider));

        // Scoped, so the album art source is chosen once, from the radio the controller holds at
        // the first request; a later radio change does not switch it.
        this.songServiceProvider = DoubleCheck.provider(RepositoryFactory.create(builder.networkModule, contextProvider, okHttpClientProvider, retrofitBuilderProvider, radioManagerProvider));

        this.songServiceClientProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, songServiceProvider));

        // The Glide module receives the stream loader factory, which wraps that single album art
        // source.
        this.glideModuleInjector = GlideModuleMembersInjector.create(songServiceClientProvider);

        this.networkManagerProvider = ProvideNetworkServiceFactory.create(builder.appModule, contextProvider, radioManagerProvider);

        this.radioPlayerProvider = DoubleCheck.provider(ProvidePlayerFactory.create(builder.appModule, contextProvider, radioManagerProvider, networkManagerProvider));

        this.playbackServiceInjector = PlaybackServiceInjector.create(configManagerProvider, radioPlayerProvider);

        this.mediaIntentReceiverInjector = MediaIntentReceiverInjector.create(radioManagerProvider);

        // Scoped: the station API is created once from its own fresh Retrofit.Builder.
        this.stationServiceProvider = DoubleCheck.provider(ApiFactory.create(builder.networkModule, retrofitBuilderProvider));

        this.splashActivityInjector = SplashActivityMembersInjector.create(radioManagerProvider, stationServiceProvider);

        this.mainActivityInjector = MainActivityMembersInjector.create(radioManagerProvider, configManagerProvider, networkManagerProvider);

        this.stationChooserFragmentInjector = StationChooserFragmentMembersInjector.create(radioManagerProvider, networkManagerProvider);

        // Unscoped, so StationFragment and MiniPlayerFragment each receive a separate Navigator.
        this.settingsProvider = ProvideSettingsFactory.create(builder.appModule);

        this.stationFragmentInjector = StationFragmentMembersInjector.create(radioManagerProvider, networkManagerProvider, settingsProvider);

        this.amazonCredentialsProvider = DoubleCheck.provider(NetworkFactory.create(builder.networkModule, contextProvider));

        // The signed service client and its signer are both scoped, so one signer instance serves
        // every request of that client.
        this.amazonServiceProvider = DoubleCheck.provider(ServiceClientFactory.create(builder.networkModule, okHttpClientProvider, amazonCredentialsProvider));

        this.lastPlayedFragmentInjector = LastPlayedFragmentMembersInjector.create(radioManagerProvider, stationServiceProvider, amazonServiceProvider, networkManagerProvider);

        this.contactFragmentInjector = ContactFragmentMembersInjector.create(radioManagerProvider);

        this.miniPlayerFragmentInjector = MiniPlayerFragmentMembersInjector.create(radioManagerProvider, networkManagerProvider, settingsProvider);
    }

    /**
     * These fields are assigned in initialize like the ones above and stay null until the
     * constructor runs.
     */
    private Provider<Context> contextProvider;

    private Provider<Gson> gsonProvider;

    private Provider<Retrofit.Builder> retrofitBuilderProvider;

    private Provider<ConfigManager> configManagerProvider;

    private Provider<AlbumArtSource> songServiceProvider;

    private Provider<AlbumArtStreamLoader.AlbumArtStreamLoaderFactory> songServiceClientProvider;

    private Provider<Navigator> settingsProvider;

    private Provider<AmazonService> amazonServiceProvider;

    private Provider<AmazonRequestSigner> amazonCredentialsProvider;

    @Override
    public void inject(GlideModule glideModule) {
        // Each inject method only forwards to the injector built in initialize.
        glideModuleInjector.injectMembers(glideModule);
    }

    @Override
    public void inject(PlaybackService playbackService) {
        playbackServiceInjector.injectMembers(playbackService);
    }

    @Override
    public void inject(MediaIntentReceiver mediaIntentReceiver) {
        mediaIntentReceiverInjector.injectMembers(mediaIntentReceiver);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
        splashActivityInjector.injectMembers(splashActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
        mainActivityInjector.injectMembers(mainActivity);
    }

    @Override
    public void inject(StationChooserFragment stationChooserFragment) {
        stationChooserFragmentInjector.injectMembers(stationChooserFragment);
    }

    @Override
    public void inject(StationFragment stationFragment) {
        stationFragmentInjector.injectMembers(stationFragment);
    }

    @Override
    public void inject(LastPlayedFragment lastPlayedFragment) {
        lastPlayedFragmentInjector.injectMembers(lastPlayedFragment);
    }

    @Override
    public void inject(ContactFragment contactFragment) {
        contactFragmentInjector.injectMembers(contactFragment);
    }

    @Override
    public void inject(MiniPlayerFragment miniPlayerFragment) {
        miniPlayerFragmentInjector.injectMembers(miniPlayerFragment);
    }

    /**
     * Collects the two modules; appModule must be set before build, and networkModule is optional.
     */
    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {
        }

        public AppComponent build() {
            // A missing AppModule fails here with IllegalStateException, while a missing
            // NetworkModule is replaced by a new default instance.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Preconditions.checkNotNull rejects a null module here, so a null argument fails at once.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }
}
