package pc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 权限被拒绝且不再询问时调用
 */
@Target(ElementType.METHOD)
public @interface c_2 {
    String[] value();
}
