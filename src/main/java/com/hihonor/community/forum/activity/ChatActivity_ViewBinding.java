/*
 * ButterKnife binding for ChatActivity: the constructor finds six views in the given layout (list,
 * input row, text field, send icon, parent and picture icon) and stores them in the activity's
 * fields, throwing if any is missing or of the wrong type. Unlike the camera screen's binding, it
 * attaches no click listeners, since ChatActivity sets those itself. unbind nulls the fields and
 * throws if it is called a second time.
 */
package com.hihonor.community.forum.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.widget.isEmojiEditText;

import butterknife.internal.Utils;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'",
                RecyclerView.class);
        // inputLL is package-private in ChatActivity, and this class can still set it because both
        // classes are in the same package.
        target.inputLL = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'inputLL'", LinearLayout.class);
        target.inputTextView = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'inputTextView'",
                isEmojiEditText.class);
        target.sendImageView = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendImageView'",
                ImageView.class);
        target.parent = Utils.findRequiredView(source, R.id.parent, "field 'parent'");
        target.mSendPicIv = Utils.findRequiredViewAsType(source, R.id.iv_send_pic, "field 'mSendPicIv'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.inputLL = null;
        target.inputTextView = null;
        target.sendImageView = null;
        target.parent = null;
        target.mSendPicIv = null;
    }
}
