/*
 * Groups six integer view resource id constants in one final class.
 */
package app.viewids;

/**
 * View resource ids.
 */
public final class ViewIds {
    public static final int idFirst = 2131361798;
    public static final int idSecond = 2131361799;
    public static final int idThird = 2131361800;
    public static final int idFourth = 2131362780;
    /**
     * idFifth and idSixth are not in ascending value order, because idSixth is one below idFifth.
     */
    public static final int idFifth = 2131362782;
    public static final int idSixth = 2131362781;
}
