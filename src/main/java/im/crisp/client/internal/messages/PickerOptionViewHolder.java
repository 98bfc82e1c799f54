/*
 * Draws one picker option as a checkbox row and reports the user's choice. Before any choice,
 * every option is enabled, centered and unchecked, and checking one calls the listener. After a
 * choice, every option is disabled and shows its own checked state, with unchosen options in the
 * disabled color.
 */
package im.crisp.client.internal.messages;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.content.PickerContent.PickerOption;
import im.crisp.client.internal.utils.TextUtils;
import im.crisp.client.internal.utils.RoundedBackgroundDrawable;
import im.crisp.client.internal.utils.ViewUtils;

public class PickerOptionViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final AppCompatCheckBox checkBox;
    private final OnOptionSelectedListener listener;

    private static final int verticalPadding = (int)ViewUtils.dp(8);
    private static final int horizontalPadding = (int)ViewUtils.dp(16);
    private static final int narrowPadding = (int)ViewUtils.dp(8);
    private static final int widePadding = (int)ViewUtils.dp(16);

    PickerOptionViewHolder(final View row, final OnOptionSelectedListener listener) { //负责初始化参数数据
        super(row);

        this.context = row.getContext(); //待会儿利用上下文获取背景色块
        // The row view itself is the checkbox, so the layout's root must be one.
        this.checkBox = (AppCompatCheckBox)row;
        this.listener = listener;
    }

    public final void bind(final PickerContent.PickerOption option, final boolean hasSelection) { //负责将data赋值到view上
        // The label goes through the smiley conversion before it is shown.
        this.checkBox.setText(TextUtils.getSmiledString(option.getLabel()));

        Resources res = this.context.getResources();
        int backgroundColor =
            res.getColor(R.color.crisp_chat_messages_picker_theirs_button_normal_background);
        int backgroundColorDisabled =
            res.getColor(R.color.crisp_chat_messages_picker_theirs_button_disabled_background);

        if (!hasSelection) { //还没有选择过，选项可以点击
            this.checkBox.setBackgroundDrawable(
                new RoundedBackgroundDrawable(backgroundColor, ViewUtils.dp(2))
            );
            this.checkBox.setGravity(Gravity.CENTER_HORIZONTAL);
            this.checkBox.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // Set before setChecked(false): if a recycled row was checked, the reset fires the
            // listener with false, which onCheckedChanged ignores.
            this.checkBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onCheckedChanged(
                    option,
                    buttonView,
                    isChecked
                )
            );
            this.checkBox.setChecked(false);
            this.checkBox.setEnabled(true);
        } else { //已经选择过，显示的checkbox就应该是禁止选择的
            this.checkBox.setEnabled(false);
            // Cleared before setChecked, so restoring the saved state does not report a new
            // selection.
            this.checkBox.setOnCheckedChangeListener(null);
            boolean isChecked = option.isChecked();
            this.checkBox.setChecked(isChecked);
            this.checkBox.setBackgroundDrawable(
                new RoundedBackgroundDrawable(
                isChecked ? backgroundColor : backgroundColorDisabled,
                ViewUtils.dp(2)
            )
            );

            // Padding is narrow on the start side and wide on the end: 8dp left and 16dp right in
            // left-to-right layouts, and the reverse in right-to-left.
            final boolean isRtl = ViewUtils.isRtl();
            this.checkBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            this.checkBox.setPadding(
                isRtl ? widePadding : narrowPadding,
                verticalPadding,
                isRtl ? narrowPadding : widePadding,
                verticalPadding
            );
        }
    }

    private void onCheckedChanged(final PickerOption option,
                    final CompoundButton buttonView, final boolean isChecked) {
        // Only a change to checked counts as a selection; unchecking does nothing.
        if (isChecked) {
            this.listener.onOptionSelected(option);
        }
    }

    /**
     * Receives the option the user checked.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(final PickerOption option);
    }
}
