/*
 * A one-argument function whose kind picks its job: kind 0 ignores the integer index and returns
 * the stored value, and any other kind treats the value as a SerialDescriptor and formats one
 * element of it.
 */
package app.callbacks;


import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlin.jvm.functions.Function1;

public final class ElementDescriptorFormatter implements Function1 {
    public final int kind;
    public final Object value;

    public ElementDescriptorFormatter(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                ((Integer) p1).getClass();
                return this.value;
            default:
                int index = ((Integer) p1).intValue();
                SerialDescriptor serialDescriptor = (SerialDescriptor) this.value;
                // For example, an element named id whose descriptor has serial name kotlin.Int
                // gives "id: kotlin.Int".
                return serialDescriptor.getElementName(index) + ": " + serialDescriptor.getElementDescriptor(index).getSerialName();
        }
    }
}
