package app.ids;

/**
 * The fields are not final, so callers read them at run time rather than inlining them.
 */
public abstract class ResourceIds {

    public static int firstResId = 2131165293;

    public static int secondResId = 2131165294;
}
