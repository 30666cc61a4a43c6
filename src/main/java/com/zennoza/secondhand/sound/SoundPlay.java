/*
 * Plays a short sound through a SoundPool, with the playback volume scaled to the current ring
 * volume. The constructor builds the pool and loads one raw resource under key 1, so playmusic(1,
 * loop) can be called after that.
 */
package com.zennoza.secondhand.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zennoza.secondhand.R;
import com.zennoza.common.framework.utils.LogUtil;

import java.util.HashMap;

public class SoundPlay {
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private Context mContext;
    public  SoundPlay(Context context){
    	mContext=context;
        initPlayMusic();
    }
    // 初始化播放音乐
    public  void initPlayMusic() {
        // Only one stream plays at a time, so a new play may stop the one that is playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap=new HashMap<Integer, Integer>();
        loadmusic(R.raw.muwav, 1);
    }
    //加载资源文件
    public  void loadmusic(int rid,int key){
    	// Maps the caller's key to the sound id returned by load; the key is also passed as load's
    	// priority argument.
    	soundPoolMap.put(key, soundPool.load(mContext,rid, key));
    }
   //播放音乐，音量取自铃声音量
    public  void  playmusic(int key,int loop){

		AudioManager mgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		float ringVolume = mgr.getStreamVolume( AudioManager.STREAM_RING );
		float maxRingVolume = mgr.getStreamMaxVolume( AudioManager.STREAM_RING );
    	// The ring volume as a fraction of its maximum; for example, 5 of 7 gives about 0.71, used
    	// for both channels.
    	float volume = ringVolume / maxRingVolume;
    	LogUtil.err(volume+"--------------------volume");
    	LogUtil.err(ringVolume+"--------------------stream_music");
    	LogUtil.err(maxRingVolume+"--------------------stream_music2");
        // loop is passed through unchanged: 0 plays once and -1 repeats until stopped.
        soundPool.play(soundPoolMap.get(key), volume, volume, 1, loop, 1.0f);
    }
    //释放资源
    public void releace(){
    }


}
