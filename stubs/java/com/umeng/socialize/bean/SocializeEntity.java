// Stand-in for the Umeng share SDK: the entity handed to share listeners; it carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
