// Stand-in for androidx.renderscript.Element: a data type and vector size, compared by isCompatible.
package androidx.renderscript;

public class Element {

    private final String dataType;
    private final int vectorSize;

    public Element(String dataType, int vectorSize) {
        this.dataType = dataType;
        this.vectorSize = vectorSize;
    }

    public boolean isCompatible(Element other) {
        return this == other || (other != null && dataType.equals(other.dataType) && vectorSize == other.vectorSize);
    }
}
