package unnamed;

import bowling.tBowlingMidlet;

/**
    Sound manager.
 */
public final class SoundManager
{
    /**
     * Indices into soundFiles.
     */
    public static int SOUND_PINS = 0;
    public static int SOUND_CHEERS = 1;

    /**
        Available sounds for playing.
     */
    public static String[] soundFiles = {
        "pins3java.wav", // 0
        "cheersjava.wav",// 1
    };

    public static SoundManager instance;

    /**
        Current volume of playing sounds (0..100).
     */
    public static int volume = 60;

    /**
        Is sound is enabled (can be played).
        Sound will be disabled if "volume" = 0
     */
    public static boolean enabled = false;

    /**
        Sound player objects.
     */
    private static javax.microedition.media.Player[] players;

    private static int currentSound = -1;
    /**
        Create sound manager object with this constructor.
     */
    public SoundManager(){
        // volume 0 disables sound. Any other value enables it, and enabling resets volume to 60,
        // so an earlier 30 becomes 60 before setVolume runs.
        instance = this;
        if(volume==0) {
            disable();
        }else{
            enable();
        }

        // strict set volume
        setVolume(volume);
    }

    /**
        Disable sound.
     */
    public final void disable()
    {
        if(enabled){

            // Stops before clearing enabled, because stop returns early when sound is disabled.
            stop(currentSound);

            // Zeroing volume makes a later constructor start with sound disabled.
            volume = 0;
            enabled = false;
        }
    }

    /**
        Enable sound.
     */
    public final void enable()
    {
        if(!enabled){
           enabled = true;
           // set sound level
           volume = 60;


            // The array is created once and kept across disable and enable. loadPlayer skips slots
            // that already hold a player.
            if(players == null) {
                players = new javax.microedition.media.Player[soundFiles.length];
            }
            for(int i=0;i<soundFiles.length;i++)
            {
                // preload audios
                loadPlayer(i);
            }
        }
    }

    /**
        Set up volume level for all audios playback.
        @param newVolume  new level.
        @return  always true.
     */
    public final boolean setVolume(int newVolume)
    {
        // While disabled or unloaded, the stored volume is left untouched.
        if(!enabled || players==null) {
            return true;
        }

        // set up volume
        volume = newVolume;
        // Clamps the stored volume to 0..100.
        if(volume > 100){
            volume = 100;
        }
        if(volume < 0){
            volume = 0;
        }
        // set volume.
        for(int i=0;i < players.length;i++)
        {
            applyVolume(i, newVolume);
        }
        return true;
    }

    public final boolean loadPlayer(int soundId)
    {
        if(!enabled) {
            return true;
        }

        try
        {
            // range check ID
            if(soundId < 0 || soundId >= soundFiles.length){
                return true;
            }

            // An existing player is reused rather than recreated.
            if(players[soundId] != null) {
                return true;
            }

            // get current class contains resource
            java.lang.Class midletClass = tBowlingMidlet.fInstance.getClass();

            String filePath = "/bowling/content/" + soundFiles[soundId];
            java.io.InputStream audioStream = midletClass.getResourceAsStream(filePath);

            // A missing resource leaves the slot null and returns false.
            if(audioStream == null)return false;

            // create simple audio
            players[soundId] = javax.microedition.media.Manager.createPlayer(audioStream, "audio/x-wav");
        }catch(java.lang.Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
        Play fetched sound.
        @param soundId  predefined ID of sound.
     */
    public final boolean play(int soundId) {
        if(!enabled) return false;
        if(soundId < 0 || soundId >= soundFiles.length){
            return false;
        }

        try{
            // Only one sound plays at a time. Switching stops and rewinds the previous one, while
            // replaying the same id calls start without rewinding.
            if((currentSound >= 0) && currentSound != soundId){
                stop(currentSound);
            }
            // A slot that failed to load is skipped, but it still becomes currentSound.
            if(players!=null && players[soundId] != null) {
                players[soundId].start();
            }
            currentSound = soundId;
        }catch(Exception ex) {
            return false;
        }
        return true;
    }

    public final boolean prefetch(int soundId) {
        if(!enabled) return false;
        if(soundId < 0 || soundId >= soundFiles.length){
            return false;
        }

        try
        {
            if(players[soundId] == null) {
                loadPlayer(soundId);
            }
            // If lazy loading left the slot null, the exception here is caught and false is
            // returned.
            players[soundId].prefetch();
            return true;
        }catch(Exception ex)
        {
            return false;
        }
    }

    /**
        Apply new volume to specified sound.
        @param soundId  identifier of specified sound.
        @return true then success
     */
    private boolean applyVolume(int soundId, int newVolume)
    {
        if(!enabled) return false;
        // validate
        if(soundId < 0 || soundId >= soundFiles.length) {
            return false;
        }
        if(players[soundId]==null) {
            return false;
        }
        try
        {
            // A player without a VolumeControl throws here, and that is reported as false.
            ((javax.microedition.media.control.VolumeControl)players[soundId].getControl("VolumeControl")).setLevel(newVolume);
        }catch(Exception ex){
            // ignore
            return false;
        }
        return true;
    }

    public final boolean stop(int soundId) {
        if(!enabled) return false;
        // check ID valid
        if(soundId < 0 || soundId >= soundFiles.length){
            return false;
        }
        if(players[soundId] == null) {
            return false;
        }
        try
        {
            // stop and rewind to begin of file
            players[soundId].stop();
            // Rewinding lets the next start() play from the beginning.
            players[soundId].setMediaTime(0);
        }catch(Exception ex)
        {
            return false;
        }
        return true;
    }


} // end class SoundManager
