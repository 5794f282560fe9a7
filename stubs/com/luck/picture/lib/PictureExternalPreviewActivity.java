/*
 * Stand-in for the preview screen of PictureSelector
 * (com.luck.picture.lib.PictureExternalPreviewActivity; the library is not served). Its layout is
 * res/layout/stub_picture_preview.xml.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hihonor.community.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given pictures (file paths or URLs) one per page, starting at the given position,
 * with "n/total" above them. A tap on a picture closes the preview.
 */
public class PictureExternalPreviewActivity extends Activity {
    static final String EXTRA_PREVIEW_LIST = "stub.picture.previewList";
    static final String EXTRA_POSITION = "stub.picture.position";
    static final String EXTRA_THEME = "stub.picture.theme";

    private List<LocalMedia> medias;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_picture_preview);
        medias = getIntent().getParcelableArrayListExtra(EXTRA_PREVIEW_LIST);
        if (medias == null) {
            medias = new ArrayList<>();
        }
        indexText = findViewById(R.id.stub_picture_preview_index);
        ViewPager pager = findViewById(R.id.stub_picture_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a plain ImageView with no pinch zoom, unlike PictureSelector's
                // preview, which shows pictures in a zoomable view.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(image).load(medias.get(position).m()).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (position < 0 || position >= medias.size()) {
            position = 0;
        }
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        indexText.setText(getString(R.string.stub_picture_preview_index, position + 1,
                medias.size()));
    }
}
