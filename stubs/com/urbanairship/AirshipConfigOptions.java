// Stand-in for com.urbanairship.AirshipConfigOptions (Urban Airship push service): keeps the keys the app gives; nothing sends them.
package com.urbanairship;

public class AirshipConfigOptions {

    public final boolean inProduction;
    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final String fcmSenderId;

    private AirshipConfigOptions(Builder builder) {
        inProduction = builder.mInProduction;
        developmentAppKey = builder.mDevelopmentAppKey;
        developmentAppSecret = builder.mDevelopmentAppSecret;
        productionAppKey = builder.mProductionAppKey;
        productionAppSecret = builder.mProductionAppSecret;
        fcmSenderId = builder.mFcmSenderId;
    }

    public static class Builder {
        private boolean mInProduction;
        private String mDevelopmentAppKey;
        private String mDevelopmentAppSecret;
        private String mProductionAppKey;
        private String mProductionAppSecret;
        private String mFcmSenderId;

        public Builder setInProduction(boolean inProduction) {
            mInProduction = inProduction;
            return this;
        }

        public Builder setDevelopmentAppKey(String key) {
            mDevelopmentAppKey = key;
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            mDevelopmentAppSecret = secret;
            return this;
        }

        public Builder setProductionAppKey(String key) {
            mProductionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            mProductionAppSecret = secret;
            return this;
        }

        public Builder setFcmSenderId(String senderId) {
            mFcmSenderId = senderId;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
