// Stand-in for ExoPlayer r1's Allocator, written for this project: a player and its audio renderer
// are a device, so this one reads the stream and drops the audio bytes.
package com.google.android.exoplayer.upstream;

/**
 * Gives out the buffers media is loaded into.
 */
public interface Allocator {

    int getIndividualAllocationLength();
}
