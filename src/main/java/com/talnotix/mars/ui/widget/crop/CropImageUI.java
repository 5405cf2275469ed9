/*
 * Decodes the photo given by the "path" extra at reduced size and keeps its centered square. It
 * shows that square above the cancel and confirm buttons. Confirm writes the square as JPEG at
 * quality 90 to the "outputPath" extra and finishes with RESULT_OK. Any click finishes the
 * activity.
 */
package com.talnotix.mars.ui.widget.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnotix.mars.helper.ImageUtils;

import java.io.FileOutputStream;

/**
 * Crops the photo at extra "path" to its centered square and writes it as JPEG to extra
 * "outputPath", then returns RESULT_OK; 取消 returns RESULT_CANCELED without writing.
 */
public class CropImageUI extends Activity implements View.OnClickListener {
    private Bitmap square;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the decode yields null, square stays null and the confirm button is disabled below.
        Bitmap bitmap = ImageUtils.decodeSampledFile(getIntent().getStringExtra("path"), 1024, 1024);
        if (bitmap != null) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The square is cut from the middle of the longer side, e.g. 800×600 gives side 600
            // and offsets (100, 0).
            square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(square);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        layout.addView(cancelButton);
        okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        // The confirm button is disabled without an image, so onClick never compresses a null
        // square.
        okButton.setEnabled(square != null);
        layout.addView(okButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            try {
                FileOutputStream out = new FileOutputStream(getIntent().getStringExtra("outputPath"));
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK);
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        // Cancel sets no result itself, so the caller gets the Activity default, RESULT_CANCELED.
        finish();
    }
}
