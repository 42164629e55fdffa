// Stand-in for the QQ Connect SDK: answers of login and open-API calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
