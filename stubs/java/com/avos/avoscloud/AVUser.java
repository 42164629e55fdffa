// Replacement of the LeanCloud SDK (com.avos.avoscloud): a user of class _User, signed in by the
// auth data of a platform (openid); the same platform and openid find the same user again.
package com.avos.avoscloud;

public class AVUser extends AVObject {
    private static volatile AVUser currentUser;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return currentUser;
    }

    public static void loginWithAuthData(final AVThirdPartyUserAuth auth, final LogInCallback<AVUser> callback) {
        LocalStore.inBackground(() -> {
            try {
                final AVUser user = LocalStore.logIn(auth.snsType, auth.userId, auth.accessToken, auth.expiredAt);
                currentUser = user;
                LocalStore.onMain(() -> callback.done(user, null));
            } catch (final AVException e) {
                LocalStore.onMain(() -> callback.done(null, e));
            }
        });
    }

    public static class AVThirdPartyUserAuth {
        final String accessToken;
        final String expiredAt;
        final String snsType;
        final String userId;

        public AVThirdPartyUserAuth(String accessToken, String expiredAt, String snsType, String userId) {
            this.accessToken = accessToken;
            this.expiredAt = expiredAt;
            this.snsType = snsType;
            this.userId = userId;
        }
    }
}
