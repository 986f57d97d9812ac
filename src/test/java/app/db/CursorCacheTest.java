/*
 * Tests CursorCache straight against the database: adding, renaming and deleting issues with their
 * arguments, the verdict that processIssue stores, and Answer.Companion.fromScores at its edges.
 * names lists the issue names in _id order.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.ScreenTestBase;
import app.util.Answer;

public class CursorCacheTest extends ScreenTestBase {

    private List<String> names() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = cache.getIssuesCursor()) {
            while (cursor.moveToNext()) {
                names.add(CursorUtilsKt.getStringByName(cursor, "name"));
            }
        }
        return names;
    }

    @Test
    public void addsRenamesAndDeletesAnIssueWithItsArguments() {
        // Mask 1 selects the default name, so the null is never read and the issue is named with
        // an empty string.
        long id = CursorCache.addIssue(cache, null, 1, null);
        assertEquals(List.of(""), names());
        // The spaces stay, because renameIssue stores the text untrimmed.
        cache.renameIssue(id, " Move north ");
        cache.addArgument(id, "Mountains", 3, true);
        long other = cache.addIssue("Stay");
        cache.addArgument(other, "Friends", 2, true);
        assertEquals(List.of(" Move north ", "Stay"), names());
        cache.deleteIssue(id);
        assertEquals(List.of("Stay"), names());
        // The deleted issue's arguments are gone, while the other issue keeps its one.
        assertEquals(0, cache.getArgumentsCursor(id).getCount());
        assertEquals(1, cache.getArgumentsCursor(other).getCount());
    }

    /**
     * Adds one pro and one con argument with the given weights to a new issue, processes it and
     * reads back the stored verdict.
     */
    private Answer verdict(int pros, int cons) {
        long id = cache.addIssue("Issue");
        cache.addArgument(id, "For", pros, true);
        cache.addArgument(id, "Against", cons, false);
        cache.processIssue(id);
        try (Cursor issue = cache.getIssue(id)) {
            return CursorCache.getAnswer(issue);
        }
    }

    @Test
    public void processIssueStoresTheVerdictOfItsOwnArguments() {
        assertEquals(Answer.YES, verdict(4, 2));
        // Pros 3 against cons 2 calls fromScores(2, 3), which is MAYBE, while 4 against 2 is
        // already YES.
        assertEquals(Answer.MAYBE, verdict(3, 2));
        assertEquals(Answer.NO, verdict(1, 2));
        // Two arguments of weight 0 score 0 on both sides, so the issue counts as INCOMPLETE.
        assertEquals(Answer.INCOMPLETE, verdict(0, 0));
    }

    @Test
    public void fromScoresBoundaries() {
        Answer.Companion answers = Answer.Companion;
        // The arguments are cons, then pros. These cases pin the edges: with cons 2, pros 2 or 3
        // give MAYBE, 4 gives YES and 1 gives NO, and a negative cons score still gives YES
        // against 4.
        assertEquals(Answer.INCOMPLETE, answers.fromScores(0, 0));
        assertEquals(Answer.YES, answers.fromScores(0, 5));
        assertEquals(Answer.NO, answers.fromScores(3, 0));
        assertEquals(Answer.YES, answers.fromScores(2, 4));
        assertEquals(Answer.MAYBE, answers.fromScores(2, 3));
        assertEquals(Answer.MAYBE, answers.fromScores(2, 2));
        assertEquals(Answer.NO, answers.fromScores(2, 1));
        assertEquals(Answer.YES, answers.fromScores(-2, 4));
    }
}
