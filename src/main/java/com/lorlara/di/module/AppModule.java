/*
 * Supplies the app-level objects: the context, the config manager, the playback controller, the
 * notifier, the artwork loader and the navigator. Each method builds a new object from the
 * arguments it is given. Whether an instance is shared is decided by the component, not here.
 */
package com.lorlara.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.lorlara.app.RadioApplication;
import com.lorlara.network.ArtworkLoader;
import com.lorlara.radio.PlaybackController;
import com.lorlara.radio.PlaybackNotifier;
import com.lorlara.util.ConfigManager;
import com.lorlara.util.Navigator;

public class AppModule {

    RadioApplication application;

    public AppModule(RadioApplication app) {
        application = app;
    }

    Context provideContext() {
        // The application object itself is the Context, so every consumer gets the app-wide
        // context, not an activity.
        return application;
    }

    ConfigManager provideConfigManager(Context application, Gson gson) {
        return new ConfigManager(application, gson);
    }

    PlaybackController provideRadioManager(Context application, ConfigManager configManager) {
        return new PlaybackController(application, configManager);
    }

    /**
     * The notifier depends on both the controller and an artwork loader, so those must be
     * available before it is built.
     */
    PlaybackNotifier providePlayer(Context application, PlaybackController radioManager, ArtworkLoader networkService) {
        return new PlaybackNotifier(application, radioManager, networkService);
    }

    ArtworkLoader provideNetworkService(Context application, PlaybackController radioManager) {
        return new ArtworkLoader(application, radioManager);
    }

    Navigator provideSettings() {
        return new Navigator();
    }
}
