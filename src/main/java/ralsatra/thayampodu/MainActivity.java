/*
 * Runs a two-player race game of Thayam on a five-by-five board, the user's piece marked X and the
 * machine's marked Y, along with banner and interstitial ads, help and about dialogs, sharing and
 * store links. Each side's route is a table of cell-to-next-cell pairs; moveThePiece walks that
 * table one step per point of a throw and returns either a cell name or an outcome word, and the
 * turn handlers redraw the TextViews whose resource ids carry the same cell names. rollTheDice
 * gathers the user's throws until a 2 or 3 and turns them into buttons the user spends one by one;
 * machineRollTheDice then throws and moves for the machine on its own. The fields userPosition and
 * machinePosition are the only record of where the pieces stand and must stay in step with the
 * marks shown in the cells.
 */
package ralsatra.thayampodu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Single activity holding the board state, the turn logic and every dialog and menu action; all
 * game state lives in its fields and is lost when the activity is recreated.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Count of throws collected in the user's turn that just ended, set when the roll buttons are
     * built.
     */
    public int numberOfButtons;
    Button mNewGameButton;
    /**
     * Interstitial shown between tapping new game and the game actually starting.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mNewGameButton = (Button) findViewById(R.id.new_game);

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Closing the ad is what starts the game when an ad was shown, and a fresh ad is requested
        // at once so the next new game can show one too.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                newGame(mNewGameButton);
                requestNewInterstitial();
            }
        });
        // First request made here so an ad may already be loaded by the time new game is first
        // tapped.
        requestNewInterstitial();
        // Shows the interstitial when one has loaded; the game starts when it closes. Otherwise it
        // starts the game straight away and asks for another ad.
        mNewGameButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    if (mInterstitialAd.isLoaded()) {

                        mInterstitialAd.show();

                    } else {

                        newGame(view);

                        requestNewInterstitial();
                    }
                }

            }

                );

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message is the fab1 string rendered from HTML, then turned back into plain text
                // by the string concatenation, followed by a credit line.
                Snackbar.make(view, Html.fromHtml(getString(R.string.fab1)) + "By: Sam Example at Example Apps\n", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        //This is an option 2, uses for a instruction -
        FloatingActionButton fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(view, Html.fromHtml(getString(R.string.fab2)),
                        Snackbar.LENGTH_LONG);
                snackbar.show();
                snackbar.getView();

            }
        });

        // Help dialog opens on every onCreate, which includes recreation after a configuration
        // change such as rotation.
        showHelp();

    }

    /**
     * Builds a new request each time; called after an ad closes and after a tap that found no ad
     * loaded, so one load is normally pending.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled menu id returns true to mark the event consumed; any other id goes to the
        // superclass.
        int id = item.getItemId();

        switch (id) {

            case R.id.review:
                rateTheApp();
                return true;
            case R.id.help:
                showHelp();
                return true;
            case R.id.share:
                // Bare send intent; setShareIntent fills in the type and text and wraps it in a
                // chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                setShareIntent(intent);
                return true;
            case R.id.patri:
                showPatri();
                return true;
            case R.id.other:
                showOtherApps();
                return true;
            case R.id.game2:
                getThayam4();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a short invitation followed by the game's store page link as the extra text, shown
     * through the system chooser titled "Share using".
     */
    private void setShareIntent(Intent intent) {
        String text = "Try the game of THAYAM..\n";

        text += "http://play.google.com/store/apps/details?id=example.thayampodu";

        intent.setType("text/html");

        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    /**
     * User's route, one row per step, first entry the current cell and second the next: pcell
     * enters at cell53, circles the outer ring through cell55, cell15, cell11 and cell51, then the
     * inner ring from cell52 to cell43, and ends at the centre cell33. The row starting at cell33
     * is never followed, since a piece on cell33 only moves by winning.
     */
    public String[][] usersNextMatrix = {{"cell33", "pcell"}, {"pcell", "cell53"}, {"cell53", "cell54"}, {"cell54", "cell55"}, {"cell55", "cell45"}, {"cell45", "cell35"}, {"cell35", "cell25"}, {"cell25", "cell15"}, {"cell15", "cell14"}, {"cell14", "cell13"}, {"cell13", "cell12"}, {"cell12", "cell11"}, {"cell11", "cell21"}, {"cell21", "cell31"}, {"cell31", "cell41"}, {"cell41", "cell51"}, {"cell51", "cell52"}, {"cell52", "cell42"}, {"cell42", "cell32"}, {"cell32", "cell22"}, {"cell22", "cell23"}, {"cell23", "cell24"}, {"cell24", "cell34"}, {"cell34", "cell44"}, {"cell44", "cell43"}, {"cell43", "cell33"}};
    /**
     * Machine's route in the same form: mcell enters at cell13, circles the outer ring from the
     * opposite side and the inner ring from cell14, and ends with cell23 to cell33. Each first
     * entry appears once in each table, so findNext finds at most one match.
     */
    public String[][] machinesNextMatrix = {{"cell33", "mcell"}, {"mcell", "cell13"}, {"cell13", "cell12"}, {"cell12", "cell11"}, {"cell11", "cell21"}, {"cell21", "cell31"}, {"cell31", "cell41"}, {"cell41", "cell51"}, {"cell51", "cell52"}, {"cell52", "cell53"}, {"cell53", "cell54"}, {"cell54", "cell55"}, {"cell55", "cell45"}, {"cell45", "cell35"}, {"cell35", "cell25"}, {"cell25", "cell15"}, {"cell15", "cell14"}, {"cell14", "cell24"}, {"cell24", "cell34"}, {"cell34", "cell44"}, {"cell44", "cell43"}, {"cell43", "cell42"}, {"cell42", "cell32"}, {"cell32", "cell22"}, {"cell22", "cell23"}, {"cell23", "cell33"}};

    /**
     * Cells where a piece cannot be cut; they must stay in ascending order because
     * Arrays.binarySearch assumes a sorted array.
     */
    public String[] safeCells = {"cell13", "cell31", "cell33", "cell35", "cell53"};
    /**
     * Throws of the user's current turn; filled by rollTheDice and cleared once they are turned
     * into buttons.
     */
    public List rolled_list = new ArrayList();
    /**
     * Cell names double as view ids in the layout, looked up with getIdentifier when redrawing;
     * pcell and mcell are the two start cells.
     */
    public String userPosition = "pcell";
    public String machinePosition = "mcell";



    @SuppressWarnings("deprecation")
    public void rollTheDice(View v) {
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        final Random rn = new Random();

        // possible rolls are 1, 2, 3, 4 and 8
        int r = rn.nextInt(5) + 1;
        if (r == 5) {
            r = 8;
        }

        final Button rollButton = (Button) findViewById(R.id.game_roll);
        // Every possible r has a case, so exactly one toast is shown per throw.
        switch (r) {
            case 1:
                toast_thayam(this, 1);
                break;
            case 2:
                toast_thayam(this, 2);
                break;
            case 3:
                toast_thayam(this, 3);
                break;
            case 4:
                toast_thayam(this, 4);
                break;
            case 8:
                toast_thayam(this, 8);
                break;
        }

        // Stored before the end-of-turn check so the closing 2 or 3 also becomes a button.
        rolled_list.add(r);

        // a 2 or 3 ends the turn: show the collected rolls as buttons
        if (r == 2 || r == 3) {
            numberOfButtons = rolled_list.size();

            LinearLayout rollsLayout = (LinearLayout) findViewById(R.id.your_rolls);

            // Buttons are split into vertical holders of eight, added side by side; up to two
            // throws use one holder, otherwise count / 8 + 1, so 5 throws give 1 holder, 9 give 2,
            // and 8 give 2 with the second left empty because its first index already equals the
            // count.
            int buttonsPerHolder = 8;
            int numberOfHolders = 0;

            if (numberOfButtons > 2) {
                numberOfHolders = numberOfButtons / buttonsPerHolder;
                numberOfHolders = numberOfHolders + 1;
            } else {
                numberOfHolders = 1;
            }

            for (int i = 0; i < numberOfHolders; i++) {
                LinearLayout holder = new LinearLayout(this);
                holder.setOrientation(LinearLayout.VERTICAL);
                holder.setGravity(Gravity.RIGHT);
                for (int c = 0; c < buttonsPerHolder; c++) {

                    Button rolledButton = new Button(this);
                    // Flat index into rolled_list, e.g. holder 1, slot 2 gives 10; reaching the
                    // count stops filling the holder.
                    int rolledIndex = c + (i * buttonsPerHolder);
                    if (rolledIndex == numberOfButtons) {
                        break;
                    } else {
                        int rolledValue = (int) rolled_list.get(rolledIndex);
                        rolledButton.setText(rolled_list.get(rolledIndex).toString());
                        rolledButton.setPadding(1, 1, 1, 1);

                        //Set button id using the array index value
                        rolledButton.setId(rolledIndex + 1);
                        // Green shades for 1, 4 and 8, the throws that grant another throw, and
                        // red shades for 2 and 3, the throws that end a turn.
                        switch (rolledValue) {
                            case 1:
                                rolledButton.setBackgroundColor(0xff22ff22);
                                break;
                            case 2:
                                rolledButton.setBackgroundColor(0xffaa0000);
                                break;
                            case 3:
                                rolledButton.setBackgroundColor(0xffcc0000);
                                break;
                            case 4:
                                rolledButton.setBackgroundColor(0xff229922);
                                break;
                            case 8:
                                rolledButton.setBackgroundColor(0xff22cc22);
                                break;
                        }
                        rolledButton.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                // Value of the throw is read back from the button's own text, so
                                // the label must stay the bare number.
                                int button_number = Integer.parseInt(((Button) v).getText().toString());
                                // moveThePiece returns a cell name for a plain move, or one of
                                // manai, cut, blocked or userwins; each branch below redraws the
                                // board for that outcome.
                                String positionAfterMove = moveThePiece("user", button_number, userPosition, machinePosition);

                                //manai
                                if (positionAfterMove == "manai") {
                                    // manai: the user lands on the machine's safe cell, so the old
                                    // user cell is cleared, the shared cell shows both marks and
                                    // the user takes the machine's position.
                                    int id_position = getResources().getIdentifier(userPosition, "id", getPackageName());
                                    final TextView oldUserCell = (TextView) findViewById(id_position);
                                    oldUserCell.setText("");

                                    id_position = getResources().getIdentifier(machinePosition, "id", getPackageName());
                                    final TextView machineCell = (TextView) findViewById(id_position);
                                    machineCell.setText("X Y");
                                    userPosition = machinePosition;
                                } else if (positionAfterMove == "cut") {
                                    // cut: the user lands on the machine's unsafe cell, takes that
                                    // cell shown in red, and the machine's piece is sent back to
                                    // mcell.
                                    int id_position = getResources().getIdentifier(userPosition, "id", getPackageName());
                                    final TextView oldUserCell = (TextView) findViewById(id_position);
                                    oldUserCell.setText("");

                                    id_position = getResources().getIdentifier(machinePosition, "id", getPackageName());
                                    final TextView newUserCell = (TextView) findViewById(id_position);
                                    newUserCell.setText("X");
                                    newUserCell.setTextColor(Color.RED);
                                    userPosition = machinePosition;


                                    final TextView stationaryMcell = (TextView) findViewById(R.id.mcell);
                                    stationaryMcell.setText("Y");
                                    stationaryMcell.setTextColor(Color.RED);
                                    machinePosition = "mcell";

                                } else if (positionAfterMove == "blocked") {
                                    // Blocked throws leave both pieces in place; the button is
                                    // still removed below, so the throw is spent.
                                    blocked();
                                } else if (positionAfterMove == "userwins") {
                                    // Win dialog is shown and every remaining roll button is
                                    // removed, ending the turn.
                                    userWin(" ");
                                    LinearLayout your_rolls = (LinearLayout) findViewById(R.id.your_rolls);
                                    your_rolls.removeAllViews();

                                } else {
                                    // Plain move, which includes a move that returns the same cell
                                    // when the throw cannot be used.
                                    int id_position = getResources().getIdentifier(userPosition, "id", getPackageName());
                                    final TextView oldUserCell = (TextView) findViewById(id_position);

                                    // When the old cell was shared, the machine's mark is left
                                    // behind instead of clearing the cell.
                                    if (oldUserCell.getText() == "X Y") {
                                        oldUserCell.setText("Y");
                                        oldUserCell.setTextColor(Color.RED);

                                    } else {
                                        oldUserCell.setText("");
                                    }

                                    // Position is updated before the lookup below so the field
                                    // always names the cell now showing X.
                                    userPosition = positionAfterMove;

                                    id_position = getResources().getIdentifier(positionAfterMove, "id", getPackageName());
                                    final TextView newUserCell = (TextView) findViewById(id_position);
                                    // Landing on a cell already showing Y gives the shared mark.
                                    if (newUserCell.getText() == "Y") {
                                        newUserCell.setText("X Y");
                                        newUserCell.setTextColor(Color.BLUE);
                                    } else {
                                        newUserCell.setText("X");
                                        newUserCell.setTextColor(Color.BLUE);
                                    }
                                }

                                // Each button is used once: it is taken out of its holder after
                                // its throw is applied, whatever the outcome.
                                LinearLayout holder = (LinearLayout) v.getParent();

                                holder.removeView(v);

                            }
                        });
                        // Size is 76 by 76 pixels.
                        holder.addView(rolledButton, 76, 76);
                    }

                }


                rollsLayout.addView(holder);
            }
            // Cleared so the next turn starts with no throws; the buttons already built keep their
            // values in their text.
            rolled_list.clear();
            // User's roll button is disabled and the machine's enabled, so the user can only spend
            // the shown buttons until the machine moves.
            findViewById(R.id.you_roll).setEnabled(false);
            findViewById(R.id.you_roll).setBackgroundColor(Color.GRAY);

            findViewById(R.id.game_roll).setBackgroundColor(0xff234560);
            findViewById(R.id.game_roll).setEnabled(true);
            rollButton.setText("GO MACHINE!");

            // Brief two-millisecond vibration marks the end of the turn.
            vibrator.vibrate(2);

        }
    }

    /**
     * Works out where one throw r takes the given side's piece, using the positions passed in
     * rather than the fields, and returns either the new cell name or an outcome word: userwins,
     * machinewins, cut, manai or blocked. It only shows a toast on a cut; updating fields and
     * cells is left to the caller.
     */
    String moveThePiece(String playerType, int r, String userPosition, String machinePosition) {
        String[][] matrix;
        String opponentPosition;
        String playerPosition;
        // Selects the route table and which position is the mover's and which the opponent's.
        if (playerType == "user") {
            matrix = usersNextMatrix;
            opponentPosition = machinePosition;
            playerPosition = userPosition;
        } else {
            matrix = machinesNextMatrix;
            opponentPosition = userPosition;
            playerPosition = machinePosition;
        }
        // a throw of 1 from cell33 wins
        if (playerType.equals("user") && playerPosition.equals("cell33") && r == 1) {
            return "userwins";
        }
        if (playerType.equals("machine") && playerPosition.equals("cell33") && r == 1) {
            return "machinewins";
        }
        // only a 1 moves the user's piece out of these cells
        if (playerType.equals("user") && (playerPosition.equals("pcell") || playerPosition.equals("cell43") || playerPosition.equals("cell33")) && r != 1) {
            return playerPosition;
        }
        // only a 1 moves the machine's piece out of these cells
        if (playerType.equals("machine") && (playerPosition.equals("mcell") || playerPosition.equals("cell33") || playerPosition.equals("cell23")) && r != 1) {
            return playerPosition;
        }
        String next;
        next = "";
        // One findNext step per point of the throw; the checks inside see every intermediate cell,
        // not just the last.
        for (int i = 0; i < r; i++) {

            // Advances from the cell reached so far, which starts as the mover's current position.
            next = findNext(matrix, playerPosition);
            // cell33 can only be reached on the last step of a move
            if (next == "cell33" && i < r - 1 && playerType.equals("user")) {
                // Overshooting the centre cancels the move: e.g. the user on cell44 throwing 3
                // reaches cell33 on the second of three steps, so the current cell is returned and
                // the piece stays; throwing 2 instead lands exactly on cell33.
                return userPosition;
            }
            if (next == "cell33" && i < r - 1 && playerType.equals("machine")) {
                // Machine's overshoot returns the machine's current cell, leaving the piece where
                // it is.
                userPosition = machinePosition;
                return userPosition;
            }
            //if opposite  player is in the destination
            if (next.equals(opponentPosition)) {
                //and if it is in the last step
                if (i == r - 1) {

                    //it is not safe
                    if (Arrays.binarySearch(safeCells, next) < 0)
                    {
                        //cut
                        String cutMessage;
                        // Message names the side whose piece is being sent home.
                        if (playerType == "user") {
                            cutMessage = "Machine you are sent home!!\n Run!!";
                        } else {
                            cutMessage = "User, you are going home!!\n Run!!";
                        }

                        Toast toast = Toast.makeText(MainActivity.this, cutMessage, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Example: user on cell53, machine on cell55, throw 2 gives cell54 then
                        // cell55 on the last step; cell55 is not safe, so the result is cut.
                        return "cut";
                    } else {
                        // Opponent on a safe cell at the end of the move: both pieces share the
                        // cell. Example: user on cell51, machine on cell53, throw 2 gives manai.
                        return "manai";
                    }
                }
                // Opponent passed over on an unsafe cell stops the whole move; e.g. user on
                // cell53, machine on cell54, throw 4 is blocked on its first step. An opponent on
                // a safe cell is passed over.
                if (Arrays.binarySearch(safeCells, next) < 0)
                {
                    return "blocked";
                }
            }

            // Only reached when the step is not the final landing on the opponent, so the walk
            // continues from this cell.
            playerPosition = next;
        }
        //normal move code ********
        userPosition = next;
        // Plain move: the last cell reached, assigned to the local parameter only.
        return userPosition;

    }

    //findNext called by moveThePiece
    private String findNext(String[][] matrix, String userPosition) {
        // Returned when the position is not a first entry in the table.
        String next = "mcell";

        for (int i = 0; i < matrix.length; i++) {
            // Scans every row and keeps the last match.
            if (matrix[i][0] == userPosition) {
                next = matrix[i][1];
            }
        }
        return next;

    }

    // machine's turn: rolls until a 2 or 3 and moves for each roll
    public void machineRollTheDice(View v) {
        // Plays the machine's whole turn in one call: throws until a 2 or 3, shows the list of
        // throws on the machine's button, applies each throw in order through moveThePiece and
        // redraws, then gives the turn back to the user.
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        LinearLayout outer = (LinearLayout) findViewById(R.id.your_rolls);
        // Unspent user buttons from the previous turn are discarded here.
        outer.removeAllViews();
        Button machineRolls = (Button) findViewById(R.id.game_roll);

        final Random rn = new Random();
        // Same throw values and odds as the user's throws.
        int r = rn.nextInt(5) + 1;
        if (r == 5) {
            r = 8;
        }

        // Local list, separate from the field used for the user's throws.
        List rolled_list = new ArrayList();
        // Keeps throwing while the result grants another throw; the closing 2 or 3 is added after
        // the loop, so the list always ends with it, e.g. [4, 1, 2].
        while (r != 2 && r != 3) {
            rolled_list.add(r);
            r = rn.nextInt(5) + 1;
            if (r == 5) {
                r = 8;
            }
        }
        rolled_list.add(r);
        Button gameRollButton = (Button) findViewById(R.id.game_roll);
        // Button text shows the whole sequence as formatted by the list's toString.
        gameRollButton.setText(rolled_list.toString());

        for (int i = 0; i < rolled_list.size(); i++) {

            // Each throw is applied from the positions left by the previous one, since the fields
            // are updated inside the loop.
            String positionAfterMove = moveThePiece("machine", (int) rolled_list.get(i), userPosition, machinePosition);
            // Win shows the losing dialog and stops; later throws in the list are not used.
            if (positionAfterMove == "machinewins") {
                userWin("machine");

                vibrator.vibrate(2);
                break;
            }
            else if (positionAfterMove == "cut") {
                // Machine's old cell is cleared, the user's cell becomes the machine's in red, and
                // the user's piece goes back to pcell.
                int id_position = getResources().getIdentifier(machinePosition, "id", getPackageName());
                final TextView oldMachinePos = (TextView) findViewById(id_position);
                oldMachinePos.setText("");

                id_position = getResources().getIdentifier(userPosition, "id", getPackageName());
                final TextView newMachineCell = (TextView) findViewById(id_position);
                newMachineCell.setText("Y");
                newMachineCell.setTextColor(Color.RED);
                final TextView stationaryPcell = (TextView) findViewById(R.id.pcell);
                stationaryPcell.setText("X");
                stationaryPcell.setTextColor(Color.RED);

                machinePosition = userPosition;  //important the set the user position ="pcell";
                userPosition = "pcell";
            } else if (positionAfterMove == "blocked") {
            }//else if blocked then loop continues
            else if (positionAfterMove == "manai") {
                // Machine lands on the user's safe cell: that cell shows both marks and the
                // machine's old cell is cleared.
                int id_position = getResources().getIdentifier(userPosition, "id", getPackageName());
                final TextView userCell = (TextView) findViewById(id_position);
                userCell.setText("X Y");


                id_position = getResources().getIdentifier(machinePosition, "id", getPackageName());
                final TextView oldMachinePos = (TextView) findViewById(id_position);
                oldMachinePos.setText("");

                machinePosition = userPosition;
            }
            //for normal moves
            else if (machinePosition != positionAfterMove) {
                //removing the old position
                int id_position = getResources().getIdentifier(machinePosition, "id", getPackageName());
                final TextView oldMachinePos = (TextView) findViewById(id_position);
                // Leaving a shared cell restores the user's mark.
                if (oldMachinePos.getText() == "X Y") {
                    oldMachinePos.setText("X");
                    oldMachinePos.setTextColor(Color.BLUE);

                } else {
                    oldMachinePos.setText("");
                }

                //moving the piece to its new position
                machinePosition = positionAfterMove;
                id_position = getResources().getIdentifier(positionAfterMove, "id", getPackageName());
                final TextView newCurrentPositon = (TextView) findViewById(id_position);
                // New cell shows only Y, even if it already held X.
                newCurrentPositon.setText("Y");
                newCurrentPositon.setTextColor(Color.BLUE);
            }
        }


        // Turn ends by enabling the user's roll button and disabling the machine's, the reverse of
        // rollTheDice.
        rolled_list.clear();

        Button youRollButton = (Button) findViewById(R.id.you_roll);

        //enable user button
        youRollButton.setEnabled(true);
        youRollButton.setBackgroundColor(0xff234560);

        machineRolls.setEnabled(false);
        machineRolls.setBackgroundColor(Color.GRAY);

        // Same short vibration as at the end of the user's turn.
        vibrator.vibrate(2);

    }



    /**
     * Resets the game: hides the new-game button, enables both roll buttons, moves both pieces
     * back to their start cells and removes any leftover roll buttons. Reached from a closed
     * interstitial or directly from the new-game button.
     */
    public void newGame(View v) {

        findViewById(R.id.new_game).setVisibility(View.INVISIBLE);
        Button youRollButton = (Button) findViewById(R.id.you_roll);
        youRollButton.setVisibility(View.VISIBLE);
        youRollButton.setEnabled(true);
        youRollButton.setText("PLAY!");
        youRollButton.setBackgroundColor(0xff234560);
        Button machineRolls = (Button) findViewById(R.id.game_roll);
        machineRolls.setEnabled(true);
        machineRolls.setText("GO MACHINE!");

        machineRolls.setBackgroundColor(0xff234560);

        // Old cells are cleared using the current positions before the positions are reset,
        // otherwise the previous marks would stay on the board.
        int id_position = getResources().getIdentifier(userPosition, "id", getPackageName());
        final TextView current = (TextView) findViewById(id_position);
        current.setText("");
        userPosition = "pcell";
        final TextView user = (TextView) findViewById(R.id.pcell);

        user.setText("X");
        user.setTextColor(Color.BLUE);
        id_position = getResources().getIdentifier(machinePosition, "id", getPackageName());
        final TextView currentMachine = (TextView) findViewById(id_position);
        currentMachine.setText("");
        machinePosition = "mcell";
        final TextView machine = (TextView) findViewById(R.id.mcell);

        machine.setText("Y");
        machine.setTextColor(Color.BLUE);
        // Leftover roll buttons from an unfinished turn would otherwise still be usable.
        LinearLayout rolls = (LinearLayout) findViewById(R.id.your_rolls);
        rolls.removeAllViews();
    }

    /**********************START OF DISPLAY CODE METHODS***********************************************/
    public void showHelp() {
        // Shows the help layout in a dialog with a single OK button that dismisses it.
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        LayoutInflater factory = this.getLayoutInflater();
        //this loads the help layout into the AlertDialog instance
        final View textEntryView = factory.inflate(R.layout.custom, null);
        final TextView intro = (TextView) textEntryView.findViewById(R.id.intro);
        final ImageView gridBoard = (ImageView) textEntryView.findViewById(R.id.grid_board);
        final TextView moves = (TextView) textEntryView.findViewById(R.id.moves);
        final ImageView grid = (ImageView) textEntryView.findViewById(R.id.grid);
        final TextView inGrid = (TextView) textEntryView.findViewById(R.id.in_grid);

        // OK only dismisses; the dialog has no other effect on the game.
        myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        myAlertDialog.setView(textEntryView);
        AlertDialog help = myAlertDialog.create();
        help.show();

    }

    /**
     * Shows the end-of-game dialog; the layout's own text is kept unless winner is "machine", in
     * which case a losing message replaces it.
     */
    public void userWin(String winner) {


        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);

        LayoutInflater factory = this.getLayoutInflater();
        //this loads the winner layout into the AlertDialog instance
        final View winView = factory.inflate(R.layout.winner, null);
        final TextView userWin = (TextView) winView.findViewById(R.id.user_win);
        // Any other argument, such as the " " passed on a user win, keeps the default text.
        if (winner == "machine") {
            userWin.setText("Sorry!\n You lost to the machine!\nTry again!");
        }

        myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // After OK, the machine's button is disabled and greyed, the user's hidden and the
                // new-game button shown again, so the only way on is a new game.
                findViewById(R.id.new_game).setEnabled(true);
                findViewById(R.id.game_roll).setEnabled(false);
                findViewById(R.id.game_roll).setBackgroundColor(Color.GRAY);

                Button started = (Button) findViewById(R.id.new_game);
                started.setVisibility(View.VISIBLE);
                findViewById(R.id.you_roll).setVisibility(View.INVISIBLE);

            }
        });
        myAlertDialog.setView(winView);
        AlertDialog userWinBox = myAlertDialog.create();
        userWinBox.show();


    }

    /************************************************************************************************/
    public void blocked() {

        // Informs the user that the chosen throw could not be used; OK just closes it.
        new AlertDialog.Builder(this)
                .setTitle("BLOCKED")
                .setMessage("Sorry!\n You are blocked, can't move!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**************************************************************************************************************/
    //	Rate This App?

    private void rateTheApp() {
        // Opens the store app's page for this package.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Sorry, unable to find the market app " + getPackageName(),
                    Toast.LENGTH_LONG).show();
            // Without an app to handle the market URI, a toast is shown and the same page is
            // opened in a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=example.thayampodu")));
        }

    }

    private void showOtherApps() {
        // Opens the developer's store listing through any app that handles the web link.
        String url = "https://play.google.com/store/apps/developer?id=Example+Apps&hl=en";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void getThayam4() {
        // Opens the store page of the four-piece version of the game.
        String url = "https://play.google.com/store/apps/details?id=example.thayampodu4eng";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    //Patri Display
    private void showPatri() {

        // About dialog with a title, fixed text and an OK button that dismisses it.
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
                this);
        this.getLayoutInflater();
        myAlertDialog.setTitle(
                "Thayam");
        myAlertDialog.setMessage(
                "This is the simple form of a dice game called Thayam. There is another app where four pieces can be used to play. \nGet it via 'our other apps' or 'Four Piece Thayam'\n\nAnother app by Sam Example at Example Apps.\n Version 5");

        myAlertDialog.setPositiveButton(" OK ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog patri = myAlertDialog.create();
        patri.show();


    }


    /*****************PROGRAMMATIC TOASTS WITH CUSTOM IMAGES**********************************************************************/
    private void toast_thayam(Context context, int r) {

        // Builds a toast showing a throw as a row of four images above a caption: one open_sohi2
        // image per point for 1 to 4, the rest closed_sohi2, and four closed images for 8.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout holder = new LinearLayout(context);
        LinearLayout holder1 = new LinearLayout(context);
        holder1.setGravity(Gravity.CENTER_HORIZONTAL);
        holder1.setBackgroundColor(Color.rgb(46, 154, 250));
        TextView text = new TextView(context);
        text.setTextSize(32);
        text.setTextColor(Color.rgb(247, 254, 46));
        text.setGravity(Gravity.CENTER_HORIZONTAL);

        // Separate image views are needed because a view can have only one parent, and a throw of
        // 4 or 8 uses four of the same drawable.
        ImageView imgView_a = new ImageView(context);
        imgView_a.setImageResource(R.drawable.open_sohi2);
        ImageView imgView_b = new ImageView(context);
        imgView_b.setImageResource(R.drawable.open_sohi2);
        ImageView imgView_c = new ImageView(context);
        imgView_c.setImageResource(R.drawable.open_sohi2);

        ImageView imgView_d = new ImageView(context);
        imgView_d.setImageResource(R.drawable.open_sohi2);

        ImageView imgView_e = new ImageView(context);
        imgView_e.setImageResource(R.drawable.closed_sohi2);
        ImageView imgView_f = new ImageView(context);
        imgView_f.setImageResource(R.drawable.closed_sohi2);

        ImageView imgView_g = new ImageView(context);
        imgView_g.setImageResource(R.drawable.closed_sohi2);

        ImageView imgView_h = new ImageView(context);
        imgView_h.setImageResource(R.drawable.closed_sohi2);


        // Open count gives the throw: 1 uses one open and three closed, 2 two and two, 3 three and
        // one, 4 four open, and 8 four closed.
        switch (r) {
            case 1:
                text.setText("THAYAM - 1");
                holder.addView(imgView_a);
                holder.addView(imgView_e);
                holder.addView(imgView_f);
                holder.addView(imgView_g);
                break;
            case 2:
                text.setText("TWO - 2");
                holder.addView(imgView_a);
                holder.addView(imgView_b);
                holder.addView(imgView_f);
                holder.addView(imgView_g);
                break;
            case 3:
                text.setText("THREE - 3");
                holder.addView(imgView_a);
                holder.addView(imgView_b);
                holder.addView(imgView_c);
                holder.addView(imgView_e);
                break;
            case 4:
                text.setText("VELLAI - 4");
                holder.addView(imgView_a);
                holder.addView(imgView_b);
                holder.addView(imgView_c);
                holder.addView(imgView_d);
                break;
            case 8:
                text.setText("EIGHT - 8");
                holder.addView(imgView_e);
                holder.addView(imgView_f);
                holder.addView(imgView_g);
                holder.addView(imgView_h);
                break;
        }


        holder1.addView(text);
        root.addView(holder);
        root.addView(holder1);


        final Toast toast = new Toast(context);
        toast.setView(root);
        // Placed at the left edge centred vertically, offset 220 across and 80 down.
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT, 220, 80);
        // hide the toast early
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                toast.cancel();
            }
        }, 700);


        // Handler is created on the calling thread, so the cancel posted above runs there 700 ms
        // later, hiding the toast before its usual duration ends.
        toast.show();
    }


}
