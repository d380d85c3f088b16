package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's SharePhotoContent: the pictures a share dialog is asked to share.
 */
public final class SharePhotoContent extends ShareContent {

    public static class Builder {

        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
