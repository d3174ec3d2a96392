/* Stand-in: obfuscated name of the QQ SDK's IUiListener (a(Object) = onComplete, a(d) = onError, a() = onCancel). */
package com.tencent.tauth;

public interface b_2 {
    void a(Object response);

    void a(d error);

    void a();
}
