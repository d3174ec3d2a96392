/* Stand-in: the kind of service asked of Umeng's social SDK. */
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
