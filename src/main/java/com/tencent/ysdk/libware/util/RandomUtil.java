/*
 * Picks a random integer from lower to upper, both included, by rounding a scaled Math.random
 * value.
 */
package com.tencent.ysdk.libware.util;

public class RandomUtil {
    /**
     * 得到两数字之间的随机整数
     */
    public static int randomInt(int lower, int upper) {
        double r = Math.random();
        return (int) Math.round(r * (upper - lower) + lower);
    }
}
