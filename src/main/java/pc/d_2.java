package pc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 权限被拒绝时调用
 */
@Target(ElementType.METHOD)
public @interface d_2 {
    String[] value();
}
