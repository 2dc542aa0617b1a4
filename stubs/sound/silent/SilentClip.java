/*
 * Imitates a javax.sound.sampled Clip: it copies its data and, instead of sounding, runs a timer
 * task for the clip's duration, then sends STOP to its listeners.
 */
package silent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Stand-in for a sound device's Clip, written for this project: it keeps the data it is given
 * and "plays" it silently, running for frames / sample rate seconds on a timer thread, then
 * stops and tells its listeners (LineEvent STOP), as a real Clip does. No controls.
 */
public class SilentClip implements Clip {
    private static final Timer TIMER = new Timer("silent clip", true);
    private final Line.Info info;
    private final Vector listeners = new Vector();
    private AudioFormat format;
    private byte[] data;
    private int frames;
    private int position;
    private int loops;
    private long startTime;
    private TimerTask end;

    SilentClip(Line.Info info) {
        this.info = info;
    }

    public synchronized void open(AudioFormat format, byte[] data, int offset, int length) {
        if (isOpen()) {
            throw new IllegalStateException("already open");
        }
        this.format = format;
        this.data = new byte[length];
        System.arraycopy(data, offset, this.data, 0, length);
        frames = length / Math.max(1, format.getFrameSize());
        position = 0;
        send(LineEvent.Type.OPEN);
    }

    public void open(AudioInputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = stream.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        open(stream.getFormat(), out.toByteArray(), 0, out.size());
    }

    public void open() {
        throw new IllegalArgumentException("a Clip is opened with its data");
    }

    public void close() {
        stop();
        synchronized (this) {
            if (data == null) {
                return;
            }
            data = null;
        }
        send(LineEvent.Type.CLOSE);
    }

    public synchronized boolean isOpen() {
        return data != null;
    }

    public void start() {
        loop(0);
    }

    /** Plays to the end, then count more times from the start (LOOP_CONTINUOUSLY: until stop). */
    public synchronized void loop(int count) {
        if (!isOpen() || isRunning()) {
            return;
        }
        loops = count;
        if (position >= frames) {
            position = 0;
        }
        startTime = System.currentTimeMillis();
        send(LineEvent.Type.START);
        schedule();
    }

    private void schedule() {
        end = new TimerTask() {
            public void run() {
                reachedEnd(this);
            }
        };
        TIMER.schedule(end, Math.max(1, millis(frames - position)));
    }

    /** Listeners hear STOP outside the lock, as from a real line's event thread. */
    private void reachedEnd(TimerTask task) {
        synchronized (this) {
            if (task != end) {
                return;
            }
            if (loops != 0 && frames > 0) {
                if (loops > 0) {
                    loops--;
                }
                position = 0;
                startTime = System.currentTimeMillis();
                schedule();
                return;
            }
            end = null;
            position = frames;
        }
        send(LineEvent.Type.STOP);
    }

    public void stop() {
        synchronized (this) {
            if (!isRunning()) {
                return;
            }
            position = getFramePosition();
            end.cancel();
            end = null;
        }
        send(LineEvent.Type.STOP);
    }

    public synchronized boolean isRunning() {
        return end != null;
    }

    public boolean isActive() {
        return isRunning();
    }

    public synchronized int getFramePosition() {
        if (!isRunning()) {
            return position;
        }
        long played = (System.currentTimeMillis() - startTime) * (long) rate() / 1000;
        return (int) Math.min(frames, position + played);
    }

    public long getLongFramePosition() {
        return getFramePosition();
    }

    public synchronized void setFramePosition(int frame) {
        boolean running = isRunning();
        if (running) {
            end.cancel();
            end = null;
        }
        position = Math.max(0, Math.min(frames, frame));
        if (running) {
            startTime = System.currentTimeMillis();
            schedule();
        }
    }

    public long getMicrosecondPosition() {
        return getFramePosition() * 1000000L / rate();
    }

    public void setMicrosecondPosition(long microseconds) {
        setFramePosition((int) (microseconds * rate() / 1000000L));
    }

    public int getFrameLength() {
        return isOpen() ? frames : AudioSystem.NOT_SPECIFIED;
    }

    public long getMicrosecondLength() {
        return isOpen() ? frames * 1000000L / rate() : AudioSystem.NOT_SPECIFIED;
    }

    /**
     * Both arguments are ignored here, so loop always replays the whole clip; a real Clip sets the
     * start and end frames that loop repeats.
     */
    public void setLoopPoints(int start, int end) {
    }

    public void drain() {
        while (isRunning()) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Does nothing here; a real Clip's flush discards queued data that has not yet played.
     */
    public void flush() {
    }

    public AudioFormat getFormat() {
        return format;
    }

    public int getBufferSize() {
        return data == null ? 0 : data.length;
    }

    public int available() {
        return 0;
    }

    public float getLevel() {
        return 0f;
    }

    public Line.Info getLineInfo() {
        return info;
    }

    public Control[] getControls() {
        return new Control[0];
    }

    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("no controls");
    }

    public void addLineListener(LineListener listener) {
        listeners.addElement(listener);
    }

    public void removeLineListener(LineListener listener) {
        listeners.removeElement(listener);
    }

    private int rate() {
        return format == null ? 1 : Math.max(1, (int) format.getFrameRate());
    }

    private long millis(int frameCount) {
        return frameCount * 1000L / rate();
    }

    private void send(LineEvent.Type type) {
        LineEvent event = new LineEvent(this, type, position);
        Object[] copy = listeners.toArray();
        for (int i = 0; i < copy.length; i++) {
            ((LineListener) copy[i]).update(event);
        }
    }
}
