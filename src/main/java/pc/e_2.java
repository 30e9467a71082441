package pc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 需要向用户说明权限用途时调用
 */
@Target(ElementType.METHOD)
public @interface e_2 {
    String[] value();
}
