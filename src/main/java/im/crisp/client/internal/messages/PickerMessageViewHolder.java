/*
 * Binds a picker message as a themed card showing the message text above a nested list of its
 * options. Every bind gives the list a new PickerAdapter for that content and message id, so the
 * options and the locked state always come from the content being bound.
 */
package im.crisp.client.internal.messages;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.styling.MessageStyler;
import im.crisp.client.internal.utils.Theme;
import im.crisp.client.internal.utils.ViewUtils;

final class PickerMessageViewHolder extends MessageViewHolder {

    private final CardView card;
    private final TextView textView;
    private final RecyclerView pickerList;

    /**
     * Gap in pixels between stacked options, converted from 8dp once.
     */
    private static final int itemSpacing = (int)ViewUtils.dp(8);

    private PickerAdapter pickerAdapter;

    private void applyBackground() { //配置整个card的背景色为主题色
        this.card.setCardBackgroundColor(
            Theme.ThemeProvider.getThemeColor().getRegular()
        );
    }

    void bind(final PickerContent content, final long messageId) {
        this.applyBackground(); //配置card的背景色
        final Context context = this.itemView.getContext();
        final int foreground =
            context.getResources().getColor(R.color.crisp_chat_bubble_theirs_foreground);

        // Both color arguments are the same foreground color used for incoming bubbles.
        MessageStyler styler = MessageStyler.create(context, this.card, foreground, foreground);
        styler.setText(this.textView, content.getText()); //textview设置文本

        this.pickerAdapter = new PickerAdapter(content, messageId); //picker消息的选项使用内部专用adapter进行处理
        this.pickerList.setAdapter(this.pickerAdapter);
    }

    PickerMessageViewHolder(final View view) {
        super(view);

        this.card = view.findViewById(R.id.crisp_message_content);
        this.textView = view.findViewById(R.id.crisp_text_message);
        this.pickerList = view.findViewById(R.id.crisp_picker_message);
        // Added once here, because adding it in bind would stack another gap on each rebind of a
        // recycled holder.
        this.pickerList.addItemDecoration(new ItemSpacingDecoration(itemSpacing));
    }

    private static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        ItemSpacingDecoration(final int spacing) {
            super();
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every option except the first gets the gap above it and none below; three options
            // get top offsets of 0, 8dp and 8dp.
            outRect.bottom = 0;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
