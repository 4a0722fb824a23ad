/*
 * Reply of getProjectExp: code, message and a list of ExperienceItem entries.
 */
package com.lannetro.http.bean;

import java.util.ArrayList;

public class ExperienceInfo {

    public int code;
    public String message;
    public ArrayList<ExperienceItem> info;

}
