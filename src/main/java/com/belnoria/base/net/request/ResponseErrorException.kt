package com.belnoria.base.net.request

/**
 * 服务器返回数据异常时抛出该异常
 */
class ResponseErrorException(msg: String = "response error") : Exception(msg)
