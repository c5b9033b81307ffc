// Stand-in for ShareSDK's ReflectablePlatformActionListener (share service, not served): a share's outcome.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface ReflectablePlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
