package com.jalnotra.casual.games;

/**
 * The signed-in user's ID and the token that the SDK's server issued for it.
 */
public final class AccessToken {
    private final String userId;
    private final String token;

    /**
     * Package-private, so only this package makes tokens; CasualGames fills one from the server's
     * sign-in session.
     */
    AccessToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AccessToken{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
