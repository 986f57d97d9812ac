/*
 * Holds one solver variable's id, type, strength and computed value. It tracks the rows it appears
 * in as a set, so usageInRowCount is always that set's size.
 */
package app.solver;

import java.util.HashSet;

/**
 * A variable of a LinearSystem. definitionId is the index in LinearSystem.rows of the row whose
 * key it is, -1 while no row defines it; usageInRowCount counts the rows it stands in.
 */
public class SolverVariable {

    public enum Type {
        UNRESTRICTED,
        SLACK,
        ERROR
    }

    public int id;
    public int definitionId = -1;
    public float computedValue;
    public boolean isFinalValue;
    /**
     * Set for ERROR variables by createErrorVariable.
     */
    public int strength;
    public int usageInRowCount;
    public Type type;
    private final String name;
    private final HashSet<ArrayRow> rows = new HashSet<>();

    public SolverVariable(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    // Recording a row twice, or removing one never recorded, leaves the count as it is.
    void addToRow(ArrayRow row) {
        rows.add(row);
        usageInRowCount = rows.size();
    }

    public void removeFromRow(ArrayRow row) {
        rows.remove(row);
        usageInRowCount = rows.size();
    }

    @Override
    public String toString() {
        return name;
    }
}
