// Replacement of the LeanCloud SDK (com.avos.avoscloud): answer of a save, on the main thread.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
