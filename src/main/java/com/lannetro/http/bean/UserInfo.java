package com.lannetro.http.bean;

import java.util.List;

public class UserInfo {
    /**
     * code : 1
     * message : 用户不存在
     * info : {"nickname":"nick","avatar":"avatar","mobile":"mobile","area":"area","sex":"0","sign":"sing","memid":"memid","secret":"secret","realnamestatus":"status","invitecode":"invitecode","bitucketaccount":null,"iosaccount":null,"rank":"rank","ability":[{"abid":"2","abname":"Ps"},{"abid":"3","abname":"fengxin"},{"abid":"4","abname":"ui设计"},{"abid":"5","abname":"asklli"}]}
     */

    public int code;
    public String message;
    public InfoBean info;

    public static class InfoBean {

        /**
         * nickname : nick
         * avatar : avatar
         * mobile : mobile
         * area : area
         * sex : 0
         * sign : sing
         * memid : memid
         * secret : secret
         * realnamestatus : status
         * invitecode : invitecode
         * bitucketaccount : null
         * iosaccount : null
         * rank : rank
         * ability : [{"abid":"2","abname":"Ps"},{"abid":"3","abname":"fengxin"},{"abid":"4","abname":"ui设计"},{"abid":"5","abname":"asklli"}]
         */

        public String nickname;
        public String avatar;
        public String mobile;
        public String area;
        public String sex;
        public String sign;
        public String memid;
        public String secret;
        public String realnamestatus;
        public String invitecode;
        public Object bitucketaccount;
        public Object iosaccount;
        public String rank;
        /**
         * abid : 2
         * abname : Ps
         */

        public List<AbilityBean> ability;

        public static class AbilityBean {
            public String abid;
            public String abname;

        }
    }
}
