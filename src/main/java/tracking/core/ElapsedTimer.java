/*
 * Uses elapsedRealtime, so changes to the wall clock do not affect the result.
 */
package tracking.core;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * 计时器：从创建起经过的时间，按给定单位取整，以秒为单位的字符串返回。
 */
class ElapsedTimer {
    private final TimeUnit unit;
    private final long startMillis = SystemClock.elapsedRealtime();

    ElapsedTimer(TimeUnit unit) {
        this.unit = unit;
    }

    String elapsedSeconds() {
        // convert truncates before toMillis. Example: 2500 ms elapsed gives 2.5 with MILLISECONDS
        // but 2.0 with SECONDS.
        long elapsed = unit.convert(SystemClock.elapsedRealtime() - startMillis, TimeUnit.MILLISECONDS);
        return String.valueOf(unit.toMillis(elapsed) / 1000.0);
    }
}
