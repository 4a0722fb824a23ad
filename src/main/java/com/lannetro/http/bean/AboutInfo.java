/*
 * Reply of getAboutInfo, which is requested with a version string. Its static InfoBean carries the
 * grade URL, the user-agreement URL and the server phone text as strings, and it can be created
 * without an AboutInfo.
 */
package com.lannetro.http.bean;

public class AboutInfo {

    /**
     * code : 0
     * message :
     * info : {"grade_url":"http://toutiao.com","user_agreement_url":"http://baidu.com","server_phones":""}
     */

    public int code;
    public String message;
    public InfoBean info;

    public static class InfoBean {
        /**
         * grade_url : http://toutiao.com
         * user_agreement_url : http://baidu.com
         * server_phones :
         */

        public String grade_url;
        public String user_agreement_url;
        public String server_phones;
    }
}
