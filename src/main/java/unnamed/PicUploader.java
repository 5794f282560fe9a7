package unnamed;

import android.content.Context;

import com.hihonor.community.bean.PicFileBean;
import com.hihonor.community.util.ImageUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads picked pictures one after the other (forum/picture/upload). Each uploaded picture gets
 * its server URL and id; a failed one is reported through onPicSelected(pic, false). When all are
 * done, the uploaded ones go to onPicsLoaded.
 */
public class PicUploader {
    private final Context context;
    private final PicSelectListener listener;

    public PicUploader(Context context, PicSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * imageType "B" uploads a profile background, "L" a compressed picture; anything else a post
     * picture.
     */
    public void uploadPics(ArrayList<PicFileBean> pics, String imageType) {
        upload(new ArrayList<>(pics), 0, imageType, new ArrayList<PicFileBean>());
    }

    private void upload(final List<PicFileBean> pics, final int index, final String imageType,
                        final List<PicFileBean> uploaded) {
        if (index >= pics.size()) {
            listener.onPicsLoaded(uploaded);
            return;
        }
        final PicFileBean pic = pics.get(index);
        ImageUploader.uploadImage(context, pic.getCompressPath(), imageType, new ImageUploader.UploadCallback() {
            @Override
            public void onResult(String url, String imageId, boolean success) {
                if (success) {
                    pic.setServerUrl(url);
                    pic.setServerImgId(imageId);
                    uploaded.add(pic);
                } else {
                    listener.onPicSelected(pic, false);
                }
                upload(pics, index + 1, imageType, uploaded);
            }
        });
    }
}
