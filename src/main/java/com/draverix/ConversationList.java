/*
 * Adapter that draws one chat bubble per message from four index-aligned lists, hiding the image
 * on the side the message is not on.
 */
package com.draverix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobiletracker.mobileapp.R;

import java.util.ArrayList;

public class ConversationList extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> leftImg;
    private final ArrayList<String> rightImg;
    private final ArrayList<String> msg;
    private final ArrayList<String> isLeft;

    public ConversationList(Activity context, ArrayList<String> leftImg,
                     ArrayList<String> rightImg, ArrayList<String> msg, ArrayList<String> isLeft) {
        // The message list backs the adapter, so the row count is msg.size(). leftImg, rightImg
        // and isLeft need at least that many entries, or the index lookups in getView throw.
        super(context, R.layout.conversation_list, msg);
        this.context = context;
        this.leftImg = leftImg;
        this.rightImg = rightImg;
        this.msg = msg;
        this.isLeft = isLeft;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.conversation_list, null, true);
        TextView txtMsg = (TextView) rowView
                .findViewById(R.id.txtMsg);
        txtMsg.setText(msg.get(position));
        ImageView isLeftImg = (ImageView) rowView
                .findViewById(R.id.imgLeft);
        ImageView isRightImg = (ImageView) rowView
                .findViewById(R.id.imgRight);
        // For incoming rows ("yes") the right image is collapsed to zero width. Otherwise the left
        // image is collapsed and the text gets the right-side bubble background.
        if (isLeft.get(position).equals("yes")) {

            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) isRightImg.getLayoutParams();
            relativeParams.width = 0;
            isRightImg.setLayoutParams(relativeParams);

        } else {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) isLeftImg.getLayoutParams();
            relativeParams.width = 0;
            isLeftImg.setLayoutParams(relativeParams);
            txtMsg.setBackgroundResource(R.drawable.conversation_text_right);

        }
        return rowView;
    }
}
