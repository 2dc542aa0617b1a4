/*
 * Help menu listing quick start, rules and controls, each of which opens a HelpPage on its own
 * range of message labels. Each HelpPage gets this menu as its return screen with returnOnExit
 * set, so leaving the page comes back here. The back keys push backState under state 4.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainMenu extends Screen {
	
	private int quickStartIndex = -1;
	private int rulesIndex = -1;
	private int controlsIndex = -1;
	private Screen backState;
	private MenuScreen menu;
	private String[] itemLabels;
	
	public MainMenu(Screen backState) {
        super(6, false);
		int count = 0;
		// The indices come from a running counter, so the item order follows these lines and the
		// array length follows the final count.
		this.quickStartIndex = count++;
		this.rulesIndex = count++;
		this.controlsIndex = count++;
		this.itemLabels = new String[count];
		this.itemLabels[this.quickStartIndex] = Messages.getMessage(161);
		this.itemLabels[this.rulesIndex] = Messages.getMessage(162);
		this.itemLabels[this.controlsIndex] = Messages.getMessage(163);
		this.menu = new MenuScreen(true, true, false, 2, 0, this.itemLabels, 0xA5, 136);
		this.backState = backState;
	}
	
	public final boolean handleKey(int keyMask) {
		// The selection is read before any move, so a select key acts on the item that is
		// highlighted on screen.
		int selected = this.menu.selectedIndex;
		if ((keyMask & GameCanvas.UP_PRESSED) != 0)
		{
			this.menu.selectPrevious();
		}
		else if ((keyMask & GameCanvas.DOWN_PRESSED) != 0)
		{
			this.menu.selectNext();
		}
		else if ((keyMask & 0x4100) != 0)
		{
			if (selected == this.quickStartIndex) {
				tBowlingMidlet.fStateQ.pushState(7, new HelpPage(this, 7, 159, 159, true));
			} else if (selected == this.rulesIndex) {
				tBowlingMidlet.fStateQ.pushState(7, new HelpPage(this, 7, 105, 124, true));
			} else if (selected == this.controlsIndex) {
				tBowlingMidlet.fStateQ.pushState(7, new HelpPage(this, 7, 95, 103, true));
			}

			return true;
		} else if ((keyMask & 0xA000) != 0) {
			tBowlingMidlet.fStateQ.pushState(4, this.backState);
			return true;
		}

		return false;
	}
	
	public final void draw(Graphics graphics) {
		this.menu.paint(graphics);
	}
	
	public final boolean onEnter(int stateId) {
		return true;
	}
	
}
