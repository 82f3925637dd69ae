// Stand-in for Play Games' Snapshot: an opened save, its bytes and its metadata.
package com.google.android.gms.games.snapshot;

/**
 * Play Games' Snapshot is an interface, not a constructible class.
 */
public class Snapshot {
    private final SnapshotContents contents;
    private final SnapshotMetadata metadata;

    public Snapshot(SnapshotContents contents, SnapshotMetadata metadata) {
        this.contents = contents;
        this.metadata = metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
