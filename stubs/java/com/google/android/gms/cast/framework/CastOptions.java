/*
 * Stand-in for the Cast framework's CastOptions (com.google.android.gms.cast.framework), which needs
 * Google Play services and is not served. Only the receiver application id is kept; the stand-in
 * receiver plays whatever it is given whatever the id.
 */
package com.google.android.gms.cast.framework;

public final class CastOptions {

    private final String receiverApplicationId;

    private CastOptions(String receiverApplicationId) {
        this.receiverApplicationId = receiverApplicationId;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static final class Builder {

        private String receiverApplicationId;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId);
        }
    }
}
