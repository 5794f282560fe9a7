/*
 * Shows a medal popup for the first medal in a MedalSummary, with its image, name and description.
 * The close icon only dismisses the popup. The receive button dismisses it and opens
 * MedalsCenterActivity from the given context.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.community.R;
import com.hihonor.community.bean.MedalInfo2;
import com.hihonor.community.bean.MedalSummary;
import com.hihonor.community.forum.activity.MedalsCenterActivity;

import java.util.List;

import unnamed.LoadImageTools;

public class MedalDialogUtil {

    public static void showMedalDialog(MedalSummary medalSummary, Context context) {
        // getMedals() must not be null. An empty list shows nothing, and any medals after the
        // first are ignored.
        if (medalSummary.getMedals().size()>0) {
            List<MedalInfo2> medalInfo2List = medalSummary.getMedals();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_medal_home, null);
            // The wrapper builds the dialog around the inflated view at once, so the views below
            // can be filled before showDialog().
            DialogWrapper dialogWrapper = new DialogWrapper(context, view);
            // With back-press and outside-tap cancelling turned off, the close icon and the
            // receive button are the only ways to close the dialog.
            dialogWrapper.setCancelable(false);
            ImageView iconImage = view.findViewById(R.id.iv_icon);
            TextView medalTitle = view.findViewById(R.id.medal_title);
            TextView medalDetails = view.findViewById(R.id.medal_details_home);
            TextView tvReceive = view.findViewById(R.id.tv_receive);
            ImageView Close = view.findViewById(R.id.close);

            LoadImageTools.loadImageNoPlaceholder(
                    medalInfo2List.get(0).getMlAppImgpath(),
                    iconImage,
                    context);
            // Title and description come from the same first medal as the image.
            medalTitle.setText(medalInfo2List.get(0).getMedalName());
            medalDetails.setText(medalInfo2List.get(0).getMedalDesc());

            Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogWrapper.dismiss();
                }
            });

            tvReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogWrapper.dismiss();
                    Intent intent = new Intent(context, MedalsCenterActivity.class);
                    context.startActivity(intent);
                }
            });

            dialogWrapper.showDialog();
        }
    }
}
