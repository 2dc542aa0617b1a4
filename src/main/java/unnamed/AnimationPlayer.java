/*
 * Plays frame animations on figures through a list of tracks, each addressed by the index addTrack
 * returns. A caller drives every track with tickAll, passing milliseconds since its own start
 * time. Each playing track maps its elapsed time onto a figure frame and reports cue and end
 * events to the listener field. Because tracks read that field at each callback, swapping the
 * listener moves every track's events to the new one. Methods taking an index ignore values
 * outside the list.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.ActionTable;

import java.util.Vector;

public final class AnimationPlayer {
	
	private Vector tracks;
    /**
     * Public and reassignable, so a screen can take over events from tracks that another screen
     * added.
     */
    public Listener listener;

    public AnimationPlayer(Listener listener) {
        this.listener = listener;
        this.tracks = new Vector();
    }

    public final int addTrack(ActionTable actionTable, AnimatedFigure figure) {
        this.tracks.addElement(new Track(actionTable, figure));
        // The returned index stays valid because tracks are only ever appended to the vector.
        return this.tracks.size() - 1;
    }

    /**
     * The track index is passed to start, which also uses it as the figure's action number, so
     * track i plays action i.
     */
    public final void playTrack(int index) {
        if (index >= 0 && index < this.tracks.size()) {
            ((Track)this.tracks.elementAt(index)).start(index);
        }
    }

    public final void setTrackSpeed(int index, float speed) {
        if (index >= 0 && index < this.tracks.size()) {
            this.tracks.elementAt(index);
        }
    }

    public final void stopTrack(int index) {
        if (index >= 0 && index < this.tracks.size()) {
            ((Track)this.tracks.elementAt(index)).stop();
        }
    }

    public final void setTrackCue(int index, int cueTime) {
        if (index >= 0 && index < this.tracks.size()) {
            ((Track)this.tracks.elementAt(index)).cueTime = cueTime;
        }
    }

    public final void tickAll(int time) {
        for (int i = 0; i < this.tracks.size(); ++i) {
            ((Track)this.tracks.elementAt(i)).update(time);
        }

    }

    public final void rewindTrack(int index) {
        if (index >= 0 && index < this.tracks.size()) {
            ((Track)this.tracks.elementAt(index)).rewind();
        }

    }

    private final class Track {
    	
    	private int elapsed;
        private int lastUpdate;
        private int duration;
        public int cueTime;
        private int playing;
        private int looping;
        private AnimatedFigure figure;
        
		Track(ActionTable actionTable, AnimatedFigure figure) {
            this.cueTime = 0;
            this.figure = figure;
            this.lastUpdate = 0;
            this.elapsed = 0;
            this.duration = 0;
            this.playing = 0;
            this.looping = 0;
            // Turns the table's frame count into milliseconds at 15 frames per second: a table
            // reporting 30 * 65536 gives 30 frames, and 30 * 1000 / 15 = 2000 ms.
            this.duration = (int)(actionTable.getNumFrames(0) / 65536.0F * 1000.0F / 15.0F);
        }

        public final void update(int time) {
            if (this.playing == 1) {
                if (this.elapsed < this.duration) {
                    // The onTrackCue callback fires once, when elapsed first passes cueTime, and
                    // then cueTime is cleared.
                    if (this.cueTime > 0 && this.elapsed >= this.cueTime) {
                        listener.onTrackCue(time);
                        this.cueTime = 0;
                    }

                    float step = 0.0F;
                    // A lastUpdate of 0 marks the first update after a start or a loop restart, so
                    // that update advances nothing and only records the time.
                    if (this.lastUpdate != 0) {
                        step = time - this.lastUpdate;
                    }

                    // The frame comes from elapsed before this update's step is added, so the
                    // display trails by one tick; elapsed 500 of 2000 with 40 frames shows frame
                    // 10.
                    this.figure.setFrame((int)(Math.min((float)this.elapsed / this.duration, 1.0F) * this.figure.getFrameCount()));
                    this.elapsed = (int)(this.elapsed + step);
                    this.lastUpdate = time;
                } else {
                    // A looping track restarts, and a non-looping one stops on its final frame.
                    // Both cases notify onTrackEnd, so a looping track notifies once per lap.
                    if (this.looping == 1) {
                        this.elapsed = 0;
                        this.lastUpdate = 0;
                    } else {
                        this.playing = 0;
                        this.figure.setFrame(this.figure.getFrameCount());
                    }

                    listener.onTrackEnd(time);
                }
            }

        }

        public final void rewind() {
            // Leaves one millisecond to run, so the next update of a playing track shows the end
            // frame and the one after it ends the track.
            this.elapsed = this.duration - 1;
        }

        public final void start(int animIndex) {
            // A call on a track that is already playing is ignored, so it neither restarts nor
            // changes action.
            if (this.playing != 1) {
                this.elapsed = 0;
                this.lastUpdate = 0;
                this.playing = 1;
                this.figure.setAction(animIndex);
            }

        }

        public final void stop() {
            this.playing = 0;
        }
        
    }
    
}
