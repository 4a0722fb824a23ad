/*
 * Reply shared by getUserInfo and getBaseInfo. BaseItem holds a member's profile with every
 * scalar, including sex and time, as a string, plus an Ability list.
 */
package com.lannetro.http.bean;

import java.util.ArrayList;

public class CodeBaseInfo{

    public int code;
    public String message;
    public BaseItem info;

    public class BaseItem{
        public String realnamestatus;
        public String nickname;
        public String sign;
        public String avatar;
        public String memid;
        public String area;
        public String sex;
        public String bitucketaccount;
        public String iosaccount;
        public String mobile;
        public String time;
        public ArrayList<Ability> ability;
    }
}
