/*
 * Lets the user adjust a captured photo and choose a print background before ordering. initData
 * loads the file named by the intent's filePath through CompressBitmapByInchAyncTask, sized from
 * the stored millimetre dimensions. The result becomes originalBitmap plus a mutable copy,
 * previewBitmap, which is the one shown. Releasing either seek bar starts a BeautyImageAsyncTask
 * on originalBitmap with both slider values, and processed bitmaps delivered to
 * onImageProcessPostExecute replace previewBitmap. Confirm writes previewBitmap to a new JPEG in
 * DCIM, then writeFileOnPostExecute stores the chosen background code and opens
 * ImagePreviewActivity. The background choice is only recorded as a number here and is never drawn
 * onto the bitmap.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.runnable.BeautyImageAsyncTask;
import com.bradano.easyphotoclient.runnable.CompressBitmapByInchAyncTask;
import com.bradano.easyphotoclient.runnable.ImageProcessAsyncTask;
import com.bradano.easyphotoclient.runnable.WriteBitmapToFileAyncTask;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.frame.runnable.CompressBitmapAyncTask;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ImageProcessActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompressBitmapAyncTask.OnProgressCallback, ImageProcessAsyncTask.OnActionCallback, WriteBitmapToFileAyncTask.OnActionCallback, BeautyImageAsyncTask.OnActionCallback, CompressBitmapByInchAyncTask.OnCompressBitmapCallback {
    /**
     * Background codes stored under CHOOSEN_BACKGROUND. They run 1 to 4 with red 2 and blue 3, and
     * changeBackgroudSelect switches on the names, so the declaration order does not matter.
     */
    public static final int BACKGROUND_WHITE = 1;
    public static final int BACKGROUND_BLUE = 3;
    public static final int BACKGROUND_RED = 2;
    public static final int BACKGROUND_GREY = 4;
    /**
     * Tab codes for changeFeatureArea. They are a separate range from the background codes even
     * though the values overlap.
     */
    public static final int BEAUTY_WHITE = 0;
    public static final int BEAUTY_SMOOTH = 1;
    public static final int BACKGROUND = 2;
    protected ImageView ivPreview;
    protected CircleImageView ivBackgroundWhite;
    protected TextView tvBackgroundWhite;
    protected LinearLayout llBackgroundWhite;
    protected CircleImageView ivBackgroundBlue;
    protected TextView tvBackgroundBlue;
    protected LinearLayout llBackgroundBlue;
    protected CircleImageView ivBackgroundRed;
    protected TextView tvBackgroundRed;
    protected LinearLayout llBackgroundRed;
    protected CircleImageView ivBackgroundGrey;
    protected TextView tvBackgroundGrey;
    protected LinearLayout llBackgroundGrey;
    protected ConstraintLayout clBackgourndFeatureArea;
    protected SeekBar sbWhite;
    protected SeekBar sbSmooth;
    protected ImageView ivCancel;
    protected ImageView ivConfirm;
    protected TextView tvWhite;
    protected TextView tvSmooth;
    protected TextView tvBackground;

    /**
     * Defaults to white, matching the thick border initParams gives the white swatch before any
     * tap.
     */
    private int targetBackgroundType = BACKGROUND_WHITE;
    /**
     * Passed as the input to every beauty pass instead of previewBitmap, so each pass starts from
     * the loaded photo.
     */
    private Bitmap originalBitmap;
    /**
     * A mutable ARGB_8888 copy that is displayed and written to disk on confirm. It is recycled
     * whenever a processed result replaces it.
     */
    private Bitmap previewBitmap;
    /**
     * Only the latest pass is kept, so it can be cancelled when the sliders move again or the
     * screen is destroyed.
     */
    private BeautyImageAsyncTask beautyImageAsyncTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A beauty pass still running would read originalBitmap and deliver to this screen.
        if (beautyImageAsyncTask != null) {
            // The task is cancelled before the bitmaps are recycled below.
            beautyImageAsyncTask.cancel(true);
        }
        // Both bitmaps stay null until onCompressBitmapPostExecute runs, hence the null checks.
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_process);
        initData();
        initView();
        initParams();
        // The whitening tab is open first.
        changeFeatureArea(BEAUTY_WHITE);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing filePath reaches the task as an empty string.
            String path = bundle.getString("filePath", "");
            // The stored dimensions are millimetres as strings, and dividing by 10 gives
            // centimetres, so "35" becomes 3.5 and "49" becomes 4.9. A non-numeric value makes
            // parseDouble throw here.
            double width = Double.parseDouble(ParamHelper.getString("PHOTO_WIDTH_MM")) / 10;
            double height = Double.parseDouble(ParamHelper.getString("PHOTO_HEIGHT_MM")) / 10;
            CompressBitmapByInchAyncTask asyncTask = new CompressBitmapByInchAyncTask(path, width, height, this);
            asyncTask.execute();
        } else {
            // Without extras there is nothing to load, so the screen closes straight away.
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onCompressBitmapPreExecute() {
        LoadingDialogHelper.getInstance().showLoadingDialog(this);
    }

    @Override
    public void onCompressBitmapPostExecute(Bitmap bitmap) {
        LoadingDialogHelper.getInstance().dismissLoadingDialog();
        originalBitmap = bitmap;
        // copy returns a separate mutable bitmap, so the preview can later be recycled without
        // touching originalBitmap.
        previewBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ivPreview.setImageBitmap(previewBitmap);
    }

    @Override
    public void initView() {
        ivPreview = findViewById(R.id.iv_preview);

        ivBackgroundWhite = findViewById(R.id.iv_background_white);
        tvBackgroundWhite = findViewById(R.id.tv_background_white);
        llBackgroundWhite = findViewById(R.id.ll_background_white);
        llBackgroundWhite.setOnClickListener(this);

        ivBackgroundBlue = findViewById(R.id.iv_background_blue);
        tvBackgroundBlue = findViewById(R.id.tv_background_blue);
        llBackgroundBlue = findViewById(R.id.ll_background_blue);
        llBackgroundBlue.setOnClickListener(this);

        ivBackgroundRed = findViewById(R.id.iv_background_red);
        tvBackgroundRed = findViewById(R.id.tv_background_red);
        llBackgroundRed = findViewById(R.id.ll_background_red);
        llBackgroundRed.setOnClickListener(this);

        ivBackgroundGrey = findViewById(R.id.iv_background_grey);
        tvBackgroundGrey = findViewById(R.id.tv_background_grey);
        llBackgroundGrey = findViewById(R.id.ll_background_grey);
        llBackgroundGrey.setOnClickListener(this);

        clBackgourndFeatureArea = findViewById(R.id.cl_backgournd_feature_area);
        sbWhite = findViewById(R.id.sb_white);
        sbSmooth = findViewById(R.id.sb_smooth);

        ivCancel = findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        ivConfirm = findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);

        tvWhite = findViewById(R.id.tv_white);
        tvWhite.setOnClickListener(this);
        tvSmooth = findViewById(R.id.tv_smooth);
        tvSmooth.setOnClickListener(this);
        tvBackground = findViewById(R.id.tv_background);
        tvBackground.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // The same listener serves both bars. Only onStopTrackingTouch acts, so processing starts
        // once a drag ends rather than on every progress step.
        sbWhite.setOnSeekBarChangeListener(this);
        sbSmooth.setOnSeekBarChangeListener(this);

        // Only the white swatch starts highlighted, and the label colours are left as the layout
        // defines them until the first selection.
        ivBackgroundWhite.setBorderWidth(getResources().getDimensionPixelOffset(R.dimen.spacing_ele));
        ivBackgroundBlue.setBorderWidth(0);
        ivBackgroundRed.setBorderWidth(0);
        ivBackgroundGrey.setBorderWidth(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cancelling the running pass keeps an older slider state from being delivered after a
        // newer one.
        if (beautyImageAsyncTask != null && !beautyImageAsyncTask.isCancelled()) {
            beautyImageAsyncTask.cancel(true);
        }
        beautyImageAsyncTask = new BeautyImageAsyncTask(originalBitmap, this);
        // Smoothing progress is passed first and whitening second, so the task's parameter order
        // must match.
        beautyImageAsyncTask.execute(sbSmooth.getProgress(), sbWhite.getProgress());
    }

    @Override
    public void onImageProcessPreExecute() {
        LoadingDialogHelper.getInstance().showLoadingDialog(this);
    }

    @Override
    public void onImageProcessPostExecute(Bitmap bitmap) {
        LoadingDialogHelper.getInstance().dismissLoadingDialog();
        // The view is cleared before recycle so it never holds a recycled bitmap, then it is given
        // the new one.
        ivPreview.setImageBitmap(null);
        previewBitmap.recycle();
        previewBitmap = bitmap;
        ivPreview.setImageBitmap(previewBitmap);
    }

    /**
     * Shows exactly one of the three control panels and colours its tab, with the other two in
     * grey. Any other value changes nothing.
     */
    private void changeFeatureArea(int featureType) {
        if (featureType == BEAUTY_WHITE) {
            sbWhite.setVisibility(View.VISIBLE);
            sbSmooth.setVisibility(View.INVISIBLE);
            clBackgourndFeatureArea.setVisibility(View.INVISIBLE);
            tvWhite.setTextColor(ContextCompat.getColor(this, R.color.red_df));
            tvSmooth.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
            tvBackground.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
        } else if (featureType == BEAUTY_SMOOTH) {
            sbWhite.setVisibility(View.INVISIBLE);
            sbSmooth.setVisibility(View.VISIBLE);
            clBackgourndFeatureArea.setVisibility(View.INVISIBLE);
            tvWhite.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
            tvSmooth.setTextColor(ContextCompat.getColor(this, R.color.red_df));
            tvBackground.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
        } else if (featureType == BACKGROUND) {
            sbWhite.setVisibility(View.INVISIBLE);
            sbSmooth.setVisibility(View.INVISIBLE);
            clBackgourndFeatureArea.setVisibility(View.VISIBLE);
            tvWhite.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
            tvSmooth.setTextColor(ContextCompat.getColor(this, R.color.grey_33));
            tvBackground.setTextColor(ContextCompat.getColor(this, R.color.red_df));
        }
    }

    /**
     * Each call shows the toast, stores the code, resets all four labels and borders, and then
     * marks the chosen swatch.
     */
    private void changeBackgroudSelect(int targetBackgroundType) {
        Toast.makeText(this, "选择背景颜色后，商家为您打印相应背景的照片", Toast.LENGTH_SHORT).show();
        this.targetBackgroundType = targetBackgroundType;
        int normalTextColor = ContextCompat.getColor(this, R.color.baseTextColor);
        int selectedTextColor = ContextCompat.getColor(this, R.color.red_d6);
        tvBackgroundWhite.setTextColor(normalTextColor);
        tvBackgroundBlue.setTextColor(normalTextColor);
        tvBackgroundRed.setTextColor(normalTextColor);
        tvBackgroundGrey.setTextColor(normalTextColor);
        int thinBorder = getResources().getDimensionPixelOffset(R.dimen.spacing_line);
        int thickBorder = getResources().getDimensionPixelOffset(R.dimen.spacing_ele);
        // When white is not selected, its swatch keeps a thin outline while the others get no
        // border.
        ivBackgroundWhite.setBorderWidth(thinBorder);
        ivBackgroundBlue.setBorderWidth(0);
        ivBackgroundRed.setBorderWidth(0);
        ivBackgroundGrey.setBorderWidth(0);
        switch (targetBackgroundType) {
            case BACKGROUND_WHITE:
                ivBackgroundWhite.setBorderWidth(thickBorder);
                tvBackgroundWhite.setTextColor(selectedTextColor);
                break;
            case BACKGROUND_RED:
                ivBackgroundRed.setBorderWidth(thickBorder);
                tvBackgroundRed.setTextColor(selectedTextColor);
                break;
            case BACKGROUND_BLUE:
                ivBackgroundBlue.setBorderWidth(thickBorder);
                tvBackgroundBlue.setTextColor(selectedTextColor);
                break;
            case BACKGROUND_GREY:
                ivBackgroundGrey.setBorderWidth(thickBorder);
                tvBackgroundGrey.setTextColor(selectedTextColor);
                break;
            // A code outside 1 to 4 leaves every swatch unmarked, but it is still stored.
            default:
                break;
        }
    }

    private void confirm() {
        // The file name is the current time in milliseconds, so each confirm writes a new JPEG to
        // the public DCIM folder rather than overwriting.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + System.currentTimeMillis()+".jpg");
        WriteBitmapToFileAyncTask writeBitmapToFileAyncTask = new WriteBitmapToFileAyncTask(file, previewBitmap, this);
        writeBitmapToFileAyncTask.execute();
    }

    @Override
    public void writeFileOnPreExecute() {
        LoadingDialogHelper.getInstance().showLoadingDialog(this);
    }

    @Override
    public void writeFileOnPostExecute() {
        // A media scan is requested on the new file so it shows up in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(ParamHelper.getString("ZHENG_JIAN_ZHAO_IMAGE_PATH")))));
        LoadingDialogHelper.getInstance().dismissLoadingDialog();
        // Stored before the preview screen opens, so the choice is already in ParamHelper when it
        // starts.
        ParamHelper.putInt("CHOOSEN_BACKGROUND", targetBackgroundType);
        ActivityManager.getInstance().openActivity(this, ImagePreviewActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Cancel closes the screen, confirm saves, the three tabs switch
        // panels, and the four swatches pick a background.
        if (v.getId() == R.id.iv_cancel) {
            finish();
        } else if (v.getId() == R.id.iv_confirm) {
            confirm();
        } else if (v.getId() == R.id.tv_white) {
            changeFeatureArea(BEAUTY_WHITE);
        } else if (v.getId() == R.id.tv_smooth) {
            changeFeatureArea(BEAUTY_SMOOTH);
        } else if (v.getId() == R.id.tv_background) {
            changeFeatureArea(BACKGROUND);
        } else if (v.getId() == R.id.ll_background_white) {
            changeBackgroudSelect(BACKGROUND_WHITE);
        } else if (v.getId() == R.id.ll_background_blue) {
            changeBackgroudSelect(BACKGROUND_BLUE);
        } else if (v.getId() == R.id.ll_background_red) {
            changeBackgroudSelect(BACKGROUND_RED);
        } else if (v.getId() == R.id.ll_background_grey) {
            changeBackgroudSelect(BACKGROUND_GREY);
        }
    }

    @Override
    public void handlerMessage(Message msg) {

    }
}
