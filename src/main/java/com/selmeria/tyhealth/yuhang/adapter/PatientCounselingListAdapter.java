/*
 * Binds a list of consultation messages to chat-style rows, picking a layout from the message type
 * (0 text, 1 voice, 2 image) and from whether the sender id equals the logged-in user's id in
 * Config.phUsers. Voice rows download their audio into /sdcard/TianYi/ when it is absent, and they
 * play it on tap through one MediaPlayer that every row shares. release() frees that player.
 * Message images and avatars load through FinalBitmap, with Config.down_path put in front of
 * server-relative paths.
 */
package com.selmeria.tyhealth.yuhang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.activity.FullScreenPicActivity;
import com.selmeria.tyhealth.yuhang.entity.PhConsultMessage;
import com.selmeria.tyhealth.yuhang.utils.DataUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 互联网问诊-详细信息
 *
 */
public class PatientCounselingListAdapter extends BaseAdapter {
    private FinalBitmap fb;
    private LayoutInflater inflater;
    private List<PhConsultMessage> messageList;
    /**
     * One player is shared by all voice rows, so starting one clip stops whatever was playing; it
     * stays usable until release() is called.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private Context context;
    /**
     * When this is non-empty it is used for the other side's avatar in place of the photo carried
     * on each message's user.
     */
    private String docPhoto;


    /**
     * The list is kept by reference, so later changes the caller makes to it are seen on the next
     * getCount or getView.
     */
    public PatientCounselingListAdapter(Context context, List<PhConsultMessage>
            messageList, String docPhoto) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.messageList = messageList;
        this.fb = FinalBitmap.create(context);
        this.context = context;
        this.docPhoto = docPhoto;

    }

    public List<PhConsultMessage> getMessageList() {
        return messageList;
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setMessageList(List<PhConsultMessage> messageList) {
        this.messageList = messageList;
    }

    public int getCount() {
        return messageList.size();
    }

    public Object getItem(int position) {
        return messageList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and inflates a new row on every call, so a row built for one layout is
     * never reused for a message of another kind.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        final PhConsultMessage message = messageList.get(position);
        int type = message.getType();

        // The holder only lives for this call and is never attached to the view with setTag.
        ViewHodler hodler = new ViewHodler();
        // Messages with a null uid skip the type switch and go to the else branch, which shows
        // them as plain text on the other side.
        if (message.getUid() != null) {
            //0是文字 1是语音 2是图片
            if (type == 0) {
                // Comparing from the logged-in id means Config.phUsers and its id must be set
                // before any row is bound.
                if (Config.phUsers.getId().equals(message.getUid())) {
                    convertView = inflater.inflate(R.layout.counseling_item_my,
                            null);
                } else {
                    convertView = inflater.inflate(R.layout.counseling_item_doctor,
                            null);
                }
                hodler.tv_content = (TextView) convertView.findViewById(R.id
                        .tv_content);
                if (message.getMessageContent() != null) {

                    hodler.tv_content.setText(message.getMessageContent());
                } else
                    hodler.tv_content.setText(" ");
            } else if (type == 1) {
                if (Config.phUsers.getId().equals(message.getUid())) {
                    convertView = inflater.inflate(R.layout.yuyin_item_my, null);
                } else {
                    convertView = inflater.inflate(R.layout.yuyin_item_doctor,
                            null);
                }
                if (message.getFilePath() != null) {
                    String path = message.getFilePath();
                    // Keeps only the part after the last slash, e.g. "dir/a.amr" gives "a.amr";
                    // with no slash, lastIndexOf returns -1 and the whole path is kept.
                    final String voiceName = path.substring(path.lastIndexOf("/")
                            + 1, path.length());
                    hodler.bofang = (LinearLayout) convertView.findViewById(R.id.bofang);
                    //播放录音
                    hodler.bofang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //先判断录音是不是已经存在本地了
                            File file = new File("/sdcard/TianYi/" + voiceName);
                            // Playback starts only if the file is already on disk and its name
                            // contains the R.string.format text; otherwise the tap does nothing.
                            if (file.exists() && voiceName.contains(context.getString(R.string
                                    .format))) {
                                playMusic(Environment.getExternalStorageDirectory() +
                                        "/TianYi/" + voiceName);
                            }
                        }
                    });
                    //先下载音频文件
                    File file = new File("/sdcard/TianYi/" + voiceName);
                    // This check runs each time the row is bound, so the download is started from
                    // getView whenever the file is still missing at that moment.
                    if (!file.exists()) {
                        //下载音频
                        FinalHttp fh = new FinalHttp();
                        // The source URL is Config.down_path joined with the stored path, and the
                        // target is the same /sdcard/TianYi/ file that the click handler looks
                        // for.
                        fh.download(Config.down_path + message.getFilePath(), "/sdcard/TianYi/"
                                + voiceName, new AjaxCallBack() {
                            @Override
                            public void onLoading(long count, long current) {
                                System.out.println("下载进度：" + current + "/" + count);

                            }

                            public void onSuccess(File t) {
                            }
                        });

                    }
                }
            } else if (type == 2) {
                if (Config.phUsers.getId().equals(message.getUid())) {
                    convertView = inflater.inflate(R.layout.image_item_my, null);
                } else {
                    convertView = inflater.inflate(R.layout.image_item_doctor, null);
                }
                hodler.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                if (message.getFilePath() != null) {
                    // Paths containing "sdcard/TianYi" are shown as local files; any other path is
                    // treated as server-relative and gets Config.down_path in front.
                    if (message.getFilePath().indexOf("sdcard/TianYi") != -1) {
                        fb.display(hodler.iv_image, message.getFilePath());
                    } else {
                        fb.display(hodler.iv_image, Config.down_path + message.getFilePath());
                    }
                    hodler.iv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击查看大图
                            Intent intent = new Intent(context, FullScreenPicActivity.class);
                            // Passes the stored path as it is, without the Config.down_path
                            // prefix.
                            intent.putExtra("image", message.getFilePath());
                            context.startActivity(intent);
                        }
                    });
                }

            }
        } else {
            // a message without a sender is shown as the other side's text
            convertView = inflater.inflate(R.layout.counseling_item_doctor, null);
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getMessageContent());
        }
        // These lookups run after every branch, so each of the seven row layouts must contain
        // tv_time and doctor_head.
        hodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

        hodler.doctor_head = (ImageView) convertView.findViewById(R.id.doctor_head);


        //人物时间
        Date date = message.getCreateDate();
        // Formats with a year-month-day and 24-hour time pattern through DataUtils.
        hodler.tv_time.setText(DataUtils.getStringByFormat(date, "yyyy-MM-dd HH:mm:ss"));

        //人物图像
        if (Config.phUsers.getId().equals(message.getUid())) {
            // Your own avatar always gets the Config.down_path prefix, even if the stored photo is
            // already a full URL.
            fb.display(hodler.doctor_head, Config.down_path + Config.phUsers.getUser_Photo());
        } else {
            // For the other side, the avatar is set only when the message carries a user: docPhoto
            // first, then the user's own photo. A value starting with "http" is used as is, and
            // any other value is prefixed. If both are empty, the layout's default image stays.
            if (message.getUser() != null) {
                if (docPhoto != null && !"".equals(docPhoto)) {
                    if (docPhoto.startsWith("http")) {//这个返回的是头像地址 直接加载
                        fb.display(hodler.doctor_head, docPhoto);
                    } else {
                        fb.display(hodler.doctor_head, Config.down_path +
                                docPhoto);
                    }
                } else {
                    if (message.getUser().getUser_Photo() != null && !""
                            .equals(message.getUser().getUser_Photo())) {
                        if (message.getUser().getUser_Photo().startsWith("http")) {
                            fb.display(hodler.doctor_head, message.getUser().getUser_Photo());
                        } else {
                            fb.display(hodler.doctor_head, Config.down_path +
                                    message.getUser().getUser_Photo());
                        }
                    }
                }
            }
        }


        return convertView;
    }

    public class ViewHodler {
        TextView tv_time, tv_content;
        ImageView doctor_head, iv_image;
        LinearLayout bofang;
    }

    /** Frees the voice player when the screen closes. */
    public void release() {
        // After this, any later call into the player throws; inside playMusic that throw is caught
        // and printed.
        mMediaPlayer.release();
    }

    /**
     * 读取背景图
     */

    private Bitmap getWallpager() {
        // Decodes <external storage>/myImage/<user id>user_head.jpg, e.g. id 7 gives
        // "7user_head.jpg", and returns null when no such file exists.
        Bitmap bitmap = null;
        // 获得存储卡的路径
        File root = Environment.getExternalStorageDirectory();
        File wall = new File(root, "/myImage/" + Config.phUsers.getId() + "user_head" +
                ".jpg");
        if (wall.isFile()) {
            String path = wall.getAbsolutePath();
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }


    /**
     * 播放音频
     */

    private void playMusic(String path) {
        // Prepares synchronously, so the calling thread waits until the file is ready. Any
        // failure, such as a missing or unreadable file, is only printed, and nothing plays.
        try {
            // 重置多媒体
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // reset returns the player to its idle state, which setDataSource requires; without
            // it, a second clip would fail with an illegal-state error.
            mMediaPlayer.reset();
            // 为多媒体对象设置播放音乐的文件路径
            mMediaPlayer.setDataSource(path);
            // 进行缓冲
            mMediaPlayer.prepare();
            // 开始音乐播放
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
