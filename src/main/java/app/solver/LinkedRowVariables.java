/*
 * Keeps a row's terms in two parallel lists, ids and coefficients, whose indices always match,
 * because every add or remove touches both at the same index. Lookups are linear scans by id. A
 * variable that gains a term is told of the row through addToRow, and dropping a term calls
 * removeFromRow, so SolverVariable.usageInRowCount follows the terms.
 */
package app.solver;

import java.util.ArrayList;

/**
 * The terms of one row in the order they came in: the ids of their variables, looked up in the
 * system's Cache, beside their coefficients. A term whose coefficient comes near zero is removed.
 */
final class LinkedRowVariables implements ArrayRow.RowVariables {
    private static final float EPSILON = 0.001f;

    private final ArrayRow row;
    private final Cache cache;
    private final ArrayList<Integer> ids = new ArrayList<>();
    private final ArrayList<Float> coefficients = new ArrayList<>();

    LinkedRowVariables(ArrayRow row, Cache cache) {
        this.row = row;
        this.cache = cache;
    }

    @Override
    public int getSize() {
        return ids.size();
    }

    @Override
    public float getCoefficientAt(int index) {
        return coefficients.get(index);
    }

    @Override
    public SolverVariable getVariableAt(int index) {
        return cache.variables.get(ids.get(index));
    }

    @Override
    public float getCoefficientOf(SolverVariable v) {
        int index = ids.indexOf(v.id);
        return index < 0 ? 0 : coefficients.get(index);
    }

    // Sets the coefficient of v, replacing the one it had.
    @Override
    public void addVariable(SolverVariable v, float amount, boolean hasProtectedVariables) {
        // An amount under 0.001 either way removes the term instead: setting 0.0005 or -0.0009
        // drops v.
        if (Math.abs(amount) < EPSILON) {
            removeVariable(v, hasProtectedVariables);
            return;
        }
        int index = ids.indexOf(v.id);
        if (index >= 0) {
            coefficients.set(index, amount);
        } else {
            ids.add(v.id);
            coefficients.add(amount);
            // Only a new term registers the row; replacing a coefficient leaves the variable's
            // count alone.
            v.addToRow(row);
        }
    }

    @Override
    public void addCoefficient(SolverVariable v, float coefficient) {
        // Adds to the coefficient already there: 2 plus -1.9995 leaves 0.0005, which is under
        // EPSILON, so the term goes.
        addVariable(v, getCoefficientOf(v) + coefficient, true);
    }

    // For k = c + s in definition and a k in this row, puts a s in place of a k and answers a.
    @Override
    public float getRowCoefficient(ArrayRow definition, boolean hasExistingVariables) {
        // Example: this row holds 2k + x, and definition holds k with the term 4y. The 2 on k is
        // removed and 8y is added, giving x + 8y, and 2 is returned.
        float coefficient = removeVariable(definition.key, hasExistingVariables);
        for (int i = 0; i < definition.variables.getSize(); i++) {
            addCoefficient(definition.variables.getVariableAt(i), definition.variables.getCoefficientAt(i) * coefficient);
        }
        return coefficient;
    }

    // Answers the coefficient that v had, 0 when it stood in no term; with hasProtectedVariables
    // false, v still counts this row.
    @Override
    public float removeVariable(SolverVariable v, boolean hasProtectedVariables) {
        int index = ids.indexOf(v.id);
        if (index < 0) {
            return 0;
        }
        // ids.remove takes an int here, so it removes by position, not the Integer value.
        ids.remove(index);
        if (hasProtectedVariables) {
            v.removeFromRow(row);
        }
        return coefficients.remove(index);
    }

    @Override
    public void clear() {
        for (int i = 0; i < ids.size(); i++) {
            // Each variable is unregistered before the lists are emptied, while getVariableAt can
            // still reach it.
            getVariableAt(i).removeFromRow(row);
        }
        ids.clear();
        coefficients.clear();
    }

    @Override
    public void divideAll(float amount) {
        coefficients.replaceAll(coefficient -> coefficient / amount);
    }

    @Override
    public void normalize() {
        // Flips every sign, so 2 becomes -2.
        coefficients.replaceAll(coefficient -> -coefficient);
    }

    @Override
    public boolean containsVariable(SolverVariable variable) {
        return ids.contains(variable.id);
    }
}
