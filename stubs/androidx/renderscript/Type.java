// Stand-in for androidx.renderscript.Type: the element type of an Allocation.
package androidx.renderscript;

public class Type {

    private final Element element;

    public Type(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
