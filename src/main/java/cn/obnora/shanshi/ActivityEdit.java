/*
 * Lets the user review, reorder and change the format of the photos picked for a video before
 * saving them. Each source path becomes a PoeImage whose processed file is stored in imgPath for
 * square mode or in imgPath2 for original mode. processPendingImages queues an ImageProcessTask on
 * the TaskQueue for every photo whose field for the current mode is still empty, and sorting,
 * switching format, deleting and adding all re-run it after clearing or extending the list.
 * Results from the single-photo editor (delete, duplicate) and from the photo picker arrive
 * through onActivityResult. Saving waits until the last photo has a processed path, then runs
 * CoverImageRunnable on a new thread behind progressDialog.
 */
package cn.obnora.shanshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnora.shanshi.adapter.PhotoGridAdapter;
import cn.obnora.shanshi.app.MyApplication;
import cn.obnora.shanshi.bean.PoeImage;
import cn.obnora.shanshi.task.ImageProcessTask;
import cn.obnora.shanshi.task.TaskQueue;
import cn.obnora.shanshi.dynamicgridview.DynamicGridView;
import cn.obnora.shanshi.provider.ImageDao;
import cn.obnora.shanshi.util.FileUtil;
import cn.obnora.shanshi.util.IdGenerator;
import cn.obnora.shanshi.util.TipsToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityEdit extends BaseActivity implements View.OnClickListener {
    /**
     * Position of the photo handed to the single-photo editor; onActivityResult deletes at it or
     * inserts duplicates after it. Static, like sortOrder and squareMode, so one value is shared
     * by all instances and outlives the activity.
     */
    public static int selectedIndex = -1;
    /**
     * Result codes matched in onActivityResult for editRequestCode; any other code, including a
     * cancelled editor, leaves the grid unchanged.
     */
    public static int RESULT_MODIFY = 101;
    public static int RESULT_DELETE = 102;
    public static int RESULT_DUPLICATE = 103;

    public static enum SortOrder {
        NEW2OLD, // 时间降序
        OLD2NEW, // 时间升序
        ORIGINAL, // 原始顺序
        RANDOM, // 随机顺序
    }

    /**
     * Starts as newest first; being static, the last chosen order is still set the next time this
     * screen opens in the same process.
     */
    public static SortOrder sortOrder = SortOrder.NEW2OLD;

    // Layouts
    private LinearLayout orderPanel;
    private LinearLayout standardPanel;
    // Buttons
    private TextView orderButton;
    private TextView standardButton;

    private TextView timeAscView; // 时间升序
    private TextView timeDescView; // 时间降序
    private TextView originalOrderView; // 原始顺序
    private TextView randomView; // 随机顺序
    private TextView originalView; // 原图

    /**
     * Chooses which PoeImage field holds the current processed file: imgPath when true, imgPath2
     * when false. initViews resets it on each open and the format buttons flip it.
     */
    public static boolean squareMode = true; // 方形
    private TextView squareView;

    private ImageView backImage;
    TextView titleView;
    private ImageView nextView;

    private TextView addMomentView;

    /**
     * Final with a constant initializer, so it is a compile-time constant that can serve as a case
     * label in onActivityResult; pickRequestCode works the same way.
     */
    final int editRequestCode = 100;

    private final int pickRequestCode = 110;

    /**
     * Deleted and recreated by initViews on a fresh open; the PreviewActivity branch leaves it
     * alone and uses the processed paths it is given.
     */
    private String poeDirectory = MyApplication.dataDir + "/poe";

    String musicPath = null;
    String musicName = null;
    int musicStart = 0;

    String speedRatio = "5/4";

    /**
     * Fallback used only when the intent has no "ss" extra.
     */
    float secondsPerImage = 0.8f;

    DynamicGridView gridView;
    List<String> imagePaths = new ArrayList<String>();
    List<PoeImage> photos = new ArrayList<PoeImage>();
    PhotoGridAdapter adapter;

    /**
     * Gets message 200 after a deletion and after picked photos are appended.
     */
    Handler handler = new EditHandler(this);
    /**
     * Index the first appended photo receives: the photo count just before the append.
     */
    private int appendOffset = 0;

    private TaskQueue taskQueue;

    private String fromSource;
    String allPhotosLabel = "所有照片";
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_edit_photos);
        // Created before initViews, which starts it on a fresh open and adds the first worker.
        taskQueue = new TaskQueue(0, 3);
        initViews();
    }

    private String[] formatEntries;

    public void initViews() {
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        imagePaths = intent.getStringArrayListExtra("imgs");
        musicPath = intent.getStringExtra("music");
        musicName = intent.getStringExtra("music_name");
        musicStart = intent.getIntExtra("music_start", 0);
        // A missing "speed_make_movice" extra leaves speedRatio null rather than "5/4".
        speedRatio = intent.getStringExtra("speed_make_movice");
        secondsPerImage = intent.getFloatExtra("ss", 0.8f);


        gridView = (DynamicGridView) findViewById(R.id.grid);
        gridView.setOnDragListener(new DragListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));


        titleView = (TextView) findViewById(R.id.textTitleOfDetail);
        titleView.setText(allPhotosLabel + "(" + imagePaths.size() + ")");

        backImage = (ImageView) findViewById(R.id.imageBackOfDetail);
        backImage.setOnClickListener(this);
        nextView = (ImageView) findViewById(R.id.imageNextOfDetail);
        nextView.setOnClickListener(this);

        orderButton = (TextView) findViewById(R.id.textOrder);
        standardButton = (TextView) findViewById(R.id.textStandard);
        orderButton.setOnClickListener(this);
        standardButton.setOnClickListener(this);

        formatEntries = getResources().getStringArray(R.array.str_setting_pic_format_entry);

        // The stored preference must be a decimal index into formatEntries; anything else makes
        // parseInt or the array access throw.
        String defaultFormat = MyApplication.getString("pref_pic_format");
        int idx = Integer.parseInt(defaultFormat);
        standardButton.setText(formatEntries[idx]);

        orderPanel = (LinearLayout) findViewById(R.id.linearOrderOfEditPhotos);
        standardPanel = (LinearLayout) findViewById(R.id.linearStandarOfEditPhotos);
        orderPanel.setVisibility(View.GONE);
        standardPanel.setVisibility(View.GONE);

        timeAscView = (TextView) findViewById(R.id.tvOrderTime1OfEditPhotos);
        timeDescView = (TextView) findViewById(R.id.tvOrderTime2OfEditPhotos);

        originalOrderView = (TextView) findViewById(R.id.tvOrderOfEditPhotos);
        randomView = (TextView) findViewById(R.id.tvRandomOfEditPhotos);
        originalView = (TextView) findViewById(R.id.tvOriginOfEditPhotos);
        squareView = (TextView) findViewById(R.id.tvSquareOfEditPhotos);
        addMomentView = (TextView) findViewById(R.id.textAddMoment);
        timeDescView.setOnClickListener(this);
        timeAscView.setOnClickListener(this);
        originalOrderView.setOnClickListener(this);
        randomView.setOnClickListener(this);
        originalView.setOnClickListener(this);
        squareView.setOnClickListener(this);
        addMomentView.setOnClickListener(this);

        // Default mode comes from VideoUtils.isJpegFormat(); the PreviewActivity branch may
        // replace it with the saved issquare flag.
        squareMode = VideoUtils.isJpegFormat();

        // Returning from PreviewActivity the photos are already processed: imgsnew holds one
        // processed path per entry of imgs at the same index and fills only the current mode's
        // field, so no tasks are queued and the poe directory is kept.
        if (fromSource != null && fromSource.equals("PreviewActivity")) {

            squareMode = MyApplication.getBooleanOrDefault("issquare",
                    VideoUtils.isJpegFormat());

            // Label index 0 names square and index 1 original, matching squareMode.
            standardButton.setText(formatEntries[squareMode ? 0 : 1]);

            photos.clear();
            // Must hold at least as many entries as imagePaths, or get(i) throws.
            List<String> imgsnew = intent.getStringArrayListExtra("imgsnew");
            for (int i = 0; i < imagePaths.size(); i++) {
                PoeImage p = new PoeImage();
                p.setIndex(i);
                p.setImgLocal(imagePaths.get(i));
                p.setImgCreate(FileUtil.formatModifiedTime(imagePaths.get(i)));
                if (squareMode) {
                    p.setImgName(imgsnew.get(i));
                    p.setImgPath(imgsnew.get(i));
                } else {
                    p.setImgName(imgsnew.get(i));
                    p.setImgPath2(imgsnew.get(i));
                }
                photos.add(p);
            }

            refreshAdapter();
        } else {
            // Records the mode under the key the PreviewActivity branch reads back.
            MyApplication.putBoolean("issquare", squareMode);

            // Queued before loadPhotos adds any image task.
            taskQueue.start();
            // 工作者
            taskQueue.addTask(new CreateProgramWorker(this, ""));


            // Removes processed files from an earlier session so every photo starts unprocessed;
            // mkdir creates only the final directory.
            File file = new File(poeDirectory);
            FileUtil.deleteRecursive(file);
            file.mkdir();

            loadPhotos();
        }
    }

    // 加载照片
    private void loadPhotos() {
        // With no paths the grid is still built, just empty.
        if (imagePaths != null) {
            if (imagePaths.size() > 0) {
                photos.clear();
                for (int i = 0; i < imagePaths.size(); i++) {
                    String imagePath = imagePaths.get(i);
                    PoeImage p = new PoeImage();
                    p.setIndex(i);
                    p.setImgLocal(imagePath);
                    p.setImgCreate(FileUtil.formatModifiedTime(imagePath));
                    // Empty strings mark the photo as unprocessed in both modes, which is what
                    // processPendingImages looks for.
                    p.setImgName("");
                    p.setImgPath("");
                    p.setImgPath2("");
                    photos.add(p);
                }

                // 处理
                processPendingImages();
            }
        }

        refreshAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case editRequestCode:
                if (resultCode == RESULT_DELETE) {
                    // Removes the photo from both lists and re-queues processing for the shifted
                    // positions.
                    removeAt(this.selectedIndex);
                    titleView.setText(allPhotosLabel + "(" + imagePaths.size() + ")");
                    handler.sendEmptyMessage(200);
                } else if (resultCode == RESULT_DUPLICATE) {
                    // Number of copies asked for in the editor; 0 when the extra is missing, which
                    // adds nothing.
                    int duplicate = data.getIntExtra("duplicate", 0);

                    if (duplicate > 0) {
                        // Each copy is inserted directly after the original, pushing earlier
                        // copies right. With selectedIndex 3 and duplicate 2, the first copy goes
                        // to 4, the second also to 4, moving the first to 5; the original stays at
                        // 3, so every clone is taken from it.
                        for (int i = 0; i < duplicate; i++) {
                            System.out.println("插入位置：" + selectedIndex + "1");
                            imagePaths.add(selectedIndex + 1,
                                    imagePaths.get(selectedIndex));


                            String localId = IdGenerator.generate();
                            // Cloned, then given its own copy of the processed file under a fresh
                            // id, so duplicates do not share one file.
                            PoeImage p = (PoeImage) photos.get(selectedIndex).clone();

                            String srcImagePath = p.getImgPath();
                            if (!squareMode) {
                                srcImagePath = p.getImgPath2();
                            }

                            int pos = selectedIndex + 1;

                            FileUtil.copyFileToDir(
                                    srcImagePath,
                                    MyApplication.dataDir + "poe",
                                    localId);
                            // Only the current mode's path points at the copy; the other is
                            // emptied so processPendingImages rebuilds it from imgLocal if the
                            // mode is switched later.
                            if (squareMode) {
                                p.setImgPath(MyApplication.dataDir
                                        + "poe" + "/"
                                        + localId);
                                p.setImgPath2("");
                            } else {
                                p.setImgPath("");
                                p.setImgPath2(MyApplication.dataDir
                                        + "poe" + "/"
                                        + localId);
                            }

                            // refreshAdapter below rebuilds the adapter from photos, so photos
                            // decides what the grid finally shows.
                            adapter.add(pos, p);
                            photos.add(selectedIndex + 1, p);
                        }
                    }

                    refreshAdapter();
                    titleView.setText(allPhotosLabel + "(" + imagePaths.size() + ")");
                }
                break;
            case pickRequestCode:
                // data is null when the picker returns without a result intent.
                if (data != null) {
                    List<String> localPaths = data.getStringArrayListExtra("imgs");
                    if (localPaths != null) {
                        if (localPaths.size() > 0) {
                            imagePaths.addAll(localPaths);

                            // 加载照片
                            appendOffset = photos.size();
                            // With 5 photos and 2 picked, appendOffset is 5 and the new photos get
                            // indexes 5 and 6.
                            int index = 0;
                            for (String imagePath : localPaths) {
                                PoeImage p = new PoeImage();
                                p.setIndex(appendOffset + index);
                                p.setImgLocal(imagePath);
                                p.setImgCreate(FileUtil.formatModifiedTime(imagePath));
                                p.setImgName("");
                                p.setImgPath("");
                                p.setImgPath2("");

                                photos.add(p);
                                index++;
                            }

                            // 处理
                            processPendingImages();

                            titleView.setText(allPhotosLabel + "(" + imagePaths.size() + ")");

                            handler.sendEmptyMessage(200);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    private void refreshAdapter() {
        // Clearing both ImageLoader caches forces every thumbnail to be decoded again from its
        // file instead of a cached copy.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        // A new adapter is made on every call, bound to the current photos list and squareMode.
        adapter = new PhotoGridAdapter(this, photos, squareMode, new PhotoActionListener(this));
        gridView.setAdapter(adapter);
    }

    /**
     * DeleteConfirmListener receives the grid position to delete once the user confirms.
     */
    final void confirmDelete(final int position) {
        new AlertDialog.Builder(this)
                .setTitle("确定删除吗？")
                .setPositiveButton("确定",
                        new DeleteConfirmListener(this,
                                position))
                .setNegativeButton("再想想", new CancelDialogListener(this))
                .show();
    }

    // 删除照片
    final void removeAt(int position) {
        // A position at or past the end is ignored.
        if (imagePaths != null && imagePaths.size() > position) {
            // Queued tasks carry the old positions: clear them and queue again for the new ones.
            taskQueue.clear();
            imagePaths.remove(position);
            photos.remove(position);
            processPendingImages();
        }
    }

    private void save() {
        // With no photos nothing happens. Otherwise the last photo's path for the current mode
        // stands for the whole batch: if it is still empty, a toast asks the user to wait and
        // nothing is saved.
        if (photos.size() > 0) {
            if (squareMode) {
                String img = photos.get(photos.size() - 1).getImgPath();
                if (TextUtils.isEmpty(img)) {
                    // 还有图片没处理完
                    TipsToast.showTipsLong("稍等片刻，小闪正在处理图片~", false);
                    return;
                }
            } else {
                String img = photos.get(photos.size() - 1).getImgPath2();
                if (TextUtils.isEmpty(img)) {
                    // 还有图片没处理完
                    TipsToast.showTipsLong("稍等片刻，小闪正在处理图片~", false);
                    return;
                }
            }

            // The first photo's processed file must also exist on disk; otherwise the user is
            // asked to pick the photos again.
            String firstPath = squareMode ? photos.get(0).getImgPath() :
                    photos.get(0).getImgPath2();

            if (FileUtil.fileExists(firstPath)) {
                startSave();
            } else {
                TipsToast.showTipsLong("照片处理异常，请重新选择照片后尝试~", true);
            }
        }
    }

    private void startSave() {
        showSaveProgress();

        // Runs on a new thread after showSaveProgress has put progressDialog on screen.
        new Thread(new CoverImageRunnable(this)).start();
    }

    private void showSaveProgress() {
        progressDialog = new ProgressDialog(this);
        // 设置ProgressDialog 标题
        progressDialog.setTitle("保存数据");
        // 设置ProgressDialog 进度条进度
        progressDialog.setProgress(100);
        progressDialog.setMessage("马上就好...");
        progressDialog.setCanceledOnTouchOutside(false);
        // 让ProgressDialog显示
        progressDialog.show();
    }

    // 重新放入数据库
    final void saveToDatabase() {
        // 清空数据库
        getContentResolver().delete(ImageDao.contentUri, null, null);
        for (PoeImage p : photos) {
            if (MyApplication.program != null) {
                ContentValues contentValues = ImageDao.toContentValues(
                        p, MyApplication.program.getId());
                getContentResolver().insert(ImageDao.contentUri, contentValues);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening either panel closes the other, so at most one is visible; tapping the same
            // button again hides it.
            case R.id.textOrder:
                if (standardPanel.getVisibility() == View.VISIBLE) {
                    standardPanel.setVisibility(View.GONE);
                }
                if (orderPanel.getVisibility() == View.GONE) {
                    orderPanel.setVisibility(View.VISIBLE);
                } else {
                    orderPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.textStandard:
                if (orderPanel.getVisibility() == View.VISIBLE) {
                    orderPanel.setVisibility(View.GONE);
                }
                if (standardPanel.getVisibility() == View.GONE) {
                    standardPanel.setVisibility(View.VISIBLE);
                } else {
                    standardPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.tvOrderTime1OfEditPhotos: // 时间从早到晚
                // Dropped before reordering for the same reason as in removeAt.
                taskQueue.clear();

                sortOrder = SortOrder.OLD2NEW;

                // Each ordering case assigns sortOrder right before sorting, and the four cases
                // differ only in that value (the random case also draws the rolls). Keep the
                // assignment ahead of Collections.sort.
                Collections.sort(photos);
                // Pushes the new order into the existing adapter without rebuilding it.
                adapter.set(photos);

                orderPanel.setVisibility(View.GONE);

                // 处理
                processPendingImages();
                break;
            case R.id.tvOrderTime2OfEditPhotos: // 时间从晚到早
                taskQueue.clear();

                sortOrder = SortOrder.NEW2OLD;

                Collections.sort(photos);
                adapter.set(photos);

                orderPanel.setVisibility(View.GONE);
                // 处理
                processPendingImages();
                break;
            case R.id.tvOrderOfEditPhotos: // 原始顺序
                taskQueue.clear();

                sortOrder = SortOrder.ORIGINAL;

                Collections.sort(photos);
                adapter.set(photos);

                orderPanel.setVisibility(View.GONE);
                // 处理
                processPendingImages();
                break;
            case R.id.tvRandomOfEditPhotos: // 随机顺序
                taskQueue.clear();


                sortOrder = SortOrder.RANDOM;
                // A fresh roll is drawn for every photo each time, so choosing random again gives
                // a new order.
                for (PoeImage p : photos) {
                    p.setRoll(Math.random());
                }
                Collections.sort(photos);
                adapter.set(photos);


                orderPanel.setVisibility(View.GONE);
                // 处理
                processPendingImages();
                break;
            case R.id.tvOriginOfEditPhotos: // 原图
                standardPanel.setVisibility(View.GONE);
                // These labels are fixed texts, not entries of formatEntries.
                standardButton.setText("原始");
                if (squareMode) {

                    // Only photos without an imgPath2 are queued; each photo keeps its square file
                    // for a later switch back.
                    taskQueue.clear();

                    squareMode = false;
                    MyApplication.putBoolean("issquare", squareMode);

                    // 处理
                    processPendingImages();
                    adapter.setSquareMode(squareMode);
                }
                break;
            case R.id.tvSquareOfEditPhotos: // 方形照片
                standardPanel.setVisibility(View.GONE);
                standardButton.setText("方形");
                // Mirror of the original-format case; nothing is re-queued if square mode is
                // already on.
                if (!squareMode) {
                    taskQueue.clear();

                    squareMode = true;
                    MyApplication.putBoolean("issquare", squareMode);

                    processPendingImages();
                    adapter.setSquareMode(squareMode);
                }
                break;
            case R.id.imageBackOfDetail:
                confirmDiscard();
                break;
            case R.id.imageNextOfDetail:
                // While the grid is in drag mode, this button only ends it and copies the
                // adapter's order back into photos; saving needs a second tap.
                if (gridView.isEditMode()) {
                    gridView.stopEditMode();
                    photos.clear();

                    for (Object m : adapter.getItems()) {
                        photos.add((PoeImage) m);
                    }

                    break;
                }

                // return and break have the same effect here.
                if (imagePaths == null || imagePaths.size() == 0) {
                    TipsToast.showTipsLong(getString(R.string.tips_no_img_selected), false);
                    return;
                }

                save();
                break;
            case R.id.textAddMoment:
                openPhotoPicker();
                break;
            default:
                break;
        }

    }

    // 处理图片
    private void processPendingImages() {
        if (photos.size() > 0) {
            // Only photos missing the current mode's file are queued, each with its position i and
            // the mode at queue time.
            for (int i = 0; i < photos.size(); i++) {
                String img = squareMode ? photos.get(i).getImgPath() :
                        photos.get(i).getImgPath2();
                if (TextUtils.isEmpty(img)) {
                    taskQueue.start();
                    taskQueue.addTask(new ImageProcessTask(photos.get(i).getImgLocal(),
                            new EditImageCallback(this), i, squareMode));
                }
            }
        }
    }

    // 选择照片
    final void openPhotoPicker() {
        orderPanel.setVisibility(View.GONE);
        Intent intent = new Intent(this, ActivityPhoto.class);
        // "from" identifies this screen to ActivityPhoto; its result comes back under
        // pickRequestCode.
        intent.putExtra("from", "EditActivity");
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void onBackPressed() {
        // Leaving drag mode takes precedence over the discard prompt, exactly as with the next
        // button.
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
            photos.clear();

            for (Object m : adapter.getItems()) {
                photos.add((PoeImage) m);
            }

            return;
        }
        confirmDiscard();
    }

    /**
     * Confirming runs DiscardEditListener; cancelling runs DismissDialogListener.
     */
    private void confirmDiscard() {
        new AlertDialog.Builder(ActivityEdit.this)
                .setTitle("确定放弃本次编辑吗？")
                .setPositiveButton("确定",
                        new DiscardEditListener(this))
                .setNegativeButton("再想想", new DismissDialogListener(this))
                .show();
    }

    @Override
    protected void onDestroy() {
        if (taskQueue != null) {
            taskQueue.shutdown();
        }
        super.onDestroy();
    }
}
