/*
 * Read-only holder for a push payload with two parts: a marquee item and a notice. Both parts
 * carry a log id, a url and content, and the notice also has a title. Lower-case nested class
 * names are used as they stand.
 */
package com.dordadex.ui.dialog;

/**
 * 推送消息：跑马灯(house)与公告(notice)
 */
public class DialogBase {
    private house house;
    private notice notice;

    public house getHouse() {
        return house;
    }

    public notice getNotice() {
        return notice;
    }

    /**
     * Marquee part. Its fields are read only through the getters below.
     */
    public static class house {
        private String push_content;
        private String url;
        private String log_id;

        public String getPush_content() {
            return push_content;
        }

        public String getUrl() {
            return url;
        }

        public String getLog_id() {
            return log_id;
        }
    }

    /**
     * Notice part. It holds the same fields as house plus push_title.
     */
    public static class notice {
        private String log_id;
        private String url;
        private String push_title;
        private String push_content;

        public String getLog_id() {
            return log_id;
        }

        public String getUrl() {
            return url;
        }

        public String getPush_title() {
            return push_title;
        }

        public String getPush_content() {
            return push_content;
        }
    }
}
