package com.lorlara.app;

import com.lorlara.radio.PlaybackController;

/**
 * Fills the one field of ContactFragment from the playback controller provider.
 */
public final class ContactFragmentMembersInjector implements a.a_2<ContactFragment> {
    private final b.a.a_2<PlaybackController> playbackProvider;

    public ContactFragmentMembersInjector(b.a.a_2<PlaybackController> playbackProvider) {
        assert playbackProvider != null;
        this.playbackProvider = playbackProvider;
    }

    public static a.a_2<ContactFragment> create(b.a.a_2<PlaybackController> playbackProvider) {
        return new ContactFragmentMembersInjector(playbackProvider);
    }

    @Override
    public void a(ContactFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The playback controller goes into the field named radio.
        instance.radio = playbackProvider.b();
    }
}
