/*
 * Builds a test screen that attaches an EmojiSelectView to an EditText so the selector targets
 * that field.
 */
package com.hihonor.community.forum.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.hihonor.community.R;
import com.hihonor.community.util.EmojiManager;
import com.hihonor.community.widget.EmojiSelectView;

/**
 *emoji 测试类
 */
public class EmojiTestActivity extends AppCompatActivity {

    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the EmojiManager instance exists before the layout's
        // emoji views are inflated.
        EmojiManager.getInstance(this);
        setContentView(R.layout.activity_emoji_test);
        editText = findViewById(R.id.edittext);
        EmojiSelectView emojiSelectView = findViewById(R.id.emoji_select_view);
        emojiSelectView.setEditText(editText);
    }
}
