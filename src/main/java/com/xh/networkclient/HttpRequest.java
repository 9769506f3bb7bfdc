/*
 * Holder for the HTTP method enum, which offers only GET and POST.
 */
package com.xh.networkclient;

/**
 * 网络请求常量
 */
public class HttpRequest {

    public enum RequestMethod {
        GET, POST
    }
}
