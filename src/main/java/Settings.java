import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Sound players live in a table that grows by two slots when full. Only one sound plays at a time.
 */
public final class Settings
{
	// sound and music
	public static int playingCount = 0;
	public static boolean soundEnabled = true;
	private static SoundPlayer[] players = new SoundPlayer[2];

	public static void save()
	{	// the sound choice is stored in the game's saved record
		NiMidlet.Game.saveScore();
	}

	public static void play(int soundID)
	{	// valid player slot?
		if (soundID < 0 || soundID >= players.length)
		{
			return;
		}

		// need sound enabled for play
		if (!soundEnabled)
		{
			return;
		}

		SoundPlayer p = players[soundID];
		if (p == null)
		{	// no player found
			return;
		}

		// playingCount comes from listener events, so a sound is refused while any other is
		// running.
		if (playingCount < 1)
		{	// ok to play
			p.start();
		}
	}

	private static void stop(int soundID)
	{	// valid player slot?
		if (soundID < 0 || soundID >= players.length)
		{
			return;
		}

		SoundPlayer p = players[soundID];
		if (p == null)
		{	// no player found
			return;
		}

		// stop midi
		p.stop(false, true);
	}

	public static void stopAll()
	{
		for (int i = 0; i < players.length; i++)
		{	// stop midi
			stop(i);
		}
	}

	public static int createPlayer(String file, String mime)
	{	// Create or re-create array of streams
		int i;
		for(i = 0; i < players.length; i++)
		{
			if(players[i] == null) break;
		}

		// No free slot: grow by two, then retry. The retry returns the old length, the first new
		// slot.
		if(i >= players.length)
		{	// append array size
			SoundPlayer[] ps = players;
			players = new SoundPlayer[ps.length + 2];
			for(int j = 0; j < ps.length; j++)
			{	// copy to new player array
				players[j] = ps[j]; ps[j] = null;
			}

			return createPlayer(file, mime);
		}

		// array has free slot -> fill
		players[i] = new SoundPlayer(file, mime);

		return i;
	}

	// plays one resource and counts the running players
	private static final class SoundPlayer implements PlayerListener
	{
		private Player player = null;
		private long mediaTime = 0L;

		public String resourcePath;
		public String mimeType;
		public boolean started = false;

		SoundPlayer(String file, String mime)
		{
			// set this player info
			resourcePath = file;
			mimeType = mime;
		}

		public final void playerUpdate(Player player, String event, Object eventData)
		{
			if (event.equals(PlayerListener.STARTED))
			{
				started = true;
				playingCount++;
			}
			else if ((event.equals(PlayerListener.STOPPED)
				|| event.equals(PlayerListener.END_OF_MEDIA)
				|| event.equals(PlayerListener.ERROR)) && started)
			{
				// The started check keeps STOPPED followed by ERROR or END_OF_MEDIA from
				// decrementing twice.
				started = false;
				playingCount--;
			}
		}

		public final void start()
		{
			try
			{
				if (player == null)
				{
					open();
				}

				if (!started)
				{
					// Resumes from the position saved by stop(true, ...), or from 0 if none was
					// saved.
					player.prefetch();
					player.setMediaTime(mediaTime);
					player.start();
				}
			}
			catch(Exception e)
			{
				System.out.println("start() Error: " + resourcePath + "; " + mimeType);
				e.printStackTrace();
			}
		}

		public final void stop(boolean remember, boolean wait)
		{
			try {
				if (player != null)
				{
					if (started)
					{	// store pos
						if (remember)
						{
							mediaTime = player.getMediaTime();
						}
						// send stop
						do
						{	// repeat until the stop event arrives
							// With wait set, stop is reissued until the listener clears started.
							player.stop();
						} while (wait && started);
					}
					// The player is closed on every stop, so the next start reopens the resource.
					close();
				}
			}
			catch(Exception e)
			{
				System.out.println("stop(" + remember + ") Error: " + resourcePath + "; " + mimeType);
				e.printStackTrace();
			}
		}

		private void open()
		{	// create player with resource path
			try
			{
				if (player == null)
				{
					player = Manager.createPlayer(NiMidlet.Instance.getClass().getResourceAsStream(resourcePath), mimeType);
					player.addPlayerListener(this);
				}
			}
			catch(Exception e)
			{
				System.out.println("open() Error: " + resourcePath + "; " + mimeType);
				e.printStackTrace();
			}
		}

		private void close()
		{	// deloc player
			try
			{
				if (player != null)
				{
					player.removePlayerListener(this);
					player.close();
					player = null;
				}
			}
			catch(Exception e)
			{
				System.out.println("close() Error: " + resourcePath + "; " + mimeType);
				e.printStackTrace();
			}
		}
	}
}
