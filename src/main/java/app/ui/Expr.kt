package app.ui

/** One node of a parsed formula (TextParser.parseExpression); MathSymbols.toPlainText writes it back as text. */
interface Expr
