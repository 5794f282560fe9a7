/*
 * Scratch activity that plays a GIF resource in an ImageView on a loop and builds a few Item
 * values to compare by code and label. Its button has an empty click handler.
 */
package com.hihonor.community.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hihonor.community.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import unnamed.LogUtil;

public class TestActivity extends Activity {

    private static final String TAG = "TestActivity";
    private GifDrawable gifDrawable;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        imageView = (ImageView) findViewById(R.id.image);
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.refresh);
            imageView.setImageDrawable(gifDrawable);
            // A loop count of 0 makes the GIF repeat without end.
            gifDrawable.setLoopCount(0);
        } catch (IOException e) {
            // If the GIF cannot be read, the error is only logged and the image stays empty.
            LogUtil.log(TAG, e.getMessage());
        }

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        List<Item> items = new ArrayList<Item>();

        Item item = new Item();
        item.setCode(199);
        item.setLabel("abc");
        items.add(item);

        // item1 has the same code and label as item, so Item.equals treats the two as equal.
        Item item1 = new Item();
        item1.setCode(199);
        item1.setLabel("abc");
    }

    private class Item {
        private int code;
        private String label;

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }

        public void setCode(int code) {
            this.code = code;
        }

        @Override
        public boolean equals(Object obj) {
            // Two Items are equal when their codes match and the other item's label equals this
            // one's.
            Item otherItem = (Item) obj;
            if (otherItem.getCode() == this.code && otherItem.getLabel().equals(this.label)) {
                return true;
            } else {
                return false;
            }
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

}
