/*
 * Builds the solver's state. createVariable numbers each variable by its place in the shared
 * Cache, and addRow appends a row and points its key at it through definitionId. Rows made by
 * createRow share the same Cache, so their ids resolve to this system's variables.
 */
package app.solver;

import java.util.Arrays;

/**
 * Holds the variables and the rows that define them; rows[i] is the row whose key has
 * definitionId i.
 */
public class LinearSystem {

    public interface Row {
        void clear();

        SolverVariable getKey();

        void initFromRow(Row row);

        SolverVariable pickPivot(LinearSystem system, boolean[] avoid);

        void addError(SolverVariable variable);
    }

    public ArrayRow[] rows = new ArrayRow[0];
    final Cache cache = new Cache();

    public SolverVariable createVariable(String name, SolverVariable.Type type) {
        SolverVariable variable = new SolverVariable(name, type);
        // The id is set before the add, so it equals the index the variable gets.
        variable.id = cache.variables.size();
        cache.variables.add(variable);
        return variable;
    }

    // The name is the prefix and the id: ep3, em4.
    public SolverVariable createErrorVariable(int strength, String prefix) {
        SolverVariable error = createVariable(prefix + cache.variables.size(), SolverVariable.Type.ERROR);
        error.strength = strength;
        return error;
    }

    public ArrayRow createRow() {
        return new ArrayRow(cache);
    }

    // The row becomes the definition of its key.
    public void addRow(ArrayRow row) {
        // The row's key must already be set. Its definitionId becomes the old array length, which
        // is the new row's slot; each add copies the array, one longer.
        row.key.definitionId = rows.length;
        rows = Arrays.copyOf(rows, rows.length + 1);
        rows[row.key.definitionId] = row;
    }
}
