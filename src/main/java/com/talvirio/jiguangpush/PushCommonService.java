/*
 * An empty subclass of the JPush common service that adds no behavior of its own.
 */
package com.talvirio.jiguangpush;

import cn.jpush.android.service.JCommonService;

public class PushCommonService extends JCommonService {
}
