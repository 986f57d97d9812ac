/*
 * Drives the issue screen through its UI under Robolectric. Each test stores or opens an issue
 * through the inherited cache and activity, types into fields and clicks buttons or menu items. It
 * then checks the verdict text, the gauge's angle, the stored rows or what the gauge draws.
 * settle() follows every state-changing action, so reads see the screen after it has reacted.
 */
package app.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import app.R;
import app.ScreenTestBase;
import app.gauge.GaugeView;

public class IssueRouteTest extends ScreenTestBase {

    private void open(String name) {
        // The issue is stored before launch so the list shows it; as the only row it sits at
        // position 0 and is clicked with its stored id.
        long id = cache.addIssue(name);
        launch();
        ListView listView = activity.findViewById(R.id.listView);
        listView.performItemClick(null, 0, id);
        settle();
    }

    private void addArgument(String text, String weight, int side) {
        ((EditText) activity.findViewById(R.id.argumentText)).setText(text);
        ((EditText) activity.findViewById(R.id.argumentWeight)).setText(weight);
        // side is the id of the pro or con button, so one helper adds either kind.
        activity.findViewById(side).performClick();
        settle();
    }

    private String verdict() {
        return ((TextView) activity.findViewById(R.id.issueAnswer)).getText().toString();
    }

    private GaugeView gauge() {
        // The gauge is taken as the holder's first child, so another view placed ahead of it would
        // break this lookup.
        return (GaugeView) ((RelativeLayout) activity.findViewById(R.id.gaugeHolder)).getChildAt(0);
    }

    // Draws the gauge as the screen would and answers the canvas that recorded it.
    private Canvas draw() {
        GaugeView gauge = gauge();
        // The bitmap takes the gauge's laid-out size, so the gauge must already be measured.
        Canvas canvas = new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888));
        gauge.draw(canvas);
        return canvas;
    }

    @Test
    public void createFromTheMenuStoresTheIssueOnlyOnCreate() {
        clickMenu(R.id.action_add);
        ((EditText) activity.findViewById(R.id.issueName)).setText("Move");
        // Typing a name stores nothing; the row appears only after Create.
        assertEquals(0, cache.getIssuesCursor().getCount());
        activity.findViewById(R.id.createButton).performClick();
        settle();
        assertEquals(List.of("Move INCOMPLETE"), rows());
    }

    @Test
    public void argumentsTurnTheVerdictAndTheGauge() {
        open("Move");
        assertEquals("INCOMPLETE", verdict());
        addArgument("Sea", "2", R.id.addPro);
        // The blank weight still counts. If the verdict compares summed weights, MAYBE below needs
        // it to count as 1: pros 2+1+2=5 against cons 1+4=5.
        addArgument("Jobs", "", R.id.addPro);
        addArgument("Rain", "1", R.id.addCon);
        assertEquals("YES", verdict());
        assertTrue(gauge().getRadians() > 0);
        assertEquals(3, ((ListView) activity.findViewById(R.id.argumentList)).getCount());
        addArgument("Cold", "4", R.id.addCon);
        assertEquals("NO", verdict());
        assertTrue(gauge().getRadians() < 0);
        addArgument("Work", "2", R.id.addPro);
        assertEquals("MAYBE", verdict());
        assertEquals(0.0, gauge().getRadians(), 0.0);
    }

    @Test
    public void theNameFieldRenamesTheIssue() {
        open("Move");
        ((EditText) activity.findViewById(R.id.issueName)).setText("Move north");
        // Leaving with Back is what saves the edited name.
        activity.onBackPressed();
        settle();
        assertEquals(List.of("Move north INCOMPLETE"), rows());
    }

    @Test
    public void theMenuTurnsTheValueBubblesOffAndOn() {
        open("Move");
        // With bubbles on, one draw records two circles; the same menu item toggles them.
        assertEquals(2, shadowOf(draw()).getCirclePaintHistoryCount());
        clickMenu(R.id.action_bubbles);
        assertEquals(0, shadowOf(draw()).getCirclePaintHistoryCount());
        clickMenu(R.id.action_bubbles);
        assertEquals(2, shadowOf(draw()).getCirclePaintHistoryCount());
    }

    @Test
    public void aNegativeValueGreysTheGaugeOutAndResetsThePointer() {
        open("Move");
        addArgument("Sea", "2", R.id.addPro);
        assertTrue(gauge().getRadians() > 0);
        // The value is set straight on the gauge, bypassing the arguments.
        gauge().setValues(-1, 2);
        assertEquals(0.0, gauge().getRadians(), 0.0);
        Canvas canvas = draw();
        assertEquals(0, shadowOf(canvas).getCirclePaintHistoryCount());
        // Text is drawn at alpha 0x40, the greyed state.
        assertEquals(0x40, Color.alpha(shadowOf(canvas).getDrawnTextEvent(0).paint.getColor()));
    }
}
