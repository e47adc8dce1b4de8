package com.belnoria.base.net.request

/**
 * 缓存数据获取出现异常
 */
class CacheFailedException(msg: String = "cache data get/set failed") : Exception(msg)
