/*
 * Shows chat messages as list rows. Each row has a nickname and optional text, and a voice message
 * also gets a voice bar that plays its audio when tapped. One AudioAmrFilePlayService, created per
 * adapter, is shared by all rows. playIndex records which row is playing, so that only one row
 * plays at a time and a second tap on that row stops it. A tap plays the local file when it exists
 * and can be read, and otherwise streams the URL while a spinner shows. Playback callbacks clear
 * playIndex and call notifyDataSetChanged, so getView redraws the animation state of every visible
 * row.
 */
package com.fenberix.video.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elterio.zhiai.R;
import com.fenberix.video.constants.MessageType;
import com.fenberix.video.model.ChatMessage;
import com.fenberix.video.sdk.media.voice.AudioAmrFilePlayService;
import com.fenberix.video.sdk.media.voice.VoicePlayCompletionListener;

import java.io.File;
import java.util.List;

/**
 * 类描述：群组语音聊天的适配器
 */
public class ShowVoiceAdapter extends BaseAdapter {
    private static final String TAG = ShowVoiceAdapter.class.getSimpleName();
    
    /**
     * The caller's list is kept by reference, not copied, so later changes to it need
     * notifyDataSetChanged to appear. It must not be null, since getCount calls size() on it.
     */
    private List<ChatMessage> listItems = null;
    
    /**
     * Used to inflate rows and to show the toasts raised from playback callbacks.
     */
    private Context context;
    //播放音频的服务类
    private AudioAmrFilePlayService audioAmrFilePlayService;
    //当前播放音频的下标，-1 表示没有播放
    private  int  playIndex = -1;
    
    /**
     * The player is created here and used by every row. Outside the row handlers, stopAudio is the
     * only way to halt it.
     */
    public ShowVoiceAdapter(Context context,List<ChatMessage> listItems) {
        super();
        this.context = context;
        this.listItems = listItems;
        audioAmrFilePlayService = new AudioAmrFilePlayService();
    }

    @Override
    public int getCount() {
        return listItems.size();
    }
    
    
    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }
    
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    /**
     * 停止播放音频
     */
    public void stopAudio(){
        // isPlaying is checked first, so a call while nothing plays does nothing. playIndex is
        // left unchanged, so the row at playIndex still restarts its animation on its next bind.
        if(audioAmrFilePlayService.isPlaying()){
            audioAmrFilePlayService.stopAudio();
        }
    }
    
    

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Because isLeft is always true, a view is inflated only when convertView is null.
        // Otherwise the holder stored by setTag is reused, which requires every recycled view to
        // come from this adapter.
        final boolean isLeft = true;
        if (isLeft && convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.chat_message_list_item, null);
            viewHolder.live_sdk_relative_content_left = (RelativeLayout) convertView.findViewById(R.id.live_sdk_relative_content_left);
            viewHolder.live_sdk_txt_nickname_left = (TextView) convertView.findViewById(R.id.live_sdk_txt_nickname_left);
            viewHolder.live_sdk_tv_voice_left = (TextView) convertView.findViewById(R.id.live_sdk_tv_voice_left);
            viewHolder.live_sdk_txt_message_left = (TextView) convertView.findViewById(R.id.live_sdk_txt_message_left);
            viewHolder.pb_loading_voice =  (ProgressBar)convertView.findViewById(R.id.pb_loading_voice);
            // Storing the holder as the view's tag lets later binds of this view skip the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProgressBar  pb_loading_voice = viewHolder.pb_loading_voice ;
        // The spinner is hidden on every bind because a recycled view may still show it from
        // another row's download.
        pb_loading_voice.setVisibility(View.GONE);
        final ChatMessage bean=listItems.get(position);
        Log.i("zhiai", "bean= "+bean);
        final AnimationDrawable animation_left; 
        if (isLeft) {
            // Index 0 of getCompoundDrawables is the left drawable. The cast requires the layout
            // to set an AnimationDrawable there.
            animation_left = (AnimationDrawable) viewHolder.live_sdk_tv_voice_left.getCompoundDrawables()[0];
            // A recycled view may carry a running animation from another row, so it is stopped and
            // set back to frame 0 on every bind. It is restarted only when this position equals
            // playIndex.
            if(position == playIndex){
            	animation_left.stop();
            	animation_left.selectDrawable(0);  
            	animation_left.start();
            }else{
            	animation_left.stop();
            	animation_left.selectDrawable(0);
            }
        }
        // A null bean leaves the row as it was inflated or recycled, still showing whatever text
        // it last held.
        if (bean != null) {
            switch (bean.getMessageType()) {
                case VOICE_MSG: // 语音
                    if (isLeft) {
                        // The text line shows only for non-blank text. While isRecognition is
                        // true, a fixed recognizing label replaces the message text.
                        if (bean.getText() != null && bean.getText().trim().length() > 0) {
                            viewHolder.live_sdk_txt_message_left.setVisibility(View.VISIBLE);
                            if(bean.isRecognition()){
                                viewHolder.live_sdk_txt_message_left.setText("正在语音识别...");
                            }else{
                                viewHolder.live_sdk_txt_message_left.setText(bean.getText());
                            }
                        } else {
                            viewHolder.live_sdk_txt_message_left.setVisibility(View.GONE);
                        }
                        // The nickname is the sender id followed by a colon: an id of 42 shows as
                        // "42:".
                        viewHolder.live_sdk_txt_nickname_left.setText(bean.getFenberixId()+":");

                        // The voice bar appears when either the URL or the local path is
                        // non-empty. With neither, it is hidden and no click handler is set for
                        // this bind.
                        if ((bean.getVoiceUrl() != null && bean.getVoiceUrl().length() > 0) || (bean.getVoiceFilePath() != null && bean.getVoiceFilePath().length() > 0)) {
                            viewHolder.live_sdk_tv_voice_left.setVisibility(View.VISIBLE);
                            viewHolder.live_sdk_tv_voice_left.setText(bean.getVoiceDuration());
                            // The path and URL are copied into finals so that the click handler
                            // uses the values from this bind.
                            final String voiceFilePath = bean.getVoiceFilePath();
                            final String voiceUrl = bean.getVoiceUrl();
                            // The listener captures position, the spinner and animation_left from
                            // this bind. Rebinding the view replaces the listener, so the captured
                            // values always belong to the row being shown.
                            viewHolder.live_sdk_tv_voice_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	/* 再次点击同一条语音则停止播放 */
                                	if(playIndex == position){
                                		// On a tap of the playing row, playIndex is cleared first.
                                		// Audio and the animation are then stopped only if the
                                		// player still reports that it is playing.
                                		playIndex = -1;
                                        if(audioAmrFilePlayService.isPlaying()){
                                            audioAmrFilePlayService.stopAudio();
                                            animation_left.stop();
                                            animation_left.selectDrawable(0);
                                        }
                                        // Returns without starting playback, so a second tap on
                                        // the same row acts as stop.
                                        return;
                                	}
                                	/* 不同语音则播放新的语音 */
                                	else{
                                    	// 停止播放
                                        if(audioAmrFilePlayService.isPlaying()){
                                            // Another row may be playing, and stopping it frees
                                            // the shared player. The reset below touches only this
                                            // row's drawable. The previously playing row's
                                            // animation stops only when getView rebinds it with a
                                            // position no longer equal to playIndex.
                                            audioAmrFilePlayService.stopAudio();
                                            animation_left.stop();
                                            animation_left.selectDrawable(0);
                                        }
                                        // 开始播放动画
                                        animation_left.start();
                                        // The local file is chosen only when the path is non-empty
                                        // and the file both exists and can be read. Otherwise
                                        // playback falls back to voiceUrl.
                                        boolean isPlayVoiceFilePath= false;
                                        if(voiceFilePath != null && voiceFilePath.length() > 0){
                                            File file = new File(voiceFilePath);
                                            if(file.exists() && file.canRead()){
                                                isPlayVoiceFilePath = true;
                                            }
                                        }
                                        // playIndex is set before playback starts, so any redraw
                                        // during a download already animates this row.
                                        playIndex = position;
                                        // 本地语音文件存在就播放本地语音 否则下载播放
                                        if(isPlayVoiceFilePath){
                                            audioAmrFilePlayService.playAudio(voiceFilePath,new VoicePlayCompletionListener() {
                                                // The progress and download callbacks stay empty
                                                // here because a local file needs no download.
                                                @Override
                                                public void loadOnlineVoiceProgress(int totalSize, int progressSize, String voiceUrl,int playSequenceId) {
                                                }
                                                @Override
                                                public void loadOnlineVoiceFinished(int result, String msg, String voiceUrl,int playSequenceId) {
                                                }
                                                @Override
                                                public void playCompletion(int result, String msg, int playSequenceId) {
                                                	// playIndex is cleared before notifyDataSetChanged,
                                                	// so the redraw that follows stops the animation on
                                                	// every row.
                                                	playIndex = -1;
                                                    // 语音播放失败给提示
                                                    if(result != 0){
                                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                    animation_left.stop();
                                                    animation_left.selectDrawable(0);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }else{
                                            // The spinner shows while the URL is fetched. It is
                                            // hidden when loading finishes and again when playback
                                            // completes.
                                            pb_loading_voice.setVisibility(View.VISIBLE);
                                            audioAmrFilePlayService.playOnlineAudio(voiceUrl, new VoicePlayCompletionListener() {
                                                @Override
                                                public void loadOnlineVoiceProgress(int totalSize, int progressSize, String voiceUrl,int playSequenceId) {
                                                }
                                                @Override
                                                public void loadOnlineVoiceFinished(int result, String msg, String voiceUrl,int playSequenceId) {
                                                    // INVISIBLE keeps the spinner's space in the layout,
                                                    // whereas binding uses GONE. The next getView sets
                                                    // it back to GONE.
                                                    pb_loading_voice.setVisibility(View.INVISIBLE);
                                                    pb_loading_voice.invalidate();
                                                    // Redraws after loading so every row reflects the
                                                    // current playIndex.
                                                    notifyDataSetChanged();
                                                }
                                                @Override
                                                public void playCompletion(int result, String msg, int playSequenceId) {
                                                	// Same cleanup as the local-file branch, plus hiding
                                                	// the spinner.
                                                	playIndex = -1;
                                                    // 语音播放失败给提示
                                                    if(result != 0){
                                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                    pb_loading_voice.setVisibility(View.INVISIBLE);
                                                    pb_loading_voice.invalidate();
                                                    animation_left.stop();
                                                    animation_left.selectDrawable(0);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                	}
                                }
                            });
                        } else {
                            // Hiding the bar here keeps a recycled row from showing a voice bar
                            // left over from a previous message.
                            viewHolder.live_sdk_tv_voice_left.setVisibility(View.GONE);
                        }
                    }
                    break;
                case TXT_MSG: // 文字
                    // 对方文字消息
                    if (isLeft) {
                        // Text rows hide the voice bar and always show the text line, even when
                        // the text is empty. This also resets views recycled from voice rows.
                        viewHolder.live_sdk_tv_voice_left.setVisibility(View.GONE);
                        viewHolder.live_sdk_txt_message_left.setVisibility(View.VISIBLE);
                        viewHolder.live_sdk_txt_nickname_left.setText(bean.getFenberixId()+":");
                        viewHolder.live_sdk_txt_message_left.setText(bean.getText());
                    }
                    break;
                // Other message types change nothing, so a recycled view keeps the previous row's
                // content.
                default:
                    break;
            }
        }
        return convertView;
    }
    
    /**
     * Caches the child views of one inflated row. Only the left-side views exist, since isLeft is
     * always true.
     */
    class ViewHolder {
        ViewHolder() {
        }
        RelativeLayout live_sdk_relative_content_left;
        TextView live_sdk_txt_nickname_left;
        TextView live_sdk_tv_voice_left;
        TextView live_sdk_txt_message_left;
        ProgressBar pb_loading_voice;
    }
}
