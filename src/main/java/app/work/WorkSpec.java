package app.work;

import java.util.List;

/**
 * All twelve fields are final and every one of them takes part in equals and hashCode.
 */
public final class WorkSpec {
    public final String schema;
    public final String archetype;
    public final String deliveryMode;
    public final String pricingUnit;
    public final String itemsHeading;
    public final Object activeModules;
    public final List facts;
    public final WorkLogistics logistics;
    public final String cancellationPreset;
    public final String cancellationSummary;
    public final String cancellationNote;
    public final List<String> buyerQuestions;

    /**
     * No argument may be null: hashCode dereferences every field, and equals dereferences this
     * object's fields, so a null one throws NullPointerException.
     */
    public WorkSpec(String schema, String archetype, String deliveryMode, String pricingUnit,
                        String itemsHeading, List<String> activeModules, List facts,
                        WorkLogistics logistics, String cancellationPreset, String cancellationSummary,
                        String cancellationNote, List<String> buyerQuestions) {
        this.schema = schema;
        this.archetype = archetype;
        this.deliveryMode = deliveryMode;
        this.pricingUnit = pricingUnit;
        this.itemsHeading = itemsHeading;
        // activeModules is stored as Object, so equality relies on the runtime List.equals, which
        // compares elements in order.
        this.activeModules = activeModules;
        // Lists are kept as given, not copied here, so a caller mutating them later changes equals
        // and hashCode results.
        this.facts = facts;
        this.logistics = logistics;
        this.cancellationPreset = cancellationPreset;
        this.cancellationSummary = cancellationSummary;
        this.cancellationNote = cancellationNote;
        this.buyerQuestions = buyerQuestions;
    }

    public List<String> getBuyerQuestions() {
        return this.buyerQuestions;
    }

    public String getCancellationNote() {
        return this.cancellationNote;
    }

    public String getCancellationSummary() {
        return this.cancellationSummary;
    }

    public List getFacts() {
        return this.facts;
    }

    public String getItemsHeading() {
        return this.itemsHeading;
    }

    public WorkLogistics getLogistics() {
        return this.logistics;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WorkSpec) {
                WorkSpec otherSpec = (WorkSpec) other;
                // Reordered buyer questions or facts make two specs unequal, since list equality
                // follows element order.
                if (this.schema.equals(otherSpec.schema)
                        && this.archetype.equals(otherSpec.archetype)
                        && this.deliveryMode.equals(otherSpec.deliveryMode)
                        && this.pricingUnit.equals(otherSpec.pricingUnit)
                        && this.itemsHeading.equals(otherSpec.itemsHeading)
                        && this.activeModules.equals(otherSpec.activeModules)
                        && this.facts.equals(otherSpec.facts)
                        && this.logistics.equals(otherSpec.logistics)
                        && this.cancellationPreset.equals(otherSpec.cancellationPreset)
                        && this.cancellationSummary.equals(otherSpec.cancellationSummary)
                        && this.cancellationNote.equals(otherSpec.cancellationNote)
                        && this.buyerQuestions.equals(otherSpec.buyerQuestions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds fields in declaration order with multiplier 31, matching the fields compared in
        // equals.
        int hash = this.schema.hashCode() * 31;
        hash = (hash + this.archetype.hashCode()) * 31;
        hash = (hash + this.deliveryMode.hashCode()) * 31;
        hash = (hash + this.pricingUnit.hashCode()) * 31;
        hash = (hash + this.itemsHeading.hashCode()) * 31;
        hash = (hash + this.activeModules.hashCode()) * 31;
        hash = (hash + this.facts.hashCode()) * 31;
        hash = (hash + this.logistics.hashCode()) * 31;
        hash = (hash + this.cancellationPreset.hashCode()) * 31;
        hash = (hash + this.cancellationSummary.hashCode()) * 31;
        hash = (hash + this.cancellationNote.hashCode()) * 31;
        return hash + this.buyerQuestions.hashCode();
    }

    @Override
    public String toString() {
        return "WorkSpec(schema=" + this.schema + ", archetype=" + this.archetype
                + ", deliveryMode=" + this.deliveryMode + ", pricingUnit=" + this.pricingUnit
                + ", itemsHeading=" + this.itemsHeading + ", activeModules=" + this.activeModules
                + ", facts=" + this.facts + ", logistics=" + this.logistics
                + ", cancellationPreset=" + this.cancellationPreset
                + ", cancellationSummary=" + this.cancellationSummary
                + ", cancellationNote=" + this.cancellationNote
                + ", buyerQuestions=" + this.buyerQuestions + ")";
    }
}
