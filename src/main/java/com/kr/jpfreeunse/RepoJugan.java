/*
 * Holds five public string fields with a getter for each; nothing here sets them, so they stay
 * null until they are filled from outside.
 */
package com.kr.jpfreeunse;

public class RepoJugan {
    public String sub1;
    public String sub2;
    public String sub3;
    public String sub4;
    public String sub5;

    public String getSub1() {
        return sub1;
    }

    public String getSub2() {
        return sub2;
    }

    public String getSub3() {
        return sub3;
    }

    public String getSub4() {
        return sub4;
    }

    public String getSub5() {
        return sub5;
    }
}
