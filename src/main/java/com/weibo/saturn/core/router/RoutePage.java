/*
 * Serializable record that maps a scheme path to a page, given either as a Class or as a class
 * name string. Each constructor sets only one of the two and leaves the other null. The animation
 * setters return this so they can be chained.
 */
package com.weibo.saturn.core.router;

import java.io.Serializable;

/**
 * 路由页面
 */

public class RoutePage implements Serializable {
    /**
     * Both animation values stay at -2 unless a setter overrides them.
     */
    private int inAnim = -2;
    private int outAnim = -2;
    private int pageType = 0;

    private String schemePath;

    private String classPath;
    private Class pageClass;

    public RoutePage(String schemePath, Class pageClass, int pageType) {
        this.schemePath = schemePath;
        this.pageClass = pageClass;
        this.pageType = pageType;
    }

    public RoutePage(String schemePath, String classPath, int pageType) {
        this.schemePath = schemePath;
        this.classPath = classPath;
        this.pageType = pageType;
    }

    /**
     * Shorthand for pageType 0.
     */
    public RoutePage(String schemePath, Class pageClass) {
        this(schemePath, pageClass, 0);
    }

    public RoutePage(String schemePath, String classPath) {
        this(schemePath, classPath, 0);
    }

    public int getInAnim() {
        return inAnim;
    }

    public int getOutAnim() {
        return outAnim;
    }

    /**
     * Returns this so calls chain, e.g. new RoutePage(p, c).setInAnim(a).setOutAnim(b).
     */
    public RoutePage setInAnim(int inAnim) {
        this.inAnim = inAnim;
        return this;
    }

    public RoutePage setOutAnim(int outAnim) {
        this.outAnim = outAnim;
        return this;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * RouteRegistry uses this as the key within a scheme, and pages with an empty value are never
     * registered.
     */
    public String getSchemePath() {
        return schemePath;
    }

    public String getClassPath() {
        return classPath;
    }

    public Class getPageClass() {
        return pageClass;
    }
}
