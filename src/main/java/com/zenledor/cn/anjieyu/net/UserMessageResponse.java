package com.zenledor.cn.anjieyu.net;

import java.util.List;

/**
 * The GETUSERINFO reply as the 我的 and home tabs read it (QDApplication.userMessage). It is the
 * reply that GetUserInfoResponse reads for the profile screen, plus the inviter and the menu
 * entries. store_info is inherited: Gson rejects a second field of that name in a subclass.
 */
public class UserMessageResponse extends GetUserInfoResponse {
    private String yqm_realname;
    private String yqm_realname_href;
    private List<MemuListBean> memu_list;

    public String getYqm_realname() {
        return yqm_realname;
    }

    public String getYqm_realname_href() {
        return yqm_realname_href;
    }

    public List<MemuListBean> getMemu_list() {
        return memu_list;
    }

    /**
     * A menu entry: href is an http page or an app: link (app:basj, app:user_info, app:shezhi).
     */
    public static class MemuListBean {
        private String name;
        private String image;
        private String href;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getHref() {
            return href;
        }
    }
}
