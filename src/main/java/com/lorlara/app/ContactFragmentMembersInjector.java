/*
 * Dagger-style members injector that fills a ContactFragment's radio field from a
 * PlaybackController provider and is built through a static create factory.
 */
package com.lorlara.app;

import com.lorlara.radio.PlaybackController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactFragmentMembersInjector implements MembersInjector<ContactFragment> {
    private final Provider<PlaybackController> playbackProvider;

    public ContactFragmentMembersInjector(Provider<PlaybackController> playbackProvider) {
        // This null check runs only when assertions are enabled.
        assert playbackProvider != null;
        this.playbackProvider = playbackProvider;
    }

    public static MembersInjector<ContactFragment> create(Provider<PlaybackController> playbackProvider) {
        return new ContactFragmentMembersInjector(playbackProvider);
    }

    @Override
    public void injectMembers(ContactFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on each injection, so whether fragments share one controller
        // depends on the provider's scope.
        instance.radio = playbackProvider.get();
    }
}
