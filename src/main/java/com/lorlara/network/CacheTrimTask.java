/*
 * Runnable that clears the Glide disk cache through its ArtworkLoader, so the work runs on
 * whatever thread starts it.
 */
package com.lorlara.network;

final class CacheTrimTask implements Runnable {

    private final ArtworkLoader manager;

    private CacheTrimTask(ArtworkLoader manager) {
        this.manager = manager;
    }

    public static Runnable create(ArtworkLoader manager) {
        return new CacheTrimTask(manager);
    }

    @Override
    public void run() {
        manager.clearDiskCache();
    }
}
