/*
 * Implements a SerialDescriptor from a DescriptorBuilder by copying its element names,
 * descriptors, annotations and optional flags into arrays indexed by element position, plus a
 * name-to-index map for getElementIndex. The per-index getters read those arrays directly. Hashing
 * is deferred to a lazy ThunkFunction with switch index 0. Equality compares serial name, type
 * parameters, element count and each element descriptor's serial name and kind.
 */
package app.serial

import kinds.DescriptorKind
import kotlinx.serialization.descriptors.SerialDescriptor
import serialinternal.DescriptorHelpers
import serialinternal.SerialNamesHolder

class GeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: DescriptorKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder,
) : SerialDescriptor, SerialNamesHolder {
    /**
     * A set, so repeated element names collapse to one entry; serialNames returns it.
     */
    val uniqueNames: HashSet<String> = builder.elementNames.toHashSet()
    val elementNames: Array<String> = builder.elementNames.toTypedArray()
    val elementDescriptors: Array<SerialDescriptor> =
        DescriptorHelpers.toDescriptorArray(builder.elementDescriptors)
    val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    val elementOptional: BooleanArray = builder.elementOptionality.toBooleanArray()
    /**
     * toMap keeps the last pair for a repeated key, so names [a, b, a] map a to 2.
     */
    val elementIndices: Map<String, Int> = elementNames.withIndex().map { it.value to it.index }.toMap()
    val typeParameterDescriptors: Array<SerialDescriptor> = DescriptorHelpers.toDescriptorArray(typeParameters)
    /**
     * Computed on the first hashCode call from this descriptor and its type parameter descriptors,
     * then reused.
     */
    val hashCodeLazy: Lazy<Any?> = lazy(ThunkFunction(this, 0))

    override val serialNames: Set<String>
        get() = uniqueNames

    override fun getElementIndex(name: String): Int {
        val index = elementIndices[name]
        if (index != null) {
            return index
        }
        // Unknown names yield -3 instead of throwing.
        return -3
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        for (index in 0 until elementsCount) {
            // Element names, annotations and optionality take no part, and nested descriptors are
            // compared only by serial name and kind, not deeply.
            if (elementDescriptors[index].serialName != other.getElementDescriptor(index).serialName ||
                elementDescriptors[index].kind != other.getElementDescriptor(index).kind
            ) {
                return false
            }
        }
        return true
    }

    override fun getElementName(index: Int): String = elementNames[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override val annotations: List<Annotation>
        get() = emptyList()

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun hashCode(): Int = (hashCodeLazy.value as Number).toInt()

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override fun toString(): String = DescriptorHelpers.descriptorToString(this)
}
