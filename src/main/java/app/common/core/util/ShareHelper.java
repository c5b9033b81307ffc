/*
 * Shares a web page through ShareSDK. The title, link, text and image fields are fixed in the
 * constructor, and each share call sends them as one webpage share to the platform named by the
 * caller.
 */
package app.common.core.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 网页分享：标题、链接、描述和图片地址分享到指定平台
 */
public class ShareHelper {
    public String title;
    public String url;
    public String text;
    public String imagePath;
    public String imageUrl;

    public ShareHelper(String title, String url, String text, String imagePath, String imageUrl) {
        this.title = title;
        this.url = url;
        this.text = text;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
    }

    /**
     * @param platformName 平台名，如 "QQ"、"WechatMoments"
     * @param silent       直接分享，不打开编辑页
     */
    public void share(String platformName, boolean silent) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // SHARE_WEBPAGE makes the target platform show a link card built from the title, text,
        // image URL and URL.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        // The platform is looked up by name on every call, so platformName must match a name
        // ShareSDK knows.
        ShareSDK.getPlatform(platformName).share(sp);
    }
}
