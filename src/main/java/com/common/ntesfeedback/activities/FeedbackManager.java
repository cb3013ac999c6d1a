package com.common.ntesfeedback.activities;

// Holds the account the host gives the feedback plug-in: its app id and secret and the signed-in user.
public class FeedbackManager {
    private static FeedbackManager instance;
    private String appId;
    private String appSecret;
    private String userId;

    public static synchronized FeedbackManager getInstance() {
        if(instance == null) {
            instance = new FeedbackManager();
        }

        return instance;
    }

    public void init(String appId, String appSecret, String userId) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.userId = userId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppSecret() {
        return this.appSecret;
    }

    public String getUserId() {
        return this.userId;
    }
}
