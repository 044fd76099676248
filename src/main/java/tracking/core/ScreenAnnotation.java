/*
 * A runtime-retained type annotation, so it stays readable by reflection at run time; appId and
 * url both default to empty strings.
 */
package tracking.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在 Activity 上：页面浏览事件的地址（空为类名），只对 appId 相同的引擎生效（空为全部）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenAnnotation {
    String appId() default "";

    String url() default "";
}
