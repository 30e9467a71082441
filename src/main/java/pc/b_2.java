package pc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 需要权限的方法，权限获得后调用
 */
@Target(ElementType.METHOD)
public @interface b_2 {
    String[] value();
}
