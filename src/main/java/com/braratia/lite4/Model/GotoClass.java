package com.braratia.lite4.Model;

/**
 * The EventBus events that ask a screen to switch tab or to act; each is its own type.
 */
public class GotoClass {

    public static class gotoNewsList {
    }

    public static class gotoGoldMall {
    }

    public static class gotoTask {
    }

    public static class gotoMe {
    }

    public static class gotoPersonal {
    }

    public static class gotoTopic {
    }

    public static class googleRewardAd {
    }

    public static class refreshNewsCategory {
    }

    public static class deleteCachePic {
    }

    public static class ReadVideoReward {
    }

    /**
     * type "1": the reward video for double gold was watched; "2": the one of a task.
     */
    public static class VideoRead {
        public String type;

        public VideoRead(String type) {
            this.type = type;
        }
    }

    public static class shareWhatsAppPic {
        private String imageUri;
        private String title;
        private String link;

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public static class variantCount {
        private String likeCount;
        private String commentCount;
        private String shareCount;
        private String likeFlag;
        private String focusFlag;

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public void setLikeFlag(String likeFlag) {
            this.likeFlag = likeFlag;
        }

        public void setFocusFlag(String focusFlag) {
            this.focusFlag = focusFlag;
        }
    }

    public static class clickLike {
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public static class clickComment {
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
