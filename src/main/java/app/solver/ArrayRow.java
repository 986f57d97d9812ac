/*
 * Holds one row of a linear constraint system: an optional key variable equal to a constant plus a
 * sum of coefficient-times-variable terms kept in a RowVariables store. The create builders add
 * terms to that store to express equalities, inequalities, centering and weighted size matching,
 * and most of them also write the constant. pivot and pivotRow then solve the row for a chosen
 * variable so that it becomes the key. solveFromSystem, substituteVariable and updateFromRow fold
 * fixed values and other rows' definitions back into this row, and the store must exist, as the
 * Cache constructor provides, before any method touches terms.
 */
package app.solver;

import java.util.ArrayList;

public class ArrayRow implements LinearSystem.Row {

    /**
     * Variable this row defines; null for a row not yet pivoted, which describe prints as 0.
     */
    SolverVariable key = null;
    /**
     * Builders assign this rather than add to it, so when two builders run on one row the last
     * constant written stands.
     */
    float constantValue = 0;
    boolean isSimpleDefinition = false;
    /**
     * Scratch list that solveFromSystem fills and empties on each pass.
     */
    ArrayList<SolverVariable> variablesToUpdate = new ArrayList<SolverVariable>();
    public RowVariables variables;
    /**
     * Set when a row defines a fixed value or pivoting leaves no terms; only reset sets it back to
     * false, and clear keeps it.
     */
    boolean isValid = false;

    @Override
    public void clear() {
        variables.clear();
        key = null;
        constantValue = 0;
    }

    public boolean isEmpty() {
        return key == null && constantValue == 0 && variables.getSize() == 0;
    }

    /**
     * Balances span A to B against span C to D by bias. When B and C are one variable the row is A
     * + D - 2B, which places B midway, and the margins are ignored. Bias 0.5 gives A - B - C + D;
     * bias 0 or below keeps only -A + B with constant marginA; bias 1 or above keeps only C - D
     * with constant -marginB.
     */
    ArrayRow createRowCentering(SolverVariable variableA, SolverVariable variableB, int marginA,
                                float bias, SolverVariable variableC,
                                SolverVariable variableD, int marginB) {
        if (variableB == variableC) {
            variables.addCoefficient(variableA, 1);
            variables.addCoefficient(variableD, 1);
            variables.addCoefficient(variableB, -2);
            return this;
        }
        if (bias == 0.5f) {
            variables.addCoefficient(variableA, 1);
            variables.addCoefficient(variableB, -1);
            variables.addCoefficient(variableC, -1);
            variables.addCoefficient(variableD, 1);
            // The constant is written only when a margin is positive; otherwise it keeps whatever
            // the row already held.
            if (marginA > 0 || marginB > 0) {
                constantValue = -marginA + marginB;
            }

        } else if (bias <= 0) {
            variables.addCoefficient(variableA, -1);
            variables.addCoefficient(variableB, 1);
            constantValue = marginA;
        } else if (bias >= 1) {
            variables.addCoefficient(variableD, -1);
            variables.addCoefficient(variableC, 1);
            constantValue = -marginB;
        } else {
            // Each side is weighted by the other's share: bias 0.25 gives A and B 0.75 and -0.75,
            // C and D -0.25 and 0.25, and margins 8 and 4 give a constant of -8*0.75 + 4*0.25 =
            // -5.
            variables.addCoefficient(variableA, (1 - bias) * 1);
            variables.addCoefficient(variableB, (1 - bias) * -1);
            variables.addCoefficient(variableC, -1 * bias);
            variables.addCoefficient(variableD, 1 * bias);
            if (marginA > 0 || marginB > 0) {
                constantValue = -marginA * (1 - bias) + marginB * bias;
            }
        }
        return this;
    }

    ArrayRow addVariableWithCoefficient(SolverVariable variable, int value) {
        variables.addCoefficient(variable, value);
        return this;
    }

    /**
     * Makes the row read variable = value and stores value as the variable's computed value; no
     * terms are added.
     */
    ArrayRow initFromVariable(SolverVariable variable, int value) {
        key = variable;
        variable.computedValue = value;
        constantValue = value;
        isValid = true;
        return this;
    }

    /**
     * C is a multiplier on B, not a constant; the row gets -A + C*B and its constant is left
     * untouched.
     */
    ArrayRow createRowGreaterThan(SolverVariable A, SolverVariable B, float C) {
        variables.addCoefficient(A, -1);
        variables.addCoefficient(B, C);
        return this;
    }

    /**
     * Adds -A + B with the two slack variables at +C and -C.
     */
    public ArrayRow createRowLowerThan(SolverVariable A, SolverVariable B, SolverVariable slack_a, SolverVariable slack_b, float C) {
        variables.addCoefficient(A, -1);
        variables.addCoefficient(B, 1);
        variables.addCoefficient(slack_a, C);
        variables.addCoefficient(slack_b, -C);
        return this;
    }

    /**
     * Adds a pair of error variables of the same strength at +1 and -1, so the row can move away
     * from its target in either direction.
     */
    public ArrayRow addEpsilonError(LinearSystem system, int strength) {
        variables.addCoefficient(system.createErrorVariable(strength, "ep"), 1);
        variables.addCoefficient(system.createErrorVariable(strength, "em"), -1);
        return this;
    }

    /**
     * Ties the size End - Start of A to that of B in proportion to their weights; the constant is
     * always zero.
     */
    public ArrayRow createRowEqualMatchDimensions(float currentWeight,
                                                  float totalWeights,
                                                  float nextWeight,
                                                  SolverVariable variableStartA,
                                                  SolverVariable variableEndA,
                                                  SolverVariable variableStartB,
                                                  SolverVariable variableEndB) {
        constantValue = 0;
        // A zero total or equal weights give Start_A - End_A + End_B - Start_B, meaning equal
        // sizes; a zero current weight keeps only A's pair and a zero next weight only B's pair.
        if (totalWeights == 0 || currentWeight == nextWeight) {
            variables.addCoefficient(variableStartA, 1);
            variables.addCoefficient(variableEndA, -1);
            variables.addCoefficient(variableEndB, 1);
            variables.addCoefficient(variableStartB, -1);

        } else if (currentWeight == 0) {
            variables.addCoefficient(variableStartA, 1);
            variables.addCoefficient(variableEndA, -1);
        } else if (nextWeight == 0) {
            variables.addCoefficient(variableStartB, 1);
            variables.addCoefficient(variableEndB, -1);
        } else {
            float currentRatio = (currentWeight / totalWeights);
            float nextRatio = (nextWeight / totalWeights);
            // The total cancels out: weights 2 and 1 over a total of 3 give 0.667 / 0.333 = 2, so
            // B's terms are scaled by 2.
            float value = currentRatio / nextRatio;
            variables.addCoefficient(variableStartA, 1);
            variables.addCoefficient(variableEndA, -1);
            variables.addCoefficient(variableEndB, value);
            variables.addCoefficient(variableStartB, -value);
        }
        return this;
    }

    /**
     * Keeps the constant non-negative by flipping the variable's sign: value -5 gives constant 5
     * with +A, and value 5 gives constant 5 with -A.
     */
    public ArrayRow createRowEquals(SolverVariable variableA, int value) {
        if (value < 0) {
            constantValue = value * -1;
            variables.addCoefficient(variableA, 1);
        } else {
            constantValue = value;
            variables.addCoefficient(variableA, -1);
        }
        return this;
    }

    /**
     * Same sign rule for two variables: margin 3 gives constant 3 with -A + B, margin -3 gives
     * constant 3 with A - B, and margin 0 leaves the constant alone and uses -A + B.
     */
    public ArrayRow createRowEquals(SolverVariable variableA, SolverVariable variableB, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            constantValue = margin;
        }
        if (!inverse) {
            variables.addCoefficient(variableA, -1);
            variables.addCoefficient(variableB, 1);
        } else {
            variables.addCoefficient(variableA, 1);
            variables.addCoefficient(variableB, -1);
        }
        return this;
    }

    /**
     * C always takes B's sign, so margin 2 gives constant 2 with -A + B + C.
     */
    public ArrayRow createRowEquals(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            constantValue = margin;
        }
        if (!inverse) {
            variables.addCoefficient(variableA, -1);
            variables.addCoefficient(variableB, 1);
            variables.addCoefficient(variableC, 1);
        } else {
            variables.addCoefficient(variableA, 1);
            variables.addCoefficient(variableB, -1);
            variables.addCoefficient(variableC, -1);
        }
        return this;
    }

    /**
     * C takes the sign opposite to B, so margin 2 gives constant 2 with -A + B - C.
     */
    public ArrayRow createRowEqualsSubtracting(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            constantValue = margin;
        }
        if (!inverse) {
            variables.addCoefficient(variableA, -1);
            variables.addCoefficient(variableB, 1);
            variables.addCoefficient(variableC, -1);
        } else {
            variables.addCoefficient(variableA, 1);
            variables.addCoefficient(variableB, -1);
            variables.addCoefficient(variableC, 1);
        }
        return this;
    }

    /**
     * Equates the midpoints of C to D and A to B: half of C + D minus half of A + B, with the
     * float argument C negated as the constant.
     */
    public ArrayRow createRowEquals(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, SolverVariable variableD, float C) {
        variables.addCoefficient(variableC, 0.5f);
        variables.addCoefficient(variableD, 0.5f);
        variables.addCoefficient(variableA, -0.5f);
        variables.addCoefficient(variableB, -0.5f);
        constantValue = -C;
        return this;
    }

    /**
     * A zero or positive constant is left as is; a negative one is negated and normalize is called
     * on the terms.
     */
    void ensurePositiveConstant() {
        if (constantValue < 0) {
            constantValue *= -1;
            variables.normalize();
        }
    }

    boolean hasKeyVariable() {
        // An unrestricted key is always usable, but a restricted key only while the constant is
        // not negative.
        return key != null && (key.type == SolverVariable.Type.UNRESTRICTED || !(constantValue < 0));
    }

    boolean hasVariable(SolverVariable v) {
        return variables.containsVariable(v);
    }

    @Override
    public String toString() {
        return describe();
    }

    /**
     * Prints key = constant then terms; key x, constant 2 and terms -1 y and 0.5 z give "x = 2.0 -
     * y + 0.5 z". Null variables and zero coefficients are skipped, a leading negative term is
     * prefixed with "- ", and a row with no constant and no terms ends in "0.0".
     */
    String describe() {
        String s = "";
        if (key == null) {
            s += "" + 0;
        } else {
            s += "" + key;
        }
        s += " = ";
        boolean addedVariable = false;
        if (constantValue != 0) {
            s += constantValue;
            addedVariable = true;
        }
        int count = variables.getSize();
        for (int i = 0; i < count; i++) {
            SolverVariable v = variables.getVariableAt(i);
            if (v == null) {
                continue;
            }
            float amount = variables.getCoefficientAt(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();
            if (!addedVariable) {
                if (amount < 0) {
                    s += "- ";
                    amount *= -1;
                }
            } else {
                if (amount > 0) {
                    s += " + ";
                } else {
                    s += " - ";
                    amount *= -1;
                }
            }
            if (amount == 1) {
                s += name;
            } else {
                s += amount + " " + name;
            }

            addedVariable = true;
        }
        if (!addedVariable) {
            s += "0.0";
        }
        return s;
    }

    @Override
    public SolverVariable getKey() {
        return key;
    }

    /*
    Makes v the key variable of this row, dividing the row by its negated coefficient.
    */
    void pivot(SolverVariable v) {
        if (key != null) {
            // The old key rejoins the terms at -1, moving it from the left side to the right.
            variables.addCoefficient(key, -1);
            key = null;
        }
        // removeVariable returns v's coefficient, and its negation is the divisor: terms 2v + y
        // with constant 4 give a divisor of -2, constant -2 and y at -0.5, so v = -2 - 0.5y.
        float amount = variables.removeVariable(v, true) * -1;
        key = v;
        // A divisor of 1 means the row is already solved for v, so dividing is skipped.
        if (amount == 1) {
            return;
        }
        constantValue = constantValue / amount;
        variables.divideAll(amount);
    }

    /**
     * Pivots on the candidate from pickPivotCandidate; returns true if there was none.
     */
    boolean pivotRow(LinearSystem system) {
        boolean done = false;
        SolverVariable pivotCandidate = pickPivotCandidate(system);
        if (pivotCandidate == null) {
            done = true;
        } else {
            pivot(pivotCandidate);
        }
        // A row with no terms left is marked valid, since its key then equals the constant alone.
        if (variables.getSize() == 0) {
            isValid = true;
        }
        return done;
    }

    // Prefers unrestricted variables, else restricted ones with a negative coefficient;
    // the lowest coefficient wins, and an eligible variable replaces an ineligible one.
    SolverVariable pickPivotCandidate(LinearSystem system) {
        SolverVariable restrictedCandidate = null;
        float restrictedVariableValue = 0;

        SolverVariable unrestrictedCandidate = null;
        float unrestrictedVariableValue = 0;

        boolean unrestrictedCandidateCanBeValid = false;
        boolean restrictedCandidateCanBeValid = false;

        int count = variables.getSize();
        for (int i = 0; i < count; i++) {
            float amount = variables.getCoefficientAt(i);
            SolverVariable v = variables.getVariableAt(i);
            if (v.type == SolverVariable.Type.UNRESTRICTED) {
                if (unrestrictedCandidate == null) {
                    unrestrictedCandidate = v;
                    unrestrictedVariableValue = amount;
                    unrestrictedCandidateCanBeValid = isEligible(v, system);
                } else if (unrestrictedVariableValue > amount) {
                    unrestrictedCandidate = v;
                    unrestrictedVariableValue = amount;
                    unrestrictedCandidateCanBeValid = isEligible(v, system);
                } else if (!unrestrictedCandidateCanBeValid && isEligible(v, system)) {
                    unrestrictedCandidate = v;
                    unrestrictedVariableValue = amount;
                    unrestrictedCandidateCanBeValid = true;
                }

            } else if (unrestrictedCandidate == null && amount < 0) {
                if (restrictedCandidate == null) {
                    restrictedCandidate = v;
                    restrictedVariableValue = amount;
                    restrictedCandidateCanBeValid = isEligible(v, system);
                } else if (restrictedVariableValue > amount) {
                    restrictedCandidate = v;
                    restrictedVariableValue = amount;
                    restrictedCandidateCanBeValid = isEligible(v, system);
                } else if (!restrictedCandidateCanBeValid && isEligible(v, system)) {
                    restrictedCandidate = v;
                    restrictedVariableValue = amount;
                    restrictedCandidateCanBeValid = true;
                }
            }
        }
        if (unrestrictedCandidate != null) {
            return unrestrictedCandidate;
        }
        return restrictedCandidate;
    }

    private boolean isEligible(SolverVariable v, LinearSystem system) {
        // A variable counts as eligible when it appears in at most one row.
        return v.usageInRowCount <= 1;
    }

    @Override
    public void initFromRow(LinearSystem.Row row) {
        // Rows of any other Row type leave this row unchanged.
        if (row instanceof ArrayRow) {
            ArrayRow copiedRow = (ArrayRow) row;
            // Only the terms are copied; the key is cleared and the constant keeps its current
            // value.
            key = null;
            variables.clear();
            for (int i = 0; i < copiedRow.variables.getSize(); i++) {
                SolverVariable variable = copiedRow.variables.getVariableAt(i);
                float value = copiedRow.variables.getCoefficientAt(i);
                variables.addVariable(variable, value, true);
            }
        }
    }

    /**
     * Chooses the slack or error variable with the most negative coefficient, skipping the seed
     * and any id flagged in avoid: -3 s1 and -5 e2 pick e2. Returns null when none qualifies.
     */
    private SolverVariable pickSlackOrErrorPivot(boolean[] avoid, SolverVariable seed) {
        int count = variables.getSize();
        SolverVariable winner = null;
        float amount = 0;
        for (int i = 0; i < count; i++) {
            float powerTerm = variables.getCoefficientAt(i);
            if (powerTerm < 0) {
                SolverVariable v = variables.getVariableAt(i);
                if (avoid != null && avoid[v.id]) {
                    continue;
                }
                if (v == seed) {
                    continue;
                }
                if (v.type == SolverVariable.Type.SLACK
                        || v.type == SolverVariable.Type.ERROR) {
                    if (powerTerm < amount) {
                        amount = powerTerm;
                        winner = v;
                    }
                }
            }

        }
        return winner;
    }

    /**
     * Chooses a pivot while excluding the seed variable.
     */
    public SolverVariable pickPivotFor(SolverVariable seed) {
        return pickSlackOrErrorPivot(null, seed);
    }

    @Override
    public SolverVariable pickPivot(LinearSystem system, boolean[] avoid) {
        return pickSlackOrErrorPivot(avoid, null);
    }

    /**
     * Weights the error by strength in steps of a thousand: strength 3 adds 1e6 and strength 5
     * adds 1e12, while any other strength adds 1.
     */
    @Override
    public void addError(SolverVariable error) {
        float value = 1;
        if (error.strength == 1) {
            value = 1;
        } else if (error.strength == 2) {
            value = 1000;
        } else if (error.strength == 3) {
            value = 1000000;
        } else if (error.strength == 4) {
            value = 1000000000;
        } else if (error.strength == 5) {
            value = 1000000000000L;
        }
        variables.addCoefficient(error, value);
    }

    /**
     * Repeats until a pass finds no term with a fixed value or a defining row. Fixed values are
     * folded into the constant and defined variables are replaced from their row, which may bring
     * in new defined variables for the next pass.
     */
    public void solveFromSystem(LinearSystem system) {
        // With no rows there are no definitions to substitute from.
        if (system.rows.length == 0) {
            return;
        }

        boolean done = false;
        while (!done) {
            int count = variables.getSize();
            for (int i = 0; i < count; i++) {
                SolverVariable variable = variables.getVariableAt(i);
                // A definitionId of -1 marks a variable that no row defines.
                if (variable.definitionId != -1 || variable.isFinalValue) {
                    variablesToUpdate.add(variable);
                }
            }
            {
                if (variablesToUpdate.size() > 0) {
                    for (SolverVariable v : variablesToUpdate) {
                        if (v.isFinalValue) {
                            substituteVariable(system, v, true);
                        } else {
                            updateFromRow(system.rows[v.definitionId], true);
                        }

                    }
                    variablesToUpdate.clear();
                } else {
                    done = true;
                }
            }
        }
    }

    /**
     * For a fixed variable, coefficient times value joins the constant: coefficient 2 and value 10
     * add 20. Variables without a fixed value are ignored.
     */
    public void substituteVariable(LinearSystem system, SolverVariable variable, boolean shouldRemoveVariable) {
        if (variable.isFinalValue) {
            float amount = variables.getCoefficientOf(variable);
            constantValue += variable.computedValue * amount;
            variables.removeVariable(variable, shouldRemoveVariable);
            if (shouldRemoveVariable) {
                // Also drops this row from the variable's own record of rows that use it.
                variable.removeFromRow(this);
            }
        }
    }

    public void updateFromRow(ArrayRow row, boolean shouldRemoveVariable) {
        // getRowCoefficient returns the factor the given row is taken with, and the row's constant
        // joins this one scaled by it: factor 3 and constant 5 add 15.
        float addedConstant = variables.getRowCoefficient(row, shouldRemoveVariable);
        constantValue += row.constantValue * addedConstant;
        if (shouldRemoveVariable) {
            row.key.removeFromRow(this);
        }
    }

    /**
     * Unlike clear, also sets isValid back to false so the row can be reused from scratch.
     */
    public void reset() {
        key = null;
        variables.clear();
        constantValue = 0;
        isValid = false;
    }

    /**
     * Term store behind a row; terms are read by index from 0 to getSize() - 1.
     */
    public interface RowVariables {

        int getSize();

        float getCoefficientAt(int index);

        SolverVariable getVariableAt(int index);

        float getCoefficientOf(SolverVariable v);

        void addVariable(SolverVariable v, float amount, boolean hasProtectedVariables);

        void addCoefficient(SolverVariable v, float coefficient);

        float getRowCoefficient(ArrayRow row, boolean hasExistingVariables);

        float removeVariable(SolverVariable v, boolean hasProtectedVariables);

        void clear();

        void divideAll(float amount);

        void normalize();

        boolean containsVariable(SolverVariable variable);
    }

    /**
     * Leaves variables null, so a store must be assigned before any term method is called.
     */
    public ArrayRow() {
    }

    /**
     * Binds a linked term store to this row and the given cache.
     */
    public ArrayRow(Cache cache) {
        variables = new LinkedRowVariables(this, cache);
    }
}
