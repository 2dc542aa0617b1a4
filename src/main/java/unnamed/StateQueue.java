package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen canvas with the game loop. Screens wait in a FIFO of StateNode; the head is the
 * current screen. Each frame the keys pressed since the last frame go to handleKey, then tick runs,
 * then the screen draws. When either returns true the screen is left and the next one is entered
 * with the id it was queued with.
 */
public final class StateQueue extends GameCanvas implements Runnable {
    public static final int FRAME_MS = 40;
    /**
     * Keys pressed since the last frame, as bits: the GameCanvas game-action bits, 0x2000 left
     * soft key, 0x4000 right soft key, 0x8000 clear.
     */
    public int keyState;
    private StateNode current;
    private StateNode tail;
    private boolean entered;
    private boolean ending;
    private Thread thread;

    public StateQueue() {
        super(false);
        setFullScreenMode(true);
        ScreenSize.width = getWidth();
        ScreenSize.height = getHeight();
    }

    public final synchronized void pushState(int id, Screen screen) {
        StateNode node = new StateNode(id, screen, null);
        if (current == null) {
            current = node;
            entered = false;
        } else {
            tail.next = node;
        }
        tail = node;
    }

    /**
     * Drops every state queued after the current one.
     */
    public final synchronized void clearQueued() {
        if (current != null) {
            current.next = null;
            tail = current;
        }
    }

    /**
     * Ends the current state at the end of this frame.
     */
    public final void endCurrent() {
        ending = true;
    }

    /**
     * Closes an overlay screen by queuing the main menu.
     */
    public final void close() {
        pushState(4, new MainMenuState(4));
    }

    public final void start() {
        thread = new Thread(this);
        thread.start();
    }

    public final void stop() {
        thread = null;
    }

    public final void run() {
        Graphics g = getGraphics();
        while (thread == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            int keys;
            synchronized (this) {
                keys = keyState;
                keyState = 0;
            }
            frame(g, keys);
            flushGraphics();
            long wait = FRAME_MS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One frame: input and logic, then the current screen draws with its pause menu and help page
     * on top.
     */
    public final void frame(Graphics g, int keys) {
        step(keys);
        Screen screen = current();
        if (screen != null) {
            screen.draw(g);
            if (screen.pauseMenu != null) {
                screen.pauseMenu.draw(g);
            }
            if (screen.helpPage != null) {
                screen.helpPage.draw(g);
            }
        }
    }

    /**
     * Input and logic: enters the head if it is new, routes the keys, ticks.
     */
    private void step(int keys) {
        enterCurrent();
        Screen screen = current();
        if (screen == null) {
            return;
        }
        boolean done = false;
        if (screen.overlayActive && screen.pauseMenu != null) {
            if (screen.helpPage != null) {
                if (screen.helpPage.handleKey(keys)) {
                    screen.helpPage = null;
                }
            } else {
                screen.pauseMenu.handleAction(screen, keys);
            }
        } else if (!screen.inputDisabled) {
            done = screen.handleKey(keys);
        }
        if (current() == screen && !ending) {
            done |= screen.tick();
        }
        if (done || ending) {
            ending = false;
            screen.onExit();
            leave(screen);
            enterCurrent();
        }
    }

    public final synchronized Screen current() {
        return current == null ? null : current.state;
    }

    /**
     * Enters the head state; one whose onEnter returns false has nothing to show and is passed.
     */
    private void enterCurrent() {
        while (true) {
            StateNode node;
            synchronized (this) {
                if (current == null || entered) {
                    return;
                }
                entered = true;
                node = current;
            }
            if (node.state != null && node.state.onEnter(node.stateId)) {
                return;
            }
            leave(node.state);
        }
    }

    /**
     * Moves the head on to the next state if the head still holds screen.
     */
    private synchronized void leave(Screen screen) {
        if (current != null && current.state == screen) {
            current = current.next;
            if (current == null) {
                tail = null;
            }
            entered = false;
        }
    }

    protected final void keyPressed(int keyCode) {
        int bits;
        if (keyCode == -6) {
            bits = 0x2000;
        } else if (keyCode == -7) {
            bits = 0x4000;
        } else if (keyCode == -8) {
            bits = 0x8000;
        } else {
            int action = getGameAction(keyCode);
            bits = action == 0 ? 0 : 1 << action;
        }
        synchronized (this) {
            keyState |= bits;
        }
    }

    protected final void sizeChanged(int w, int h) {
        ScreenSize.width = w;
        ScreenSize.height = h;
    }
}
