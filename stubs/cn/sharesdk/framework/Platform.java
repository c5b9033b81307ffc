// Stand-in for ShareSDK's Platform (share service, not served): sharing needs the platform's own app, which is never
// installed here, so share() reports an error to the listener and nothing is shared.
package cn.sharesdk.framework;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private ReflectablePlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(ReflectablePlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ShareSDK, whose share() hands the params to the platform's client, this stub never
     * reads params and never calls onComplete or onCancel.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
        }
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
