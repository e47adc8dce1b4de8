/*
 * Contract that inspects a parsed Response and returns an int.
 */
package com.belnoria.base.net.response;

public interface ResponseChecker {

    int onCheck(Response<?> response);

}
