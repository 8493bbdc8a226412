package ixdanor.Untangle;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Plays one sound resource, through a MediaPlayer (isMusic) or a one-stream SoundPool. Exactly one
 * of mp and sp is set after Load.
 */
public class GSound
{
	//Variaveis Globais
	private SoundPool sp;
	private MediaPlayer mp;
	private int soundID;
	private int soundStreamID;
	private int resourceID;
	private Activity act;
	//Flags
	private boolean isMusic;
	private boolean isMusicStopped;
	///Construtor
	///@param ctx Conteto importante para o soundpool
	///@param res ID do Resource
	///@param hasMusic usar MediaPlayer em vez de SoundPool
	public GSound(Activity ctx,int res,boolean hasMusic)
	{
		act=ctx;
		resourceID=res;
		//
		sp=null;
		mp=null;
		isMusic=hasMusic;
		isMusicStopped=false;
		soundStreamID=0;
	}
	///Load de um Resource
	///@return boolean auxiliar para o load
	public boolean Load()
	{
		// Load replaces any earlier player without releasing it, so call Dispose first when
		// loading again.
		soundStreamID=0;
		if (isMusic)
		{
			mp=MediaPlayer.create(act,resourceID);
			isMusicStopped=false;
			if (mp==null)
				return false;
		}
		else
		{
			sp=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			if (sp==null)
				return false;
			// SoundPool loads in the background. A play right after Load may give stream 0 and no
			// sound.
			soundID=sp.load(act,resourceID,1);
		}
		return true;
	}
	public void Dispose()
	{
		if (sp!=null)
		{
			if (soundStreamID!=0)
				sp.stop(soundStreamID);			
			sp.unload(soundID);
			sp.release();
			sp=null;
			soundStreamID=0;
		}
		if (mp!=null)
		{			
			mp.stop();
			mp.release();
			mp=null;
		}
	}
	///Executar o som uma vez ou repetidas vezes
	///@param int volume %
	///@param boolean loop
	public void Play(float volume,boolean loop)
	{			
		if (sp!=null)
		{
			// Loop -1 repeats forever and 0 plays once. A zero stream id means nothing is playing,
			// and Stop and SetVolume then skip it.
			if (loop)
				soundStreamID=sp.play(soundID,volume,volume,0,-1,1f);
			else
				soundStreamID=sp.play(soundID,volume,volume,0,0,1f);
		}		
		if (mp!=null)
		{
			if (!mp.isPlaying())
			{			
					try
					{
						// After stop() the MediaPlayer must be prepared again before start().
						// Failures are ignored and the sound stays silent.
						if (isMusicStopped)
							mp.prepare();
						mp.start();
						isMusicStopped=false;
					} 
					catch (Exception e)
					{
					}
					
			}
			mp.setLooping(loop);
			mp.setVolume(volume,volume);
		}
	}
	/// Parar o som completamente
	public void Stop()
	{
		if (sp!=null)
		{
			if (soundStreamID!=0)
				sp.stop(soundStreamID);	
			soundStreamID=0;
		}
		if (mp!=null)
		{
			mp.stop();
			// Marks that Play must call prepare() first; SetLoop is also skipped while stopped.
			isMusicStopped=true;
		}
	}
	/// Ajustar volume
	/// @param volume %
	public void SetVolume(float volume)
	{
		if (sp!=null)
		{
			if (soundStreamID!=0)
				sp.setVolume(soundStreamID,volume,volume);
		}
		if (mp!=null)
		{
			mp.setVolume(volume,volume);
		}
	}
	/// Ajustar o loop do som
	/// @param boolean loop 
	public void SetLoop(boolean loop)
	{
		if (mp!=null)
		{
			if (!isMusicStopped)
				mp.setLooping(loop);
		}
		if (sp!=null)
		{
			if (soundStreamID!=0)
			{
				if (loop)
					sp.setLoop(soundStreamID,-1);
				else
					sp.setLoop(soundStreamID,0);
			}	
		}
	}
}
