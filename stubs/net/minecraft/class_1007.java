/*
 * Stand-in for Minecraft 1.20.1's PlayerEntityRenderer (intermediary class_1007): the target of the
 * mod's mixin. It draws nothing; the example host lists whom it was called for.
 */
package net.minecraft;

public class class_1007 {
    /** render */
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 consumers, int light) {
    }
}
