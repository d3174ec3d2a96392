/* Stand-in: the share entity Umeng's social SDK hands back when a post ends. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
