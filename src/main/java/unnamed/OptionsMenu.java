/*
 * Options dialog shown through the Scene3DScreen intro, with a sound on/off check item and an
 * entry that opens the help MainMenu. The item indices are static fields that the constructor
 * resets, so other code can read them. The back keys and the help entry both disable input before
 * pushing the next state.
 */
package unnamed;

import bowling.tBowlingMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class OptionsMenu extends Scene3DScreen {
	
	public static int toggleIndex = -1;
	public static int helpIndex = -1;
	
	private Screen parentState;

	public OptionsMenu(Screen parentState, AnimationPlayer animator) {
        super(5);
		OptionsMenu.toggleIndex = 0;
		OptionsMenu.helpIndex = 1;
		this.dialogTexts = new String[2];
		this.dialogTexts[OptionsMenu.toggleIndex] = Messages.getMessage(9);
		this.dialogTexts[helpIndex] = Messages.getMessage(160);
		this.dialogResult = false;
		this.animator = animator;
		this.dialog = new MenuScreen(true, true, false, 2, 0, this.dialogTexts, 0, 0);
		this.parentState = parentState;
		// The check mark starts from SoundManager.enabled, so it shows the current sound setting
		// each time this menu is built.
		dialog.markItem(toggleIndex);
		dialog.setChecked(toggleIndex, SoundManager.enabled);
	}
	
	public final boolean handleKey(int keyMask) {
		int selected = this.dialog.selectedIndex;
		if ((keyMask & GameCanvas.UP_PRESSED) != 0)
		{
			this.dialog.selectPrevious();
		}
		else if ((keyMask & GameCanvas.DOWN_PRESSED) != 0)
		{
			this.dialog.selectNext();
		}
		else if ((keyMask & 0xA000) != 0)
		{
			this.inputDisabled = true;
			tBowlingMidlet.fStateQ.pushState(4, this.parentState);
		}
		else if ((keyMask & 0x4100) != 0)
		{
			if (selected == OptionsMenu.toggleIndex) {
				// The new setting is the flipped check mark; it is applied to both the mark and
				// SoundManager.
				boolean enabled = !this.dialog.isChecked(OptionsMenu.toggleIndex);

				this.dialog.setChecked(OptionsMenu.toggleIndex, enabled);
				if (enabled) {
					SoundManager.instance.enable();
				} else {
					SoundManager.instance.disable();
				}
			} else if (selected == OptionsMenu.helpIndex) {
				tBowlingMidlet.fStateQ.pushState(10, new MainMenu(this));
				this.inputDisabled = true;
			}
		}

		// Always false; this screen reports completion through tick and dialogResult instead.
		return false;
	}
	
	public final void draw(Graphics graphics) {
		super.draw(graphics);
		tBowlingMidlet.mDrawSoftKeyPrompts(graphics, 0xA5, this.dialog.selectedIndex == helpIndex ? 136 : 134);
	}
    
}
