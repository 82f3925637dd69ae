// Stand-in for Play Games' SnapshotMetadata: a snapshot's name and its progress value.
package com.google.android.gms.games.snapshot;

/**
 * Play Games' SnapshotMetadata is an interface with more fields.
 */
public class SnapshotMetadata {
    private final String uniqueName;
    private final long progressValue;

    public SnapshotMetadata(String uniqueName, long progressValue) {
        this.uniqueName = uniqueName;
        this.progressValue = progressValue;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public long getProgressValue() {
        return progressValue;
    }
}
