/*
 * Implementers supply a URL string and a JSONObject of extra event properties.
 */
package tracking.core;

import org.json.JSONObject;

/**
 * 由 Activity 实现，为页面浏览事件提供自己的地址和属性。
 */
public interface ScreenPage {
    String getScreenUrl();

    JSONObject getTrackProperties();
}
