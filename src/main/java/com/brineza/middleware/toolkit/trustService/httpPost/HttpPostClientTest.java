/*
 * Declares an empty class in the HTTP POST package, with no members.
 */
package com.brineza.middleware.toolkit.trustService.httpPost;

public class HttpPostClientTest {

}
