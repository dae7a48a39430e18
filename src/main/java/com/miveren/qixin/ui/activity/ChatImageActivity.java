/*
 * Shows one chat image full screen and lets the user swipe through the other images of the same
 * conversation. onCreate and onNewIntent read the extras. initDefaultData then gets the account,
 * chat and group handles; for pages opened from a chat it also loads the current message and the
 * conversation's image messages from the local database. loadCurrentData copies the message's file
 * fields into the activity and calls loadImage, which either shows a local file or downloads the
 * HD file through the chat that pageFlag selects. showImage checks each shown file for a QR code
 * and passes it to Universal Image Loader; swipes move currentImageIndex and rerun
 * loadCurrentData.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.ShareManeger;
import com.miveren.qixin.module.manager.commonchat.ChatManager;
import com.miveren.qixin.module.manager.commonchat.IChat;
import com.miveren.qixin.module.manager.group.GroupManager;
import com.miveren.qixin.module.manager.group.IGroup;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.greendao.dao.BaseChatMessageDao;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.subapps.scan.callback.DecodeImgCallback;
import com.miveren.qixin.subapps.scan.decode.DecodeImgThread;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.controller.ImageMore;
import com.miveren.qixin.ui.widget.ZoomableImageView;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.qixin.utils.util.SPUtils;
import com.miveren.qixin.utils.util.ToastUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 大图详情界面
 */
public class ChatImageActivity extends BaseFingerprintActivity implements ZoomableImageView.OnFinishActivity, ZoomableImageView.OnTouchDrag, ShareManeger.ShareFinish {
    private ZoomableImageView imageView;
    private LinearLayout reloadLayout;
    private Bundle bundle;
    /**
     * Id of the shown message, passed to downloadHDImage and replaced on each swipe; it is never
     * set when isOther is true.
     */
    private String messageID;
    private String imageID;
    /**
     * Thumbnail path of the current message, or the passed imageUrl when isOther is true; it is
     * what gets shown when an HD download fails.
     */
    private String imageURL;
    /**
     * Best file available for the current image: first the message's file path, then the
     * downloaded HD file once a download succeeds. The long-press menu acts on this path.
     */
    private String imageSecurityURL;
    private RFProgressDialog dialog;
    private Button reloadBtn;
    /**
     * "common" or "group" selects which chat downloads the HD image; it is also forwarded to the
     * image list page.
     */
    private String pageFlag;
    private String userId;
    private Intent intent;
    /**
     * Created while the activity is constructed, so it posts to the main looper; the download
     * callbacks use it to touch views.
     */
    private Handler handler = new Handler();
    private ImageView allImageListIV;
    private RelativeLayout backRelativeLayout;
    private BaseChatMessage currentMsg;
    /**
     * Image messages of the current conversation for this account, in the order queryWithCondition
     * returns them; swipes walk this list.
     */
    private List<BaseChatMessage> imageMsgLists;
    /**
     * Both start false: isOwn has no initializer of its own but is assigned false inside the
     * initializer of isThumbnails. isThumbnails true means the message carries a thumbnail, so the
     * HD file must be downloaded.
     */
    private Boolean isOwn, isThumbnails = isOwn = false;
    private ChatManager commonChatManager;
    private IChat commonChat;
    private GroupManager groupChatManager;
    private IGroup groupChat;
    private String fileName;//下载保存的图片名称
    //当前图片在所有图片列表中的位置索引
    private int currentImageIndex = 0;
    //大图左右滑动动画
    private SlideDragType slideDragType = SlideDragType.NONE;
    /**
     * Direction of the last swipe. It stays set afterwards, so later loads also animate.
     * onDragRight (previous image) sets LEFT_TO_RIGHT and onDragLeft (next image) sets
     * RIGHT_TO_LEFT.
     */
    private enum SlideDragType {NONE, LEFT_TO_RIGHT, RIGHT_TO_LEFT}

    /**
     * Built in initDefaultData: RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, and
     * a failed load shows common_pic_normal.
     */
    private DisplayImageOptions options;

    /**
     * Set by the decode callback in showImage and read by onLongTouch.
     */
    private boolean isQRCodeImage = false;//判断大图是否为二维码图片

    final int QRCODEIMAGE_DIALOG = 100;
    final int DIALOG = 0;

    /**
     * 是否从非聊天页面打开当前页面
     */
    private boolean isOther = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(R.layout.activity_chat_image);
        imageView = (ZoomableImageView) findViewById(R.id.iv_chat_image);
        allImageListIV = (ImageView) findViewById(R.id.iv_all_chat_image);
        reloadLayout = (LinearLayout) findViewById(R.id.ll_chat_image_reload);
        reloadBtn = (Button) findViewById(R.id.btn_chat_image_reload);
        backRelativeLayout = (RelativeLayout) findViewById(R.id.rl_chat_image_back);
        // Moves the list button above its siblings so it stays visible and tappable over the
        // zoomable image.
        allImageListIV.bringToFront();
        backRelativeLayout.setOnClickListener(view -> finish());
        bundle = intent.getExtras();
        // isOther is read only here. onNewIntent refreshes the bundle but keeps this value.
        isOther = bundle.getBoolean("isOther", false);
        // With a network connection the HD download is retried whatever isThumbnails says.
        // Offline, loadImage runs again, which retries the download only for thumbnail messages
        // and otherwise redisplays imageSecurityURL.
        reloadBtn.setOnClickListener(v -> {
            if(NetworkUtils.networkConnection()){
                if (dialog == null) {
                    dialog = new RFProgressDialog(this);
                    dialog.setProgressStyle(0);
                    dialog.setMessage(getResources().getString(R.string.jiazaizhong));
                    dialog.setIndeterminate(false);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.show();
                loadHDImage();
            }
            else
                loadImage();
        });

        // Opens the conversation's image list and closes this page. The button is hidden when
        // isOther is true, and currentMsg is never set in that case.
        allImageListIV.setOnClickListener(v -> {
            Intent intent = new Intent(ChatImageActivity.this, ChatImageListActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("pageFlag", pageFlag);
            intent.putExtra("conversationId", currentMsg.getConversationId());
            startActivity(intent);
            finish();
        });

        // initDefaultData must set currentMsg, the chat handles and options before loadCurrentData
        // and showImage read them.
        initDefaultData();
        loadCurrentData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new extras replace the bundle before the reload, so this same instance switches to
        // the newly requested message and rebuilds the list, index and options.
        this.intent = intent;
        bundle = intent.getExtras();
        super.onNewIntent(intent);
        initDefaultData();
        loadCurrentData();
    }

    private void initDefaultData() {
        userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        commonChatManager = RuixinInstance.getInstance().getChatManager();
        commonChat = commonChatManager.getChat(userId);
        groupChatManager = RuixinInstance.getInstance().getGroupManager();
        // May return null; getGroupHD then falls back to the common chat.
        groupChat = groupChatManager.getGroup(userId, context);
        if(!isOther) {
            messageID = bundle.getString("messageID");
            pageFlag = bundle.getString("pageFlag");
            currentMsg = BaseChatMsgDBManager.getInstance(this).queryMessageByMessageId(userId, messageID);
            // Filters by account, by the current message's conversation and by the image message
            // type, which gives the swipe list.
            List<WhereCondition> list = new ArrayList<>();
            list.add(BaseChatMessageDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccount().userId()));
            list.add(BaseChatMessageDao.Properties.ConversationId.eq(currentMsg.getConversationId()));
            list.add(BaseChatMessageDao.Properties.MsgType.eq(RuixinMessage.MsgType.IMAGE.getIndex()));
            imageMsgLists = BaseChatMsgDBManager.getInstance(this).queryWithCondition((list));
            // List.indexOf compares with equals. If the message is not found it returns -1: a left
            // swipe then goes to index 0 and a right swipe does nothing.
            currentImageIndex = imageMsgLists.indexOf(currentMsg);
            allImageListIV.setVisibility(View.VISIBLE);
        }else{
            allImageListIV.setVisibility(View.GONE);
        }
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(getResources().getDrawable(R.drawable.common_pic_normal))
                .build();
    }

    private void loadCurrentData(){
        if(!isOther) {
            // If the message has no file content, every image field keeps the previous image's
            // values and loadImage shows that image again.
            FileContent fileMsgContent = currentMsg.getFileMsgContent();
            if (fileMsgContent != null) {
                imageID = fileMsgContent.getFileId();
                imageURL = fileMsgContent.getFileThumbnails();
                imageSecurityURL = fileMsgContent.getFilePath();
                // A non-empty thumbnail marks the image as not yet downloaded in HD, so loadImage
                // downloads instead of showing imageSecurityURL.
                isThumbnails = EmptyUtils.isNotEmpty(fileMsgContent.getFileThumbnails());
                isOwn = currentMsg.getDirection() == RuixinMessage.Direction.SEND;
                // Save name built from the account id plus the current time, used when the
                // long-press menu saves the image.
                fileName = userId + TimeUtils.getInstanceTime();
            }
        }else{
            // External callers pass one image path. It fills both the thumbnail and the file field
            // with an empty id, and isThumbnails false makes loadImage show it directly.
            String imageUrl = bundle.getString("imageUrl");
            if(!imageUrl.isEmpty()){
                imageID = "";
                imageURL = imageUrl;
                imageSecurityURL = imageUrl;
                isThumbnails = false;
                isOwn = false;
                fileName = userId + TimeUtils.getInstanceTime();
            }else{
                ToastUtils.showShort("图片找不到了");
            }
        }
        loadImage();
    }

    private void loadImage() {
        if (!isThumbnails) {
            showImage(imageSecurityURL);
        } else {//网络加载
            if (dialog == null) {
                dialog = new RFProgressDialog(this);
                dialog.setProgressStyle(0);
                dialog.setMessage(getResources().getString(R.string.jiazaizhong));
                dialog.setIndeterminate(false);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
            loadHDImage();
        }

    }

    /**
     * A pageFlag other than "common" or "group" starts no download.
     */
    public void loadHDImage(){
        if ("common".equals(pageFlag)) {
            getCommonHD();
        } else if ("group".equals(pageFlag)) {
            getGroupHD();
        }
    }

    /**
     * 大图查看，如果是高清模式，就需要调下载高清图的接口
     */
    private void getGroupHD() {
        if (groupChat == null) {
            getCommonHD();
        } else {
            // Each result is posted through handler, so the dialog and view changes run on the
            // main thread.
            groupChat.downloadHDImage(messageID, imageID, imageURL, RuixinMessage.MsgType.IMAGE, new IProcessListener<File>() {
                @Override
                public void onProgress(long progress, long total, boolean done) {

                }

                @Override
                public void onError(int errCode, String error) {
                    // On failure the thumbnail is shown instead and the reload bar slides up, so
                    // the user can retry.
                    handler.post(() -> {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showImage(imageURL);
                        reloadLayout.setVisibility(View.VISIBLE);
                        reloadLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
                    });
                }

                @Override
                public void onResult(File file) {
                    // Only this group path records the downloaded file path under imageID in the
                    // file_manager preferences.
                    SPUtils.getInstance("file_manager").put(imageID, file.getAbsolutePath());
                    handler.post(() -> {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The long-press menu now acts on the full-size downloaded file rather
                        // than the message's original path.
                        imageSecurityURL = file.getAbsolutePath();
                        showImage(file.getAbsolutePath());
                        reloadLayout.setVisibility(View.GONE);
                        reloadLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out));
                    });
                }
            });
        }
    }

    private void getCommonHD() {
        // The common chat is given the file-type enum, while the group path uses the message-type
        // enum.
        commonChat.downloadHDImage(messageID, imageID, imageURL, RuiXinEnum.FileType.FILE_TYPE_IMAGE, new IProcessListener<File>() {
            @Override
            public void onProgress(long progress, long total, boolean done) {

            }

            @Override
            public void onError(int errCode, String error) {
                handler.post(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showImage(imageURL);
                    reloadLayout.setVisibility(View.VISIBLE);
                    reloadLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
                });
            }

            @Override
            public void onResult(File file) {
                handler.post(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    imageSecurityURL = file.getAbsolutePath();
                    showImage(file.getAbsolutePath());
                    reloadLayout.setVisibility(View.GONE);
                    reloadLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out));
                });
            }
        });
    }

    private void showImage(String filePath) {
        // run() is called on the DecodeImgThread object directly. The callback records whether the
        // file holds a QR code and registers the decoded result with ImageMore for the long-press
        // menu.
        new DecodeImgThread(filePath,new DecodeImgCallback() {
            @Override
            public void onImageDecodeSuccess(Result result) {
                isQRCodeImage = true;
                ImageMore.setQrurl(new ImageMore.Qrurl() {
                    @Override
                    public Result getResult() {
                        return result;
                    }
                });
            }

            @Override
            public void onImageDecodeFailed() {
                isQRCodeImage = false;
            }
        }).run();

        // The path is wrapped with the file scheme, so every source here is read as a local file
        // path.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Outgoing animation for the old image: LEFT_TO_RIGHT slides it right and
                // RIGHT_TO_LEFT slides it left. NONE, the state before any swipe, adds no
                // animation.
                if (slideDragType == SlideDragType.LEFT_TO_RIGHT) {
                    view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out));
                } else if (slideDragType == SlideDragType.RIGHT_TO_LEFT) {
                    view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure, completion and cancellation each close the progress dialog and slide
                // the image in from the side that matches the swipe.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (slideDragType == SlideDragType.LEFT_TO_RIGHT) {
                    view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in));
                } else if (slideDragType == SlideDragType.RIGHT_TO_LEFT) {
                    view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_in));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (slideDragType == SlideDragType.LEFT_TO_RIGHT) {
                    view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in));
                } else if (slideDragType == SlideDragType.RIGHT_TO_LEFT) {
                    view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_in));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (slideDragType == SlideDragType.LEFT_TO_RIGHT) {
                    view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in));
                } else if (slideDragType == SlideDragType.RIGHT_TO_LEFT) {
                    view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_in));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Clears the FLAG_FORCE_NOT_FULLSCREEN set by onLongTouch and turns fullscreen back on
        // whenever the page resumes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 大图详情转发完成后提示转发结果
     */
    @Override
    public void intentFinish(String title, String content, int shareActionType) {
        // Runs on the main thread through an RxAndroid worker. Which toast appears depends only on
        // commonChat.isReady(), not on the arguments.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            if (commonChat.isReady()) {
                RFToast.show(this, getString(R.string.zhuanfachenggong));
            } else {
                RFToast.show(this, getString(R.string.zhuanfashibai));
            }
        });
    }

    /**
     * 图片左右滑动界面切换
     */
    @Override
    public void onDragLeft(boolean dragged) {
        // Swipes navigate only on pages opened from a chat; when isOther is true the list is never
        // loaded.
        if(!isOther){
            // Moves to the next image unless already at the last one. With 3 images at index 1 the
            // index becomes 2; at index 2 nothing happens.
            if (imageMsgLists.size() > 0 && currentImageIndex < imageMsgLists.size() - 1) {
                LogUtils.d("-----left------", currentImageIndex);
                slideDragType = SlideDragType.RIGHT_TO_LEFT;
                currentImageIndex++;
                currentMsg = imageMsgLists.get(currentImageIndex);
                messageID = currentMsg.getMessageId();
                loadCurrentData();
            }
        }
    }

    @Override
    public void onDragRight(boolean dragged) {
        if(!isOther) {
            // Moves to the previous image unless at index 0, so an index of -1 from a failed
            // indexOf also stays where it is.
            if (imageMsgLists.size() > 0 && currentImageIndex > 0) {
                LogUtils.d("-----right------", currentImageIndex);
                slideDragType = SlideDragType.LEFT_TO_RIGHT;
                currentImageIndex--;
                currentMsg = imageMsgLists.get(currentImageIndex);
                messageID = currentMsg.getMessageId();
                loadCurrentData();
            }
        }
    }

    @Override
    public void onLongTouch(boolean longTouched) {
        // Passes the current best file path, the generated save name and the QR flag from the last
        // showImage.
        ImageMore.showDialogNoDelet(ChatImageActivity.this, imageSecurityURL, fileName,isQRCodeImage);
        // Brings the status bar back while the menu is open; onResume reverses this.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void onFinish(long max, long current) {
        new Handler().post(() -> {
        });
    }

}
