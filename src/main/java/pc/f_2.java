package pc;

/**
 * 说明权限用途后，用户确认继续申请
 */
public interface f_2 {
    void b();
}
