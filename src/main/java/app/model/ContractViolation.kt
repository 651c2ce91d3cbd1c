package app.model

/**
 * Failure for data that breaks the contract. The message carries the
 * `[mono/contract]` prefix; two violations are equal when their details are.
 */
class ContractViolation(val detail: String) : IllegalArgumentException("[mono/contract] $detail") {
    /**
     * Compares detail only, ignoring stack trace, cause and the prefixed message.
     */
    override fun equals(other: Any?): Boolean = other is ContractViolation && detail == other.detail

    override fun hashCode(): Int = detail.hashCode()
}
