/*
 * Checks under Robolectric that the text typed into a note field after the first recreation is the
 * text shown after the second recreation. It runs the check on screens built on CommonActivity and
 * on BaseFragmentActivity, and on OrderNoteActivity. The two small screens defined here each put
 * one EditText with id R.id.note on their base class. One shared helper drives each screen's
 * ActivityController through both recreations and reads the field from whichever activity the
 * controller holds at the end.
 */
package com.pelbeza.commons.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.briteria.mobile.AppHarness;
import com.briteria.mobile.R;
import com.briteria.mobile.activity.order.OrderNoteActivity;
import com.velvafen.mobile.library.base.BaseFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The base screens keep their extras across recreation, and the views' state of the latest save. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
    @Rule public AppHarness app = new AppHarness();

    /**
     * A CommonActivity whose whole content is the note field, so only the base class's own saving
     * and restoring is under test.
     */
    public static class ActionBarScreen extends CommonActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(note(this));
        }
    }

    public static class FragmentScreen extends BaseFragmentActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }

        /**
         * Whatever layout id arrives, including the 0 from getLayoutId, this screen shows the note
         * field and never inflates a layout.
         */
        @Override
        public void setContentView(int layoutResID) {
            setContentView(note(this));
        }
    }

    private static EditText note(Context context) {
        EditText note = new EditText(context);
        // The id lets Android save the field's state and find it again after recreation; a view
        // without an id has its state neither saved nor restored.
        note.setId(R.id.note);
        return note;
    }

    /** Types, turns the device, types again and turns it again: the second text stays. */
    private static void latestTextSurvivesTheSecondTurn(ActivityController<? extends Activity> controller) {
        ((EditText) controller.get().findViewById(R.id.note)).setText("多放辣");
        // recreate() saves the instance state, destroys the activity and builds a new one from
        // that state, so controller.get() afterwards returns the new instance.
        controller.recreate();
        ((EditText) controller.get().findViewById(R.id.note)).setText("不要辣");
        controller.recreate();

        // This fails if the second recreation restored the state saved by the first, which still
        // held the earlier text.
        assertEquals("不要辣", ((EditText) controller.get().findViewById(R.id.note)).getText().toString());
    }

    @Test
    public void orderNoteKeepsTheLatestTextAcrossTwoTurns() {
        // The intent comes from a separate, already set-up Activity as context, with an empty
        // note.
        ActivityController<OrderNoteActivity> controller = Robolectric.buildActivity(OrderNoteActivity.class,
                OrderNoteActivity.createIntent(Robolectric.buildActivity(Activity.class).setup().get(), "")).setup();

        latestTextSurvivesTheSecondTurn(controller);
        // Typing into the field never overwrites the extra: it still holds the "" that was given
        // to createIntent.
        assertEquals("", controller.get().getIntentExtras().getString("note"));
    }

    @Test
    public void actionBarScreenKeepsTheLatestTextAcrossTwoTurns() {
        latestTextSurvivesTheSecondTurn(Robolectric.buildActivity(ActionBarScreen.class).setup());
    }

    @Test
    public void fragmentScreenKeepsTheLatestTextAcrossTwoTurns() {
        latestTextSurvivesTheSecondTurn(Robolectric.buildActivity(FragmentScreen.class).setup());
    }
}
