// Stand-in for Play Games' SnapshotMetadataChange: the metadata to store with a commit. The
// stand-in keeps only the progress value; cover image and description are accepted and dropped.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    private final Long progressValue;

    SnapshotMetadataChange(Long progressValue) {
        this.progressValue = progressValue;
    }

    public Long getProgressValue() {
        return progressValue;
    }

    public static class Builder {
        private Long progressValue;

        /**
         * Play Games keeps this bitmap as the snapshot's cover image.
         */
        public Builder setCoverImage(Bitmap coverImage) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setProgressValue(long progress) {
            progressValue = progress;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(progressValue);
        }
    }
}
