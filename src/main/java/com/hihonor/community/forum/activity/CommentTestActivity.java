/*
 * Sets up a test screen that reads the text already set on a TextView in the layout and passes it,
 * with a null second argument, to a CommentContentView.
 */
package com.hihonor.community.forum.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hihonor.community.R;
import com.hihonor.community.widget.CommentContentView;

public class CommentTestActivity extends AppCompatActivity {

    CommentContentView commentContentView;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_test);
        textView = findViewById(R.id.text);
        commentContentView = findViewById(R.id.commentContentView);
        // The input string comes from the layout's own text, so changing the sample means editing
        // activity_comment_test rather than this code.
        String content = textView.getText().toString();
        commentContentView.setData(content, null);
    }
}
