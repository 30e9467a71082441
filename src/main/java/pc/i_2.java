package pc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记使用运行时权限的页面，其权限请求由 *PermissionsDispatcher 分发
 */
@Target(ElementType.TYPE)
public @interface i_2 {
}
