// Stand-in for pickmedialib's picker screen: a multiple-choice list of the pictures or videos under external storage.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PickerMediaActivity extends Activity {
    public static final String EXTRA_TYPE = "pickmedia_type";
    public static final String EXTRA_MAX = "pickmedia_max";
    public static final String EXTRA_REQUEST_CODE = "pickmedia_request_code";
    public static final String EXTRA_RESULT = "pickmedia_result";

    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp", "gif");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "mov", "avi", "webm");

    private final List<String> paths = new ArrayList<>();
    private int type;
    private int max;
    private int requestCode;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_TYPE, PickerMediaParameter.TYPE_PICTURE);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        // Back keeps this: cancelled, with the request code.
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_REQUEST_CODE, requestCode));

        scan(Environment.getExternalStorageDirectory(), type == PickerMediaParameter.TYPE_VIDEO ? VIDEOS : PICTURES);
        Collections.sort(paths);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > max) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "最多只能选择" + max + "个", Toast.LENGTH_SHORT).show();
            }
        });
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void scan(File dir, List<String> suffixes) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (name.startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, suffixes);
            } else {
                int dot = name.lastIndexOf('.');
                if (dot > 0 && suffixes.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
    }

    private void confirm() {
        ArrayList<MediaModel> models = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) models.add(model(paths.get(i)));
        }
        if (models.isEmpty()) {
            Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putParcelableArrayListExtra(EXTRA_RESULT, models));
        finish();
    }

    private MediaModel model(String path) {
        MediaModel m = new MediaModel();
        long bytes = new File(path).length();
        m.setPath(path);
        m.setSizeV(bytes);
        m.setSize(sizeText(bytes));
        m.setDuration("");
        if (type == PickerMediaParameter.TYPE_VIDEO) {
            m.setFlag(2);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                m.setWidth((int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                m.setHeight((int) number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                m.setDurationV(number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } catch (RuntimeException e) {
                // Unreadable video: width, height and duration stay 0.
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            m.setDuration(MediaUtils.updateTime2((int) m.getDurationV()));
        } else {
            m.setFlag(1);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            m.setWidth(Math.max(options.outWidth, 0));
            m.setHeight(Math.max(options.outHeight, 0));
        }
        return m;
    }

    private static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String sizeText(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024));
        return String.format(Locale.US, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
