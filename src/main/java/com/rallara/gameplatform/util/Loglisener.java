/*
 * Callback interface that receives log text as one string.
 */
package com.rallara.gameplatform.util;

/**
 * 日志控制
 *
 */
public interface Loglisener {
    void logText(String text);
}
