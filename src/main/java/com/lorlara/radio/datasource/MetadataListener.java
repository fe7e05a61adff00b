/*
 * Receives each stream metadata entry as a key and value pair.
 */
package com.lorlara.radio.datasource;

public interface MetadataListener {

    void onMetadata(String key, String value);

}
