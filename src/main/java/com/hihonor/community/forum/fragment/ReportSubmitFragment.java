/*
 * Lets the user file a report: choose a type from a popup list, enter a reason, and send a
 * RequestReportBean through the presenter. onViewCreated creates the presenter and option list,
 * wires the listeners, and then reads the bean from the arguments with its type defaulting to "1".
 * onSubmitResult dismisses the loading dialog and shows a toast for each outcome, finishing the
 * activity on success. A global layout listener scrolls the reason field into view when the
 * visible window shrinks, and a touch listener decides whether the field or the outer scroll view
 * takes drag gestures.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.adapter.TextSpinnerAdapter;
import com.hihonor.community.bean.request_bean.RequestReportBean;
import unnamed.DisplayUtils;
import com.hihonor.community.widget.SelectPopupWindow;
import com.hihonor.community.widget.isEmojiEditText;

import java.util.Arrays;
import java.util.List;

import unnamed.BaseResponse;
import unnamed.ReportSubmitPresenter;
import unnamed.ReportSubmitView;

public class ReportSubmitFragment extends BaseFragment implements ReportSubmitView {

    private Unbinder unbinder;

    @BindView(R.id.rl_report_select) protected RelativeLayout select;
    @BindView(R.id.report_select_tv) protected TextView reportSelectTv;
    @BindView(R.id.report_btn) protected TextView submitBtn;
    @BindView(R.id.rl_report_select_edit) protected isEmojiEditText reasonEdt;
    @BindView(R.id.report_select_iv) protected ImageView reportSelectIv;
    @BindView(R.id.report_root) protected LinearLayout root;
    @BindView(R.id.report_scrollview) protected NestedScrollView scrollview;

    /**
     * Read from the arguments under "reportType"; its type and reason are changed in place before
     * submission.
     */
    private RequestReportBean reportBean;
    private ReportSubmitPresenter presenter;
    private TextSpinnerAdapter optionAdapter;
    private List<String> reportOptions;
    /**
     * Kept so onDestroyView can remove it from root's view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sumbit, null);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    /**
     * Runs after onDestroyView, so the removal there still sees root bound.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override public void onDestroyView() {
        if (root != null && layoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroyView();
    }

    /**
     * getArguments() must be non-null here. A null bean leaves nothing set, and the submit handler
     * then uses that null bean.
     */
    private void initReportType(){
        reportBean = (RequestReportBean) getArguments().getParcelable("reportType");
        if (reportBean != null) {
            reportBean.setReportType("1");
        }
    }

    private void initListeners(){
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only the trimmed text is checked for emptiness, but the untrimmed text is
                // stored. For example, "  spam " passes the check and is sent with its spaces.
                String reason = reasonEdt.getText().toString().trim();
                if (reason.isEmpty()) {
                    showToast(getString(R.string.submit_report_reason_empty));
                    return;
                }
                // The dialog stays up until onSubmitResult dismisses it.
                showLoadingDialog();
                reportBean.setReason(reasonEdt.getText().toString());
                presenter.submit(reportBean);
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A new popup is built on every tap. Its width is the screen width minus 40 dp,
                // and it is shifted 5 dp left. The arrow points up while the popup is open and
                // turns down again on selection or dismiss.
                SelectPopupWindow selectPopupWindow = new SelectPopupWindow(getActivity());
                selectPopupWindow.setWidth(DisplayUtils.getScreenWidth(getActivity())
                    - DisplayUtils.dpToPx(getActivity(), 40));
                selectPopupWindow.setAdapter(optionAdapter);
                selectPopupWindow.showAsDropDown(select,
                    -DisplayUtils.dpToPx(getContext(), 5) , 0);
                reportSelectIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_up));
                selectPopupWindow
                    .setItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                            reportSelectTv.setText(reportOptions.get(position));
                            // Types are one-based positions: the first option gives "1", which
                            // matches the default from initReportType, and the third gives "3".
                            reportBean.setReportType("" + (position + 1));
                            reportSelectIv
                                .setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_down));
                        }
                        @Override public void onNothingSelected(AdapterView<?> parent) {
                            //do nothing
                        }
                    });
                selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        reportSelectIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_down));
                    }
                });
            }
        });
        reasonEdt.setInputFilter(new InputFilter.LengthFilter(800));
        // Treats the window as shrunk when the visible bottom is below two thirds of the decor
        // height. Example: decor height 1800 gives a threshold of 1200, so a visible bottom of
        // 1000 scrolls to the field's y position in the window.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getActivity() == null) {
                    return;
                }
                //获取当前根视图在屏幕上显示的大小
                View view = getActivity().getWindow().getDecorView();
                int height = view.getHeight();
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom;
                if (height * 2/3 > visibleHeight) {
                    int[] location = new int[2];
                    reasonEdt.getLocationInWindow(location);
                    scrollview.smoothScrollTo(0, location[1]);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Returns false so the edit text still handles the event. It only tells the parent whether
        // it may intercept the drag.
        reasonEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((v.getId() == R.id.rl_report_select_edit && canScroll(reasonEdt))) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Edittext 内部滚动和父scrollView滚动冲突
     * @param editText
     * @return true 滚动edittext， false 滚动scrollview
     */
    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int height = editText.getHeight();
        // Text layout height minus the inner visible height. Example: layout 600, view 300,
        // paddings 20 and 20 gives 600 - 260 = 340.
        int scrollRange = editText.getLayout().getHeight() -
                (height - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // Zero means the text exactly fits. A negative range, for short text, also ends as false
        // below, because scrollY 0 is not less than a negative value.
        if (scrollRange == 0) {
            return false;
        }
        // True when already scrolled down or not at the bottom; with range 340, scrollY 0 passes
        // because 0 < 339.
        if (scrollY > 0 || (scrollY < scrollRange - 1)) {
            return true;
        }
        return false;
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Presenter, options and adapter must exist before any click handler can run, because those
     * handlers use them.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ReportSubmitPresenter(getActivity(), this);
        // The position of each string in this array decides its report type number.
        reportOptions = Arrays.asList(getActivity().getResources().getStringArray(R.array.report_select_list));
        optionAdapter = new TextSpinnerAdapter(reportOptions);
        initListeners();
        initReportType();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Every path dismisses the dialog first. A null response shows the network error, result code
     * 1 shows success and finishes the activity, 100160001 shows the repeat-report message, and
     * any other code shows the failure message.
     */
    @Override public void onSubmitResult(BaseResponse response) {
        dismissLoadingDialog();
        if (response == null) {
            showToast(getActivity().getResources().getString(R.string.net_error));
        } else {
            if (response.getResultCode() == 1) {
                showToast(getActivity().getResources().getString(R.string.submit_report_success));
                getActivity().finish();
            } else if (response.getResultCode() == 100160001) {
                showToast(getActivity().getResources().getString(R.string.submit_report_repeat));
            } else {
                showToast(getActivity().getResources().getString(R.string.submit_report_fail));
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
