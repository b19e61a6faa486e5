// Stand-in for uCrop (com.yalantis.ucrop): the crop screen. It shows the picture cropped to the
// requested aspect ratio (centred) and capped at the maximum size; confirming writes it to the
// output Uri and returns RESULT_OK, back returns RESULT_CANCELED, a failure RESULT_ERROR.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            cropped = crop();
        } catch (Exception e) {
            fail(e);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(UCrop.EXTRA_TITLE));
        title.setTextSize(18);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(cropped);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());
        root.addView(title);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(confirm);
        setContentView(root);
    }

    private Bitmap crop() throws Exception {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(getIntent().getParcelableExtra(UCrop.EXTRA_INPUT))) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IllegalArgumentException("not an image");
        }
        float aspectX = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_X, 0);
        float aspectY = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
        int width = source.getWidth(), height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = Math.round(height * aspectX / aspectY);
            } else {
                height = Math.round(width * aspectY / aspectX);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        int maxX = getIntent().getIntExtra(UCrop.EXTRA_MAX_X, 0), maxY = getIntent().getIntExtra(UCrop.EXTRA_MAX_Y, 0);
        float scale = maxX > 0 && maxY > 0 ? Math.min(1f, Math.min(maxX / (float) width, maxY / (float) height)) : 1f;
        return scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true) : bitmap;
    }

    private void confirm() {
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // This stub always writes PNG at full quality. uCrop's default output is JPEG at
            // quality 90.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Only the output Uri comes back here. uCrop also puts the crop's aspect ratio, size and
        // offsets into the result intent.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        finish();
    }

    private void fail(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }
}
