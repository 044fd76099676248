/*
 * Package-wide mutable list; CopyOnWriteArrayList lets readers iterate while other threads add
 * names.
 */
package tracking.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 被关闭的预置属性名：自动采集时不写入这里列出的属性。
 */
class ReservedKeys {
    static final List<String> keys = new CopyOnWriteArrayList<>();
}
