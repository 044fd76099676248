package tracking.core.utils;

/**
 * 应用启动信息：引擎在应用启动之后才初始化时，$AppStart 以这个时刻为事件时间。
 */
public final class StartInfo {
    private final long startTime;

    public StartInfo(long startTime) {
        this.startTime = startTime;
    }

    /** The start's wall-clock time in milliseconds. */
    public long getStartTime() {
        return startTime;
    }
}
