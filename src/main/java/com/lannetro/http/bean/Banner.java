package com.lannetro.http.bean;

import java.util.List;

/**
 * 首页数据
 */

public class Banner {


    /**
     * code : 0
     * message : string
     * info : [{"pic":"string","url":"string","title":"string","id":"string","type":"string","typeid":"string"}]
     */

    public int code;
    public String message;
    public List<InfoBean> info;

    public static class InfoBean {
        /**
         * pic : string
         * url : string
         * title : string
         * id : string
         * type : string
         * typeid : string
         */

        public String pic;
        public String url;
        public String title;
        public String id;
        public String type;
        public String typeid;
    }
}
