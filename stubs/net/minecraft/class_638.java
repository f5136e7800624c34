/* Stand-in for Minecraft 1.20.1's ClientWorld (intermediary class_638): the players in the world. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    private final List<class_742> players = new ArrayList<>();

    /** getPlayers: the live list, which the example host adds to and removes from. */
    public List<class_742> method_18456() {
        return players;
    }
}
