// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod plays, named by their intermediary names.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_28030 = new class_3414("field_28030");
    public static final class_3414 field_28028 = new class_3414("field_28028");
    public static final class_3414 field_14891 = new class_3414("field_14891");
    public static final class_3414 field_15152 = new class_3414("field_15152");
    public static final class_6880<class_3414> field_15015 = entry(new class_3414("field_15015"));
    public static final class_6880<class_3414> field_14624 = entry(new class_3414("field_14624"));

    private static class_6880<class_3414> entry(class_3414 sound) {
        return () -> sound;
    }
}
