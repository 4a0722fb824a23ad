/*
 * Reply of getAbility for one memid. InfoBean splits abilities into alreadyhave and nothave lists,
 * and both lists use the shared Ability type.
 */
package com.lannetro.http.bean;

import java.util.List;

public class HotAbility {
    /**
     * code : 0
     * message :
     * info : {"alreadyhave":[{"abid":"3","abname":"fengxin"},{"abid":"2","abname":"Ps"}],"nothave":[{"abid":"4","abname":"ui设计"},{"abid":"5","abname":"asklli"}]}
     */

    public int code;
    public String message;
    public InfoBean info;

    public static class InfoBean {
        public List<Ability> alreadyhave;
        public List<Ability> nothave;
    }
}
