/*
 * Nests the choices for a next step: back and last flags, then a list of next activities, each
 * with its candidate users and their department, post and head image.
 */
package com.dorlarel.fmjiaju.bean;

import java.util.List;

public class DealBean {
    public boolean back;
    public boolean last;
    public List<NextBean> next;

    public static class NextBean {
        public String activityid;
        public String activityname;
        /**
         * Primitive boolean, so it reads false when never assigned.
         */
        public boolean needSign;
        public String templateactid;
        public List<UsersBean> users;

        public static class UsersBean {
            public String userdept;
            public String userhead;
            public String userid;
            public String username;
            public String userpost;
        }
    }
}
