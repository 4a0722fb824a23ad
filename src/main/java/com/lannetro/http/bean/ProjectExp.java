/*
 * Reply of getCodeExpAndProInfo, whose info holds one ProExpItem with both projects and
 * experiences.
 */
package com.lannetro.http.bean;

/**
 * description : 项目经验
 */
public class ProjectExp {
    public int code;
    public String message;
    public ProExpItem info;

}
