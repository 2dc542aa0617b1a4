/*
 * Shows a run of message texts as word-wrapped pages with a page counter and a scroll bar, and
 * provides static helpers for drawing or measuring stacked text. The constructor joins the
 * messages and wraps them once into lines. handleKey then moves pageIndex, and draw paints the
 * page it points at. When the wrapped text needs more than one page, it is wrapped again at a
 * narrower width to leave room for the scroll bar, and one line per page goes to the counter.
 */
package unnamed;

import bowling.tBowlingMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class HelpPage extends Screen {
	
	private String[] lines;
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Screen returnState;
	private int pageIndex = 0;
	private int pageCount = 0;
	private int lineHeight = smallFont.getHeight();
	private int lineSpacing = lineHeight + 2;
	/**
	 * The number of whole lineSpacing rows that fit on the screen; a 320-pixel height with a
	 * 14-pixel font gives 320 / 16 = 20.
	 */
	private int linesPerPage = ScreenSize.height / lineSpacing;
	private boolean returnOnExit;

	public HelpPage(Screen returnState, int stateID, int startLabel, int endLabel, boolean returnOnExit) {
		super(stateID, false);
		this.returnOnExit = returnOnExit;
		this.returnState = returnState;
		this.layoutText(startLabel, endLabel);
    }
    
	public final boolean handleKey(int keyMask) {
		if ((keyMask & GameCanvas.UP_PRESSED) != 0)
		{
			this.prevPage();
		}
		else if ((keyMask & GameCanvas.DOWN_PRESSED) != 0)
		{
			this.nextPage();
		}
		else if ((keyMask & 0xA000) != 0)
		{
			// Exit keys count as handled even when returnOnExit is false and no state is pushed.
			if (this.returnOnExit)
			{
				tBowlingMidlet.fStateQ.pushState(5, this.returnState);
			}

			return true;
		}

		return false;
	}
	
	private void nextPage() {
		++this.pageIndex;
		if (this.pageIndex > this.pageCount) {
			this.pageIndex = this.pageCount;
		}

	}

	private void prevPage() {
		--this.pageIndex;
		if (this.pageIndex < 0) {
			this.pageIndex = 0;
		}

	}

	private void layoutText(int startLabel, int endLabel) {
		this.pageIndex = 0;
		StringBuffer stringBuffer = new StringBuffer();

		for(int id = startLabel; id <= endLabel; ++id) {
			String text = Messages.getMessage(id);
			// Messages without a newline are trimmed so that joined pieces are separated by
			// exactly one space; messages with a newline keep their own spacing around the breaks.
			stringBuffer.append(text.indexOf('\n') == -1 ? text.trim() : text);
			stringBuffer.append(' ');
		}

		// Only the run starting at label 158 gets the MIDlet version appended to its last line.
		this.wrapText(stringBuffer.toString(), startLabel == 158, false);
	}

	private void wrapText(String text, boolean hasVersion, boolean wide) {
		int maxWidth = ScreenSize.width - 10;
		if (wide) {
			maxWidth -= 10;
		}

		int index = 0;
		Vector vector = new Vector();

		int numChars;
		while ((numChars = text.length() - index) > 0) {
			int wordCount = 0;
			int lastBreak = 0;
			String line = null;

			// Scans to the next space, newline or final character and measures the text from index
			// up to that break; lastBreak remembers the previous break that still fit.
			for(int pos = 0; pos < numChars && line == null; ++pos) {
				char ch = text.charAt(index + pos);
				if (ch == ' ' || ch == '\n' || pos == numChars - 1) {
					++wordCount;
					int width = smallFont.substringWidth(text, index, pos);
					if (ch == '\n' || width >= maxWidth || pos >= numChars - 1) {
						// A line that has grown too wide and holds more than one word is cut at
						// the last fitting break, and the space there is skipped; a single word
						// wider than the limit stays whole on its own line.
						if (width >= maxWidth && wordCount > 1) {
							line = text.substring(index, index + lastBreak);
							index += lastBreak + 1;
						} else {
							line = text.substring(index, index + pos + 1);
							index += pos + 1;
						}

						line = line.trim();
						// Trimming drops blank lines, so consecutive newlines produce no empty
						// line.
						if (line.length() > 0) {
							vector.addElement(line);
						}
					} else {
						lastBreak = pos;
					}
				}
			}
		}

		int count = vector.size();
		// Recursion happens at most once, since the wide pass always takes the else branch.
		if (!wide && count > this.linesPerPage - 1) {
			this.wrapText(text, hasVersion, true);
		} else {
			this.lines = new String[count];

			for(int i = 0; i < count; ++i) {
				this.lines[i] = (String)vector.elementAt(i);
			}

			if (hasVersion) {
				this.lines[count - 1] = this.lines[count - 1].trim() + " " + tBowlingMidlet.fInstance.getAppProperty("MIDlet-Version");
			}

			if (count <= this.linesPerPage - 1) {
				this.pageCount = 0;
			} else {
				// pageCount is the last zero-based page, since paged text fits linesPerPage - 2
				// lines per page; 40 lines at 20 per screen give 39 / 18 = 2, shown as 1/3 to 3/3.
				this.pageCount = (count - 1) / (this.linesPerPage - 2);
			}

		}
	}

	private void drawPage(Graphics g, int page) {
		g.setFont(HelpPage.smallFont);
		int vOffset = 0;
		int linesThisPage = this.linesPerPage - 1;
		if (page > this.pageCount) {
			return;
		}

		if (this.pageCount != 0) {
			g.setColor(16763904);
			g.drawString("" + (this.pageIndex + 1) + "/" + (this.pageCount + 1), 2, 1, 0);
			vOffset = 1;
			--linesThisPage;
		}

		g.setColor(16777215);
		int startLine = page * linesThisPage;
		int endLine = startLine + linesThisPage - 1;
		if (endLine >= this.lines.length) {
			endLine = this.lines.length - 1;
		}

		int lastOffset = endLine - startLine;
		int vStart = 0;
		if (this.pageCount == 0) {
			// A single page is centred vertically, allowing lineSpacing + 1 pixels per line.
			int linesTotalHeight = (endLine - startLine + 1) * (this.lineSpacing + 1);
			int freeSpace = ScreenSize.height - linesTotalHeight;
			vStart = freeSpace / 2;
		} else {
			g.setColor(13421772);
			int scrollX = ScreenSize.width - 10;
			int scrollY = 3;
			int scrollW = 8;
			int scrollH = ScreenSize.height - 20;
			g.drawRect(scrollX, scrollY, scrollW, scrollH);
			scrollX += 2;
			scrollY += 2;
			--scrollX;
			g.fillTriangle(scrollX + 3, scrollY, scrollX, scrollY + 3, scrollX + 6, scrollY + 3);
			scrollX += 1;
			scrollH -= 4;
			scrollY += scrollH;
			g.fillTriangle(scrollX + 2, scrollY, scrollX - 1, scrollY - 2, scrollX + 4, scrollY - 2);
			int trackHeight = scrollH - 8 + 1;
			g.fillRect(scrollX, 9 + trackHeight * startLine / this.lines.length, 5, trackHeight * (endLine - startLine + 1) / this.lines.length);
			g.setColor(16777215);
		}

		for(int i = 0; i <= lastOffset; ++i) {
			g.drawString(this.lines[startLine + i], 5, vStart + (i + vOffset) * this.lineSpacing + 1, 0);
		}

		tBowlingMidlet.mDrawSoftKeyPrompts(g, 165, 0);
	}

	public final void draw(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
		this.drawPage(graphics, this.pageIndex);
	}

	public static final String[] linesOf(int labelStart, int labelEnd) {
		String[] result = new String[labelEnd - labelStart + 1];

		for(int i = labelStart; i <= labelEnd; ++i) {
			result[i - labelStart] = Messages.getMessage(i);
		}

		return result;
	}

	/**
	 * With a null Graphics nothing is drawn and only y is computed, which measures the height the
	 * lines would take. Each string, and each newline inside one, advances y by the font height
	 * plus lineSpacing. A negative maxHeight means no limit, and the limit is tested only before
	 * each string. Returns the y just below the last string.
	 */
	public static final int drawLines(Graphics g, String[] lines, Font font, int x, int y, int lineSpacing, int maxHeight, int anchor) {
		if (g != null) {
			g.setFont(font);
		}
		
		int maxY = maxHeight;
		if (maxHeight < 0) {
			maxY = 999999;
		}
		
		int lineHeight = font.getHeight();

		for(int i = 0; i < lines.length && y < maxY; y += lineHeight + lineSpacing, ++i) {
			int lineStart = 0;

			for(int j = 0; j < lines[i].length(); ++j) {
				if (lines[i].charAt(j) == '\n') {
					if (g != null && j > lineStart) {
						g.drawString(lines[i].substring(lineStart, j), x, y, anchor);
					}
					
					y += lineHeight + lineSpacing;
					lineStart = j + 1;
				}
			}

			// Only the final segment of each string is checked against the screen height.
			if (g != null && y < ScreenSize.height) {
				g.drawString(lines[i].substring(lineStart), x, y, anchor);
			}
		}

		return y;
	}

	public final boolean onEnter(int stateId) {
		return true;
	}
	
}
