/*
 * Collects the state of a post being edited: its text, local and remote image lists, and the users
 * mentioned with @. The TextWatcher from getTextWatcher keeps content and the latest Editable in
 * step with the edit box. onMentionInserted and onMentionRemoved keep mentionUserIds and
 * mentionString aligned by index. mEditable is set only by that watcher, so the watcher must be
 * attached and must have seen an edit before getText2(false) or buildPostContent pass the Editable
 * to AtStringUtil.
 */
package com.hihonor.community.bean;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.hihonor.community.util.AtStringUtil;
import com.hihonor.community.widget.MultiPostEditText;

import java.util.ArrayList;
import java.util.List;

public class PostEditBean implements MultiPostEditText.MentionListener {
    private ArrayList<PicFileBean> picFileBeans = new ArrayList<>();
    private List<String> imgUrlList = new ArrayList<>();    //本地图片地址列表
    private List<String> netImgUrlList = new ArrayList<>(); //远程图片地址列表
    private String content =""; //帖子文本内容
    private List<Integer> mentionUserIds = new ArrayList<>();
    /**
     * @提及生成的链接文本，与 mentionUserIds 按下标一一对应
     */
    private List<String> mentionString = new ArrayList<>();

    /**
     * 在EditText中增加了@，调用此方法。
     * @param nickName  昵称
     * @param userId    用户ID
     * @param indxStr   插入到EditText的文本
     */
    @Override
    public void onMentionInserted(String nickName,int userId,String indxStr){
        // Both lists grow together, so index i in mentionUserIds and in mentionString refers to
        // the same mention; onMentionRemoved relies on that pairing.
        mentionUserIds.add(userId);
        String url = AtStringUtil.getInstance().buildAtLink(nickName,userId,indxStr);
        mentionString.add(url);
    }

    /**
     * 在编辑框中删除了@，调用此方法。
     * @param index 对应的索引下标
     */
    @Override
    public void onMentionRemoved(int index){
        // Because index is a primitive int, remove(int) removes by position, not by user id value.
        // Removing from both lists keeps them aligned; an index outside either list throws
        // IndexOutOfBoundsException.
        mentionUserIds.remove(index);
        mentionString.remove(index);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Copies the whole current text on each change, not only the changed range, so content
            // matches the box after every edit.
            PostEditBean.this.content = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the Editable object itself, not a copy, so the later replaceAtSpans call reads
            // the box's latest text.
            mEditable = s;
        }
    };

    /**
     * Stays null until the watcher's afterTextChanged first runs.
     */
    private Editable mEditable;

    /**
     * 获取全文的文本。有at时直接替换掉的文本。
     * @param isView 当值为true时，返回 content
     * @return 全文文本
     */
    public String getText2(boolean isView){
        if(isView) return content;
        // This path depends on mEditable, which is still null if the watcher has not seen an edit.
        return AtStringUtil.getInstance().replaceAtSpans(mEditable,mentionString);
    }

    /**
     * 构建内容UI提交内容数据
     * @return 内容与图片都为空时返回 null
     */
    public DescImageBean buildPostContent(){
        // Returns null only when the text is empty and there are no remote images. Local images in
        // imgUrlList are not counted, so a post with only local pictures yields null.
        if(TextUtils.isEmpty(content)
                && (netImgUrlList.size() == 0)){
            return null;
        }
        DescImageBean descImageBean = new DescImageBean();
        String netString = "";
        // Joins the remote URLs with commas: for ["a","b","c"], i=0 gives "a", then "a,b", then
        // "a,b,c". With no remote images, netString stays "".
        for(int i = 0; i < netImgUrlList.size(); i++){
            if(i == 0){
                netString = netImgUrlList.get(i);
            }else{
                netString += ("," + netImgUrlList.get(i));
            }
        }
        descImageBean.setImageUrls(netString);
        // The description comes from the Editable with its mentions replaced, not from content, so
        // the mention links reach the submitted text.
        String str = AtStringUtil.getInstance().replaceAtSpans(mEditable,mentionString);
        descImageBean.setDesc(str);
        return descImageBean;
    }


    public Editable getEditable() {
        return mEditable;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public List<Integer> getMentionUserIds() {
        return mentionUserIds;
    }

    public List<String> getNetImgUrlList() {
        return netImgUrlList;
    }

    public ArrayList<PicFileBean> getPicFileBeans() {
        return picFileBeans;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Sets content without touching mEditable. The emptiness check in buildPostContent then uses
     * this value, while its description still comes from the Editable.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
