/*
 * Holds the integer codes that ShanyanManager compares to pick which pair of login-page UI configs
 * to build.
 */
package com.selromex.shanyan;

public class ConfigEnum {
    //全屏到Dialog
    public static int CONFIG_FULL_Dialog = 1;
    //Dialog到Dialog
    public static int CONFIG_Dialog_Dialog = 2;
    //自定义配置 dialog
    public static int CONFIG_DIALOGV2_DIALOGV2 = 3;

}
