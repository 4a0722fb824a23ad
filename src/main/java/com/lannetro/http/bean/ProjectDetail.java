/*
 * Reply of getProjectDetail for one proid: code, message and an InfoBean holding the project's
 * fields and members.
 */
package com.lannetro.http.bean;

import java.util.List;

public class ProjectDetail{

    /**
     * code : 0
     * message :
     * info : {"proid":"Codeid","proname":"some name","detail":"项目详情","limit":"2","starttime":"启动时间","endtime":"结束时间","cost":"预算","status":0,"member":[{"nickname":"codename1","avatar":"photo1"},{"nickname":"codename2","avatar":"photo2"},{"nickname":"codename3","avatar":"photo3"},{"nickname":"codename4","avatar":"photo4"}],"time":"20160520012","pic":"picture1","detail_url":"文件url","url":"h5链接"}
     */

    public int code;
    public String message;
    public InfoBean info;

    /**
     * Unlike ProjectInfo.InfoBean, status here is an int, member lists the project's members, and
     * the bean is not Parcelable.
     */
    public static class InfoBean {
        public String proid;
        public String proname;
        public String detail;
        public String limit;
        public String starttime;
        public String endtime;
        public String cost;
        public int status;
        public String time;
        public String pic;
        public String detail_url;
        public String url;
        public List<MemberBean> member;

        /**
         * Keeps only a nickname and an avatar per member.
         */
        public static class MemberBean {
            public String nickname;
            public String avatar;

        }
    }
}
