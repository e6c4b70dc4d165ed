/*
 * Robolectric tests that drive MainActivity through its views, menu, dialogs, toasts and
 * snackbars, plus direct calls to its moveThePiece rules. Each test gets a freshly resumed
 * activity from setUp, and the click helper idles the main looper so that work posted by a click
 * has finished before anything is asserted. Positions are forced by place, which writes the
 * activity's userPosition and machinePosition fields and the matching cell texts. Because rolls
 * are random, rollButton and machineTurn press PLAY! or GO MACHINE! repeatedly until the roll a
 * test needs turns up, and they fail after a fixed number of tries.
 */
package ralsatra.thayampodu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used both as the text the share menu sends and as the page the rate menu falls back to, so
     * it must match the activity's address character for character.
     */
    private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=example.thayampodu";

    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the help dialog that
        // appears at start is already showing when each test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Job 1
    @Test
    public void startsFromTheLauncherWithToolbarMenuButtonsAndHelp() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so the next line fails if that
        // entry does not name MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(6, toolbar.getMenu().size());
        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_game).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.you_roll).getVisibility());
        assertFalse(activity.findViewById(R.id.game_roll).isEnabled());
        // The help dialog is checked with no click made, because it is expected to open on its own
        // at start.
        assertHelpShows(ShadowDialog.getLatestDialog());
    }

    // Job 2
    @Test
    public void newGamePutsThePiecesHomeAndClearsOldRolls() {
        LinearLayout rolls = activity.findViewById(R.id.your_rolls);
        // A dummy button is added so that the zero count asserted below proves that NEW GAME
        // removes old rolls, not merely that there never were any.
        rolls.addView(new Button(activity));

        click(R.id.new_game);

        assertEquals("X", text("pcell"));
        assertEquals("Y", text("mcell"));
        assertEquals("PLAY!", text(R.id.you_roll));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.you_roll).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.new_game).getVisibility());
        assertEquals("GO MACHINE!", text(R.id.game_roll));
        assertEquals(0, rolls.getChildCount());
    }

    // Job 3
    @Test
    public void userRollsUntilATwoOrThreeThenGetsRollButtons() {
        click(R.id.new_game);
        LinearLayout rolls = activity.findViewById(R.id.your_rolls);
        List<String> thrown = new ArrayList<>();
        // Roll buttons appear only once a throw ends the turn, so the loop runs until they appear;
        // the 200-throw cap turns a turn that never ends into a failure rather than a hang.
        while (rolls.getChildCount() == 0) {
            assertTrue("a 2 or 3 ended no turn", thrown.size() < 200);
            click(R.id.you_roll);
            LinearLayout toast = (LinearLayout) ShadowToast.getLatestToast().getView();
            // The toast's second child holds the caption, which ends in "- " and the roll, so "...
            // - 4" gives "4".
            String caption = ((TextView) ((ViewGroup) toast.getChildAt(1)).getChildAt(0)).getText().toString();
            String roll = caption.substring(caption.indexOf("- ") + 2);
            ViewGroup shells = (ViewGroup) toast.getChildAt(0);
            int open = 0;
            for (int i = 0; i < shells.getChildCount(); i++) {
                ImageView shell = (ImageView) shells.getChildAt(i);
                // A roll is the number of shells drawn from open_sohi2, except that no open shell
                // counts as 8; so four shells give only 1, 2, 3, 4 or 8.
                if (shadowOf(shell.getDrawable()).getCreatedFromResId() == R.drawable.open_sohi2) {
                    open++;
                }
            }
            assertEquals(4, shells.getChildCount());
            assertEquals(roll.equals("8") ? 0 : Integer.parseInt(roll), open);
            thrown.add(roll);
        }

        // The throws must be any run of 1, 4 or 8, each giving another throw, closed by exactly
        // one 2 or 3, for example "4,8,2".
        assertTrue(String.join(",", thrown).matches("([148],)*[23]"));
        List<Button> buttons = rollButtons();
        List<String> texts = new ArrayList<>();
        for (Button button : buttons) {
            texts.add(button.getText().toString());
        }
        assertEquals(thrown, texts);
        String last = thrown.get(thrown.size() - 1);
        // The colour of the last button tells which roll ended the turn: 0xffaa0000 for a 2 and
        // 0xffcc0000 for a 3.
        int red = last.equals("2") ? 0xffaa0000 : 0xffcc0000;
        assertEquals(red, ((ColorDrawable) buttons.get(buttons.size() - 1).getBackground()).getColor());
        // Once roll buttons exist, PLAY! is switched off and GO MACHINE! is switched on.
        assertFalse(activity.findViewById(R.id.you_roll).isEnabled());
        assertTrue(activity.findViewById(R.id.game_roll).isEnabled());
    }

    // Job 4
    @Test
    public void rollButtonMovesXAlongItsPathAndIsUsedUp() {
        place("cell54", "mcell");
        Button button = rollButton(roll -> true);
        // Indexed by the roll, this gives X's cell after moving from cell54 with Y at home: a 1
        // gives cell55, a 4 gives cell25 and an 8 gives cell12. Indexes 0 and 5 to 7 are never
        // rolled.
        String[] after = {"", "cell55", "cell45", "cell35", "cell25", "", "", "", "cell12"};
        String target = after[Integer.parseInt(button.getText().toString())];
        // The holder is taken before the click so that the test can check afterwards that the used
        // button has left it.
        ViewGroup holder = (ViewGroup) button.getParent();

        button.performClick();

        assertEquals(target, activity.userPosition);
        assertEquals("X", text(target));
        assertEquals("", text("cell54"));
        assertEquals(-1, holder.indexOfChild(button));
    }

    @Test
    public void rollButtonsCutShareOrAreBlocked() {
        place("cell54", "cell55");
        // X lands on Y's cell55 with a 1, which cuts Y, and Y goes back to mcell.
        rollButton(roll -> roll.equals("1")).performClick();
        assertEquals("X", text("cell55"));
        assertEquals("Y", text("mcell"));
        assertEquals("mcell", activity.machinePosition);

        place("cell14", "cell13");
        // Here X lands on Y's cell13, but Y is not cut: both pieces stay there and the cell reads
        // "X Y".
        rollButton(roll -> roll.equals("1")).performClick();
        assertEquals("X Y", text("cell13"));
        assertEquals("", text("cell14"));
        assertEquals("cell13", activity.userPosition);

        place("cell54", "cell55");
        // A 2 from cell54 would pass Y on cell55, so the move is refused with a BLOCKED dialog and
        // X stays where it is.
        rollButton(roll -> roll.equals("2")).performClick();
        assertEquals("BLOCKED", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("cell54", activity.userPosition);
    }

    // Jobs 4 and 6
    @Test
    public void aOneOnTheCentreWinsAndOkOffersANewGame() {
        place("cell33", "mcell");
        // A 1 from cell33 ends the game for the user, and the remaining roll buttons are cleared.
        rollButton(roll -> roll.equals("1")).performClick();
        AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.user_win), winnerText(win));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.your_rolls)).getChildCount());

        win.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK is followed by idling, so the work it posts has run before the start screen
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_game).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.you_roll).getVisibility());
        assertFalse(activity.findViewById(R.id.game_roll).isEnabled());
    }

    // Job 5
    @Test
    public void machineRollsUntilATwoOrThreeMovesYAndHandsTheTurnBack() {
        place("pcell", "cell12");
        // Any button is accepted, so this returns at the first completed user turn, which leaves
        // GO MACHINE! enabled.
        rollButton(roll -> true);

        click(R.id.game_roll);

        // After the machine's turn, the button shows its throws as a list such as "[4, 1, 3]",
        // with the same rule of repeats closed by a 2 or 3.
        assertTrue(text(R.id.game_roll).matches("\\[([148], )*[23]\\]"));
        // With X at home, every machine turn is expected to move Y off cell12.
        assertNotEquals("cell12", activity.machinePosition);
        assertEquals("Y", text(activity.machinePosition));
        assertEquals("", text("cell12"));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.your_rolls)).getChildCount());
        assertTrue(activity.findViewById(R.id.you_roll).isEnabled());
        assertFalse(activity.findViewById(R.id.game_roll).isEnabled());
    }

    @Test
    public void machineCutsSharesIsBlockedAndWins() {
        // A machine turn that includes a 1 moves Y from cell12 onto X at cell11, which sends X
        // home to pcell.
        machineTurn("cell11", "cell12", rolls -> rolls.contains("1"));
        assertEquals("pcell", activity.userPosition);
        assertEquals("X", text("pcell"));

        // With no 1 among the rolls, Y cannot leave cell12 while X is on cell11.
        machineTurn("cell11", "cell12", rolls -> !rolls.contains("1"));
        assertEquals("cell12", activity.machinePosition);
        assertEquals("Y", text("cell12"));
        assertEquals("X", text("cell11"));

        // Exactly one 1 takes Y from cell23 to cell33, where X is, and the two share that cell.
        machineTurn("cell33", "cell23", rolls -> rolls.indexOf('1') >= 0 && rolls.indexOf('1') == rolls.lastIndexOf('1'));
        assertEquals("X Y", text("cell33"));
        assertEquals("", text("cell23"));

        // A 1 from cell33 wins for the machine, which shows the losing message.
        machineTurn("pcell", "cell33", rolls -> rolls.contains("1"));
        assertEquals("Sorry!\n You lost to the machine!\nTry again!", winnerText(ShadowAlertDialog.getLatestAlertDialog()));
    }

    // Jobs 7 and 8
    @Test
    public void floatingButtonsShowTheirSnackbars() {
        click(R.id.fab);
        // The first floating button shows a snackbar that begins with the game name and ends with
        // the credit line.
        assertTrue(snackbarText().endsWith("By: Sam Example at Example Apps\n"));
        assertTrue(snackbarText().startsWith("Thayam: "));

        click(R.id.fab2);
        assertTrue(snackbarText().startsWith("Press PLAY! to roll"));
    }

    // Job 9
    @Test
    public void rateOpensTheStoreApp() {
        shadowOf(activity).clickMenuItem(R.id.review);
        // Robolectric records started intents without resolving them by default, so the store URI
        // is captured and no fallback toast appears.
        assertEquals(Uri.parse("market://details?id=ralsatra.thayampodu"), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE));
        // Only the web page is given an activity that can open it; checkActivities(true) then
        // makes starting an intent that nothing resolves fail, as on a device without a store app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.review);

        assertEquals("Sorry, unable to find the market app ralsatra.thayampodu", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse(WEB_PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }

    // Jobs 10 to 14
    @Test
    public void menuOpensHelpShareAboutAndStorePages() {
        // The dialog from start is kept so that the help menu is shown to open a new dialog rather
        // than leaving the old one showing.
        Dialog start = ShadowDialog.getLatestDialog();
        shadowOf(activity).clickMenuItem(R.id.help);
        assertNotSame(start, ShadowDialog.getLatestDialog());
        assertHelpShows(ShadowDialog.getLatestDialog());

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, so the text is read from the wrapped
        // intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Try the game of THAYAM..\n" + WEB_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.patri);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertTrue(shadowOf(about).getMessage().toString().contains("'Four Piece Thayam'"));

        shadowOf(activity).clickMenuItem(R.id.other);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps&hl=en",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.game2);
        assertEquals("https://play.google.com/store/apps/details?id=example.thayampodu4eng",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // The rules that the moves rest on
    @Test
    public void onlyAOneLeavesAHomeCellOrTheCellBeforeTheCentre() {
        // moveThePiece takes the player, the roll, then X's and Y's cells, and returns the new
        // cell of that player's piece: from pcell a 2 stays and a 1 enters at cell53.
        assertEquals("pcell", activity.moveThePiece("user", 2, "pcell", "mcell"));
        assertEquals("cell53", activity.moveThePiece("user", 1, "pcell", "mcell"));
        // cell43 for X and, below, cell23 for Y keep their piece unless the roll is a 1; an 8 from
        // cell23 stays put.
        assertEquals("cell43", activity.moveThePiece("user", 4, "cell43", "mcell"));
        assertEquals("mcell", activity.moveThePiece("machine", 3, "pcell", "mcell"));
        assertEquals("cell23", activity.moveThePiece("machine", 8, "pcell", "cell23"));
        assertEquals("cell33", activity.moveThePiece("user", 3, "cell33", "mcell"));
    }

    @Test
    public void aRollThatWouldPassTheCentreLeavesThePiece() {
        // From cell44, a 2 reaches cell33 exactly, while a 3 would overshoot it and so leaves X
        // where it is.
        assertEquals("cell44", activity.moveThePiece("user", 3, "cell44", "mcell"));
        assertEquals("cell33", activity.moveThePiece("user", 2, "cell44", "mcell"));
        assertEquals("cell22", activity.moveThePiece("machine", 4, "pcell", "cell22"));
    }

    @Test
    public void anOpponentOnASafeCellBarsNoWay() {
        // Y on cell13 or cell31 does not stop a 2 that passes over it.
        assertEquals("cell12", activity.moveThePiece("user", 2, "cell14", "cell13"));
        assertEquals("cell41", activity.moveThePiece("user", 2, "cell21", "cell31"));
    }

    /**
     * Checks that the dialog is showing, that its intro text matches the string resource, and that
     * its four picture and rule sections are visible.
     */
    private void assertHelpShows(Dialog help) {
        assertTrue(help.isShowing());
        TextView intro = help.findViewById(R.id.intro);
        assertEquals(activity.getString(R.string.intro), intro.getText().toString());
        for (int id : new int[] {R.id.grid_board, R.id.moves, R.id.grid, R.id.in_grid}) {
            assertEquals(View.VISIBLE, help.findViewById(id).getVisibility());
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the tasks the click posted, such as toasts and dialogs, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView cell(String name) {
        // Looks up a board cell by its id name, so "cell54" finds the view whose id is
        // R.id.cell54.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(String cell) {
        return cell(cell).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts a new game, then moves X and Y to the given cells. */
    private void place(String user, String machine) {
        // NEW GAME first resets the turn and the rolls; clearing pcell and mcell afterwards stops
        // a stale X or Y from being left behind when the pieces are put elsewhere.
        click(R.id.new_game);
        cell("pcell").setText("");
        cell("mcell").setText("");
        activity.userPosition = user;
        // The fields are set directly and the cell texts are written to match them, because the
        // moves read both.
        activity.machinePosition = machine;
        cell(user).setText("X");
        cell(machine).setText("Y");
    }

    /** Presses PLAY! until a roll button that the test wants stands among the user's rolls. */
    private Button rollButton(Predicate<String> wanted) {
        for (int press = 0; press < 500; press++) {
            click(R.id.you_roll);
            // All the buttons are searched after every press, so a wanted roll from any earlier
            // throw in the turn is found.
            for (Button button : rollButtons()) {
                if (wanted.test(button.getText().toString())) {
                    return button;
                }
            }
        }
        throw new AssertionError("no such roll in 500 presses");
    }

    private List<Button> rollButtons() {
        List<Button> buttons = new ArrayList<>();
        LinearLayout rolls = activity.findViewById(R.id.your_rolls);
        for (int i = 0; i < rolls.getChildCount(); i++) {
            ViewGroup holder = (ViewGroup) rolls.getChildAt(i);
            for (int j = 0; j < holder.getChildCount(); j++) {
                // Rolls sit inside holder groups inside your_rolls; this flattens them in screen
                // order, holder by holder.
                buttons.add((Button) holder.getChildAt(j));
            }
        }
        return buttons;
    }

    /** Places the pieces and presses GO MACHINE! until the machine's rolls are ones the test wants. */
    private void machineTurn(String user, String machine, Predicate<String> wanted) {
        for (int turn = 0; turn < 200; turn++) {
            // Every try starts a new game through place, so each machine turn begins from the same
            // positions.
            place(user, machine);
            click(R.id.game_roll);
            if (wanted.test(text(R.id.game_roll))) {
                return;
            }
        }
        throw new AssertionError("no such machine turn in 200 tries");
    }

    private String winnerText(AlertDialog dialog) {
        // The win and loss dialogs show their message in a custom view under R.id.user_win, not as
        // the dialog's message.
        return ((TextView) dialog.findViewById(R.id.user_win)).getText().toString();
    }

    private String snackbarText() {
        // A snackbar is shown through posted work, so the looper is idled before its text view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }
}
