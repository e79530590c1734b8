/*
 * Decodes the picture at the "imgPath" extra once in onCreate, and closes with an error toast if
 * it can't. Each press of save checks the typed text, draws it on a fresh mutable copy near the
 * bottom-right corner, and saves the copy as a JPG named by TimeUtils.createID, showing the marked
 * copy on success.
 */
package com.fenmeza.baddoublezxing.Tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmeza.baddoublezxing.Activity.BaseActivity;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.fenmeza.baddoublezxing.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Draws a typed watermark text on the picture at the "imgPath" extra and saves the result as a
 * new file; the picture itself is left as it was.
 */
public class WatePngActivity extends BaseActivity implements View.OnClickListener {
    private Bitmap mBitmap;
    private ImageView mIdImg;
    private EditText mIdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wate_png);
        initTitleBar();
        mIdImg = findViewById(R.id.id_img);
        mIdText = findViewById(R.id.id_text);
        findViewById(R.id.id_save).setOnClickListener(this);
        mBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath"));
        // decodeFile returns null for a missing or undecodable file.
        if (mBitmap == null) {
            ToastUtil.err("图片不存在！");
            finish();
            return;
        }
        mIdImg.setImageBitmap(mBitmap);
    }

    @Override
    public void onClick(View v) {
        String text = mIdText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.warning("请输入水印文字！");
            return;
        }
        // A new copy on every press, so repeated saves each start from the unmarked picture.
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        // Example: width 1200 gives size 100; width 100 gives 8.33, which is raised to 12.
        paint.setTextSize(Math.max(12, result.getWidth() / 12f));
        paint.setTextAlign(Paint.Align.RIGHT);
        // With right alignment, x is the text's right end, half a text size in from the edge, and
        // the baseline sits half a size above the bottom; 1200x800 at size 100 gives x 1150 and y
        // 750.
        new Canvas(result).drawText(text, result.getWidth() - paint.getTextSize() / 2, result.getHeight() - paint.getTextSize() / 2, paint);
        String path = ImgUtil.saveBitmapToAPPFileJPG(result, TimeUtils.createID());
        // A null or empty path counts as a failed save.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("保存失败！");
        } else {
            mIdImg.setImageBitmap(result);
            ToastUtil.success("水印已保存：" + path);
        }
    }
}
