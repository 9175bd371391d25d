/*
 * Shows a search bar, made of a text field and a confirm button sized by a screen ratio, and turns
 * a tap on the button into a switch to a SearchFragment. The tap hides the keyboard. It then
 * builds a bundle with the account and building from shared preferences plus the typed text, and
 * passes it to MainFragmentActivity.self.switchContent. The views, context and listener are static
 * fields, so the listener acts on whatever the most recent onCreate and onCreateView stored. A
 * click can only arrive after both have run.
 */
package com.tw.telsaza.mall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dranelia.tools.SP;
import com.dranelia.widget.ScreenUtility;

public class EditSearchFragment extends Fragment {
    Bundle bundle;
    static Context context;
    String userAccount;
    static RelativeLayout searchBar;
    public static EditText searchWord;
    static Button confirmBtn;
    static boolean HaveBeenDownload;
    /**
     * Static and shared by every instance; it reads the static searchWord and context, so it
     * always uses the views of the last inflated layout.
     */
    static OnClickListener search = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyboard(searchWord, context);
            Fragment search = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("User", SP.getSPString(context, "account", "android"));
            bundle.putString("building", SP.getSPString(context, "building", ""));
            // The text goes through as typed; an empty field yields an empty "input" value rather
            // than null.
            bundle.putString("input", ""+searchWord.getText().toString());
            MainFragmentActivity.self.switchContent(search,bundle);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Stored before super.onCreate and kept in a static field so the static click listener and
    	// hideSoftKeyboard can reach a Context.
    	context=this.getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.search_layout, container, false);
        searchBar=(RelativeLayout)v.findViewById(R.id.input_layout);
        searchWord=(EditText)v.findViewById(R.id.input_text);
        confirmBtn=(Button)v.findViewById(R.id.input_check);
        // Must run after the three findViewById calls, because reSize writes layout params onto
        // those static fields.
        reSize();
        confirmBtn.setOnClickListener(search);
        return v;
    }
    void reSize()
    {
        // Sizes scale with ScreenUtility.ratio and are truncated by the int cast: at ratio 1.5 the
        // bar is 1200 by 187 pixels (125 × 1.5 = 187.5).
        int width=(int) (800*ScreenUtility.ratio);
        int height=(int) (125*ScreenUtility.ratio);
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(width, height);
        searchBar.setLayoutParams(rlp);
        
        width=(int) (125*ScreenUtility.ratio);
        height=(int) (125*ScreenUtility.ratio);
        rlp=new RelativeLayout.LayoutParams(width, height);
        // pins the button to the bar's right edge
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        confirmBtn.setLayoutParams(rlp);
        // The text size stays at 10sp and is not scaled by the ratio like the sizes above.
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Left padding scales with the same ratio, e.g. 165 pixels at ratio 1.5.
        searchWord.setPadding((int) (110*ScreenUtility.ratio), 0, 0, 0);
    }
    @Override
    public void onResume() {
    	MainFragmentActivity.Title.setText(getString(R.string.search));
        super.onResume();
    }

    /**
     * 隱藏虛擬鍵盤
     */
    public static void hideSoftKeyboard(View view, Context context) {
        // A null view leaves the keyboard as it is; when the view is non-null, context must be
        // non-null or getSystemService fails.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
