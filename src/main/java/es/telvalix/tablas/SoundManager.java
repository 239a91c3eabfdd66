/*
 * Wraps a SoundPool of up to 16 streams on the music stream. load turns a raw resource id into a
 * sound id, and play plays that id once at half volume on both sides and at normal speed.
 */
package es.telvalix.tablas;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
  private float rate = 1f; 
  private float leftVolume = 0.5f; 
  private float rightVolume = 0.5f; 
  private Context pContext;
  private SoundPool sndPool = new SoundPool(16,AudioManager.STREAM_MUSIC,100);
  
  public SoundManager(MainActivity pContext) {
    this.pContext = pContext;
  }
  
  public int load(int Sound) {
    return sndPool.load(pContext,Sound,1);
  }
  
  public void play(int snd) {
    sndPool.play(snd, leftVolume, rightVolume, 1, 0, rate);
  }


}
