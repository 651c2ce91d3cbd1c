package app.shop

/**
 * Reference to the encoder's `setFunc`, bound to the size and the two module grids.
 */
class SetFuncReference(val n: Int, val er: BooleanArray, val eg: BooleanArray) : (Int, Int, Boolean) -> Unit {
    /**
     * Lets the encoder write modules through a plain function value bound to one grid pair.
     */
    override fun invoke(x: Int, y: Int, value: Boolean) {
        QrCodeUtil.setModule(n, er, eg, x, y, value)
    }
}
