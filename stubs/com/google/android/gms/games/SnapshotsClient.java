// Stand-in for Play Games' SnapshotsClient: snapshots are kept on the device, in the app's private
// SharedPreferences, so what one client commits a later client opens again. There is a single
// device, so an open never meets a conflict.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public class SnapshotsClient {
    private static final String PREFS = "stub_games_snapshots";
    private final SharedPreferences store;

    SnapshotsClient(Context context) {
        store = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Opens the named snapshot; a missing one opens empty (the game always asks to create it).
     * The conflict policy is ignored.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        String data = store.getString(name, null);
        // Missing names open as zero bytes even with createIfNotFound false; Play Games fails that
        // open instead.
        byte[] bytes = data == null ? new byte[0] : Base64.decode(data, Base64.DEFAULT);
        SnapshotMetadata metadata = new SnapshotMetadata(name, store.getLong(name + ".progress", 0L));
        return done(new Snapshot(new SnapshotContents(bytes), metadata));
    }

    /** Stores the snapshot's contents and the change's progress value under its name. */
    public void commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        byte[] bytes;
        try {
            bytes = snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            // The commit is dropped with no sign to the caller; Play Games returns a
            // Task<SnapshotMetadata> that reports such failures.
            return;
        }
        SharedPreferences.Editor editor = store.edit();
        editor.putString(name, Base64.encodeToString(bytes, Base64.DEFAULT));
        if (change.getProgressValue() != null)
            editor.putLong(name + ".progress", change.getProgressValue());
        editor.commit();
    }

    /** The chosen snapshot becomes the open one. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        // Play Games settles the conflict on its servers; here conflictId is ignored and nothing
        // is stored.
        return done(snapshot);
    }

    private static Task<DataOrConflict<Snapshot>> done(Snapshot snapshot) {
        TaskCompletionSource<DataOrConflict<Snapshot>> source = new TaskCompletionSource<>();
        source.setResult(new DataOrConflict<>(snapshot, null));
        return source.getTask();
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        SnapshotConflict(Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }
    }
}
