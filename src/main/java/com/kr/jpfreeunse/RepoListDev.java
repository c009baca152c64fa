package com.kr.jpfreeunse;

/**
 * One of the developer's apps, as dev_banner and dev_list list them.
 */
public class RepoListDev {
    public String acd_uid;
    public String title;
    public String icon;
    public String banner;
    public String link;

    public String getAcd_uid() {
        return acd_uid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getLink() {
        return link;
    }
}
