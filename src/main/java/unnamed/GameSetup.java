/*
 * Setup screen shown before a game. It builds the menu rows from the static choices, lets the
 * player change them through pushed settings and figure screens, and on Start queues the return
 * screen. With opponent option 2 it runs a second pass for bowler 1 by queueing itself again.
 * inputDisabled is set whenever another screen is pushed and cleared by onEnter; until then keys
 * are ignored, and tick reports the menu's finish.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Setup menu with five rows: 0 shows variant, 1 the difficultyNames entry at difficulty, 2 the
 * opponentNames entry at opponent, 3 the active player's figure name, 4 starts. The static fields
 * keep these choices for the next instance.
 */
public final class GameSetup extends Screen
{
    public static GameSetup instance;

    /**
     * Index into opponentNames; on Start it is copied into players[1].playerType.
     */
    public static int opponent = 0;

    public static int difficulty = 1;

    public static int variant = 0;

    /**
     * Opponent and first bowler's figure from the last Start, restored by the next constructor.
     */
    public static int lastSelection = 0;
    public static int startFigure = 1;

    public BowlerModel[] players;
    private int activePlayer;
    /**
     * First bowler's figure, passed to the figure screen on the second pass; -1 before that.
     */
    private int firstFigure = -1;

    private boolean firstRun = true;

    private Screen returnScreen;
    private int returnCode;
    private String[] menuLines;
    public MenuScreen menu;
    private boolean finished = false;

    private static Image soundCursorImage;
    private String[] difficultyNames;
    private String[] opponentNames;
    public static boolean showingResult = false;

    public GameSetup(BowlerModel player1, BowlerModel player2, int mode, int returnCode, Screen returnScreen)
    {
        super(14, false);
        instance = this;
        this.difficultyNames = new String[3];
        this.difficultyNames[0] = Messages.getMessage(20);
        this.difficultyNames[1] = Messages.getMessage(21);
        this.difficultyNames[2] = Messages.getMessage(22);
        this.opponentNames = new String[3];
        this.opponentNames[0] = Messages.getMessage(24);
        this.opponentNames[1] = Messages.getMessage(25);
        this.opponentNames[2] = Messages.getMessage(27);
        this.players = new BowlerModel[2];
        this.players[0] = player1;
        this.players[1] = player2;
        // startFigure is public and static, so it is brought back into 1..4 before it is used for
        // selectFigure.
        if ((startFigure <= 0) || (startFigure > 4)) {
            startFigure = 1;
        }
        if (this.players[0] != null) {
            this.players[0].selectFigure(startFigure);
        }
        opponent = lastSelection;
        // An opponent choice needs more than one loaded model. Mode 1 forces a non-zero opponent,
        // mode -1 forces 0, and any other mode keeps the last choice; with fewer models, mode and
        // opponent are both 0.
        if (BowlerModel.loadedCount > 1)
        {
            this.mode = mode;
            if (this.mode == 1)
            {
                if (opponent == 0)
                    opponent = 1;
            }
            else if (this.mode == -1)
            {
                opponent = 0;
            }
        }
        else
        {
            this.mode = 0;
            opponent = 0;
        }
        this.returnCode = returnCode;
        this.returnScreen = returnScreen;

        this.menuLines = new String[5];
        try
        {
            soundCursorImage = Image.createImage("/bowling/content/soundCursor.png");
            soundCursorImage.getWidth();
        }
        catch (Exception error)
        {
            // A failed image load is only printed, and construction goes on.
            error.printStackTrace();
        }
        this.menu = new MenuScreen(true, true, false, 1, 0, null, 0, 0);
        this.firstRun = true;
    }

    private int mode;

    public final boolean tick()
    {
        return finished;
    }

    public final void draw(Graphics graphics)
    {
        boolean drawn = menu.drawMenu(graphics, super.inputDisabled);

        if (super.inputDisabled)
        {
            // While input is disabled, the menu's return value becomes finished, which tick passes
            // on.
            finished = drawn;
            if (showingResult) {
                int menuX = menu.menuX;
                int y = ScreenSize.height / 2;
                graphics.setColor(-1);
                graphics.setFont(Fonts.fontTitle);
                graphics.drawString(Messages.getMessage(45), menuX, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        else
        {
            // Soft-key label 136 on the Start row, 134 on the others.
            tBowlingMidlet.mDrawSoftKeyPrompts(graphics, 165, menu.selectedIndex == 4 ? 136 : 134);
        }
    }

    public final boolean onEnter(int stateId)
    {
        // Static choices are brought back into range before they index the name arrays.
        if ((opponent >= this.opponentNames.length) || (opponent < 0)) {
            opponent = 0;
        }
        // Second pass of option 2 (activePlayer 1): row 2 shows message 26, and rows 0 to 2 are
        // disabled below, leaving figure and Start.
        if ((activePlayer == 1) && (opponent == 2)) {
            this.menuLines[2] = (Messages.getMessage(23) + " " + Messages.getMessage(26));
        } else {
            this.menuLines[2] = (Messages.getMessage(23) + " " + this.opponentNames[opponent]);
        }
        if ((difficulty >= this.difficultyNames.length) || (difficulty < 0)) {
            difficulty = 0;
        }
        this.menuLines[1] = (Messages.getMessage(19) + " " + this.difficultyNames[difficulty]);
        this.menuLines[0] = (Messages.getMessage(33) + " " + Messages.getMessage(34 + variant));
        this.menuLines[3] = (Messages.getMessage(28) + " " + this.players[activePlayer].getFigureName());
        this.menuLines[4] = (Messages.getMessage(38));
        this.menu.setItems(this.menuLines, this.firstRun);
        this.firstRun = false;
        if ((activePlayer == 1) && (opponent == 2))
        {
            this.menu.enabled[0] = false;
            this.menu.enabled[1] = false;
            this.menu.enabled[2] = false;
        }
        // The cursor starts on the Start row each time the screen is entered.
        this.menu.setSelectedIndex(4);
        GameData.reset();
        super.inputDisabled = false;
        finished = false;
        showingResult = false;
        return true;
    }

    public final boolean handleKey(int key)
    {
        if (super.inputDisabled) {
            // Another screen is running, so keys are ignored.
            return true;
        }
        if ((key & GameCanvas.UP_PRESSED) != 0) {
            menu.selectPrevious();
        }
        if ((key & GameCanvas.DOWN_PRESSED) != 0) {
            menu.selectNext();
        }
        if ((key & 0x4100) != 0) {
            // Rows 0 to 2 open the settings screen with 3, 2 and 1 respectively.
            switch(menu.selectedIndex)
            {
            case 0:
                tBowlingMidlet.fStateQ.pushState(15, new SettingsMenuScreen(this, 3));
                super.inputDisabled = true;
                break;
            case 1:
                tBowlingMidlet.fStateQ.pushState(15, new SettingsMenuScreen(this, 2));
                super.inputDisabled = true;
                break;
            case 2:
                tBowlingMidlet.fStateQ.pushState(15, new SettingsMenuScreen(this, 1));
                super.inputDisabled = true;
                break;
            case 3:
                // The figure screen is followed by this screen again, so setup reappears with the
                // new figure.
                tBowlingMidlet.fStateQ.pushState(15, new PlayerSelectScreen(this.players[this.activePlayer], this.firstFigure));
                tBowlingMidlet.fStateQ.pushState(14, this);
                super.inputDisabled = true;
                break;
            case 4:
                showingResult = true;
                Screen nextScreen = this.returnScreen;
                int nextCode = this.returnCode;
                // Only the first player, with two bowlers loaded and a second model present,
                // passes opponent on as players[1].playerType. Option 2 queues this screen
                // again for the second player instead of returnScreen.
                if ((this.activePlayer == 0) && (BowlerModel.loadedCount > 1) && (this.players[1] != null))
                {
                    this.players[1].playerType = opponent;
                    if (opponent == 2)
                    {
                        this.firstFigure = this.players[0].figureIndex;
                        this.activePlayer = 1;

                        nextCode = 14;
                        nextScreen = this;
                    }
                    if (opponent != 0) {
                        PlayerSelectScreen.findFreePlayer(this.players[1], this.players[0]);
                    }
                }
                Game.instance.save();
                // Remembered for the next instance, together with lastSelection.
                startFigure = this.players[0].figureIndex;
                lastSelection = opponent;
                tBowlingMidlet.fStateQ.pushState(nextCode, nextScreen);
                super.inputDisabled = true;

                // returnScreen is dropped once it has been queued; when the second pass was queued
                // instead, it is kept for that pass's Start.
                if (this.returnScreen == nextScreen) {
                    this.returnScreen = null;
                }
            }
        }
        if ((key & 0xA000) != 0) {
            // Back keys leave setup for the start menu.
            tBowlingMidlet.fStateQ.pushState(12, new StartMenuScreen());
            super.inputDisabled = true;
        }
        return finished;
    }
}
