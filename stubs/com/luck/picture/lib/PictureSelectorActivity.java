/*
 * Stand-in for the picker screen of PictureSelector (com.luck.picture.lib.PictureSelectorActivity;
 * the library is not served). Its layouts are res/layout/stub_picture_selector.xml and
 * stub_picture_grid_item.xml.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hihonor.community.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Lists the picture files of the device's pictures folder (and its subfolders), newest first, in
 * a grid. A tap picks or unpicks a picture, up to the maximum (with a maximum of 1 a tap replaces
 * the pick); "Done" returns RESULT_OK with the picks under {@link g0#EXTRA_RESULT_SELECTION},
 * back returns RESULT_CANCELED.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MAX_SELECT_NUM = "stub.picture.maxSelectNum";
    static final String EXTRA_SELECTION = "stub.picture.selection";
    static final String EXTRA_THEME = "stub.picture.theme";

    private final List<LocalMedia> pictures = new ArrayList<>();
    /** The picks by path, in the order they were made. */
    private final LinkedHashMap<String, LocalMedia> selected = new LinkedHashMap<>();
    private int maxSelectNum;
    private Button doneButton;
    private RecyclerView.Adapter<PictureHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_picture_selector);
        maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, f0.MAX_SELECT_NUM);
        List<LocalMedia> preselected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTION);
        if (preselected != null) {
            for (LocalMedia media : preselected) {
                if (media != null && media.m() != null) {
                    selected.put(media.m(), media);
                }
            }
        }
        loadPictures();

        RecyclerView list = findViewById(R.id.stub_picture_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerView.Adapter<PictureHolder>() {
            @Override
            public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PictureHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.stub_picture_grid_item, parent, false));
            }

            @Override
            public void onBindViewHolder(PictureHolder holder, int position) {
                holder.bind(pictures.get(position));
            }

            @Override
            public int getItemCount() {
                return pictures.size();
            }
        };
        list.setAdapter(adapter);
        findViewById(R.id.stub_picture_empty).setVisibility(
                pictures.isEmpty() ? View.VISIBLE : View.GONE);

        doneButton = findViewById(R.id.stub_picture_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putParcelableArrayListExtra(g0.EXTRA_RESULT_SELECTION,
                        new ArrayList<>(selected.values()));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        findViewById(R.id.stub_picture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        updateDoneButton();
    }

    /** Collects the picture files under the pictures folder, newest first. */
    private void loadPictures() {
        List<File> files = new ArrayList<>();
        // This stub finds pictures by walking the public pictures folder on disk, with no albums
        // and no camera tile, unlike PictureSelector, which queries MediaStore and lists pictures
        // by folder.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            pictures.add(new LocalMedia(file.getAbsolutePath(), 0,
                    com.luck.picture.lib.config.a.p(), mimeType(file.getName())));
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mimeType(child.getName()) != null) {
                out.add(child);
            }
        }
    }

    /** The MIME type of a picture file name, or null when it is no picture. */
    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".bmp")) {
            return "image/bmp";
        }
        return null;
    }

    private void toggle(LocalMedia media) {
        if (selected.containsKey(media.m())) {
            selected.remove(media.m());
        } else if (maxSelectNum == 1) {
            selected.clear();
            selected.put(media.m(), media);
        } else if (selected.size() < maxSelectNum) {
            selected.put(media.m(), media);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setEnabled(!selected.isEmpty());
        doneButton.setText(getString(R.string.stub_picture_done, selected.size(), maxSelectNum));
    }

    private class PictureHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView check;

        PictureHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.stub_picture_image);
            check = itemView.findViewById(R.id.stub_picture_check);
        }

        void bind(final LocalMedia media) {
            Glide.with(image).load(new File(media.m())).into(image);
            List<String> order = new ArrayList<>(selected.keySet());
            int index = order.indexOf(media.m());
            check.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            check.setText(String.valueOf(index + 1));
            itemView.setSelected(index >= 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(media);
                }
            });
        }
    }
}
