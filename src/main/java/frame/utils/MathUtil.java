package frame.utils;

public class MathUtil {

    /** 把 value 限制在 [min, max] */
    public static int limitValue(int min, int max, int value) {
        return Math.max(min, Math.min(max, value));
    }
}
