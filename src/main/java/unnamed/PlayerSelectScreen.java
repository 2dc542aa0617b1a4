/*
 * Shows the portrait and name of one loaded bowler figure at a time between two arrows, and left
 * and right cycle through the figures. Each move calls model.selectFigure at once, so the model
 * previews the choice. A confirm or back key ends the screen by setting chosen, which both
 * handleKey and tick return. selected is a 0-based slot while figures are numbered 1 to 4, hence
 * the + 1 and - 1 around every model call.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Chooses one of four bowler figures, skipping unloaded figures and excludedPlayer. The choice is
 * stored 1-based in GameSetup.startFigure.
 */
public final class PlayerSelectScreen extends Screen implements Listener {
	
	private BowlerModel model;
	public String[] playerNames;
	private int excludedPlayer;
	private int selected = 0;
	private int initial = 0;
	private boolean chosen;
	private Image arrowLeft;
	private Image arrowRight;
	private Image[] portraits;
	private Font font;
	private int arrowWidth;
	/**
	 * Each arrow image holds two looks stacked vertically, and only a window half its height is
	 * shown.
	 */
	private int arrowHalfHeight;
	private int arrowLeftX = -1;
	private int arrowY = -1;
	private int arrowRightX = -1;
	private int arrowRightY = -1;
	private int nameX = -1;
	private int nameY = -1;
	private int panelX = -1;
	private int portraitX = -1;
	private int portraitY = -1;
	/**
	 * 0 for none, 1 for left, 2 for right: the arrow whose highlighted half is drawn.
	 */
	private int arrowDir = 0;
	private int arrowTimer = 0;
	
	public PlayerSelectScreen(BowlerModel model, int excludedPlayer) {
        super(15, false);
		this.excludedPlayer = excludedPlayer;
		this.model = model;
		this.chosen = false;
		this.playerNames = new String[4];

		for(int i = 0; i < 4; ++i) {
			if (BowlerModel.isLoaded(i + 1)) {
				this.playerNames[i] = Messages.getMessage(29 + i);
			}
		}

		// Starts on the model's current figure and remembers it so that a back key can restore it.
		this.selected = model.figureIndex - 1;
		this.initial = this.selected;
		this.font = Fonts.fontBody;

		try {
			this.arrowLeft = Image.createImage("/bowling/content/arwL.png");
			this.arrowRight = Image.createImage("/bowling/content/arwR.png");
			this.arrowWidth = this.arrowLeft.getWidth();
			this.arrowHalfHeight = this.arrowLeft.getHeight() / 2;
			this.portraits = new Image[4];

			for(int i = 0; i < 4; ++i) {
				if (BowlerModel.isLoaded(i + 1)) {
					this.portraits[i] = BowlerModel.loadMenuImage(i + 1);
				}
			}

			// The arrows sit 6 pixels inside the panel, whose width comes from fCircleScreen and
			// which is centred horizontally.
			this.panelX = (ScreenSize.width - tBowlingMidlet.fCircleScreen.getWidth()) / 2;
			tBowlingMidlet.fCircleScreen.getHeight();
			// The layout assumes every portrait has the size of the selected one, which is loaded.
			this.portraitX = (ScreenSize.width - this.portraits[this.selected].getWidth()) / 2 - 4;
			this.portraitY = (ScreenSize.height - this.portraits[this.selected].getHeight()) / 2 + 18;
			this.arrowLeftX = this.panelX + 6;
			this.arrowRightX = this.panelX + tBowlingMidlet.fCircleScreen.getWidth() - this.arrowWidth - 6;
			this.arrowY = (ScreenSize.height - this.arrowHalfHeight) / 2;
			this.arrowRightY = this.arrowY;
			this.nameY = ScreenSize.height - this.font.getHeight() - 25;
			this.nameX = (ScreenSize.width - this.font.stringWidth(this.playerNames[this.selected])) / 2;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Repeated after the try so that the name is centred even when an image fails to load.
		this.nameX = (ScreenSize.width - this.font.stringWidth(this.playerNames[this.selected])) / 2;
	}
	
	public final void draw(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
		this.drawScreen(graphics);
		tBowlingMidlet.mDrawSoftKeyPrompts(graphics, 0xA5, 136);
	}
	
	public final boolean handleKey(int keyMask) {
		if ((keyMask & GameCanvas.LEFT_PRESSED) != 0) {
			this.selectPrev();
			this.model.selectFigure(this.selected + 1);
		} else if ((keyMask & GameCanvas.RIGHT_PRESSED) != 0) {
			this.selectNext();
			this.model.selectFigure(this.selected + 1);
		} else if ((keyMask & 0xE100) != 0) {
			// Keys in 0xA000 also put the model back on the figure it had on entry.
			if ((keyMask & 0xA000) != 0) {
				this.model.selectFigure(this.initial + 1);
			}

			GameSetup.startFigure = this.selected + 1;
			this.inputDisabled = true;
			this.chosen = true;
			System.currentTimeMillis();
		}

		return this.chosen;
	}
	
	public final boolean onEnter(int stateId) {
		System.currentTimeMillis();
		return true;
	}

	public final void selectPrev() {
		// Steps down and wraps from 0 to 3, skipping unloaded figures and excludedPlayer; from
		// slot 3, with figure 3 unloaded and figure 2 excluded, it lands on slot 0.
		do {
			--this.selected;
			if (this.selected < 0) {
				this.selected = 3;
			}
		} while(!BowlerModel.isLoaded(this.selected + 1) || this.selected + 1 == this.excludedPlayer);

		this.nameX = (ScreenSize.width - this.font.stringWidth(this.playerNames[this.selected])) / 2;
		this.arrowDir = 1;
	}

	public final void selectNext() {
		do {
			++this.selected;
			if (this.selected >= 4) {
				this.selected = 0;
			}
		} while(!BowlerModel.isLoaded(this.selected + 1) || this.selected + 1 == this.excludedPlayer);

		this.nameX = (ScreenSize.width - this.font.stringWidth(this.playerNames[this.selected])) / 2;
		this.arrowDir = 2;
	}
	
	private void drawScreen(Graphics g) {
		g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
		tBowlingMidlet.mDrawAMF(g, 2);
		// The arrows appear only when more than one figure is loaded.
		if (BowlerModel.loadedCount > 1) {
			g.setClip(this.arrowLeftX, this.arrowY, this.arrowWidth, this.arrowHalfHeight);
			if (this.arrowDir == 1) {
				// Drawing the image half its height higher brings its lower half into the clip,
				// which is the highlighted look for the arrow just pressed.
				g.drawImage(this.arrowLeft, this.arrowLeftX, this.arrowY - this.arrowHalfHeight, 0);
			} else {
				g.drawImage(this.arrowLeft, this.arrowLeftX, this.arrowY, 0);
			}

			g.setClip(this.arrowRightX, this.arrowRightY, this.arrowWidth, this.arrowHalfHeight);
			if (this.arrowDir == 2) {
				g.drawImage(this.arrowRight, this.arrowRightX, this.arrowRightY - this.arrowHalfHeight, 0);
			} else {
				g.drawImage(this.arrowRight, this.arrowRightX, this.arrowRightY, 0);
			}
		}

		g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
		g.drawImage(this.portraits[this.selected], this.portraitX, this.portraitY, 0);
		g.setColor(16777215);
		g.setFont(this.font);
		g.setClip(0, 0, ScreenSize.width, ScreenSize.height);
		g.drawString(this.playerNames[this.selected], this.nameX, this.nameY, 0);
	}
	
	public final boolean tick() {
		if (this.arrowDir != 0) {
			++this.arrowTimer;
			// The highlight lasts two ticks: the first sets the timer to 1, and the second wraps
			// it to 0 and clears arrowDir.
			this.arrowTimer %= 2;
			if (this.arrowTimer == 0) {
				this.arrowDir = 0;
			}
		}

		return this.chosen;
	}

	public final void onTrackEnd(int time) {}

	public final void onTrackCue(int time) {}
	
	public static final void findFreePlayer(BowlerModel model1, BowlerModel model2) {
		int taken = model2.figureIndex;
		int candidate;
		// Starts two figures away from model2's (1 to 3, 2 to 4, 3 to 1, 4 to 2) and walks upward,
		// wrapping past 4, until it finds a loaded figure other than model2's; with model2 on
		// figure 2 and figure 4 unloaded, it picks figure 1 if that is loaded.
		if (taken <= 2) {
			candidate = taken + 2;
		} else {
			candidate = taken - 2;
		}

		while(!BowlerModel.isLoaded(candidate) || candidate == taken) {
			++candidate;
			if (candidate > 4) {
				candidate = 1;
			}
		}

		model1.selectFigure(candidate);
	}
	
}
