/*
 * Payload of ProjectExp, combining a member's projects and experiences; prolist reuses the
 * Parcelable ProjectInfo.InfoBean.
 */
package com.lannetro.http.bean;

import java.util.ArrayList;

/**
 * description : Codee找人项目和经验Item
 */
public class ProExpItem {
    public ArrayList<ProjectInfo.InfoBean> prolist;
    public ArrayList<ExperienceItem> exp;
}
