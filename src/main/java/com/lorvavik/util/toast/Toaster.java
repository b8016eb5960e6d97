/*
 * Shows short toasts whose message text uses the light font, taking either a string resource or
 * plain text.
 */
package com.lorvavik.util.toast;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavik.util.typeface.FontUtil;

public class Toaster {
    
    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }
    
    public static void toast(Context context, String text) {
        try {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            
            // Expects the toast's default view to be a LinearLayout whose first child is the
            // message TextView; a null view or failed cast lands in the catch, which shows a plain
            // unstyled toast instead.
            View view = ((LinearLayout) toast.getView()).getChildAt(0);
            
            TextView messageTextView = (TextView) view;
            FontUtil.set(context, FontUtil.LIGHT, messageTextView);
            
            toast.show();
        } catch (Exception e) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        
    }
}
