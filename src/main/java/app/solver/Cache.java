/*
 * Shared list of variables in which the variable with id n sits at index n, so rows can store ids
 * alone.
 */
package app.solver;

import java.util.ArrayList;

/**
 * What a LinearSystem shares with the rows it creates: its variables, each at the index of its id.
 */
public class Cache {
    final ArrayList<SolverVariable> variables = new ArrayList<>();
}
