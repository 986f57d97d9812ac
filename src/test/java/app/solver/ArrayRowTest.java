/*
 * Checks ArrayRow, a linear row over solver variables, by building rows from a shared LinearSystem
 * and comparing their printed forms or the variables they pick. A row prints as "defined variable
 * = constant + terms", or "0 = ..." when no variable is defined, with coefficients of 1 left out.
 * JUnit builds a fresh instance per test, so each test gets a new system and four new unrestricted
 * variables.
 */
package app.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ArrayRowTest {
    private final LinearSystem system = new LinearSystem();
    private final SolverVariable a = system.createVariable("a", SolverVariable.Type.UNRESTRICTED);
    private final SolverVariable b = system.createVariable("b", SolverVariable.Type.UNRESTRICTED);
    private final SolverVariable c = system.createVariable("c", SolverVariable.Type.UNRESTRICTED);
    private final SolverVariable d = system.createVariable("d", SolverVariable.Type.UNRESTRICTED);

    @Test
    public void solveFromSystemSubstitutesDefinedAndFinalVariables() {
        // Registers a = 5 in the system, so a becomes a defined variable that other rows can
        // substitute.
        system.addRow(system.createRow().initFromVariable(a, 5));
        ArrayRow row = system.createRow().initFromVariable(b, 2).addVariableWithCoefficient(a, 3);
        // a's single use is the row for b.
        assertEquals(1, a.usageInRowCount);
        // Substituting a = 5 gives b = 2 + 3·5 = 17 and drops a's use.
        row.solveFromSystem(system);
        assertEquals("b = 17.0", row.toString());
        assertEquals(0, a.usageInRowCount);
        c.isFinalValue = true;
        c.computedValue = 10;
        // With c final at 10 and a defined as 5: d = 1 + 3·10 + 5 = 36.
        ArrayRow withFinal = system.createRow().initFromVariable(d, 1).addVariableWithCoefficient(c, 3).addVariableWithCoefficient(a, 1);
        withFinal.solveFromSystem(system);
        assertEquals("d = 36.0", withFinal.toString());
    }

    @Test
    public void pivotSolvesTheRowForTheVariable() {
        ArrayRow row = system.createRow();
        row.constantValue = 6;
        // The row reads 0 = 6 + 2a + b.
        row.addVariableWithCoefficient(a, 2).addVariableWithCoefficient(b, 1);
        // Solving for a gives a = (-6 - b)/2 = -3 - 0.5b.
        row.pivot(a);
        assertEquals("a = -3.0 - 0.5 b", row.toString());
        // Solving again for b gives b = -6 - 2a. The defined variable is not counted as a use, so
        // b's count drops to 0.
        row.pivot(b);
        assertEquals("b = -6.0 - 2.0 a", row.toString());
        assertEquals(1, a.usageInRowCount);
        assertEquals(0, b.usageInRowCount);
    }

    @Test
    public void pickPivotChoosesTheMostNegativeSlackOrErrorTerm() {
        SolverVariable slack = system.createVariable("s", SolverVariable.Type.SLACK);
        SolverVariable error = system.createErrorVariable(1, "e");
        SolverVariable positive = system.createVariable("p", SolverVariable.Type.SLACK);
        // a is unrestricted, so its -9 is passed over. Among the slack and error terms, error's -3
        // is the most negative.
        ArrayRow row = system.createRow().addVariableWithCoefficient(a, -9).addVariableWithCoefficient(slack, -2)
                .addVariableWithCoefficient(error, -3).addVariableWithCoefficient(positive, 4);
        assertSame(error, row.pickPivot(system, null));
        // avoid is indexed by variable id, so it must be longer than every id in the row.
        boolean[] avoid = new boolean[8];
        avoid[error.id] = true;
        assertSame(slack, row.pickPivot(system, avoid));
        // With no negative slack or error coefficient there is no pivot.
        assertNull(system.createRow().addVariableWithCoefficient(positive, 1).pickPivot(system, null));
    }

    @Test
    public void addErrorWeighsEachStrengthAThousandTimesTheLast() {
        // Strengths 0 and 1 both weigh 1; each later step multiplies by 1000.
        float[] weights = {1, 1, 1e3f, 1e6f, 1e9f, 1e12f};
        for (int strength = 0; strength < weights.length; strength++) {
            ArrayRow row = system.createRow();
            SolverVariable error = system.createErrorVariable(strength, "e");
            row.addError(error);
            assertEquals(weights[strength], row.variables.getCoefficientOf(error), 0);
        }
    }

    @Test
    public void createRowCenteringFollowsTheBias() {
        // Bias 0.5 gives 0.5(a - b - 8) - 0.5(c - d - 4), scaled by 2, so the constant is -8 + 4 =
        // -4.
        assertEquals("0 = -4.0 + a - b - c + d", system.createRow().createRowCentering(a, b, 8, 0.5f, c, d, 4).toString());
        // Bias 0.25 weighs the pairs 0.75 and 0.25, giving a constant of -0.75·8 + 0.25·4 = -5.
        assertEquals("0 = -5.0 + 0.75 a - 0.75 b - 0.25 c + 0.25 d", system.createRow().createRowCentering(a, b, 8, 0.25f, c, d, 4).toString());
        // Bias 0 or 1 keeps only the first or second pair with its margin.
        assertEquals("0 = 8.0 - a + b", system.createRow().createRowCentering(a, b, 8, 0, c, d, 4).toString());
        assertEquals("0 = -4.0 - d + c", system.createRow().createRowCentering(a, b, 8, 1, c, d, 4).toString());
        // When the second pair starts at b, margins and bias drop out and b sits midway: a + d -
        // 2b = 0.
        assertEquals("0 = a + d - 2.0 b", system.createRow().createRowCentering(a, b, 8, 0.25f, b, d, 4).toString());
    }
}
