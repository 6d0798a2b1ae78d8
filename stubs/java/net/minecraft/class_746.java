// Stand-in for the game's ClientPlayerEntity (class_746): the player's place and connection.
package net.minecraft;

public class class_746 {
    public final class_634 field_3944;
    double x, y, z;

    class_746(class_634 networkHandler, double x, double y, double z) {
        field_3944 = networkHandler;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }
}
