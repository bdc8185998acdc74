/*
 * Drives a LibVLC player over a list of list_zhibo entries, tracking the current index, that
 * entry's id, a play state and a play mode. Loading goes through prepare, which stops the player,
 * starts the entry's getimages() path with playMRL and sets state 1, or 0 on failure. replay then
 * moves to state 2 and pause to 3. Each move to state 1, 2 or 3 is followed by sendBroadCast,
 * which publishes state, index and list size, and refreshes mCurMusic and mCurMusicId. The state
 * decides which calls act: replay, seekTo and duration refuse -1 and 0, and prev and next refuse
 * -1.
 */
package com.elterio.zhiai.Service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.elterio.zhiai.activity.IConstants;
import com.elterio.zhiai.model.list_zhibo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

public class MusicControl implements MediaPlayer.OnCompletionListener, IConstants
{
    private String TAG = MusicControl.class.getSimpleName();

    private LibVLC mMediaPlayer;                      // 媒体播放对象

    private Context mContext;                               // 上下文对象

    private Random mRandom;                                 // 随机数对象

    private List<list_zhibo> mMusicList = new ArrayList<list_zhibo>();    // 歌曲列表

    private int mPlayMode;                             // 播放模式

    /**
     * -1 means nothing loaded or the list was emptied, 0 the last prepare failed, 1 prepared, 2
     * playing and 3 paused.
     */
    private int mPlayState;                            // 播放状态

    /**
     * Set to -1 before anything is loaded and after exit; prev and next keep it within the list
     * through reviseIndex.
     */
    private int mCurPlayIndex;                         // 当前播放的音乐

    /**
     * Apart from the constructors, this is written only in sendBroadCast, from the entry at
     * mCurPlayIndex; playById compares against it to decide whether to toggle.
     */
    private int mCurMusicId;                          // 当前歌曲ID

    private list_zhibo mCurMusic;                             // 当前播放的歌曲

    // 构造函数
    public MusicControl(Context context)
    {

        // 创建LIBVLC实例
        try {
            mMediaPlayer = LibVLC.getInstance();
            mMediaPlayer.init(context);
        } catch (LibVlcException e) {
            Log.e(TAG, "", e);
        }
        mPlayMode = 0;                 // 设置播放模式
        mPlayState = -1;               // 设置当前播放状态
        mCurPlayIndex = -1;                // 设置当前播放索引
        mCurMusicId = -1;
        mContext = context;                             // 获取上下文
        mRandom = new Random();                         // 创建随机数
        mRandom.setSeed(System.currentTimeMillis());    // 设置随机种子
    }

    // 构造函数
    public MusicControl(Context context, List<list_zhibo> musicList)
    {
        // The caller's list object is stored, not copied, so the clear and addAll in
        // refreshMusicList and the clear in exit change that same list.
        mMusicList = musicList;
        // 创建LIBVLC实例
        try {
            mMediaPlayer = LibVLC.getInstance();
            mMediaPlayer.init(context);
        } catch (LibVlcException e) {
            Log.e(TAG, "", e);
        }
        mPlayMode = 0;                 // 设置播放模式
        mPlayState = -1;               // 设置当前播放状态
        mCurPlayIndex = -1;                // 设置当前播放索引
        mCurMusicId = -1;
        mContext = context;                             // 获取上下文
        mRandom = new Random();                         // 创建随机数
        mRandom.setSeed(System.currentTimeMillis());    // 设置随机种子
    }

    // 播放制定位置的音乐
    public boolean play(int pos)
    {
        boolean result = true;

        // On the same index it toggles instead of reloading: it resumes when the player is not
        // playing, otherwise it pauses.
        if (mCurPlayIndex == pos) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.play();    // 播放指定位置的音乐
                mPlayState = 2;
                sendBroadCast();
            }
            else
                pause();
            return result;
        }
        // A new index is loaded by prepare and started by replay only if loading succeeded.
        result = prepare(pos);  // 初始化播放器
        if (result)
            result = replay();
        return result;
    }

    public boolean playById(int id)
    {
        boolean result = true;
        // pos is -1 when no entry has this id; it is stored before the id check, so a toggle also
        // reasserts the list position.
        int pos = seekPosInListById(mMusicList, id);
        mCurPlayIndex = pos;
        if (mCurMusicId == id) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.play();    // 播放指定位置的音乐
                mPlayState = 2;
                sendBroadCast();
            }
            else
                pause();
            return result;
        }
        result = prepare(pos);  // 初始化播放器
        if (result)
            result = replay();
        return result;
    }

    /**
     * Linear scan that returns the first index whose getid() matches. It returns -1 for id -1, a
     * null list or no match; ids [7, 9, 9] and id 9 give 1.
     */
    public static int seekPosInListById(List<list_zhibo> list, int id)
    {
        if ((id == -1) || (list == null))
            return -1;
        int pos = -1;
        for (int i = 0; i < list.size(); ++i) {
            if (id == list.get(i).getid()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    // 播放当前准备好的歌曲
    public boolean replay()
    {
        boolean result = true;
        // Refuses when nothing is loaded or the last load failed; from states 1, 2 or 3 it starts
        // or resumes playback.
        if ((mPlayState == 0) || (mPlayState == -1)) {
            return !result;
        }
        mMediaPlayer.play();    // 播放指定位置的音乐
        mPlayState = 2;
        sendBroadCast();
        return result;
    }

    // 暂停对象
    public boolean pause()
    {
        boolean result = true;
        // Only state 2 can be paused; a second call while paused returns false and sends no
        // broadcast.
        if (mPlayState != 2) {
            return !result;
        }
        mMediaPlayer.pause();       // 暂停
        mPlayState = 3;
        sendBroadCast();
        return result;
    }

    // 上一首
    public boolean prev()
    {
        boolean result = false;
        // Steps back and wraps: index 0 in a 5-entry list becomes 4.
        if (mPlayState != -1) {
            // 修改上一首的播放索引
            mCurPlayIndex--;

            // 过滤播放索引
            mCurPlayIndex = reviseIndex(mCurPlayIndex);

            // 播放指定位置的音乐
            result = prepare(mCurPlayIndex);
            if (result)
                result = replay();
        }
        return result;
    }

    // 下一首
    public boolean next()
    {
        boolean result = false;
        // Steps forward and wraps: index 4 in a 5-entry list becomes 0.
        if (mPlayState != -1) {
            // 修改下一首的播放索引
            mCurPlayIndex++;

            // 过滤播放索引
            mCurPlayIndex = reviseIndex(mCurPlayIndex);

            // 播放指定位置的音乐
            result = prepare(mCurPlayIndex);
            if (result)
                result = replay();
        }
        return result;
    }

    // 过滤索引
    private int reviseIndex(int index)
    {
        // Wraps by a single step at either end only. On an empty list, -1 stays -1.
        if (index < 0)
            index = mMusicList.size() - 1;
        if (index >= mMusicList.size())
            index = 0;
        return index;
    }

    // 获取当前播放音乐的时间
    public int position()
    {
        int time = 0;
        // Elapsed time is read only while playing or paused; states -1, 0 and 1 report 0.
        if ((mPlayState == 2) || (mPlayState == 3))
            time = (int) mMediaPlayer.getTime();
        return time;
    }

    // 获取当前播放音乐的总时间
    public int duration()
    {
        int time = 0;
        // Length is already read in state 1, as soon as prepare succeeds.
        if ((mPlayState != -1) && (mPlayState != 0))
            time = (int) mMediaPlayer.getLength();
        return time;
    }

    // 设置播放进度
    public boolean seekTo(int progress)
    {
        boolean result = true;
        if ((mPlayState == -1) || (mPlayState == 0))
            return !result;
        progress = reviseSeekValue(progress);
        int length = (int) mMediaPlayer.getLength();
        // progress is a percentage: with a length of 200000, 25 maps to 50000. Float math keeps
        // values below 100 from truncating to 0.
        int newPosition = (int) ((progress / 100.0f) * (length));
        mMediaPlayer.setTime(newPosition);
        return result;
    }

    // 过滤播放进度
    private int reviseSeekValue(int value)
    {
        if (value < 0)
            value = 0;
        else if (value > 100)
            value = 100;
        return value;
    }

    // 刷新音乐
    public void refreshMusicList(List<list_zhibo> musicList)
    {
        // A non-empty list leaves the index and state unchanged, so mCurPlayIndex may now point at
        // a different entry.
        mMusicList.clear();
        mMusicList.addAll(musicList);
        // An empty list returns to the idle state, so prev, next and replay stop acting.
        if (mMusicList.size() == 0) {
            mPlayState = -1;
            mCurPlayIndex = -1;
        }
    }

    // 准备播放歌曲
    private boolean prepare(int pos)
    {
        boolean result = true;

        // 修改当前播放的索引
        mCurPlayIndex = pos;

        // 停止上一次的播放
        mMediaPlayer.stop();

        // 设置播放的文件
        String path = mMusicList.get(pos).getimages();

        // 准备播放
        try {
            mMediaPlayer.playMRL(path);
            mPlayState = 1;
        } catch (Exception e) {
            Log.e(TAG, "", e);
            result = false;
            // State 0 makes replay, seekTo and duration refuse until a later load succeeds.
            mPlayState = 0;
            // 播放失败时尝试下一首
            if (pos + 1 < mMusicList.size()) {
                playById(mMusicList.get(pos + 1).getid());
            }
        }
        // A failed load sends no broadcast from here.
        if (result)
            sendBroadCast();
        return result;
    }

    // 发送广播
    public void sendBroadCast()
    {
        Intent intent = new Intent("com.elterio.zhiai.broadcast");

        // 装入当前状态
        intent.putExtra("PLAY_STATE_NAME", mPlayState);
        intent.putExtra("PLAY_MUSIC_INDEX", mCurPlayIndex);
        intent.putExtra("music_num", mMusicList.size());

        // 装入当前歌曲
        if ((mPlayState != -1) && mMusicList.size() > 0) {
            Bundle bundle = new Bundle();
            mCurMusic = mMusicList.get(mCurPlayIndex);
            mCurMusicId = mCurMusic.getid();
            // The entry goes into a Bundle under "id", and the Bundle is put into the intent under
            // "id" as well.
            bundle.putParcelable("id", mCurMusic);
            intent.putExtra("id", bundle);
        }

        // 发送广播
        mContext.sendBroadcast(intent);
    }

    // 获取当前播放歌曲的ID
    public int getCurMusicId()
    {
        return mCurMusicId;
    }

    public list_zhibo getCurMusic()
    {
        return mCurMusic;
    }

    // 获取当前播放的状态
    public int getPlayState()
    {
        return mPlayState;
    }

    // 获取播放模式
    public int getPlayMode()
    {
        return mPlayMode;
    }

    // 设置播放模式
    public void setPlayMode(int playMode)
    {
        // Values outside 0 to 3 are ignored and the mode stays as it was.
        switch (playMode) {

            case 0:
            case 1:
            case 2:
            case 3:
                mPlayMode = playMode;
        }
    }

    // 获取歌曲列表
    public List<list_zhibo> getMusicList()
    {
        // Returns the live list, so the caller's changes shift what each index refers to.
        return mMusicList;
    }

    // 歌曲完成后的回调
    @Override
    public void onCompletion(MediaPlayer mp)
    {

        boolean result = true;
        switch (mPlayMode) {

            case 0:
                next();
                break;

            case 1:
                // Mode 1 reloads the last entry with prepare but skips replay, leaving it in state
                // 1. On any other entry it advances like mode 0.
                if (mCurPlayIndex == mMusicList.size() - 1) {
                    result = prepare(mCurPlayIndex);

                } else
                    next();
                break;

            case 2:
                // 获取下一首歌曲的索引
                int nextIndex = getRandomIndex();

                // 设置下一首歌曲索引
                if (nextIndex != -1)
                    mCurPlayIndex = nextIndex;
                else
                    mCurPlayIndex = 0;

                // 播放下一首音乐
                result = prepare(mCurPlayIndex);
                if (result)
                    result = replay();
                break;

            case 3:
                // Mode 3 passes the same index to play, which resumes without reloading when the
                // player is not playing.
                play(mCurPlayIndex);
                break;
        }

    }

    // 获取随机播放的索引
    private int getRandomIndex()
    {
        int index = 0;
        int size = mMusicList.size();
        if (size == 0)
            index = -1;
        else
            index = Math.abs(mRandom.nextInt() % size);
        return index;
    }

    /**
     * 退出方法*/
    public void exit()
    {
        // The play state is left unchanged and no broadcast is sent; the cleared list is the
        // caller's own when it came from the constructor.
        mMediaPlayer.stop();
        mMediaPlayer.destroy();
        mCurPlayIndex = -1;
        mMusicList.clear();
    }

    public int getmCurPlayIndex()
    {
        return mCurPlayIndex;
    }
};
