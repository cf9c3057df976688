/*
 * Wraps one operand condition and produces its logical negation in two ways. createResult
 * evaluates the operand up front through ExpressionEvaluator and flips a BOOLEAN result, while
 * evaluate applies not() to the operand's per-row result. Whether the negation can be evaluated
 * depends only on the operand, and cloning copies the operand too.
 */
package BelmeVan;

import java.util.Map;

/** NOT of a condition: TRUE where the operand is FALSE and FALSE where it is TRUE. */
public final class NegatedExpression extends AbstractTask {

    private final BaseTask operand;

    public NegatedExpression(BaseTask operand) {
        this.operand = operand;
    }

    @Override
    public boolean isTrue() {
        // Returns whether the operand can be evaluated with defaultResult false; it does not
        // compute the negated value.
        return canHandle(false);
    }

    @Override
    public boolean canHandle(boolean defaultResult) {
        return ExpressionEvaluator.canEvaluate(this.operand, defaultResult);
    }

    @Override
    public ExpressionResult evaluateNegation() {
        return createResult(false);
    }

    @Override
    public ExpressionResult createResult(boolean strict) {
        if (ExpressionEvaluator.canEvaluate(this.operand, strict)) {
            ExpressionResult evaluated = ExpressionEvaluator.evaluate(this.operand, strict);
            // Only a BOOLEAN operand result is flipped; any other result type, or an operand that
            // cannot be evaluated, falls through to undefined.
            if (DataType.BOOLEAN == evaluated.getType()) {
                boolean operandValue = false;
                try {
                    operandValue = evaluated.asBoolean(false);
                } catch (Exception e) {
                    // Ignore, default to TRUE
                }

                if (operandValue) {
                    return new ExpressionResult(DataType.BOOLEAN, "FALSE");
                } else {
                    return new ExpressionResult(DataType.BOOLEAN, "TRUE");
                }
            }
        }
        return ExpressionResult.undefined();
    }

    @Override
    public void execute(ExpressionVisitor visitor) throws Exception {
        // The visitor is passed on only when the operand is an AbstractTask; any other operand is
        // skipped without error.
        if (this.operand instanceof AbstractTask) {
            ((AbstractTask) this.operand).execute(visitor);
        }
    }

    @Override
    public ExpressionResult evaluate(Map<String, Object> row, boolean caseSensitive) {
        return this.operand.evaluate(row, caseSensitive).not();
    }

    @Override
    public String toString() {
        return "NOT (" + this.operand + ")";
    }

    public BaseTask getOperand() {
        return this.operand;
    }

    @Override
    public Object clone() {
        // A null operand stays null in the copy instead of failing.
        BaseTask operandClone = operand != null ? (BaseTask) operand.clone() : null;
        return new NegatedExpression(operandClone);
    }
}
