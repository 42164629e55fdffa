// Replacement of the LeanCloud SDK (com.avos.avoscloud): answer of a sign-in, on the main thread.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
