/*
 * Public-field holder, not Serializable, whose type and aid fields start with preset values while
 * gold starts null.
 */
package com.braratia.lite4.Model;

public class PostReadVideoBean {
    public String type = "";
    public String aid = "0";
    public String gold;
}
