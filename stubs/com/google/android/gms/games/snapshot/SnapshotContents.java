// Stand-in for Play Games' SnapshotContents: the bytes of an opened snapshot, held in memory until
// SnapshotsClient.commitAndClose stores them.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }

    /**
     * Play Games' writeBytes returns a success boolean; this returns nothing.
     */
    public void writeBytes(byte[] content) {
        bytes = content.clone();
    }
}
