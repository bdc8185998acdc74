package com.elterio.zhiai.aidl;

import com.elterio.zhiai.model.list_zhibo;

// The play service's calls (MediaService over MusicControl), as FloatWindowBigView and ServiceManager use them.
interface IMediaService {
    boolean play(int pos);
    boolean pause();
    boolean next();
    int duration();
    int position();
    int getPlayState();
    void refreshMusicList(in List<list_zhibo> musicList);
}
