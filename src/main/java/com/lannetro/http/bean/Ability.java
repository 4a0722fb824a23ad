/*
 * One ability entry with id, name and color, reused across the profile, member-list and ability
 * beans.
 */
package com.lannetro.http.bean;

/**
 * 个人信息:能力
 */
public class Ability {
    public String abid;
    public String abname;
    public String color;
}
