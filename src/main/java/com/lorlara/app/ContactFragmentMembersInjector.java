package com.lorlara.app;

import com.lorlara.radio.PlaybackController;

/**
 * Fills the one field of ContactFragment from the playback controller provider.
 */
public final class ContactFragmentMembersInjector implements dagger.MembersInjector<ContactFragment> {
    private final javax.inject.Provider<PlaybackController> playbackProvider;

    public ContactFragmentMembersInjector(javax.inject.Provider<PlaybackController> playbackProvider) {
        assert playbackProvider != null;
        this.playbackProvider = playbackProvider;
    }

    public static dagger.MembersInjector<ContactFragment> create(javax.inject.Provider<PlaybackController> playbackProvider) {
        return new ContactFragmentMembersInjector(playbackProvider);
    }

    @Override
    public void injectMembers(ContactFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The playback controller goes into the field named radio.
        instance.radio = playbackProvider.get();
    }
}
