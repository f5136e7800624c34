/* Stand-in for Minecraft 1.20.1's ClientPlayerEntity (intermediary class_746): the local player. */
package net.minecraft;

public class class_746 extends class_742 {
    public class_746(String name, class_243 pos) {
        super(name, pos);
    }
}
