package com.belnoria.base.net.request

/**
 * 网络请求失败时抛出该异常
 */
class NetErrorException(msg: String = "net error") : Exception(msg)
