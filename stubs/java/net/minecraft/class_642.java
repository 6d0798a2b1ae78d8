// Stand-in for the game's ServerInfo (class_642): the entry of the server that the player joined.
package net.minecraft;

public class class_642 {
    public String field_3761;

    class_642(String address) { field_3761 = address; }
}
