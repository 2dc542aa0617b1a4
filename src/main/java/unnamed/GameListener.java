/*
 * Runs a bowling game for one or two bowlers. Between throws it draws a scrolling score table;
 * after a throw that downs every pin, it plays the bowler's animation with a blinking strike or
 * spare image. Each time the state queue re-enters it with id 22, onEnter counts fallen pins from
 * pinsStanding and has recordThrow update the bowler's slots. It then advances frame, playerIndex
 * and secondRoll, and queues the next throw state, the scene and itself again. activeIndex picks
 * between the two draw modes, and the static instance stays set until a finished game exits.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameListener extends Screen implements Listener
{
    /**
     * Set by the constructor and cleared by onExit only once the game is over; PauseMenu reads it
     * to choose one of its labels.
     */
    public static GameListener instance;
    /**
     * Index 0 is the first bowler; index 1 is null in a solo game, or after onEnter drops a
     * playerType 0 bowler.
     */
    public BowlerModel[] players;
    /**
     * Frame index: 0 to 9 are the ten frames, 10 is the bonus slot after a strike or spare in the
     * last frame, and 11 or more means the game is over.
     */
    public int frame = 0;
    public int playerIndex = 0;
    /**
     * 0 before the first ball of a frame, 1 before the second; in the bonus slot, 1 also stands
     * for the second bonus ball.
     */
    public int secondRoll = 0;

    /**
     * Bowler whose animation is playing, or -1 while the score table is shown; draw branches on
     * it.
     */
    public int activeIndex = -1;
    /**
     * Base for the elapsed time draw uses to seek the animation; onFocusChanged moves it forward
     * across focus changes.
     */
    public long startTime;
    /**
     * True for each of the ten pins still up. It is reset to all true only when a new rack starts,
     * so after a second ball the count of false entries is the total for the whole frame.
     */
    public boolean[] pinsStanding;
    private int countdown;
    public BowlingRoundState listener;
    public GameData scene = null;

    private Font font = null;
    private int lineHeight;
    private int digitWidth;

    private boolean hasLogo;
    /**
     * Top of the score table in pixels, fixed once by the constructor from the logo and row space.
     */
    private int tableTop;

    private Image overlayImage = null;

    public GameListener(BowlerModel player1, BowlerModel player2, BowlingRoundState listener)
    {
        super(21, false);
        instance = this;
        this.players = new BowlerModel[2];
        this.players[0] = player1;
        this.players[1] = player2;

        this.pinsStanding = new boolean[10];
        this.listener = listener;
        
        
        // Rows reserved for the table layout: 5 lines solo, 7 with a second bowler.
        int height;
        if (player2 == null)
        {
            height = 5;
        }
        else
        {
            height = 7;
        }
        this.font = Fonts.fontTitle;
        this.lineHeight = this.font.getHeight();
        this.digitWidth = this.font.charWidth('9');

        int totalScoreHeight = height * this.lineHeight;
        // Vertical space left once the table rows are reserved; the logo and its 5-pixel gap take
        // from it, and the rest positions the table.
        int availableHeight = ScreenSize.height - height * this.lineHeight;

        
        tBowlingMidlet.mLoadAMF();
        
        int logoHeight;
        // Example: screen height 219, line height 15 and a solo game give totalScoreHeight 75 and
        // availableHeight 144. A 50-pixel logo fits (55 is not above 144) and leaves 89, so
        // tableTop = 219 - 75 - 44 - 1 = 99.
        if ((logoHeight = tBowlingMidlet.mAfterLogo(0)) + 5 > availableHeight)
        {
            this.hasLogo = false;
        }
        else
        {
            this.hasLogo = true;
            availableHeight -= logoHeight + 5;
        }

        if (this.hasLogo)
        {
            // With less than 3 spare pixels the table goes right against the bottom edge instead
            // of splitting the leftover space.
            if (availableHeight < 3)
            {
                this.tableTop = ScreenSize.height - totalScoreHeight - 1;
            }
            else
            {
                this.tableTop = ScreenSize.height - totalScoreHeight - availableHeight / 2 - 1;
            }
        }
        else {
            // Without a logo the table is centred in the full free height.
            this.tableTop = availableHeight / 2;
        }
    }

    /**
     * Lowers countdown by one per tick, not below 0, and only while no overlay and no animation is
     * running; it always returns false.
     */
    public final boolean tick()
    {
        if ((!super.overlayActive) && (this.activeIndex < 0)) {
            this.countdown -= 1;
        }
        if (this.countdown < 0) {
            this.countdown = 0;
        }
        return false;
    }

    public final boolean onEnter(int stateId)
    {
        // Drops the previous strike or spare image before this throw can load a new one.
        this.overlayImage = null;
        System.gc();
        int action = -1;
        // State id 22 records a throw. activeIndex is taken before playerIndex advances, so the
        // animation plays for the bowler who threw.
        if (stateId == 22) {
            this.activeIndex = this.playerIndex;
        }
        if (this.scene == null) {
            this.scene = new GameData(this.players[0], this.players[1]);
        }
        // A second bowler with playerType 0 is removed, so the rest of the game is played solo.
        if ((this.players[1] != null) && (this.players[1].playerType == 0)) {
            this.players[1] = null;
        }
        if (stateId == 22)
        {
            // Since pinsStanding is only reset at the start of a rack, on a second ball this is
            // the frame's cumulative count, which is what recordThrow expects.
            int pinsKnocked = 0;
            for (int i = 0; i < 10; i++) {
                if (!this.pinsStanding[i]) {
                    pinsKnocked++;
                }
            }
            action = recordThrow(pinsKnocked);
            if (pinsKnocked == 10)
            {
                // recordThrow sets firstThrow to -2 only for a first-ball strike, so any other
                // value here shows the spare image.
                if (this.players[this.playerIndex].slots[this.frame].firstThrow != -2) {
                    this.overlayImage = ImageScaler.loadImage("/bowling/content/spare.png");
                } else {
                    this.overlayImage = ImageScaler.loadImage("/bowling/content/strike.png");
                }
                action = 4;
            }
            else
            {
                // Any count short of ten gives -1, so the id 22/23 block below clears activeIndex
                // and no animation plays.
                action = -1;
            }
            if (this.frame == 10)
            {
                // hasBonus turns true once the bonus balls are finished. After a last-frame spare
                // that is one ball; after a last-frame strike it is two, shown by
                // slots[10].secondThrow no longer being -3.
                boolean hasBonus = this.players[this.playerIndex].slots[9].secondThrow == -1;
                if (this.players[this.playerIndex].slots[9].firstThrow == -2) {
                    hasBonus = this.players[this.playerIndex].slots[10].secondThrow != -3;
                }
                if (hasBonus)
                {
                    // When the first bowler finishes, the second still has to play the last frame,
                    // so play goes back to frame 9 for index 1; otherwise the game ends.
                    if ((this.playerIndex == 0) && (this.players[1] != null))
                    {
                        this.playerIndex = 1;
                        this.frame = 9;
                        this.secondRoll = 0;
                    }
                    else
                    {
                        this.frame = 11;
                    }
                }
                else
                {
                    // Otherwise the second bonus ball follows. After a bonus strike the rack is
                    // set up again; any other result keeps the remaining pins.
                    this.secondRoll = 1;
                    if (pinsKnocked == 10) {
                        for (int i = 0; i < 10; i++) {
                            this.pinsStanding[i] = true;
                        }
                    }
                }
            }
            else if ((this.frame == 9) && (pinsKnocked == 10))
            {
                // A strike or spare in the last frame moves the same bowler into the bonus slot
                // instead of passing the turn.
                this.frame += 1;
                this.secondRoll = 0;
            }
            else if ((this.secondRoll < 1) && (pinsKnocked != 10))
            {
                // An open first ball keeps the frame for its second ball, with the same pins.
                this.secondRoll = 1;
            }
            else
            {
                // Frame over: the turn passes to bowler 1 if present; otherwise frame advances.
                // Passing frame 9 jumps straight to 11, e.g. an open last frame for the last
                // bowler gives 10, which becomes 11.
                this.secondRoll = 0;
                if ((this.playerIndex != 1) && (this.players[1] != null))
                {
                    this.playerIndex = 1;
                }
                else
                {
                    this.playerIndex = 0;
                    this.frame += 1;
                    if (this.frame > 9) {
                        this.frame = 11;
                    }
                }
            }
        }
        if (this.frame < 11)
        {
            // A fresh rack only for a first ball; a second ball faces the pins the first one left.
            if (this.secondRoll == 0) {
                for (int i = 0; i < 10; i++) {
                    this.pinsStanding[i] = true;
                }
            }
            this.players[this.playerIndex].resetPosition();
            this.scene.setup(this.players[this.playerIndex], this.pinsStanding, this.players[this.playerIndex].playerType == 2);

            // playerType 2 throws through BallAimState; every other value uses CpuThrowState, which
            // is told whether this is the first roll.
            if (this.players[this.playerIndex].playerType == 2)
            {
                tBowlingMidlet.fStateQ.pushState(24, new BallAimState(this.players[this.playerIndex], this.scene));
            }
            else {
                tBowlingMidlet.fStateQ.pushState(3, new CpuThrowState(this.players[this.playerIndex], this.secondRoll == 0, this.pinsStanding, this.scene));
            }
            // Queued after the throw state: the scene, then this screen again under id 22, whose
            // onEnter handles the finished throw.
            tBowlingMidlet.fStateQ.pushState(25, this.scene);
            tBowlingMidlet.fStateQ.pushState(22, this);
        }
        else
        {
            // slots[9].total is the first bowler's running total after the last frame. It is
            // recorded only when playing solo or against playerType 1.
            int player0Score = this.players[0].slots[9].total;
            if ((this.players[1] == null) || (this.players[1].playerType == 1)) {
                Game.recordResult(GameSetup.difficulty, player0Score);
            }
            tBowlingMidlet.fStateQ.pushState(4, new MainMenuState(4));
        }
        // Ids 22 and 23 return true and restart the countdown at 60; any other id returns false
        // with the countdown at 0.
        if ((stateId == 22) || (stateId == 23))
        {
            // No animation for this throw, so the bowler's flag and activeIndex are cleared here
            // and draw shows the table.
            if ((action < 0) && (this.activeIndex >= 0))
            {
                this.players[this.activeIndex].throwInProgress = false;
                this.activeIndex = -1;
            }
            // After a strike or spare, action 4 is started at speed 0.8 from frame 0 with this
            // screen as listener; onTrackEnd clears activeIndex again, returning draw to the
            // table.
            if ((stateId == 22) && (this.activeIndex >= 0))
            {
                this.startTime = System.currentTimeMillis();
                this.players[this.activeIndex].resetPosition();
                this.players[this.activeIndex].setAnimationSpeed(action, 0.8F);
                this.players[this.activeIndex].startAction(action, this);
                this.players[this.activeIndex].seekFrame(0);
                this.scene.setFrameIndex(7);
            }
            tBowlingMidlet.mLoadAMF();
            this.countdown = 60;
            return true;
        }
        this.countdown = 0;
        return false;
    }

    public final void onExit()
    {
        // Only a finished game clears the static instance; while the throw states run in between,
        // it stays set.
        if (this.frame >= 11) {
            instance = null;
        }
        this.overlayImage = null;
        System.gc();
    }

    public final void onFocusChanged(long time, boolean paused)
    {
        super.onFocusChanged(time, paused);
        if ((this.activeIndex >= 0) && (!super.overlayActive)) {
            // Moves startTime forward by the gap between Screen.currentTime and time, so the
            // elapsed time in draw leaves that gap out.
            this.startTime += time - Screen.currentTime;
        }
    }

    // Throw values: -2 marks a strike, -1 a spare, -3 a throw not yet made
    private int recordThrow(int pins)
    {
        // Here pins is the cumulative count of fallen pins in the rack. The result is 4 for a
        // strike or a spare with at least 4 pins on the second ball, 5 for a smaller spare, 7 when
        // fewer than 3 pins are down, 6 in the cases below, and -1 otherwise. Totals in slots are
        // running sums, so a bonus added to an earlier frame is added to each later total too.
        int result = -1;
        if (this.secondRoll == 0)
        {
            // -3 marks the second ball as not yet thrown; the draw code and the bonus-slot check
            // in onEnter read it.
            this.players[this.playerIndex].slots[this.frame].secondThrow = -3;
            if (pins == 10)
            {
                this.players[this.playerIndex].slots[this.frame].firstThrow = -2;
                result = 4;
            }
            else
            {
                if (pins < 3) {
                    result = 7;
                }
                this.players[this.playerIndex].slots[this.frame].firstThrow = pins;
            }
            // Result 6 on a first ball that downs 7 or more while pin index 3 or 6 and pin index 9
            // or 5 still stand. It overrides 7 and cannot hold for a strike, since then no pin
            // stands.
            if ((pins >= 7) && ((this.pinsStanding[3]) || (this.pinsStanding[6])) && ((this.pinsStanding[9]) || (this.pinsStanding[5]))) {
                result = 6;
            }
            if (this.frame > 0)
            {
                // Bonuses: a spare in the previous frame gets this ball. A strike there gets it
                // too; if the frame before that was also a strike, both that frame and the
                // previous frame's running total, which already contains it, get it once more.
                if (this.players[this.playerIndex].slots[(this.frame - 1)].secondThrow == -1)
                {
                    this.players[this.playerIndex].slots[(this.frame - 1)].total += pins;
                }
                else if (this.players[this.playerIndex].slots[(this.frame - 1)].firstThrow == -2)
                {
                    this.players[this.playerIndex].slots[(this.frame - 1)].total += pins;
                    if ((this.frame > 1) && (this.players[this.playerIndex].slots[(this.frame - 2)].firstThrow == -2))
                    {
                        this.players[this.playerIndex].slots[(this.frame - 2)].total += pins;
                        this.players[this.playerIndex].slots[(this.frame - 1)].total += pins;
                    }
                }
                // Example: strike, strike, then 7. slots[1] goes from 30 to 37, slots[0] from 20
                // to 27, slots[1] on to 44, and slots[2] = 44 + 7 = 51.
                this.players[this.playerIndex].slots[this.frame].total = (this.players[this.playerIndex].slots[(this.frame - 1)].total + pins);
            }
            else {
                this.players[this.playerIndex].slots[this.frame].total = pins;
            }
        }
        else
        {
            // pins is cumulative, so the first ball's count is taken off, e.g. 7 then 9 down gives
            // 2. A firstThrow of 0, or -2 (a bonus-slot strike with the rack reset), leaves pins
            // as it is.
            int secondScore = pins;
            if (this.players[this.playerIndex].slots[this.frame].firstThrow > 0) {
                secondScore -= this.players[this.playerIndex].slots[this.frame].firstThrow;
            }
            // All pins down on a second ball is a spare (-1), except in the bonus slot after a
            // bonus strike, where it is a strike (-2) worth 10.
            if (pins == 10)
            {
                if (secondScore >= 4) {
                    result = 4;
                } else {
                    result = 5;
                }
                this.players[this.playerIndex].slots[this.frame].secondThrow = -1;
                if ((this.frame > 9) && (this.players[this.playerIndex].slots[this.frame].firstThrow == -2))
                {
                    secondScore = 10;
                    this.players[this.playerIndex].slots[this.frame].secondThrow = -2;
                }
            }
            else
            {
                if (pins < 3) {
                    result = 7;
                } else if (secondScore == 0) {
                    // Result 6 when the second ball downs nothing and at least 3 pins are down in
                    // total.
                    result = 6;
                }
                this.players[this.playerIndex].slots[this.frame].secondThrow = secondScore;
            }
            // A strike in the previous frame also gets the second ball, and the current running
            // total is raised with it before its own ball is added. Continuing the example, a 2
            // makes slots[1] 46 and slots[2] 51 + 2 + 2 = 55.
            if ((this.frame > 0) && (this.players[this.playerIndex].slots[(this.frame - 1)].firstThrow == -2))
            {
                this.players[this.playerIndex].slots[(this.frame - 1)].total += secondScore;
                this.players[this.playerIndex].slots[this.frame].total += secondScore;
            }
            this.players[this.playerIndex].slots[this.frame].total += secondScore;
        }
        return result;
    }

    public final void draw(Graphics graphics)
    {
        if (this.activeIndex >= 0)
        {
            long currentTime = System.currentTimeMillis();
            if (super.overlayActive)
            {
                if (this.scene.scoreBoard != null) {
                }
            }
            else
            {
                // Milliseconds since startTime choose the animation frame.
                int elapsed = (int)(currentTime - this.startTime);
                this.scene.render(graphics, currentTime, this.players[this.activeIndex], false);
                this.players[this.activeIndex].seekFrame(elapsed);
            }
            tBowlingMidlet.mDrawSmallLogo(graphics);
            // The strike or spare image blinks: drawn centred during the first 500 ms of every
            // second.
            if ((this.overlayImage != null) && (currentTime % 1000L < 500L))
            {
                int overlayX = (ScreenSize.width - this.overlayImage.getWidth()) / 2;
                int overlayY = (ScreenSize.height - this.overlayImage.getHeight()) / 2;
                graphics.drawImage(this.overlayImage, overlayX, overlayY, 0);
            }
        }
        else
        {
            // Each frame column is four digit widths wide.
            int columnWidth = this.digitWidth * 4;
            int screenW = ScreenSize.width;
            int screenH = ScreenSize.height;
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenW, screenH);
            if (this.hasLogo) {
                tBowlingMidlet.mDrawAMF(graphics, 2);
            }
            int[] rowY = new int[2];
            rowY[0] = this.tableTop;
            // The second bowler's rows start two lines below the first's.
            rowY[1] = (rowY[0] + this.lineHeight * 2);

            int visibleCols = screenW / columnWidth;
            int startFrame = 0;
            int visibleFrame = this.frame;
            if (visibleCols >= 9) {
                // When at least 9 columns fit, all 10 frames are shown at once.
                visibleCols = 10;
            }
            if (visibleFrame > 9)
            {
                visibleFrame = 9;
            }
            // Scrolls so the current frame is the last column. For example, columnWidth 32 on a
            // 192-pixel screen gives 6 columns, so at frame 7 columns 2 to 7 show, or 1 to 6 while
            // bowler 0's total there is not above zero.
            if (visibleFrame >= visibleCols)
            {
                startFrame = visibleFrame - visibleCols + 1;
                if ((this.playerIndex == 0) && (this.players[this.playerIndex].slots[visibleFrame].total <= 0))
                {
                    visibleFrame--;
                    startFrame--;
                }
                if (startFrame < 0) {
                    startFrame = 0;
                }
            }
            int tableW = columnWidth * visibleCols;
            int tableX = (screenW - tableW) / 2;
            graphics.setColor(-13421773);
            // The background covers the header line plus two lines per bowler.
            graphics.fillRect(tableX, rowY[0] - 1, tableW, this.lineHeight * (this.players[1] != null ? 5 : 3) + 2);
            graphics.setColor(-5592406);
            graphics.drawRect(tableX, rowY[0] - 1, tableW, this.font.getHeight() + 1);
            // Rectangles from tableX with growing widths draw the column dividers.
            for (int i = 1; i <= visibleCols; i++)
            {
                graphics.drawRect(tableX, rowY[0] - 1, columnWidth * i, this.lineHeight * 3 + 2);
                if (this.players[1] != null) {
                    graphics.drawRect(tableX, rowY[0] - 1, columnWidth * i, this.lineHeight * 5 + 3);
                }
            }
            graphics.setColor(-1);
            for (int col = startFrame; col <= visibleFrame; col++)
            {
                graphics.setFont(Fonts.fontBody);
                graphics.drawString("  " + new Long(col + 1).toString(), tableX + 2, rowY[0] + 1, Graphics.TOP | Graphics.LEFT);
                for (int p = 0; p < 2; p++) {
                    // Only slots with a non-negative total are drawn; topText, the running total,
                    // stays blank until the frame's bonuses are known.
                    if ((this.players[p] != null) && (this.players[p].slots[col].total >= 0))
                    {
                        String topText = " ";
                        String bottomText;
                        // Last-frame strike: up to two bonus marks come from slots[10], and the
                        // total appears once the second bonus ball is in.
                        if ((col == 9) && (this.players[p].slots[col].firstThrow == -2))
                        {
                            bottomText = "X";
                            if (this.players[p].slots[10].firstThrow == -2)
                            {
                                bottomText = bottomText + "X";
                                if (this.players[p].slots[10].secondThrow == -2)
                                {
                                    bottomText = bottomText + "X";
                                    topText = new Long(this.players[p].slots[col].total).toString();
                                }
                                else if (this.players[p].slots[10].secondThrow != -3)
                                {
                                    bottomText = bottomText + new Long(this.players[p].slots[10].secondThrow).toString();
                                    topText = new Long(this.players[p].slots[col].total).toString();
                                }
                            }
                            else
                            {
                                if (this.players[p].slots[10].firstThrow != -3)
                                {
                                    bottomText = bottomText + new Long(this.players[p].slots[10].firstThrow).toString();
                                    if (this.players[p].slots[10].secondThrow == -1)
                                    {
                                        bottomText = bottomText + "/";
                                        topText = new Long(this.players[p].slots[col].total).toString();
                                    }
                                    else if (this.players[p].slots[10].secondThrow != -3)
                                    {
                                        bottomText = bottomText + new Long(this.players[p].slots[10].secondThrow).toString();
                                        topText = new Long(this.players[p].slots[col].total).toString();
                                    }
                                }
                            }
                        }
                        else if ((col == 9) && (this.players[p].slots[col].secondThrow == -1))
                        {
                            // Last-frame spare: the single bonus ball in slots[10].firstThrow
                            // completes it.
                            bottomText = new Long(this.players[p].slots[col].firstThrow).toString() + "/";
                            if (this.players[p].slots[10].firstThrow == -2)
                            {
                                bottomText = bottomText + "X";
                                topText = new Long(this.players[p].slots[col].total).toString();
                            }
                            else if (this.players[p].slots[10].firstThrow != -3)
                            {
                                bottomText = bottomText + new Long(this.players[p].slots[10].firstThrow).toString();
                                topText = new Long(this.players[p].slots[col].total).toString();
                            }
                        }
                        else if (this.players[p].slots[col].firstThrow == -2)
                        {
                            // Strike: both following balls are known once the next frame has a
                            // second ball or, after another strike, the frame after has its first;
                            // col is at most 8 here, so the highest index read is 10.
                            bottomText = "  X";
                            if ((this.players[p].slots[(col + 1)].secondThrow != -3) || (this.players[p].slots[(col + 2)].firstThrow != -3)) {
                                topText = new Long(this.players[p].slots[col].total).toString();
                            }
                        }
                        else if (this.players[p].slots[col].secondThrow == -1)
                        {
                            // Spare: complete once the next frame's first ball is in.
                            bottomText = new Long(this.players[p].slots[col].firstThrow).toString() + " /";
                            if (this.players[p].slots[(col + 1)].firstThrow != -3) {
                                topText = new Long(this.players[p].slots[col].total).toString();
                            }
                        }
                        else if (this.players[p].slots[col].secondThrow == -3)
                        {
                            // Only the first ball so far, so no total yet.
                            bottomText = new Long(this.players[p].slots[col].firstThrow).toString();
                        }
                        else
                        {
                            // Open frame: both balls and the total.
                            bottomText = new Long(this.players[p].slots[col].firstThrow).toString() + " " + this.players[p].slots[col].secondThrow;

                            topText = new Long(this.players[p].slots[col].total).toString();
                        }
                        graphics.setFont(Fonts.fontBody);
                        // The running total goes two lines below the bowler's row top and the
                        // throws one line below; p shifts bowler 1 down by a pixel.
                        graphics.drawString(topText, tableX + 2, rowY[p] + this.lineHeight * 2 + 2 + p, Graphics.TOP | Graphics.LEFT);

                        graphics.setFont(this.font);
                        graphics.drawString(bottomText, tableX + 2, rowY[p] + this.lineHeight + 2 + p, Graphics.TOP | Graphics.LEFT);
                    }
                }
                tableX += columnWidth;
            }
            if (this.frame >= 11)
            {
                String resultMsg = null;
                // Solo: above 200 gives 155, above 100 gives 156, otherwise 157. Against playerType
                // 1, at least level above 150 gives 155, otherwise 156; behind above 200 gives
                // 156, otherwise 157. Any other opponent gets no message.
                if ((this.players[1] == null) || (this.players[1].playerType == 0))
                    if (this.players[0].slots[9].total > 200) {
                        resultMsg = Messages.getMessage(155);
                    } else if (this.players[0].slots[9].total > 100) {
                        resultMsg = Messages.getMessage(156);
                    } else {
                        resultMsg = Messages.getMessage(157);
                    }
                else if (this.players[1].playerType == 1) {
                    if (this.players[0].slots[9].total >= this.players[1].slots[9].total)
                    {
                        if (this.players[0].slots[9].total > 150) {
                            resultMsg = Messages.getMessage(155);
                        } else {
                            resultMsg = Messages.getMessage(156);
                        }
                    }
                    else if (this.players[0].slots[9].total > 200) {
                        resultMsg = Messages.getMessage(156);
                    } else {
                        resultMsg = Messages.getMessage(157);
                    }
                }
                if (resultMsg != null)
                {
                    int msgX = (screenW - this.font.stringWidth(resultMsg)) / 2;
                    // Message sits below the table, two lines and 2 pixels lower when a second
                    // bowler has rows.
                    int msgY = rowY[0] + this.lineHeight * 3 + 4;
                    if (this.players[1] != null) {
                        msgY += this.lineHeight * 2 + 2;
                    }
                    graphics.drawString(resultMsg, msgX, msgY, Graphics.TOP | Graphics.LEFT);
                }
            }
            tBowlingMidlet.mDrawSoftKeyPrompts(graphics, 0, 7);
        }
    }

    public final void onTrackEnd(int time)
    {
        // Clears the animation state the same way onEnter does, which returns draw to the score
        // table; activeIndex must still be valid when this runs.
        this.players[this.activeIndex].throwInProgress = false;
        this.activeIndex = -1;
    }

    public final void onTrackCue(int time) {
    }

    public final boolean handleKey(int key)
    {
        // Returns true only for a 0x4100 key while the table is shown, so that key is not reported
        // during an animation; a 0x8000 key calls setPaused.
        if (((key & 0x4100) != 0) && (this.activeIndex < 0)) {
            return true;
        }
        if ((key & 0x8000) != 0) {
            setPaused(System.currentTimeMillis(), false);
        }
        return false;
    }
}
