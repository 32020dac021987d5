// Stand-in for androidx.renderscript.Allocation: a memory block described by its Type.
package androidx.renderscript;

public class Allocation {

    private final Type type;

    public Allocation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
