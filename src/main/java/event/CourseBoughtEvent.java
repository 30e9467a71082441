/*
 * Carries one completed course purchase as bus event data: the bought subject and module id lists,
 * held as passed, and the package flag.
 */
package event;

import java.util.List;

/**
 * 课程购买成功：所购科目、模块，以及是否为套餐
 */
public class CourseBoughtEvent {
    public final List<Integer> subjectIds;
    public final List<Integer> moduleIds;
    public final boolean packageOrder;

    public CourseBoughtEvent(List<Integer> subjectIds, List<Integer> moduleIds, boolean packageOrder) {
        this.subjectIds = subjectIds;
        this.moduleIds = moduleIds;
        this.packageOrder = packageOrder;
    }
}
