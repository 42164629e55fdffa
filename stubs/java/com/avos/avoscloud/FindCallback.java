// Replacement of the LeanCloud SDK (com.avos.avoscloud): answer of a query, on the main thread.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> list, AVException e);
}
