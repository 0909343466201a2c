package com.example.qinguanjia.jpush;

/**
 * Empty class; it holds no state or behaviour.
 */
public class JpushManager {
}
