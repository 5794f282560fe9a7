/*
 * Callback pair: one method receives the loaded picture list, the other reports each selection
 * toggle.
 */
package unnamed;

import com.hihonor.community.bean.PicFileBean;

import java.util.List;

public interface PicSelectListener {
    void onPicsLoaded(List<PicFileBean> pics);

    void onPicSelected(PicFileBean pic, boolean selected);
}
